/*
 * Lists the videos of a YouTube playlist and opens YoutubePlayerActivity for a tapped video.
 * onCreateView takes the playlist id from the "input" argument when present and, if a connection
 * is available, runs MyAsyncTask. The task shows the progress dialog, pages through the YouTube
 * Data API on a background thread to build items, and then binds AppsAdapter and closes the dialog
 * on the main thread. A tap first asks whether to pause music when MusicController holds a
 * playlist and a current song. Otherwise it shows a ready interstitial from MainApplication and
 * opens the player when the ad closes, or opens it directly.
 */
package com.sybetec.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.PlaylistItemListResponse;
import com.sybetec.MainApplication;
import com.sybetec.R;
import com.sybetec.YoutubePlayerActivity;
import com.sybetec.adapters.AppsAdapter;
import com.sybetec.dialogs.CustomProgressDialogue;
import com.sybetec.manager.MusicController;
import com.sybetec.utils.RecyclerTouchListener;
import com.sybetec.utils.Utils;
import com.sybetec.utils.VideoItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideosFragment extends Fragment {
    private RecyclerView mlistview = null;
    /**
     * Sent as the API key with every playlist page request in getPlaylistvideos.
     */
    public static final String YoutubeDeveloperKey = "YOUR_YOUTUBE_API_KEY";
    private YouTube youtube;
    private List query;
    /**
     * Written by the background thread in getPlaylistvideos and read on the main thread in
     * onPostExecute and the tap handlers; it stays null until a fetch completes all its pages.
     */
    List<VideoItem> items = null;
    private View view;
    private TextView mName;
    private ProgressDialog nDialog;
    private Dialog progressDialogue;
    private boolean fullScreen;
    private ImageView expand;
    /**
     * Default playlist id, used unless the fragment arguments carry an "input" value.
     */
    private String playlistkey = "PLcGUcL37hixmG5cDezTZl565R_8zG_asg";
    private AdView mAdView;
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Assigned in onResume; the tap handler reads it to show the interstitial.
     */
    MainApplication admob;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The argument is read before the task starts, so the fetch queries the chosen playlist.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("input")) {
            playlistkey = bundle.getString("input");
        }

        View view = inflater.inflate(R.layout.home,null);
        Utils.overrideFonts(getActivity(), view);

        mlistview = view.findViewById(R.id.list);


        // Without a connection only an alert is shown and items stays null, so the list remains
        // empty and taps have nothing to open.
        if (Utils.isConnectingToInternet(getActivity())) {
            new MyAsyncTask().execute();

        } else {
            Utils.showDialog(getActivity(), R.string.networkmsg, R.string.alert);
        }
        try {
            mAdView =  view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
        mlistview.addOnItemTouchListener(
                new RecyclerTouchListener(getActivity(), mlistview, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, final int position) {
                        // A non-empty shared playlist with a current song counts as music in
                        // progress, so the user is asked before the video starts.
                        if(MusicController.mPlayList.size()>0 && MusicController.playingSongDetail!=null){
                            showMusicPlayerAlert(position);
                        }else {
                            if (admob.isAdLoaded()) {
                                admob.displayLoadedAd();
                                // The listener is set on each tap so the closed ad launches the
                                // video at this tap's position.
                                admob.mInterstitialAd.setAdListener(new AdListener() {
                                    public void onAdClosed() {
                                        Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                                        intent.putExtra("videoid", items.get(position).getVideoid());
                                        intent.putExtra("videoname", items.get(position).getTitle());
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                                intent.putExtra("videoid", items.get(position).getVideoid());
                                intent.putExtra("videoname", items.get(position).getTitle());
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                })
        );

        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        admob = (MainApplication) getActivity().getApplication();
        admob.createWallAd();
        admob.requestNewInterstitial();
    }


    /**
     * "Yes" broadcasts the pause action and then opens the video at position; "No" only closes the
     * dialog and leaves the music running.
     */
    private void showMusicPlayerAlert(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle("Alert!");
        builder.setMessage("Do you want pause music player and play this video?");
        // Add the buttons
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                sendBroadcastToService();
                Intent intent = new Intent(getActivity(), YoutubePlayerActivity.class);
                intent.putExtra("videoid", items.get(position).getVideoid());
                intent.putExtra("videoname", items.get(position).getTitle());
                startActivity(intent);
                // User clicked OK button
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }


    private void sendBroadcastToService(){
        // A plain broadcast, so only receivers registered for this exact action string react to
        // it.
        Intent intent = new Intent("com.sybetec.musicplayer.pause");
        getActivity().sendBroadcast(intent);
    }

    /**
     * Blocks on the network through execute(), so it must run on MyAsyncTask's background thread.
     * It first collects every page of the playlist into playlistItemList, then maps each entry to
     * a VideoItem in playlist order.
     */
    public void getPlaylistvideos() {
        final List<PlaylistItem> playlistItemList = new ArrayList<PlaylistItem>();
        // The request initializer does nothing, so each request carries only the key set below;
        // the root URL can be overridden through the system property sybetec.youtube.url and
        // otherwise uses the library's default endpoint.
        youtube = new YouTube.Builder(new NetHttpTransport(),
                new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest hr) throws IOException {
            }
        }).setApplicationName("You")
                .setRootUrl(System.getProperty("sybetec.youtube.url", YouTube.DEFAULT_ROOT_URL)).build();

        try {

            YouTube.PlaylistItems.List
                    playlistItemRequest = youtube.playlistItems().list("id,contentDetails,snippet");
            playlistItemRequest.setPlaylistId(playlistkey);

            // Set the maximum number of results to return
            playlistItemRequest.setMaxResults(50l);


            // The developer key is attached per request because the initializer adds no
            // credentials.
            playlistItemRequest.setKey(YoutubeDeveloperKey);
            // This limits the data returned by the api, leaving the response
            // appropriately sized.
            playlistItemRequest
                    .setFields("items(contentDetails/videoId,snippet/title,snippet/description,snippet/publishedAt,snippet/thumbnails/default/url),nextPageToken,pageInfo");

            // An empty token fetches the first page, and the loop repeats while a nextPageToken
            // comes back; for example, a 120-video playlist at 50 per page takes three requests
            // returning 50, 50 and 20.
            String nextToken = "";
            do {

                playlistItemRequest.setPageToken(nextToken);
                PlaylistItemListResponse playlistItemResult = playlistItemRequest
                        .execute();

                playlistItemList.addAll(playlistItemResult.getItems());

                // Call the API one more time if there's a next page.
                nextToken = playlistItemResult.getNextPageToken();
            } while (nextToken != null);

            // A new list is built only after all pages arrive, so an exception during paging
            // leaves items at its previous value.
            items = new ArrayList<VideoItem>();

            for (PlaylistItem playlistItem : playlistItemList) {

                VideoItem item = new VideoItem();
                item.setTitle(playlistItem.getSnippet().getTitle());
                item.setDesc(playlistItem.getSnippet().getDescription());
                // The thumbnail is optional: each level is null-checked, and an entry without a
                // default thumbnail keeps no URL.
                if (playlistItem.getSnippet() != null && playlistItem.getSnippet().getThumbnails() != null&&playlistItem.getSnippet().getThumbnails().getDefault()!=null) {
                    item.setThumbnailUrl(playlistItem.getSnippet().getThumbnails().getDefault().getUrl());
                }
                // The video id from contentDetails is what the tap handlers pass to the player as
                // "videoid".
                item.setVideoid(playlistItem.getContentDetails().getVideoId());
                item.setPublishDate(playlistItem.getSnippet().getPublishedAt());

                Log.i("", "===========" + playlistItem.getSnippet().getTitle());

                items.add(item);

            }

        } catch (IOException e) {
            // An IOException on any page ends the fetch; onPostExecute then sees null or the
            // earlier items and only closes the dialog.
            e.printStackTrace();
        }

    }
    /**
     * Called from onPostExecute on the main thread; the guard covers a factory that returned null.
     */
    public void dismissDialog() {
        if(progressDialogue!=null)progressDialogue.dismiss();
    }

    /**
     * Called from onPreExecute, so the dialog appears on the main thread before the background
     * fetch begins.
     */
    public void showProgressDialog() {
        progressDialogue = CustomProgressDialogue.getProgressDialogue(getActivity(),"");
        if(progressDialogue!=null)progressDialogue.show();
    }
    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs off it, so the
     * dialog and RecyclerView are touched only in the former and network I/O happens only in the
     * latter.
     */
    class MyAsyncTask extends AsyncTask<Void, Void, Void> {

        private ProgressDialog nDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getPlaylistvideos();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The adapter is bound only when at least one video was parsed; otherwise the list
            // stays blank and only the dialog is closed.
            if(items!=null && items.size()>0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                mlistview.setLayoutManager(linearLayoutManager);
                mlistview.setAdapter(new AppsAdapter(getActivity(), items));
            }
            dismissDialog();
        }
    }
    }
