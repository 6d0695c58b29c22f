/*
 * Base for the Robolectric tests that use the network. Before each test it starts a
 * ReplacementServer on stubs/data, points the app's static YoutubeConfigs URLs at it, sets the
 * built-in key and turns ads off. After each test it stops the server and puts the key and the ads
 * flag back, so a test that changes those statics leaves nothing behind for the next one.
 * Subclasses read fixture JSON over HTTP with videosExtra and poll background work with waitUntil.
 */
package com.like.nastyavideos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonParser;
import com.like.nastyavideos.common.constant.ConstantValue;
import com.like.nastyavideos.network.YoutubeConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/** Runs each test against a fresh local replacement server, with the app's settings pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReplacementTest {
    static final String BUILT_IN_KEY = "YOUR_YOUTUBE_API_KEY";
    static final String PRIME = "UCJplp5SjeGSdVdwsfb9Q7lQ";
    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        // The relative path resolves against the working directory, so these tests only find their
        // data when run from the project root.
        server = new ReplacementServer(new File("stubs/data"));
        YoutubeConfigs.YOUTUBE_BASE_URL = server.apiUrl;
        YoutubeConfigs.GIT_BASE_URL = server.gitUrl;
        YoutubeConfigs.DEVELOPER_KEY = BUILT_IN_KEY;
        ConstantValue.SHOW_ADS = false;
    }

    @After
    public void stopServer() {
        server.close();
        YoutubeConfigs.DEVELOPER_KEY = BUILT_IN_KEY;
        ConstantValue.SHOW_ADS = false;
    }

    /** The "videos" extra as LoadActivity hands it on when it falls back to the local trending list. */
    String videosExtra() throws Exception {
        try (InputStream in = new URL(server.gitUrl + "local_trending.json").openStream()) {
            // Keeps only the "items" array, written back out as JSON text: a body of
            // {"items":[...]} gives "[...]".
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("items").toString();
        }
    }

    /** Runs the main looper until cond holds; the network threads get real time meanwhile. */
    static void waitUntil(String what, BooleanSupplier cond) {
        // This uses wall-clock time rather than the looper clock, because the server and network
        // threads run in real time.
        long deadline = System.nanoTime() + Duration.ofSeconds(20).toNanos();
        while (!cond.getAsBoolean()) {
            if (System.nanoTime() > deadline) fail("timed out waiting for " + what);
            // Advances the paused main looper by 20 ms and runs whatever is due, which delivers
            // callbacks posted from network threads. The sleep then gives those threads real time
            // to make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
