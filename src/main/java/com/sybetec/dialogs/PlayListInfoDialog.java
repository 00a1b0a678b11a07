/*
 * Shows the current playlist in a popup window. It takes its list straight from the static
 * MusicController.mPlayList through PlayListAdapter. showDialog inflates the same pond_info layout
 * used for song details. It sizes the popup to full screen width and to the screen height less the
 * action bar and status bar heights, then shows it. The context must be an Activity, because the
 * screen size is read through its window manager.
 */
package com.sybetec.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.sybetec.adapters.PlayListAdapter;
import com.sybetec.manager.MusicController;

public class PlayListInfoDialog extends PopupWindow {
    private Context mcontext;
    private Button closebtn;

    public PlayListInfoDialog(Context context) {
        mcontext = context;
    }

    public void showDialog() {
        LayoutInflater inflater = (LayoutInflater) mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.pond_info,
                null);
        ListView InfoListview = layout.findViewById(R.id.notifications_list_view);
        RelativeLayout toptoolbar = layout.findViewById(R.id.root_layout);
        toptoolbar.setBackgroundColor(Color.WHITE);
        closebtn = layout.findViewById(R.id.close);
        // The close button is hidden, so its dismiss listener is not reached by a tap.
        closebtn.setVisibility(View.GONE);
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlayListInfoDialog.this.dismiss();
            }
        });
        // The adapter is handed the shared static playlist itself, so it reflects whatever
        // MusicController holds when the adapter reads it.
        PlayListAdapter mAdapter = new PlayListAdapter(mcontext, MusicController.mPlayList);
        InfoListview.setAdapter(mAdapter);
        setContentView(layout);
        int statusBarHeight = 0;
        // A resource id of 0 means the platform dimen was not found, and the status bar height
        // stays 0.
        int resourceId = mcontext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = mcontext.getResources().getDimensionPixelSize(resourceId);
            Log.i("", "" + statusBarHeight);
        }

        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // If the theme has no action bar size attribute, actionBarHeight stays 0.
        if (mcontext.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, mcontext.getResources().getDisplayMetrics());
        }

        // The following cast fails with ClassCastException for a non-Activity context.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) mcontext).getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        setWidth(width);
        // For example, 2400 px of screen with a 147 px action bar and a 63 px status bar yields a
        // popup 2190 px tall.
        setHeight(height - actionBarHeight - statusBarHeight);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());

        this.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, height);
    }
}
