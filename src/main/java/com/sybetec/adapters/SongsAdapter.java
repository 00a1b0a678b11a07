/*
 * Shows a list of songs in a RecyclerView, one row each with the song name, a circular poster and
 * an overflow menu. Tapping a row, or picking a menu action, changes the shared static play queue
 * in MusicController and opens PlayerScreen. When MainApplication reports a loaded interstitial
 * ad, the ad is shown first and the queue change and navigation wait until the ad closes. The
 * adapter keeps its own copy of the songs, and the Context it is given must be an Activity because
 * it is cast to one for fonts, ads and starting screens.
 */
package com.sybetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.sybetec.HomeActivity;
import com.sybetec.MainApplication;
import com.sybetec.PlayerScreen;
import com.sybetec.R;
import com.sybetec.db.DatabaseHandler;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;
import com.sybetec.services.Playbackservice;
import com.sybetec.utils.CircleTransform;
import com.sybetec.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.MyViewHolder> {
    private LayoutInflater mInflater = null;
  /**
   * Must be an Activity: it is cast to Activity for font overriding, for getApplication in
   * refreshAd and for every startActivity call, and any other Context would throw
   * ClassCastException there.
   */
  private Context mcontext = null;
    /**
     * Set by refreshAd from the application object; every click path asks it whether an
     * interstitial is loaded before changing the queue.
     */
    private MainApplication admob;
    DatabaseHandler mDb;
    /**
     * The adapter's own list, filled from the constructor argument, so a removal after a delete
     * shrinks this list and not the caller's.
     */
    private List<SongsData> albumList= new ArrayList<>();


    /**
     * Caches the row's views, looked up once by id in the list_item layout, so binding does no
     * further lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mName;
        ImageView image,more,delete;
        RelativeLayout mLayout;
        public MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            mName=view.findViewById(R.id.moviename);
            more=view.findViewById(R.id.view_more);
            delete=view.findViewById(R.id.delete);
            mLayout=view.findViewById(R.id.root_layout);

        }
    }


    public SongsAdapter(Context context, List<SongsData>mlist) {
        mcontext = context;
        albumList.addAll(mlist);
        mInflater = LayoutInflater.from(mcontext);
        mDb=new DatabaseHandler(context);
        // Runs at construction so an interstitial can already be loading before the first tap
        // reaches the ad checks below.
        refreshAd();

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        // Applied to each newly inflated row, so recycled rows keep the fonts they already got.
        Utils.overrideFonts((Activity)mcontext,itemView);
        return new MyViewHolder(itemView);
    }
    public void refreshAd() {

        // The cast assumes the application class is MainApplication and throws ClassCastException
        // otherwise.
        admob=(MainApplication)((Activity)mcontext).getApplication();
        admob.createWallAd();
        admob.requestNewInterstitial();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.mName.setText(albumList.get(position).getSongname());
        holder.more.setVisibility(View.VISIBLE);
        try {
            // TextUtils.isEmpty is true for both null and "", so either case shows the launcher
            // icon instead of loading an image.
            if (!TextUtils.isEmpty(albumList.get(position).getPoster())) {
                // Shows the launcher icon while loading, crops with CircleTransform, and skips
                // Picasso's memory cache for this request.
                Picasso.with(mcontext).load(albumList.get(position).getPoster()).skipMemoryCache().placeholder(R.mipmap.ic_launcher).transform(new CircleTransform()).into(holder.image);
            } else {
                holder.image.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both branches set GONE, so the delete button stays hidden whichever activity hosts the
        // list.
        if(mcontext instanceof HomeActivity){
            holder.delete.setVisibility(View.GONE);
        }else{
            holder.delete.setVisibility(View.GONE);
        }
        // Row tap replaces the whole queue with this single song and opens PlayerScreen with
        // action "reset"; with an ad loaded, those steps run in onAdClosed instead of right away.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (admob.isAdLoaded()) {
                    admob.displayLoadedAd();
                    // The listener is attached after displayLoadedAd, and the queue is left
                    // unchanged until the ad is closed.
                    admob.mInterstitialAd.setAdListener( new AdListener(){
                        @Override
                        public void onAdClosed() {
                            MusicController.mPlayList.clear();
                            MusicController.mPlayList.add(albumList.get(position));
                            Intent intent=new Intent(mcontext,PlayerScreen.class);
                            intent.putExtra("action","reset");
                            ((Activity)mcontext).startActivity(intent);
                        }
                    });
                }
                else {
                    MusicController.mPlayList.clear();
                    MusicController.mPlayList.add(albumList.get(position));
                    Intent intent=new Intent(mcontext,PlayerScreen.class);
                    intent.putExtra("action","reset");
                    ((Activity)mcontext).startActivity(intent);
                }




            }
        });
        // Deletes by the song's id from getAlbumId; val is the number of rows the database
        // removed.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int val=mDb.deleteContact(albumList.get(position));
                if(val>0){
                    Toast.makeText(mcontext,"Removed Successfully from favorite list.",Toast.LENGTH_SHORT).show();
                    // position is the value captured when this row was bound; notifyDataSetChanged
                    // rebinds every row so each listener captures its new position after the
                    // shift.
                    albumList.remove(position);
                    notifyDataSetChanged();
                }else{
                    Toast.makeText(mcontext,"Something went wrong.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    PopupMenu popup = new PopupMenu(mcontext, v);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.list_item_option, popup.getMenu());
                    popup.show();
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                // With playback running, the song goes right after the current
                                // one: for queue [A,B,C] with B playing, indexOf gives 1 and the
                                // song is inserted at 2, giving [A,B,X,C]. If the playing song is
                                // not in the queue, indexOf gives -1 and the song lands at index
                                // 0.
                                case R.id.playnext:
                                    if(Playbackservice.isServiceStarted&&MusicController.playingSongDetail!=null){
                                        // An empty queue makes this action do nothing while
                                        // playback is running.
                                        if(MusicController.mPlayList.size()>0){
                                            int index=MusicController.mPlayList.indexOf(MusicController.playingSongDetail);
                                            MusicController.mPlayList.add(index+1, albumList.get(position));
                                        }
                                    }else {
                                        if (admob.isAdLoaded()) {
                                            admob.displayLoadedAd();
                                            admob.mInterstitialAd.setAdListener( new AdListener(){
                                                @Override
                                                public void onAdClosed() {
                                                    MusicController.mPlayList.add(0, albumList.get(position));
                                                    Intent intent = new Intent(mcontext, PlayerScreen.class);
                                                    ((Activity)mcontext).startActivity(intent);
                                                }
                                            });
                                        }
                                        else {
                                            MusicController.mPlayList.add(0, albumList.get(position));
                                            Intent intent = new Intent(mcontext, PlayerScreen.class);
                                            ((Activity)mcontext).startActivity(intent);
                                        }

                                    }
                                    break;
                                // With playback running, the song is appended only if indexOf,
                                // which relies on SongsData equality, finds it absent; if that
                                // lookup throws, the song is appended anyway.
                                case R.id.adtoque:
                                    if(Playbackservice.isServiceStarted&&MusicController.playingSongDetail!=null){
                                        if(MusicController.mPlayList.size()>0){
                                            try {
                                                int index=MusicController.mPlayList.indexOf(albumList.get(position));
                                                if(index<0) {
                                                    MusicController.mPlayList.add(albumList.get(position));
                                                }else {
                                                    Toast.makeText(mcontext,"This Song is already added in playlist.",Toast.LENGTH_SHORT).show();
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                MusicController.mPlayList.add(albumList.get(position));
                                            }
                                        }
                                    }
                                    else {
                                        // Without playback, the song is appended with no duplicate
                                        // check and the player is opened.
                                        if (admob.isAdLoaded()) {
                                            admob.displayLoadedAd();
                                            admob.mInterstitialAd.setAdListener(new AdListener() {
                                                @Override
                                                public void onAdClosed() {
                                                    MusicController.mPlayList.add(albumList.get(position));
                                                    Intent intent = new Intent(mcontext, PlayerScreen.class);
                                                    ((Activity) mcontext).startActivity(intent);
                                                }
                                            });
                                        } else {
                                            MusicController.mPlayList.add(albumList.get(position));
                                            Intent intent = new Intent(mcontext, PlayerScreen.class);
                                            ((Activity) mcontext).startActivity(intent);
                                        }
                                    }
                                    break;
                                // Appends every song in this adapter's list, with no check for
                                // songs already queued.
                                case R.id.addallplaylist:
                                    if(Playbackservice.isServiceStarted&&MusicController.playingSongDetail!=null){
                                        if(MusicController.mPlayList.size()>0){
                                            MusicController.mPlayList.addAll(albumList);
                                        }
                                    }else {
                                        if (admob.isAdLoaded()) {
                                            admob.displayLoadedAd();
                                            admob.mInterstitialAd.setAdListener( new AdListener(){
                                                @Override
                                                public void onAdClosed() {
                                                    MusicController.mPlayList.addAll(albumList);
                                                    Intent intent = new Intent(mcontext, PlayerScreen.class);
                                                    ((Activity)mcontext).startActivity(intent);
                                                }
                                            });
                                        }
                                        else {
                                            MusicController.mPlayList.addAll(albumList);
                                            Intent intent = new Intent(mcontext, PlayerScreen.class);
                                            ((Activity)mcontext).startActivity(intent);
                                        }

                                    }
                                    break;
                            }

                            // Returns true for every item, so each click counts as handled.
                            return true;
                        }
                    });
                }catch (Exception e){

                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // Follows albumList, so the count drops by one after each successful delete.
        return albumList.size();
    }
}
