/*
 * Fetches lyrics entries for a fixed album and language from the REST service, lists them, and
 * opens SongLyricsActivity for a tapped entry. onCreateView inflates the layout, loads a banner ad
 * and starts getSongsList, whose asynchronous callback replaces lyricsList and binds
 * LyricsAdapter. onResume takes the MainApplication and asks it to prepare an interstitial. A tap
 * shows that interstitial first when it is loaded and defers the launch to the ad's close event;
 * otherwise it launches directly.
 */
package com.sybetec.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybetec.MainApplication;
import com.sybetec.R;
import com.sybetec.SongLyricsActivity;
import com.sybetec.adapters.LyricsAdapter;
import com.sybetec.dialogs.CustomProgressDialogue;
import com.sybetec.entities.LyricsData;
import com.sybetec.services.ApiClient;
import com.sybetec.services.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LyricsFragment extends Fragment {

    private Dialog progressDialogue;
    private ListView mListView = null;
    private View mLayout = null;
    /**
     * Passed to LyricsAdapter as is; this class never assigns it, so it holds whatever a caller
     * set before the response arrives.
     */
    public LyricsData album;
    /**
     * Replaced wholesale by the response body, so click positions index the same list the adapter
     * was built from.
     */
    private List<LyricsData> lyricsList = new ArrayList<LyricsData>();
    private AdView mAdView;
    /**
     * Assigned in onResume, so the click listener depends on onResume having run before any tap.
     */
    private MainApplication admob;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLayout = inflater.inflate(R.layout.lyrics_view, null);

        mListView = mLayout
                .findViewById(R.id.mlistveiw);
        try {
            mAdView =  mLayout.findViewById(R.id.adunit);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
        getSongsList();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int i, long id) {
              // With an interstitial ready, the lyrics screen opens only after the user closes the
              // ad; the listener is attached on each tap so it captures this tap's position i.
              if(admob.isAdLoaded()) {
                  admob.displayLoadedAd();
                  admob.mInterstitialAd.setAdListener(new AdListener(){
                      public void onAdClosed() {
                          Intent intent = new Intent(getActivity(), SongLyricsActivity.class);
                          // The entry travels as an Intent extra, so LyricsData must be
                          // Serializable or Parcelable for putExtra to accept it.
                          intent.putExtra("songInfo", lyricsList.get(i));
                          startActivity(intent);
                      }
                  });
              }else{
                  Intent intent = new Intent(getActivity(), SongLyricsActivity.class);
                  intent.putExtra("songInfo", lyricsList.get(i));
                  startActivity(intent);
              }

            }
        });

        return mLayout;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on every resume and a fresh interstitial requested, so each return to this
        // screen prepares a new ad.
        admob = (MainApplication) getActivity().getApplication();
        admob.createWallAd();
        admob.requestNewInterstitial();
    }
    private void getSongsList(){

        // The dialog factory may return null, hence the guarded show here and the guarded dismiss
        // in both callbacks.
        progressDialogue = CustomProgressDialogue.getProgressDialogue(getActivity(),"");
        if(progressDialogue!=null)progressDialogue.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<LyricsData>> call = apiService.getSongsInAlbum("Majili","telugu");
        call.enqueue(new Callback<List<LyricsData>>() {
            @Override
            public void onResponse(Call<List<LyricsData>> call, Response<List<LyricsData>> response) {
                lyricsList = response.body();
                // A null or empty body leaves the list without an adapter, but the dialog is still
                // dismissed below.
                if(lyricsList!=null && lyricsList.size()>0){
                    mListView.setAdapter(new LyricsAdapter(getActivity(), lyricsList,album));
                }
                if(progressDialogue!=null)progressDialogue.dismiss();
            }

            @Override
            public void onFailure(Call<List<LyricsData>> call, Throwable t) {
                // On a network failure only the dialog is closed, and the list stays empty.
                if(progressDialogue!=null)progressDialogue.dismiss();

            }
        });

    }
}
