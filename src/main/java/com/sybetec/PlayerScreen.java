/*
 * Shows the now-playing controls for a background playback service and talks to that service only
 * through the default EventBus. Button taps and seek-bar releases are posted as control events
 * (play/pause, next, previous, reset, seek). The screen subscribes to state events (play state,
 * song details, position, progress dialog) and uses them to update the play button, title, poster,
 * time labels and seek bar. Bus registration lasts from onStart to onStop, and onStart asks for
 * the current pause status as soon as the screen is registered. A receiver registered in onResume
 * closes the screen on the quit broadcast, and the menu reaches favourites, song info and the
 * playlist dialog.
 */
package com.sybetec;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.sybetec.db.DatabaseHandler;
import com.sybetec.dialogs.CustomProgressDialogue;
import com.sybetec.dialogs.InfoDialog;
import com.sybetec.dialogs.PlayListInfoDialog;
import com.sybetec.entities.ChangeFlowEntity;
import com.sybetec.entities.DilogEnity;
import com.sybetec.entities.NextEnity;
import com.sybetec.entities.PlayEnity;
import com.sybetec.entities.PlaypauseEntity;
import com.sybetec.entities.PreviousEnity;
import com.sybetec.entities.ResetEntity;
import com.sybetec.entities.SeekbarEntity;
import com.sybetec.entities.SongsData;
import com.sybetec.interfaces.MediaPlayerCallbacks;
import com.sybetec.manager.MusicController;
import com.sybetec.services.Playbackservice;
import com.sybetec.utils.Utils;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayerScreen extends AppCompatActivity implements View.OnClickListener, MediaPlayerCallbacks,SeekBar.OnSeekBarChangeListener {
    /**
     * Read from the "action" extra; only the value "reset" (any case) has an effect, in loadData,
     * and only when the service is already running.
     */
    private String action;
    private BroadcastReceiver broadcastReceiver;
    private AdView mAdView;
    private DatabaseHandler mDb;
    private Dialog progressDialogue;
    private ImageView mPlayNextSong;
    private ImageView mPlayPauseBtn;
    private ImageView mPlayPreviousSong;
    /**
     * Last total duration reported by a SeekbarEntity; it stays 0 until the first such event
     * arrives, and onStopTrackingTouch relies on it to turn bar progress back into a position.
     */
    private long mTotalDuration;


    private SongsData mSongData=null;

    private TextView mSongCurrentDurationLabel=null;
    private TextView mSongTotalDurationLabel=null;
    private SeekBar mPlayerSeekBar=null;
    Toolbar toolbar=null;
    private ImageView poster=null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When there are no extras, action stays null and loadData never posts a reset.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getString("action");
        }
        setContentView(R.layout.activity_player_screen);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mDb = new DatabaseHandler(this);

        mPlayPauseBtn = findViewById(R.id.playpause);
        mPlayNextSong = findViewById(R.id.next);
        mPlayPreviousSong = findViewById(R.id.previous);

        mSongCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        mSongTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);

        mPlayerSeekBar = findViewById(R.id.songProgressBar);
        poster=findViewById(R.id.poster);

        // The bar range is fixed at 0..100, so every progress value written to it comes from
        // Utils.getProgressPercentage rather than from raw positions.
        mPlayerSeekBar.setOnSeekBarChangeListener(this);
        mPlayerSeekBar.setProgress(0);
        mPlayerSeekBar.setMax(100);
        // Runs during onCreate, before onStart registers this screen, so a ResetEntity posted here
        // reaches other subscribers but not this activity.
        loadData();

        mPlayPauseBtn.setOnClickListener(this);
        mPlayNextSong.setOnClickListener(this);
        mPlayPreviousSong.setOnClickListener(this);
        // Ad lookup and loading are wrapped so that any exception is only printed and the player
        // still opens.
        try{
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
        }catch (Exception e)
        {
            e.printStackTrace();
        }





    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before posting means any reply sent back in response to the request below
        // can reach this screen's handlers.
        EventBus.getDefault().register(this);
        // Posted as a plain String, so only subscribers whose parameter type is String receive it.
        EventBus.getDefault().post("sendpausestatus");

    }

    @Override
    public void onStop() {
        super.onStop();
        // Events posted while the screen is stopped are not delivered here; the status request in
        // onStart lets the UI catch up when it returns.
        EventBus.getDefault().unregister(this);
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
        intentFilter.addAction("com.sybetec.musicplayer.newsong");
        intentFilter.addAction("com.sybetec.musicplayer.playpausechanged");
        intentFilter.addAction("com.sybetec.musicplayer.podcastdownloadcompleted");
        intentFilter.addAction("com.sybetec.musicplayer.quitactivity");
        // All four filtered actions arrive here, but only the quit action does anything.
        this.broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.sybetec.musicplayer.quitactivity")) {
                    PlayerScreen.this.finish();
                }
            }
        };
        registerReceiver(this.broadcastReceiver, intentFilter);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player_options, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.fav:{
                if (mDb != null) {
                    // Worked cases: a result of -1 shows "Already added", a positive row result
                    // shows "Added to favorite List", and 0 or any other negative value shows
                    // nothing.
                    long success = mDb.addContact(MusicController.playingSongDetail);
                    if (success == -1) {
                        Toast.makeText(PlayerScreen.this, "This song is Already added.", Toast.LENGTH_SHORT).show();
                    }else if (success > 0) {
                        Toast.makeText(PlayerScreen.this, "Added to favorite List", Toast.LENGTH_SHORT).show();
                    }
                }

            }
            break;
            case R.id.info: {
                new InfoDialog(PlayerScreen.this, MusicController.playingSongDetail).showDialog();
            }break;

            case R.id.playlist: {
                new PlayListInfoDialog(PlayerScreen.this).showDialog();
            }break;

        }

        // Every case falls through to here, so the return value always comes from the superclass.
        return super.onOptionsItemSelected(item);
    }


    private void loadData() {

        // A static flag decides the path: if the service is not running it is started and no reset
        // is posted; if it is running, the reset is posted only for a "reset" action.
        if (!Playbackservice.isServiceStarted) {
            startService(new Intent(this,Playbackservice.class));
        } else {
            if(action!=null && action.equalsIgnoreCase("reset")){
                EventBus.getDefault().post(new ResetEntity());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playpause:
                EventBus.getDefault().post(new PlaypauseEntity());
                break;

            case R.id.next:
                EventBus.getDefault().post(new NextEnity());
                break;

            case R.id.previous:
                EventBus.getDefault().post(new PreviousEnity());
                break;


        }
    }


    /**
     * All bus handlers run on the main thread because they touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PlayEnity playEntity)
    {
        // When not playing, the play icon is shown; when playing, the pause icon is shown.
        if (this.mPlayPauseBtn != null && !playEntity.isPlaying()) {

            this.mPlayPauseBtn.setImageResource(R.drawable.play);
        } else if ((this.mPlayPauseBtn != null) && playEntity.isPlaying()) {
            this.mPlayPauseBtn.setImageResource(R.drawable.pause);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, sticky = true)
    public void onMessageEvent(SongsData songsEntity)
    {

        // Title and poster are only updated once the toolbar exists; an empty poster URL leaves
        // the previous image in place.
        if(toolbar!=null) {
            toolbar.setTitle(songsEntity.getSongname());
            if (!TextUtils.isEmpty(songsEntity.getPoster())) {
                if(poster!=null)
                    Picasso.with(PlayerScreen.this).load(songsEntity.getPoster()).into(poster);
                else
                    poster.setImageResource(R.drawable.web_hi_res_512);
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SeekbarEntity seekbarentity)
    {
        // Only the percentage goes to the bar. Both labels are rewritten from the raw values, and
        // the total is stored so a later seek can be converted back.
        int progressPercentage = Utils.getProgressPercentage(seekbarentity.getCurPosition(), seekbarentity.getTotalduration());
        mPlayerSeekBar.setProgress(progressPercentage);
        mSongCurrentDurationLabel.setText(Utils.milliSecondsToTimer(seekbarentity.getCurPosition()));
        mSongTotalDurationLabel.setText(Utils.milliSecondsToTimer(seekbarentity.getTotalduration()));
        mTotalDuration=seekbarentity.getTotalduration();


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DilogEnity dilogEntity)
    {

        if(dilogEntity.isDialogShow()) {
            showProgressDialog();
        }else {
            dismissProgressDialog();
        }
    }

    /**
     * The dialog is built once and reused; show is skipped while it is already visible, so
     * repeated show events never stack dialogs.
     */
    public void showProgressDialog() {
        if (progressDialogue == null)
            progressDialogue = CustomProgressDialogue.getProgressDialogue(this, "");
        if (progressDialogue != null && !progressDialogue.isShowing()) {
            progressDialogue.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialogue != null && progressDialogue.isShowing())
            progressDialogue.dismiss();
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The stored long total is narrowed to int. Before any SeekbarEntity arrives it is 0, so
        // the seek is computed against a total of 0.
        int totalDuration = (int)mTotalDuration;
        int currentPosition = Utils.progressToTimer(seekBar.getProgress(), totalDuration);
        ChangeFlowEntity changeFlowEntity=new ChangeFlowEntity(currentPosition,totalDuration);
        // The seek is sent once per gesture, on release. onProgressChanged is empty, so the labels
        // do not move while the user drags.
        EventBus.getDefault().post(changeFlowEntity);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }
    @Override
    protected void onDestroy() {
        // Releases the receiver registered in the first onResume.
        super.onDestroy();unregisterReceiver(this.broadcastReceiver);
    }
}
