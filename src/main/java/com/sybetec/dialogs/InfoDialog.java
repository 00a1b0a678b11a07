/*
 * Shows one song's details in a popup window as a list of label and value rows. The constructor
 * only stores the context and song. showDialog inflates the pond_info layout and fills the row
 * list from the song. It then binds the rows through InfoItemAdapter and sizes the popup to the
 * screen height less the action bar and status bar heights. The context must be an Activity,
 * because the screen size is read through its window manager.
 */
package com.sybetec.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sybetec.R;
import com.sybetec.adapters.InfoItemAdapter;
import com.sybetec.entities.InfoItem;
import com.sybetec.entities.SongsData;

import java.util.ArrayList;
import java.util.List;

public class InfoDialog extends PopupWindow {
    private Context mcontext;
    private ListView InfoListview;
    /**
     * Refilled on each showDialog call.
     */
    private List<InfoItem> data = new ArrayList<>();
    private final SongsData mSongData;
    private Button closebtn;
    private Toolbar toolbar;

    public InfoDialog(Context context, SongsData songsData) {
        mcontext = context;
        this.mSongData = songsData;
    }

    public void showDialog() {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pond_info,
                null);
        InfoListview = layout.findViewById(R.id.notifications_list_view);
        RelativeLayout toptoolbar = layout.findViewById(R.id.root_layout);
        toptoolbar.setBackgroundColor(Color.WHITE);
        closebtn = layout.findViewById(R.id.close);
        // The close button is hidden, so its dismiss listener is never reached by a tap; the popup
        // is closed through other means.
        closebtn.setVisibility(View.GONE);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoDialog.this.dismiss();
            }
        });
        InfoListview.setDivider(null);
        // Clearing first means that calling showDialog again rebuilds the five rows instead of
        // adding five more.
        data.clear();
        // With no song, the list stays empty and the popup shows no rows.
        if (mSongData != null) {
            data.add(new InfoItem(mcontext.getString(R.string.moviename), mSongData.getMovie()));
            data.add(new InfoItem(mcontext.getString(R.string.casting), mSongData.getCasting()));
            data.add(new InfoItem(mcontext.getString(R.string.music_director), mSongData.getMusicdirector()));
            data.add(new InfoItem(mcontext.getString(R.string.lyricist), mSongData.getLyricist()));
            data.add(new InfoItem(mcontext.getString(R.string.singer), mSongData.getSingers()));
        }
        InfoItemAdapter mAdapter = new InfoItemAdapter(mcontext, data);
        InfoListview.setAdapter(mAdapter);
        setContentView(layout);
        int statusBarHeight = 0;
        // Looks up the platform's status bar height resource by name; a result of 0 means it was
        // not found, and the height stays 0.
        int resourceId = mcontext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mcontext.getResources().getDimensionPixelSize(resourceId);
            Log.i("", "" + statusBarHeight);
        }

        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // Resolves the theme's action bar size attribute and converts it to pixels with the
        // current display metrics; if the theme lacks it, the height stays 0.
        if (mcontext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mcontext.getResources().getDisplayMetrics());
        }

        // The cast that follows throws ClassCastException if the context is not an Activity.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        setWidth(width);
        // For example, a 1920 px tall screen with a 168 px action bar and a 72 px status bar gives
        // a popup 1680 px tall.
        setHeight(height - actionBarHeight - statusBarHeight);
        // Focus lets the popup receive key events, such as the back key.
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        // The popup is placed with vertical-center gravity, x offset 0 and y offset equal to the
        // full screen height.
        this.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, height);
    }
}
