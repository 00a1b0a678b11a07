/*
 * Serves as the base for Robolectric tests. Its static block starts one HTTP server on a free
 * localhost port and points both API base-URL properties at it, which has to happen before
 * ApiClient loads because that class reads its URL once. Each test fills routes with canned bodies
 * and can check requests afterwards, and resetState clears these along with the static player
 * state before every test. The helpers idle the main looper, because work posted there only runs
 * when the test drives it.
 */
package com.sybetec;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.sybetec.entities.SongsData;
import com.sybetec.manager.MusicController;
import com.sybetec.services.Playbackservice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup: one local server for the songs API and the YouTube API, and clean static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Answers by path ("/p"), or by path and a piece of the query ("/p?pageToken=x"), which wins;
     * anything else is a 404. Every request's path and query is recorded.
     */
    static final Map<String, String> routes = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list, since the server's handler thread appends while the test thread reads.
     */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Three songs from one album and movie. Each link is built from the song name, so each song
     * equals only songs with the same name.
     */
    static final String SONGS = "[" + song("First Rain", "Ravi Kumar, Anjali Rao") + ","
            + song("Old Letters", "Ravi Kumar") + "," + song("Stadium Lights", "Anjali Rao") + "]";

    static {
        try {
            // Port 0 lets the system pick any free port, which is read back below to build the
            // URL.
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                String body = null;
                // Walks every route for this request. A path-only route sets the body only if
                // nothing has matched yet, while a matching path-and-query route always overwrites
                // it, so the query route wins in either map order. For example, with routes "/s"
                // and "/s?pageToken=x", the request /s?pageToken=x gets the second body.
                for (Map.Entry<String, String> route : routes.entrySet()) {
                    String[] key = route.getKey().split("\\?", 2);
                    if (key[0].equals(exchange.getRequestURI().getPath()) && (key.length == 1
                            ? body == null : String.valueOf(exchange.getRequestURI().getQuery()).contains(key[1]))) {
                        body = route.getValue();
                    }
                }
                // An unmatched request gets a 404 whose body is "{}".
                byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
                // The byte length is sent up front, so the body goes out with a fixed length.
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            System.setProperty("sybetec.api.url", url);
            // The same server answers both APIs' paths, which are told apart only by the routes
            // each test adds.
            System.setProperty("sybetec.youtube.url", url);
        } catch (Exception e) {
            // Rethrowing makes the class fail to initialise, so every test in it reports the
            // cause.
            throw new ExceptionInInitializerError(e);
        }
    }

    static String song(String name, String casting) {
        return "{\"albumId\":\"1\",\"movie\":\"Majili\",\"songname\":\"" + name + "\",\"casting\":\"" + casting
                + "\",\"link\":\"http://localhost/" + name.replace(' ', '-') + ".mp3\"}";
    }

    static List<SongsData> songs() {
        // Parses again on every call, so a test can edit one song, say with setLink, without
        // affecting other calls.
        return Arrays.asList(new Gson().fromJson(SONGS, SongsData[].class));
    }

    @Before
    public void resetState() {
        // Static state outlives a single test in the same JVM, so each piece is reset here.
        routes.clear();
        requests.clear();
        MusicController.mPlayList.clear();
        MusicController.playingSongDetail = null;
        Playbackservice.isServiceStarted = false;
        // Clearing EventBus's default instance makes the next getDefault build a new bus, which
        // drops subscribers left over from earlier tests.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // the host's part: every song link is a three-minute track
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Tests fail after ten seconds of waiting.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Idling runs the work queued on the main thread, and the short sleep gives other
            // threads time to post more.
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Starts the service as the system does for startService, over the queue as it stands. */
    static Playbackservice startService() {
        // Flags 0 and start id 1, as for a first start.
        Playbackservice service = Robolectric.buildService(Playbackservice.class).create().startCommand(0, 1).get();
        shadowOf(getMainLooper()).idle();
        return service;
    }

    /** HomeActivity turned to a section; the section's fragment. */
    static Fragment section(HomeActivity home, int position) {
        ((ViewPager) home.findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(getMainLooper()).idle();
        // The pager keeps neighbouring pages alive as well, so the page in view is picked out by
        // its user visible hint.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getUserVisibleHint()) {
                return fragment;
            }
        }
        throw new AssertionError("no section " + position);
    }

    /** How many registered receivers the action reaches. */
    static int receivers(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(action)).size();
    }

    /** A screen paused and resumed keeps one quit receiver, and destroying it releases that one. */
    static void keepsOneQuitReceiverUntilDestroyed(ActivityController<? extends Activity> screen) {
        // Pausing and resuming must not register a second receiver.
        screen.pause().resume();
        assertEquals(1, receivers("com.sybetec.musicplayer.quitactivity"));
        screen.pause().stop().destroy();
        assertEquals(0, receivers("com.sybetec.musicplayer.quitactivity"));
    }

    static Intent nextStarted(Activity activity) {
        // Robolectric removes the intent from its queue, so each call returns the next one.
        return shadowOf(activity).getNextStartedActivity();
    }
}
