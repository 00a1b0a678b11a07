/*
 * Shows the favourite songs stored in the local database as a list and starts the player with one
 * chosen song. onCreateView inflates the layout and loads a banner ad. It then reads every row
 * from DatabaseHandler into songsList, binds the list through PlayListAdapter and switches between
 * the list and the empty-state text. A tap replaces the shared MusicController.mPlayList with only
 * that song, then opens PlayerScreen with the action "reset".
 */
package com.sybetec.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybetec.PlayerScreen;
import com.sybetec.R;
import com.sybetec.adapters.PlayListAdapter;
import com.sybetec.db.DatabaseHandler;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment used to show all User saved Favorite Songs
 */
public class FavoriteFragment extends Fragment {
    private DatabaseHandler mDb;
    private AdView mAdView;
    private ListView mListView;
    /**
     * Backing list handed to the adapter; the click listener indexes into it by row position, so
     * its order must match the adapter's rows.
     */
    private List<SongsData> songsList = new ArrayList<>();
    TextView nodata=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.main_list_content,null);
        mListView=view.findViewById(R.id.mlistveiw);
        nodata=view.findViewById(R.id.nodata);
        // Ad loading is wrapped so a missing ad view or a failing request only logs, and the
        // favourites still load.
        try {
            mAdView =  view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

        mDb=new DatabaseHandler(getActivity());
        // Cleared before filling because the fragment instance can outlive its view; without this
        // a recreated view would append a second copy of the favourites.
        songsList.clear();
        songsList.addAll(mDb.getAllContacts());
        mListView.setAdapter(new PlayListAdapter(getActivity(), songsList));

        // Zero rows shows nodata and hides the list, while one or more rows does the reverse.
        if(songsList!=null && songsList.size()>0){
            nodata.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The shared playlist is emptied first so the player receives exactly one song,
                // the one at position i.
                MusicController.mPlayList.clear();
                MusicController.mPlayList.add(songsList.get(i));
                Intent mIntent = new Intent(getActivity(),PlayerScreen.class);
                mIntent.putExtra("action","reset");
                startActivity(mIntent);
            }
        });
        return view;
    }
}
