/*
 * Loads all songs for a fixed album from the REST service and shows them in a RecyclerView through
 * SongsAdapter, or shows "Coming Soon" when the result is empty. onCreateView inflates the layout,
 * loads a banner ad and starts getSongs. The asynchronous callback closes the progress dialog
 * before filling songsList and configuring the view. onResume asks the adapter to refresh its ad,
 * which does nothing until a non-empty response has created the adapter.
 */
package com.sybetec.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybetec.R;
import com.sybetec.adapters.SongsAdapter;
import com.sybetec.dialogs.CustomProgressDialogue;
import com.sybetec.entities.SongsData;
import com.sybetec.services.ApiClient;
import com.sybetec.services.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment displaying songs
 */
public class SongsFragment extends Fragment {

    private String action;
    private String input = "";
    private RecyclerView mListView;
    /**
     * Stays null until a non-empty response arrives, which is why onResume checks it.
     */
    private SongsAdapter mSongsAdapter;
    /**
     * The same instance is handed to the adapter; responses clear and refill it instead of
     * replacing it.
     */
    private List<SongsData> songsList = new ArrayList<>();
    private TextView noDataTextView=null;
    private AdView mAdView;

    private Dialog progressDialogue;
    private BroadcastReceiver broadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_main, null);
        mListView = view.findViewById(R.id.mlistveiw);
        noDataTextView=view.findViewById(R.id.nodata);
        try {
            mAdView =  view.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The request is asynchronous, so onCreateView returns the view before any songs are
        // shown.
        getSongs();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers a resume that happens before the request has returned, or after an empty or
        // failed one.
        if (mSongsAdapter != null) {
            mSongsAdapter.refreshAd();
        }

    }

    private void getSongs(){

        progressDialogue = CustomProgressDialogue.getProgressDialogue(getActivity(),"");
        if(progressDialogue!=null)progressDialogue.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<List<SongsData>> call = apiService.getAllSongsInAlbum("Majili");
        call.enqueue(new Callback<List<SongsData>>() {
            @Override
            public void onResponse(Call<List<SongsData>> call, Response<List<SongsData>> response) {
                // Dismissed first so the data branch, the empty branch and a null body all close
                // the dialog.
                if(progressDialogue!=null)progressDialogue.dismiss();
                // A null body, as with an error status, leaves the views as they were, with no
                // adapter and no message.
                if (response.body() != null) {
                    songsList.clear();
                    songsList.addAll(response.body());
                    if(songsList!=null && songsList.size()>0){
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        mListView.setLayoutManager(linearLayoutManager);
                        mListView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                        mSongsAdapter=new SongsAdapter(getActivity(), songsList);
                        mListView.setAdapter(mSongsAdapter);
                        // Hides the empty-state text once at least one song is bound.
                        noDataTextView.setVisibility(View.GONE);

                    }else {
                        // An empty list shows the text with "Coming Soon" instead of the list.
                        noDataTextView.setVisibility(View.VISIBLE);
                        noDataTextView.setText("Coming Soon");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SongsData>> call, Throwable t) {
                // On a network failure only the dialog is closed, and nothing is shown in its
                // place.
                if(progressDialogue!=null)progressDialogue.dismiss();
            }
        });

    }

}
