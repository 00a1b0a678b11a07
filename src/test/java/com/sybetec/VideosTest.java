/*
 * Tests the Videos section, which reads the YouTube playlist API a page at a time and opens
 * YoutubePlayerActivity for a tapped video. It also checks the no-network alert and
 * YoutubePlayerActivity's own failure handling. video() builds one playlist item as JSON, and
 * tapRow() taps a RecyclerView row and returns the intent it started. When a song is playing, the
 * tap first asks through an alert, and confirming it broadcasts a pause before the video opens.
 */
package com.sybetec;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.sybetec.manager.MusicController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VideosTest extends AppTest {

    static String video(String id, String title) {
        return "{\"contentDetails\":{\"videoId\":\"" + id + "\"},\"snippet\":{\"title\":\"" + title
                + "\",\"publishedAt\":\"2019-04-05T10:00:00Z\"}}";
    }

    /**
     * Idles after the tap so that a start the tap posted has run before nextStarted is read.
     */
    static Intent tapRow(HomeActivity home, RecyclerView list, int position) {
        View row = list.getChildAt(position);
        SectionsTest.tap(list, row.getLeft() + 10, row.getTop() + 10);
        shadowOf(getMainLooper()).idle();
        return nextStarted(home);
    }

    @Test
    public void videosJoinEveryPageAndOpenTheTappedOneAskingToPauseMusic() throws Exception {
        // The first page carries nextPageToken "second". The section must then ask for that page,
        // and rows from both pages appear: 2 + 1 = 3.
        routes.put("/youtube/v3/playlistItems", "{\"items\":[" + video("vid1", "Teaser") + ","
                + video("vid2", "Trailer") + "],\"nextPageToken\":\"second\"}");
        routes.put("/youtube/v3/playlistItems?pageToken=second", "{\"items\":[" + video("vid3", "Making") + "]}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = section(home, 4).getView().findViewById(R.id.list);
        waitFor(() -> list.getChildCount() == 3);
        // The last request is the second page, and it still names the playlist id.
        assertTrue(requests.get(requests.size() - 1).contains("pageToken=second"));
        assertTrue(requests.get(requests.size() - 1).contains("playlistId=PLcGUcL37hixmG5cDezTZl565R_8zG_asg"));

        Intent opened = tapRow(home, list, 2);
        assertEquals(YoutubePlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("vid3", opened.getStringExtra("videoid"));

        MusicController.mPlayList.addAll(songs());
        MusicController.playingSongDetail = songs().get(0);
        // While a song is playing, a tap starts nothing at once and shows an alert instead.
        // Confirming it broadcasts the pause action and then opens the tapped video, vid2.
        assertEquals(null, tapRow(home, list, 1));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.sybetec.musicplayer.pause", broadcasts.get(broadcasts.size() - 1).getAction());
        assertEquals("vid2", nextStarted(home).getStringExtra("videoid"));
    }

    @Test
    public void videosWithoutANetworkShowOnlyTheAlert() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the section shows the network message in a dialog and makes no
        // request to any /youtube path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        section(home, 4);
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            // Some shown dialogs have no message view, so null is recorded for them instead of
            // failing.
            messages.add(message == null ? null : message.getText().toString());
        }
        assertTrue(messages.contains(home.getString(R.string.networkmsg)));
        for (String request : requests) {
            assertFalse(request.startsWith("/youtube"));
        }
    }

    @Test
    public void playerLoadsTheGivenVideoAndReportsFailures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YoutubePlayerActivity.class)
                .putExtra("videoid", "vid2").putExtra("videoname", "Trailer");
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        // Here the youtube_view is read as a TextView holding the given video id.
        assertEquals("vid2", ((TextView) player.findViewById(R.id.youtube_view)).getText().toString());

        // SERVICE_MISSING shows a dialog, while INTERNAL_ERROR only shows a toast.
        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        player.onInitializationFailure(null, YouTubeInitializationResult.INTERNAL_ERROR);
        assertEquals("Some thing wrong", ShadowToast.getTextOfLatestToast());
    }
}
