/*
 * Plays the shared MusicController queue through one MediaPlayer, driven by EventBus events from
 * screens and by broadcasts from notification buttons and headphone unplugging. startplayer resets
 * the player and prepares a stream asynchronously; onPrepared starts it, begins a one-second
 * seekbar loop and refreshes the notification and lock-screen controls. Play state, progress and
 * loading-dialog visibility go back out as EventBus posts. currentPlaylistNum holds the queue
 * position, wraps at both ends on next and previous, and onCompletion advances until the last
 * song.
 */
package com.sybetec.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.media.session.MediaButtonReceiver;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.sybetec.HomeActivity;
import com.sybetec.R;
import com.sybetec.entities.ChangeFlowEntity;
import com.sybetec.entities.DilogEnity;
import com.sybetec.entities.NextEnity;
import com.sybetec.entities.PlayEnity;
import com.sybetec.entities.PlaypauseEntity;
import com.sybetec.entities.PreviousEnity;
import com.sybetec.entities.ResetEntity;
import com.sybetec.entities.SeekbarEntity;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.sybetec.manager.MusicController.mPlayList;
import static com.sybetec.manager.MusicController.playingSongDetail;

public class Playbackservice extends Service
        implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener {

    /**
     * Set true in onStartCommand and false in onDestroy; static, so other code can check it
     * without binding.
     */
    public static boolean isServiceStarted;
    /**
     * The same id is used for startForeground and for every notify, so each update replaces the
     * foreground notification instead of adding another.
     */
    public static final int NOTIFICATION_MAIN = 1;
    private MediaPlayer mp = null;
    private AudioManager audioManager;
    private SongsData mSongData = null;
    /**
     * Starts at 0, so the first onStartCommand plays the head of the queue; next, previous and
     * reset update it after calling startplayer.
     */
    private int currentPlaylistNum;
    /**
     * Whether mp has prepared the current song, so that start is valid; cleared on each reset.
     */
    private boolean prepared;
    private ComponentName mediaButtonReceiverComponent;
    private Handler handler = new Handler();

    /**
     * Reschedules itself only while the player is playing, so after a pause or stop the loop ends
     * and must be reposted when playback resumes, as onPrepared and playerActions do; any
     * exception is printed and also ends the loop.
     */
    Runnable runable = new Runnable() {
        @Override
        public void run() {
            try {
                if (mp != null && mp.isPlaying()) {
                    SeekbarEntity seekbarEntity = new SeekbarEntity(mp.getCurrentPosition(), mp.getDuration());
                    EventBus.getDefault().post(seekbarEntity);
                    handler.postDelayed(runable, 1000);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * The broadcast intents share request code 0 but carry different actions, so the system keeps
     * them as distinct PendingIntents.
     */
    private PendingIntent quitPendingIntent, previousPendingIntent, playpausePendingIntent,
            pendingIntent, nextPendingIntent;
    private Bitmap icon;
    private RemoteControlClient remoteControlClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered first so the @Subscribe handlers below receive events; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        listenPhoneCall();
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        mp.setOnPreparedListener(this);

        notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // These action strings must match the IntentFilter further down, which the receiver
        // dispatches on.
        Intent quitIntent = new Intent("com.sybetec.musicplayer.quit");
        quitPendingIntent = PendingIntent.getBroadcast(this, 0, quitIntent, 0);

        Intent previousIntent = new Intent("com.sybetec.musicplayer.previous");
        previousPendingIntent = PendingIntent.getBroadcast(this, 0, previousIntent, 0);

        Intent playpauseIntent = new Intent("com.sybetec.musicplayer.playpause");
        playpausePendingIntent = PendingIntent.getBroadcast(this, 0, playpauseIntent, 0);

        Intent nextIntent = new Intent("com.sybetec.musicplayer.next");
        nextPendingIntent = PendingIntent.getBroadcast(this, 0, nextIntent, 0);

        Intent startActivity = new Intent(this, HomeActivity.class);
        startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP brings an existing HomeActivity forward and removes activities above it when
        // the notification is tapped.
        pendingIntent = PendingIntent.getActivity(this, 0, startActivity, PendingIntent.FLAG_UPDATE_CURRENT);

        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mediaButtonReceiverComponent = new ComponentName(getPackageName(), MediaButtonReceiver.class.getName());

        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiverComponent);

        // Focus is requested once with no listener, so focus loss elsewhere is not reported to
        // this service.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // lock screen controls
        Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Media-button presses from the lock screen are delivered to MediaButtonReceiver through
        // this pending intent.
        i.setComponent(mediaButtonReceiverComponent);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, i, 0);

        remoteControlClient = new RemoteControlClient(mediaPendingIntent);
        // Only previous, play/pause and next are offered as lock-screen controls.
        remoteControlClient
                .setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                                RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT);

        audioManager.registerRemoteControlClient(remoteControlClient);


        // Builds the first notification so the field is set before startForeground at the end of
        // onCreate.
        updateNotificationMessage();


        IntentFilter mFil = new IntentFilter();
        mFil.addAction("com.sybetec.musicplayer.quit");
        mFil.addAction("com.sybetec.musicplayer.previous");
        mFil.addAction("com.sybetec.musicplayer.playpause");
        mFil.addAction("com.sybetec.musicplayer.pause");
        mFil.addAction("com.sybetec.musicplayer.next");
        // Becoming noisy (headphones unplugged) pauses, like the pause action.
        mFil.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "com.sybetec.musicplayer.quit":
                        // Quit tells the activity to close, stops playback and the service, then
                        // empties the shared queue and clears the current song, so a later start
                        // finds nothing to play.
                        sendBroadcast(new Intent("com.sybetec.musicplayer.quitactivity"));
                        stopplayer();
                        stopSelf();

                        mPlayList.clear();
                        playingSongDetail = null;
                        break;
                    case "com.sybetec.musicplayer.previous":
                        playPreviousSong();
                        break;
                    case "com.sybetec.musicplayer.next":
                        playNextSong();
                        break;
                    case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                    case "com.sybetec.musicplayer.pause":
                        pausePlayer();
                        break;
                    case "com.sybetec.musicplayer.playpause":
                        playerActions();
                        break;

                    default:
                        break;
                }
            }
        };
        registerReceiver(broadcastReceiver, mFil);
        startForeground(NOTIFICATION_MAIN, notification);

    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * Rebuilds both the lock-screen state and metadata and the notification from playingSongDetail
     * and the live player state, so it must be called after anything that changes either.
     */
    private void updateNotificationMessage() {

        // song is not loaded yet
        if (MusicController.playingSongDetail == null) {
            // With no current song only the stopped state is set and no metadata is written.
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        } else {

            // playing?
            if (isPlaying()) {
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);

            } else {
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);

            }
            // update remote control displays
            RemoteControlClient.MetadataEditor metadataEditor = remoteControlClient.editMetadata(true);
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, MusicController.playingSongDetail.getSongname());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, MusicController.playingSongDetail.getMovie());
            metadataEditor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, MusicController.playingSongDetail.getCasting());
            // Reported as 0 whenever the player is paused or stopped, because getDuration returns
            // 0 unless playing.
            metadataEditor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, getDuration());

            if (MusicController.playingSongDetail.getPoster() != null) {
                metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, null);
            } else {
                metadataEditor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, icon.copy(icon.getConfig(), false));
            }
            metadataEditor.apply();
        }

        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.music)
                .setContentIntent(pendingIntent)
                .setOngoing(true);

        int playpauseIconId = isPlaying() ? R.drawable.pause : R.drawable.play;
        builder.setContentTitle(getResources().getString(R.string.app_name));

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_notification);

        if (MusicController.playingSongDetail == null) {

            views.setTextViewText(R.id.textViewArtist, getString(R.string.app_name));
            views.setTextViewText(R.id.textViewTitle, getString(R.string.noSong));
            views.setImageViewBitmap(R.id.imageViewNotification, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));


        } else {
            String artist = MusicController.playingSongDetail.getCasting();
            // An empty artist drops the separator: artist "X" with song "S" gives "X - S", an
            // empty artist gives just "S".
            builder.setContentText((artist.equals("") ? "" : artist + " - ") + MusicController.playingSongDetail.getSongname());

            views.setTextViewText(R.id.textViewArtist, MusicController.playingSongDetail.getCasting());
            views.setTextViewText(R.id.textViewTitle, MusicController.playingSongDetail.getSongname());
            views.setImageViewBitmap(R.id.imageViewNotification, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }
        views.setOnClickPendingIntent(R.id.buttonNotificationPrevious, previousPendingIntent);
        views.setImageViewResource(R.id.buttonNotificationPlayPause, playpauseIconId);
        views.setOnClickPendingIntent(R.id.buttonNotificationPlayPause, playpausePendingIntent);
        views.setOnClickPendingIntent(R.id.buttonNotificationNext, nextPendingIntent);
        views.setOnClickPendingIntent(R.id.buttonNotificationQuit, quitPendingIntent);

        notification = builder.build();
        // The custom layout with its buttons is used as the expanded view; the collapsed view
        // shows the builder's title and text.
        notification.bigContentView = views;
        notificationManager.notify(NOTIFICATION_MAIN, notification);
    }

    private long getDuration() {
        if (mp != null && mp.isPlaying()) {
            return mp.getDuration();

        } else {
            return 0L;
        }
    }

    private boolean isPlaying() {
        return (mp != null) ? mp.isPlaying() : false;
    }

    /**
     * Every start command restarts the song at currentPlaylistNum; START_STICKY asks the system to
     * recreate the service if it is killed.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        isServiceStarted = true;
        startplayer(currentPlaylistNum);
        return START_STICKY;
    }

    /**
     * Shows the loading dialog, then starts async preparation of the song at that index;
     * onPrepared starts playback and hides the dialog. When nothing is prepared the dialog is
     * hidden at once.
     */
    public void startplayer(int songid) {
        // Shown first; later code decides who hides it.
        EventBus.getDefault().post(new DilogEnity(true));
        boolean preparing = false;
        // The queue lookup throws IndexOutOfBoundsException for an empty queue or a negative
        // index, e.g. playPreviousSong on an empty queue passes -1; the catch below absorbs it.
        try {
            // Songs with an empty link are skipped, leaving the current song unchanged.
            if (!TextUtils.isEmpty(mPlayList.get(songid).getLink())) {

                // A MediaPlayer accepts a new data source only after reset returns it to the idle
                // state.
                mp.reset();
                prepared = false;
                mp.setDataSource(mPlayList.get(songid).getLink());
                // The current song is set and announced before preparation finishes; sticky, so a
                // player screen that registers later (after posting a reset) still receives it.
                MusicController.playingSongDetail = mPlayList.get(songid);
                EventBus.getDefault().postSticky(MusicController.playingSongDetail);
                mp.prepareAsync();
                // Marks that onPrepared or onError will hide the dialog.
                preparing = true;

            }

        } catch (IndexOutOfBoundsException e) {
            // no song at this position
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // ignored
        }
        // On a skipped link or any caught failure nothing will be prepared, so the dialog is
        // hidden here instead.
        if (!preparing) {
            EventBus.getDefault().post(new DilogEnity(false));
        }

    }

    /**
     * Stops and releases only a playing player, and stops phone-call listening in every case.
     */
    public void stopplayer() {
        unListenPhoneCall();
        if (mp != null && mp.isPlaying()) {
            mp.stop();
            mp.release();
            EventBus.getDefault().post(new PlayEnity(false));
        }

    }

    @Override
    public void onDestroy() {
        // Removing the runnable keeps the seekbar loop from touching the player after it is
        // released below.
        if (handler != null) {
            handler.removeCallbacks(runable);
        }
        EventBus.getDefault().unregister(this);
        unregisterReceiver(broadcastReceiver);
        // Released here too, as stopplayer only releases a playing player.
        if (mp != null) {
            mp.release();
        }
        stopForeground(true);
        isServiceStarted = false;
        super.onDestroy();
    }

    public void onCompletion(MediaPlayer mp) {
        // Advances only when a later song exists, e.g. with 3 songs index 1 moves to 2, while
        // index 2 stops playback and removes notifications.
        if (mPlayList.size() > 0 && currentPlaylistNum < (mPlayList.size() - 1)) {
            playNextSong();
            EventBus.getDefault().post(new DilogEnity(true));

        } else {
            EventBus.getDefault().post(new PlayEnity(false));
            stopplayer();
            if (notificationManager != null) {
                notificationManager.cancelAll();

            }
        }
    }

    @Subscribe
    public void onMessageEvent(PlaypauseEntity playpauseEntity) {
        playerActions();
        Log.i("onPlay", "==========PlaypauseEntity");
    }

    /**
     * The string "sendpausestatus", in any letter case, is answered with the current play state so
     * a screen can sync its button.
     */
    @Subscribe
    public void onMessageEvent(String data) {
        if (data != null && data.equalsIgnoreCase("sendpausestatus")) {
            if (mp != null)
                EventBus.getDefault().post(new PlayEnity(mp.isPlaying()));
        }
        Log.i("onPlay", "==========PlaypauseEntity");
    }

    @Subscribe
    public void onMessageEvent(NextEnity nextEnity) {
        Log.i("NextEnity", "==========NextEnity");
        playNextSong();
    }

    @Subscribe
    public void onMessageEvent(PreviousEnity previousEnity) {
        Log.i("PreviousEnity", "==========PreviousEnity");
        playPreviousSong();
    }

    /**
     * The event carries the seek target in milliseconds; skipPlayer ignores it unless playing.
     */
    @Subscribe
    public void onMessageEvent(ChangeFlowEntity seekbarEntity) {
        Log.i("SeekbarEntity", "==========SeekbarEntity");
        skipPlayer(seekbarEntity.getCurPosition());
    }

    /**
     * Restarts the queue from its first song and resets the position to match.
     */
    @Subscribe
    public void onMessageEvent(ResetEntity resetEntity) {
        currentPlaylistNum = 0;
        startplayer(0);
    }

    /**
     * Wraps past the end, e.g. with 3 songs index 2 goes to 0; the position moves even when
     * startplayer skipped an empty link, so the next call goes past that song.
     */
    public void playNextSong() {
        if (currentPlaylistNum < mPlayList.size() - 1) {
            startplayer(currentPlaylistNum + 1);
            currentPlaylistNum = currentPlaylistNum + 1;


        } else {
            startplayer(0);
            currentPlaylistNum = 0;
        }
    }

    /**
     * Wraps before the start to the last index; on an empty queue that is -1, which startplayer
     * absorbs and playNextSong later turns back into 0.
     */
    public void playPreviousSong() {
        if (currentPlaylistNum > 0) {
            startplayer(currentPlaylistNum - 1);
            currentPlaylistNum = currentPlaylistNum - 1;
        } else {
            startplayer(mPlayList.size() - 1);
            currentPlaylistNum = mPlayList.size() - 1;
        }

    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Hides the dialog because onPrepared will not run for a song that failed.
        EventBus.getDefault().post(new DilogEnity(false));
        return false; // not handled, so the OnCompletionListener gets called

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Order matters: the flag enables playerActions to restart, the seekbar loop needs
        // isPlaying to be true, and the notification then shows the pause icon.
        prepared = true;
        mp.start();
        EventBus.getDefault().post(new PlayEnity(true));
        handler.postDelayed(runable, 1000);
        EventBus.getDefault().post(new DilogEnity(false));
        updateNotificationMessage();

    }

    /**
     * Started in onCreate and stopped in stopplayer.
     */
    public void listenPhoneCall() {
        TelephonyManager tmgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tmgr != null) {
            tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void unListenPhoneCall() {
        TelephonyManager tmgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (tmgr != null) {
            tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    /**
     * Mutes the music stream instead of pausing, so the song keeps playing silently through a
     * call; if getSystemService fails, audioManager stays null and the second catch absorbs the
     * resulting exception.
     */
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        public void onCallStateChanged(int state, String incomingNumber) {
            AudioManager audioManager = null;
            try {
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            } catch (Exception e) {
            }
            try {
                // mute music while ringing or in a call, unmute when idle
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            } catch (Exception ex) {
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };

    public void skipPlayer(int progress) {
        Log.i("skip", "========skipPlayer");
        // Seeking is ignored while paused, so a seek then leaves the position unchanged.
        if (mp != null && mp.isPlaying()) {
            mp.seekTo(progress);
        }
    }

    public void pausePlayer() {

        // Only acts while playing, so a repeated pause or an unplug while paused posts nothing and
        // leaves the notification as it was.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            EventBus.getDefault().post(new PlayEnity(false));
            updateNotificationMessage();

        }

    }

    /**
     * Toggles play and pause; the seekbar runnable is removed before reposting so two loops never
     * run together. A song still preparing is left to start when prepared.
     */
    public void playerActions() {
        // Pausing here leaves the seekbar loop to end on its next run, since it stops once
        // isPlaying is false.
        if (mp != null && mp.isPlaying()) {
            mp.pause();
            EventBus.getDefault().post(new PlayEnity(false));

        } else if (prepared) {
            // Reached only when not playing and prepared, so during preparation or after a failed
            // reset nothing starts.
            if (handler != null) {
                handler.removeCallbacks(runable);
                handler.postDelayed(runable, 1000);
            }

            mp.start();
            EventBus.getDefault().post(new PlayEnity(true));

        }
        // Refreshed in every branch, including when nothing changed, so the play or pause icon
        // follows the player.
        updateNotificationMessage();
    }
}
