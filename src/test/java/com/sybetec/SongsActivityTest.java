/*
 * Tests SongsActivity, which lists the songs of an album or an actor from the "action" and "input"
 * extras. It covers opening the player, the ad setup and the row popup menu that edits the static
 * queue MusicController.mPlayList. open() waits for the first rows before returning, and menu()
 * fires one item of a row's popup. The queue tests depend on MusicController.playingSongDetail and
 * Playbackservice.isServiceStarted to decide whether the player is opened or the song is queued.
 */
package com.sybetec;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;
import com.sybetec.services.Playbackservice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SongsActivityTest extends AppTest {

    /**
     * The list loads after setup, so this waits until at least one row is shown before returning.
     */
    static SongsActivity open(String action, String input) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongsActivity.class)
                .putExtra("action", action).putExtra("input", input);
        final SongsActivity screen = Robolectric.buildActivity(SongsActivity.class, intent).setup().get();
        final RecyclerView list = screen.findViewById(R.id.mlistveiw);
        waitFor(() -> list.getChildCount() > 0);
        return screen;
    }

    /** Picks an item of a row's popup menu. */
    static void menu(SongsActivity screen, int row, int item) {
        RecyclerView list = screen.findViewById(R.id.mlistveiw);
        // The row's more button shows a popup. Its listener is then called directly with the
        // chosen item instead of clicking inside the popup.
        list.getChildAt(row).findViewById(R.id.view_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listsAnAlbumsOrAnActorsSongsOpensThePlayerAndClosesOnQuit() throws Exception {
        routes.put("/SybeTec/getSongsInAlbum.php", SONGS);
        // The actor reply holds one song, so the actor list shows a single row.
        routes.put("/SybeTec/getAllSongsOfHero.php", "[" + song("Night Drive", "Ravi Kumar") + "]");
        SongsActivity album = open("album", "Majili");
        // The screen title is the input extra, the album name here.
        assertEquals("Majili", album.getTitle().toString());
        assertEquals(3, ((RecyclerView) album.findViewById(R.id.mlistveiw)).getChildCount());
        assertTrue(requests.contains("/SybeTec/getSongsInAlbum.php?movie=Majili"));
        // ads: the banner is asked for, and the interstitial that is asked before playing has none
        assertTrue(album.findViewById(R.id.adView) instanceof AdView);
        MainApplication app = (MainApplication) album.getApplication();
        // The interstitial ad object exists but has not loaded, so the ad step before playing has
        // no ad to show.
        assertNotNull(app.mInterstitialAd);
        assertFalse(app.isAdLoaded());

        SongsActivity actor = open("actors", "Ravi Kumar");
        assertEquals(1, ((RecyclerView) actor.findViewById(R.id.mlistveiw)).getChildCount());
        // The actor's name is URL-encoded in the query, with the space written as %20.
        assertTrue(requests.contains("/SybeTec/getAllSongsOfHero.php?casting=Ravi%20Kumar"));

        // the player item opens the player only while something plays
        shadowOf(actor).clickMenuItem(R.id.player);
        // With no song set as playing, the player menu item starts nothing. Once playingSongDetail
        // is set, it opens PlayerScreen.
        assertNull(nextStarted(actor));
        MusicController.mPlayList.addAll(songs());
        MusicController.playingSongDetail = songs().get(0);
        shadowOf(actor).clickMenuItem(R.id.player);
        assertEquals(PlayerScreen.class.getName(), nextStarted(actor).getComponent().getClassName());

        actor.sendBroadcast(new Intent("com.sybetec.musicplayer.quitactivity"));
        shadowOf(getMainLooper()).idle();
        assertTrue(actor.isFinishing());
    }

    @Test
    public void withoutAnActionTheScreenOpensEmptyAndKeepsOneQuitReceiver() {
        ActivityController<SongsActivity> screen = Robolectric.buildActivity(SongsActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        // Without extras no load is made, and the dialog that was shown is no longer showing after
        // the looper idles.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        keepsOneQuitReceiverUntilDestroyed(screen);
    }

    @Test
    public void aTappedSongBecomesTheWholeQueueAndOpensThePlayerToReset() throws Exception {
        routes.put("/SybeTec/getSongsInAlbum.php", SONGS);
        SongsActivity screen = open("album", "Majili");
        MusicController.mPlayList.addAll(songs());
        ((RecyclerView) screen.findViewById(R.id.mlistveiw)).getChildAt(1).performClick();
        // The three songs queued before the tap are dropped. Only the tapped second row's song
        // remains.
        assertEquals(Arrays.asList(songs().get(1)), MusicController.mPlayList);
        Intent opened = nextStarted(screen);
        assertEquals(PlayerScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals("reset", opened.getStringExtra("action"));
    }

    @Test
    public void rowMenuQueuesSongsWhilePlayingAndStartsThePlayerOtherwise() throws Exception {
        routes.put("/SybeTec/getSongsInAlbum.php", SONGS);
        SongsActivity screen = open("album", "Majili");
        List<SongsData> songs = songs();
        List<SongsData> queue = MusicController.mPlayList;

        // nothing plays: play next puts the song first and opens the player
        queue.add(songs.get(2));
        menu(screen, 0, R.id.playnext);
        assertEquals(Arrays.asList(songs.get(0), songs.get(2)), queue);
        assertEquals(PlayerScreen.class.getName(), nextStarted(screen).getComponent().getClassName());

        // playing the first of the queue: play next lands right after it, and no player opens
        Playbackservice.isServiceStarted = true;
        MusicController.playingSongDetail = songs.get(0);
        menu(screen, 1, R.id.playnext);
        assertEquals(Arrays.asList(songs.get(0), songs.get(1), songs.get(2)), queue);
        assertNull(nextStarted(screen));

        // add to queue refuses a song already queued (the same link)
        menu(screen, 1, R.id.adtoque);
        // The second song is already queued, so the size stays 3 and a toast explains why.
        assertEquals(3, queue.size());
        assertEquals("This Song is already added in playlist.", ShadowToast.getTextOfLatestToast());
        // After the third song is removed, adding it from row 2 appends it at the end, at index 2.
        queue.remove(2);
        menu(screen, 2, R.id.adtoque);
        assertEquals(songs.get(2), queue.get(2));

        // add all appends the whole list
        menu(screen, 0, R.id.addallplaylist);
        // Add all appends every listed song in list order, so the queue grows from 3 to 6 and
        // positions 3 to 5 repeat the three songs.
        assertEquals(6, queue.size());
        assertEquals(songs, queue.subList(3, 6));
    }
}
