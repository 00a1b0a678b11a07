/*
 * Lists the songs of an album or an actor fetched with Retrofit, and shows a progress dialog while
 * the request is in flight. The "input" extra is both the screen title and the query value, and
 * the "action" extra chooses the endpoint. On a non-empty response the list is refilled and handed
 * to a SongsAdapter in a vertical RecyclerView with dividers. The menu opens PlayerScreen when
 * something is playing, and a quit broadcast closes the screen.
 */
package com.sybetec;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybetec.adapters.SongsAdapter;
import com.sybetec.dialogs.CustomProgressDialogue;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;
import com.sybetec.services.ApiClient;
import com.sybetec.services.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongsActivity extends AppCompatActivity {

    private RecyclerView mListView;
    /**
     * Defaults to an empty string, which is used both as the title and as the API argument when no
     * extras arrive.
     */
    private String input="";

    /**
     * The same list instance is cleared and refilled in place and is what the adapter receives.
     */
    private List<SongsData> songsList=new ArrayList<>();
    private Dialog progressDialogue;
    private String action;
    private BroadcastReceiver broadcastReceiver;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Both values are read only when "input" is present; otherwise action stays null.
        if (bundle != null && bundle.containsKey("input")) {
            this.action = bundle.getString("action");
            this.input = bundle.getString("input");
        }
        setContentView(R.layout.activity_main);
        setTitle(this.input);
        mListView = findViewById(R.id.mlistveiw);
        try{
            this.mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            this.mAdView.loadAd(adRequest);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        // The fetch happens once per creation and is not repeated on resume.
        getSongs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.player:
                // Both conditions must hold; with an empty playlist or no current song, the tap
                // does nothing here.
                if (MusicController.mPlayList.size() > 0 && MusicController.playingSongDetail != null) {
                    Intent myIntent = new Intent(SongsActivity.this, PlayerScreen.class);
                    startActivity(myIntent);
                }

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.broadcastReceiver != null) {
            // Registered on the first resume and kept until onDestroy, so a quit closes this screen
            // behind others too.
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sybetec.musicplayer.quitactivity");
        // Like PlayerScreen, this receiver only acts on the quit action.
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.sybetec.musicplayer.quitactivity")) {
                    SongsActivity.this.finish();
                }
            }
        };
        registerReceiver(this.broadcastReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.broadcastReceiver != null)
            unregisterReceiver(this.broadcastReceiver);
    }


    private void getSongs(){

        // A fresh dialog is created on each call and dismissed in both callbacks.
        progressDialogue = CustomProgressDialogue.getProgressDialogue(this,"");
        if(progressDialogue!=null)
            progressDialogue.show();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<List<SongsData>> call=null;
        // Compared case-insensitively: "album" queries the songs in an album and "actors" queries
        // an actor's songs, both using input.
        if(this.action!=null && this.action.equalsIgnoreCase("album")){
             call = apiService.getAllSongsInAlbum(this.input);
        }else if(this.action!=null && this.action.equalsIgnoreCase("actors")){
             call = apiService.getAllSongsOfHero(this.input);
        }
        // Any other action has nothing to fetch, so the screen stays empty.
        if(call==null){
            if(progressDialogue!=null)
                progressDialogue.dismiss();
            return;
        }

        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so views can be touched directly.
        call.enqueue(new Callback<List<SongsData>>() {
            @Override
            public void onResponse(Call<List<SongsData>> call, Response<List<SongsData>> response) {
                if(progressDialogue!=null)
                    progressDialogue.dismiss();
                // A null body dismisses the dialog but leaves the list and the view untouched.
                if(response.body()!=null){
                    songsList.clear();
                    songsList.addAll(response.body());
                    // An empty result sets no adapter, so the screen stays blank.
                    if(songsList!=null && songsList.size()> 0){
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SongsActivity.this);
                        mListView.setLayoutManager(linearLayoutManager);
                        mListView.addItemDecoration(new DividerItemDecoration(SongsActivity.this, DividerItemDecoration.VERTICAL));
                        mListView.setAdapter(new SongsAdapter(SongsActivity.this,songsList));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<SongsData>> call, Throwable t) {
                if(progressDialogue!=null)
                    progressDialogue.dismiss();
            }
        });
    }
}
