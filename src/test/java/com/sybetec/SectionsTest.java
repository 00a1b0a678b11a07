/*
 * Tests the six sections of HomeActivity's pager against replies set up in routes, and checks the
 * paths recorded in requests. Each test registers a reply, builds HomeActivity, waits with waitFor
 * until the section's list shows the expected rows, then filters through the action bar's
 * SearchView or taps a row. It reads the intent the tap started with nextStarted. The search and
 * tap helpers are also used by VideosTest.
 */
package com.sybetec;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybetec.entities.LyricsData;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SectionsTest extends AppTest {
    /**
     * Three albums, named so that the searches below match two, then one, then all three.
     */
    static final String ALBUMS = "[{\"movie\":\"Majili\"},{\"movie\":\"Monsoon Days\"},{\"movie\":\"Majnu\"}]";
    /**
     * Three actors. Only one name contains "rao" in any letter case.
     */
    static final String ACTORS = "[{\"casting\":\"Ravi Kumar\"},{\"casting\":\"Anjali Rao\"},{\"casting\":\"Kiran Varma\"}]";

    /** Types into the search action of the section shown. */
    static void search(HomeActivity home, String text) {
        // Idles first so that the options menu, and with it the search item, exists before it is
        // looked up.
        shadowOf(getMainLooper()).idle();
        Toolbar bar = home.findViewById(android.support.v7.appcompat.R.id.action_bar);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(bar.getMenu().findItem(R.id.action_search));
        // submit=false only changes the query text. The sections filter on that text change, not
        // on a submit.
        searchView.setQuery(text, false);
    }

    /**
     * Clicks a RecyclerView row by sending a down and an up event at the same point 50 ms apart.
     * These rows are not clicked with performItemClick as the ListView rows are.
     */
    static void tap(View view, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void homeListsTheCategorysAlbumsFiltersThemAndOpensTheOneTapped() throws Exception {
        routes.put("/SybeTec/sybetec.php", ALBUMS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        // Six pages, checked by title in pager order. The index passed to section(home, n) in
        // these tests follows this order.
        assertEquals(6, pager.getAdapter().getCount());
        String[] titles = {"Albums", "Actors", "Songs", "Lyrics", "Videos", "Favourites"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        final RecyclerView albums = section(home, 0).getView().findViewById(R.id.mlistveiw);
        waitFor(() -> albums.getChildCount() == 3);
        // The albums section asks for the "latest" category.
        assertTrue(requests.contains("/SybeTec/sybetec.php?category=latest"));

        // Filtering ignores letter case and matches anywhere in the name. "MAJ" keeps Majili and
        // Majnu, "nu" keeps only Majnu, and an empty query brings back all three.
        search(home, "MAJ");
        waitFor(() -> albums.getChildCount() == 2);
        search(home, "nu");
        waitFor(() -> albums.getChildCount() == 1);
        View row = albums.getChildAt(0);
        tap(albums, row.getLeft() + 10, row.getTop() + 10);
        Intent opened = nextStarted(home);
        assertEquals(SongsActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped album opens SongsActivity with action "album" and the album name as input,
        // the same extras that SongsActivityTest passes to open().
        assertEquals("album", opened.getStringExtra("action"));
        assertEquals("Majnu", opened.getStringExtra("input"));
        search(home, "");
        waitFor(() -> albums.getChildCount() == 3);
    }

    @Test
    public void actorsAreListedFilteredAndOpenTheirSongs() throws Exception {
        routes.put("/SybeTec/getHeros.php", ACTORS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final ListView actors = section(home, 1).getView().findViewById(R.id.mlistveiw);
        // Actors are in a ListView, so a row can be clicked with performClick. "rao" leaves only
        // Anjali Rao.
        waitFor(() -> actors.getChildCount() == 3);
        search(home, "rao");
        waitFor(() -> actors.getChildCount() == 1);
        actors.getChildAt(0).performClick();
        Intent opened = nextStarted(home);
        assertEquals(SongsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("actors", opened.getStringExtra("action"));
        assertEquals("Anjali Rao", opened.getStringExtra("input"));
    }

    @Test
    public void songsSectionListsTheAlbumsSongsOrComingSoon() throws Exception {
        routes.put("/SybeTec/getSongsInAlbum.php", SONGS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView songs = section(home, 2).getView().findViewById(R.id.mlistveiw);
        waitFor(() -> songs.getChildCount() == 3);
        // The songs section asks for the songs of Majili. Its second row shows the second song's
        // name.
        assertTrue(requests.contains("/SybeTec/getSongsInAlbum.php?movie=Majili"));
        assertEquals("Old Letters", ((TextView) songs.getChildAt(1).findViewById(R.id.moviename)).getText().toString());

        routes.put("/SybeTec/getSongsInAlbum.php", "[]");
        // After the reply changes to an empty array, a fresh HomeActivity is needed to load again.
        // It shows "Coming Soon" instead of rows.
        HomeActivity empty = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView nodata = section(empty, 2).getView().findViewById(R.id.nodata);
        waitFor(() -> nodata.getVisibility() == View.VISIBLE);
        assertEquals("Coming Soon", nodata.getText().toString());
    }

    @Test
    public void lyricsAreListedAndOpenWithTheSongsInfoAndLyrics() throws Exception {
        routes.put("/TeluguMovieSongsLyrics/getSongsOfAlbum.php", "[{\"movie\":\"Majili\",\"songname\":\"First Rain\","
                + "\"song_info\":\"<b>Music:</b> Gopi\",\"lyrics_info\":\"First rain<br/>on the window\"}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment lyrics = section(home, 3);
        final ListView list = lyrics.getView().findViewById(R.id.mlistveiw);
        waitFor(() -> list.getChildCount() == 1);
        // The lyrics request names both the movie and the language.
        assertTrue(requests.contains("/TeluguMovieSongsLyrics/getSongsOfAlbum.php?movie=Majili&lan=telugu"));
        shadowOf(list).performItemClick(0);
        Intent opened = nextStarted(home);
        assertEquals(SongLyricsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("First Rain", ((LyricsData) opened.getSerializableExtra("songInfo")).getSongname());

        // The lyrics screen is built from the very intent the tap produced, so it reads the same
        // serialized LyricsData.
        SongLyricsActivity screen = Robolectric.buildActivity(SongLyricsActivity.class, opened).setup().get();
        assertEquals("First Rain Lyrics", ((TextView) screen.findViewById(R.id.lyrics_header)).getText().toString());
        // The HTML in the reply is turned into text. <br/> becomes a line break and the <b> tags
        // are dropped, leaving "Music: Gopi".
        assertEquals("First rain\non the window", ((TextView) screen.findViewById(R.id.lyrics)).getText().toString());
        assertEquals("Music: Gopi", ((TextView) screen.findViewById(R.id.music_director_name_val)).getText().toString());
        assertEquals("First Rain", screen.getSupportActionBar().getTitle().toString());
    }
}
