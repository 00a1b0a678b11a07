package com.sybetec;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

import com.sybetec.entities.NextEnity;
import com.sybetec.entities.PlayEnity;
import com.sybetec.entities.PlaypauseEntity;
import com.sybetec.entities.PreviousEnity;
import com.sybetec.entities.ResetEntity;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;
import com.sybetec.services.Playbackservice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs Playbackservice as a started service over the shared MusicController queue, driving it
 * through EventBus events, broadcast actions, the player's completion callback and the phone's
 * call state. Each test checks the current song, whether the player is playing, and the
 * notifications, receivers and broadcasts left afterwards. Every action is followed by idling the
 * main looper so the service's handlers have run before the assertions. The player is taken from
 * the service's private field "mp" by reflection.
 */
public class PlaybackserviceTest extends AppTest {

    /** Records the play states the service announces. */
    public static class PlayStates {
        /**
         * Keeps the states in arrival order, so the last entry is the newest.
         */
        final List<Boolean> seen = new ArrayList<>();

        @Subscribe
        public void onEvent(PlayEnity event) {
            seen.add(event.isPlaying());
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static MediaPlayer player(Playbackservice service) {
        // Reads the private field by name, so renaming "mp" in the service breaks these tests.
        return ReflectionHelpers.getField(service, "mp");
    }

    static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        // Broadcast delivery is queued on the main looper, and idling delivers it before
        // returning.
        shadowOf(getMainLooper()).idle();
    }

    static void post(Object event) {
        EventBus.getDefault().post(event);
        shadowOf(getMainLooper()).idle();
    }

    static String playing() {
        // Returns null when no song is current, as after a quit.
        return MusicController.playingSongDetail == null ? null : MusicController.playingSongDetail.getSongname();
    }

    @Test
    public void playsTheQueueAndWrapsAroundBothWays() {
        MusicController.mPlayList.addAll(songs());
        Playbackservice service = startService();
        assertTrue(Playbackservice.isServiceStarted);
        // The service starts playing the queue's first song straight away.
        assertEquals("First Rain", playing());
        assertTrue(player(service).isPlaying());
        post(new NextEnity());
        // Two steps from index 0 reach index 2, the last song.
        post(new NextEnity());
        assertEquals("Stadium Lights", playing());
        // Next from the last song wraps to index 0.
        post(new NextEnity());
        assertEquals("First Rain", playing());
        // Previous from index 0 wraps to the last song.
        post(new PreviousEnity());
        assertEquals("Stadium Lights", playing());
        // Reset returns to the first song and keeps playing.
        post(new ResetEntity());
        assertEquals("First Rain", playing());
        assertTrue(player(service).isPlaying());
    }

    @Test
    public void aSongsEndMovesOnUntilTheLastThenStops() {
        // Only two songs, so the second completion lands on the last one.
        MusicController.mPlayList.addAll(songs().subList(0, 2));
        Playbackservice service = startService();
        PlayStates states = new PlayStates();
        EventBus.getDefault().register(states);
        shadowOf(player(service)).invokeCompletionListener();
        shadowOf(getMainLooper()).idle();
        assertEquals("Old Letters", playing());
        assertTrue(player(service).isPlaying());
        // A completion on the last song leaves it current but stops, announcing false last and
        // removing the notification.
        shadowOf(player(service)).invokeCompletionListener();
        shadowOf(getMainLooper()).idle();
        assertEquals("Old Letters", playing());
        assertEquals(Boolean.FALSE, states.seen.get(states.seen.size() - 1));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void notificationButtonsAndThePauseBroadcastReachTheService() {
        MusicController.mPlayList.addAll(songs());
        Playbackservice service = startService();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification is shown while playing.
        assertEquals(1, shadowOf(notifications).size());
        broadcast("com.sybetec.musicplayer.next");
        assertEquals("Old Letters", playing());
        broadcast("com.sybetec.musicplayer.previous");
        assertEquals("First Rain", playing());
        broadcast("com.sybetec.musicplayer.playpause");
        assertFalse(player(service).isPlaying());
        broadcast("com.sybetec.musicplayer.playpause");
        assertTrue(player(service).isPlaying());
        broadcast("com.sybetec.musicplayer.pause");
        assertFalse(player(service).isPlaying());

        // asked for its state, the service answers it
        PlayStates states = new PlayStates();
        EventBus.getDefault().register(states);
        // Posting the plain string is the request for the state; the service answers with a
        // PlayEnity.
        post("sendpausestatus");
        // The list holds only this answer, since states registered just before, and it is false
        // because the player is paused.
        assertEquals(Boolean.FALSE, states.seen.get(0));

        // Resumes first, so this quit happens while playing, unlike the paused quit in the test
        // below.
        broadcast("com.sybetec.musicplayer.playpause");
        broadcast("com.sybetec.musicplayer.quit");
        assertTrue(MusicController.mPlayList.isEmpty());
        assertNull(MusicController.playingSongDetail);
        assertTrue(shadowOf(service).isStoppedBySelf());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is the quit-activity action, which screens registered with
        // keepsOneQuitReceiverUntilDestroyed respond to.
        assertEquals("com.sybetec.musicplayer.quitactivity", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void aSongWithoutALinkIsSkippedAndACallMutesTheMusic() {
        SongsData silent = songs().get(2);
        silent.setLink("");
        MusicController.mPlayList.add(songs().get(0));
        MusicController.mPlayList.add(silent);
        startService();
        // The queue is First Rain and then the linkless song. Next does not land on the linkless
        // song, and First Rain ends up current again.
        post(new NextEnity());
        assertEquals("First Rain", playing());

        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both mute the music stream, and idle unmutes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void quitWhilePausedReleasesThePlayerAndStopsListening() {
        MusicController.mPlayList.addAll(songs());
        Playbackservice service = startService();
        broadcast("com.sybetec.musicplayer.pause");
        broadcast("com.sybetec.musicplayer.quit");
        // Robolectric does not destroy the service on stopSelf, so onDestroy is called by hand.
        service.onDestroy(); // as the system does after stopSelf
        // END is the state a MediaPlayer reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player(service)).getState());
        assertEquals(0, receivers("com.sybetec.musicplayer.quit"));
    }

    @Test
    public void playPauseWhileTheSongIsPreparingKeepsTheSong() {
        // MediaInfo(180000, 1000) gives a 180-second track that takes 1000 ms to prepare, so the
        // song is still preparing when play/pause arrives.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 1000));
        MusicController.mPlayList.addAll(songs());
        Playbackservice service = startService();
        // EMULATE makes calls in the wrong state act as on a device, putting the player in its
        // error state instead of throwing.
        shadowOf(player(service)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        post(new PlaypauseEntity());
        // Advances one second so preparation completes. The song must still be current and playing
        // afterwards.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("First Rain", playing());
        assertTrue(player(service).isPlaying());
    }
}
