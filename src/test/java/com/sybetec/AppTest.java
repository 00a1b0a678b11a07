package com.sybetec;

import com.sun.net.httpserver.HttpServer;
import com.sybetec.manager.MusicController;
import com.sybetec.services.Playbackservice;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Shared setup: one local server for the songs API and the YouTube API, and clean static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** Answers by path (without the query); every request's path and query is recorded. */
    static final Map<String, String> routes = new ConcurrentHashMap<>();
    static final List<String> requests = new CopyOnWriteArrayList<>();

    static {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            server.createContext("/", exchange -> {
                requests.add(exchange.getRequestURI().toString());
                String body = routes.get(exchange.getRequestURI().getPath());
                byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            });
            server.start();
            String url = "http://localhost:" + server.getAddress().getPort() + "/";
            System.setProperty("sybetec.api.url", url);
            System.setProperty("sybetec.youtube.url", url);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void resetState() {
        routes.clear();
        requests.clear();
        MusicController.mPlayList.clear();
        MusicController.playingSongDetail = null;
        Playbackservice.isServiceStarted = false;
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** Runs the main looper until the condition holds (answers and pictures arrive from other threads). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
