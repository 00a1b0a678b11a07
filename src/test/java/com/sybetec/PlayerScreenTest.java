/*
 * Tests the song player screen against a started playback service. The screen is opened with the
 * "reset" action, and its controls, the seek bar and the menu are driven through Robolectric
 * shadows. The results are then checked on the toolbar, the play/pause icon, the service's media
 * player, toasts, popups and the favourites database. Each test first fills the static
 * MusicController.mPlayList and then calls startService() before opening the screen, so the screen
 * finds a queue and a running service.
 */
package com.sybetec;

import android.content.Intent;
import android.os.StrictMode;
import android.os.strictmode.Violation;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sybetec.db.DatabaseHandler;
import com.sybetec.entities.InfoItem;
import com.sybetec.entities.SeekbarEntity;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;
import com.sybetec.services.Playbackservice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerScreenTest extends AppTest {

    /**
     * Builds the screen through create, start and resume, then idles the main looper so that work
     * the screen posted during setup runs before the caller asserts.
     */
    static PlayerScreen openPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerScreen.class).putExtra("action", "reset");
        PlayerScreen screen = Robolectric.buildActivity(PlayerScreen.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return screen;
    }

    @Test
    public void aSongThatCannotLoadLeavesNoLoadingDialogAndOneQuitReceiver() {
        // The second song gets an empty link, and the third song's data source is made to throw
        // IOException in the shadow media player. Skipping forward therefore meets both failure
        // paths in turn.
        SongsData silent = songs().get(1);
        silent.setLink("");
        MusicController.mPlayList.addAll(Arrays.asList(songs().get(0), silent, songs().get(2)));
        ShadowMediaPlayer.addException(DataSource.toDataSource(songs().get(2).getLink()), new IOException("unreadable"));
        startService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerScreen.class).putExtra("action", "reset");
        ActivityController<PlayerScreen> player = Robolectric.buildActivity(PlayerScreen.class, intent).setup();
        // next: first to the song without a link, then to the one that cannot be opened
        for (int song = 1; song <= 2; song++) {
            player.get().findViewById(R.id.next).performClick();
            shadowOf(getMainLooper()).idle();
            // getLatestDialog() must be non-null here, so a dialog was shown at some point. The
            // check is that it has been dismissed after each failed load, not that it never
            // appeared.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // The controller, not just the activity, goes to the inherited check so that it can drive
        // the rest of the lifecycle itself.
        keepsOneQuitReceiverUntilDestroyed(player);
    }

    /**
     * Reads the resource id that the play/pause image's drawable was created from. This lets
     * asserts compare it directly with R.drawable.play or R.drawable.pause.
     */
    static int icon(PlayerScreen screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.playpause)).getDrawable()).getCreatedFromResId();
    }

    static String text(PlayerScreen screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWhatTheServicePlaysAndSendsItTheControls() {
        MusicController.mPlayList.addAll(songs());
        Playbackservice service = startService();
        PlayerScreen screen = openPlayer();
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The title is the first queued song's name, and the pause icon means the service is
        // already playing it.
        assertEquals("First Rain", toolbar.getTitle().toString());
        assertEquals(R.drawable.pause, icon(screen));

        screen.findViewById(R.id.playpause).performClick();
        assertEquals(R.drawable.play, icon(screen));
        screen.findViewById(R.id.playpause).performClick();
        assertEquals(R.drawable.pause, icon(screen));
        screen.findViewById(R.id.next).performClick();
        shadowOf(getMainLooper()).idle();
        // Next moves to the second song of songs() and previous moves back. Each step needs an
        // idle before the toolbar title updates.
        assertEquals("Old Letters", toolbar.getTitle().toString());
        screen.findViewById(R.id.previous).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("First Rain", toolbar.getTitle().toString());

        // The event carries the current position and total length in milliseconds. 65000 of 180000
        // is 36.1 percent, shown as 36, with labels 1:05 and 3:00.
        EventBus.getDefault().post(new SeekbarEntity(65000, 180000));
        SeekBar bar = screen.findViewById(R.id.songProgressBar);
        assertEquals("1:05", text(screen, R.id.songCurrentDurationLabel));
        assertEquals("3:00", text(screen, R.id.songTotalDurationLabel));
        assertEquals(36, bar.getProgress());
        // setProgress alone does not seek. The seek happens in onStopTrackingTouch, where 50
        // percent of the 180000 ms total gives 90000 ms on the service's player.
        bar.setProgress(50);
        screen.onStopTrackingTouch(bar);
        shadowOf(getMainLooper()).idle();
        assertEquals(90000, PlaybackserviceTest.player(service).getCurrentPosition());

        screen.sendBroadcast(new Intent("com.sybetec.musicplayer.quitactivity"));
        shadowOf(getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void favouritesKeepThePlayingSongOnceAndPlayItFromTheirSection() throws Exception {
        HomeActivity before = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Favourites is section 5. Before anything is saved, it shows its nodata view.
        View empty = section(before, 5).getView();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());

        MusicController.mPlayList.addAll(songs());
        startService();
        PlayerScreen screen = openPlayer();
        shadowOf(screen).clickMenuItem(R.id.fav);
        // The first press stores the playing song. The second press of the same song is refused
        // with a different toast.
        assertEquals("Added to favorite List", ShadowToast.getTextOfLatestToast());
        shadowOf(screen).clickMenuItem(R.id.fav);
        assertEquals("This song is Already added.", ShadowToast.getTextOfLatestToast());

        // A new HomeActivity is built so that the favourites section reads the database after the
        // insert. Its list then holds the single saved song.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView favourites = section(home, 5).getView().findViewById(R.id.mlistveiw);
        assertEquals(1, favourites.getAdapter().getCount());
        shadowOf(favourites).performItemClick(0);
        // Tapping a favourite replaces the whole queue with that one song and opens the player
        // with "reset".
        assertEquals("First Rain", MusicController.mPlayList.get(0).getSongname());
        assertEquals(1, MusicController.mPlayList.size());
        assertEquals("reset", nextStarted(home).getStringExtra("action"));
    }

    @Test
    public void databaseKeepsOneRowALinkAndDeletesById() {
        // StrictMode reports leaked SQLite cursors to the listener. Runnable::run runs each report
        // on the thread that raises it, and CopyOnWriteArrayList keeps the collection safe from a
        // finalizer thread.
        List<Violation> leaks = new CopyOnWriteArrayList<>();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, leaks::add).build());
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        List<SongsData> songs = songs();
        // addContact returns the new row id, so the ids grow with each insert.
        long first = db.addContact(songs.get(0));
        assertTrue(first > 0);
        assertTrue(db.addContact(songs.get(1)) > first);
        // A second copy of the first song, from a fresh songs() call, is rejected with -1. The
        // table keeps a single row for it.
        assertEquals(-1, db.addContact(songs().get(0)));
        List<SongsData> saved = db.getAllContacts();
        assertEquals(songs.subList(0, 2), saved);
        assertEquals("Majili", saved.get(0).getMovie());
        assertEquals("Ravi Kumar, Anjali Rao", saved.get(0).getCasting());
        // deleteContact returns the number of rows removed, 1 here, and only the second song
        // remains.
        assertEquals(1, db.deleteContact(saved.get(0)));
        assertEquals(Arrays.asList(songs.get(1)), db.getAllContacts());
        // Several collection and finalization rounds let any unclosed cursor be finalized, and so
        // reported, before the policy is reset to LAX.
        for (int round = 0; round < 5; round++) {
            System.gc();
            System.runFinalization();
        }
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        assertEquals(new ArrayList<Violation>(), leaks); // every cursor was closed
    }

    @Test
    public void menuShowsTheSongsInfoAndTheQueue() {
        MusicController.mPlayList.addAll(songs());
        startService();
        PlayerScreen screen = openPlayer();
        shadowOf(screen).clickMenuItem(R.id.info);
        ListView info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.notifications_list_view);
        // The info popup has five rows. The first two are the movie and the casting of the playing
        // song.
        assertEquals(5, info.getAdapter().getCount());
        InfoItem movie = (InfoItem) info.getAdapter().getItem(0);
        assertEquals("Movie", movie.getTitle());
        assertEquals("Majili", movie.getValue());
        assertEquals("Ravi Kumar, Anjali Rao", ((InfoItem) info.getAdapter().getItem(1)).getValue());

        shadowOf(screen).clickMenuItem(R.id.playlist);
        ListView queue = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.notifications_list_view);
        // The queue popup lists the three queued songs in queue order, and its third item equals
        // the third song.
        assertEquals(3, queue.getAdapter().getCount());
        assertEquals(songs().get(2), queue.getAdapter().getItem(2));
    }
}
