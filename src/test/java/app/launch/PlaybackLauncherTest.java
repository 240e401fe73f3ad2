/*
 * Runs the playback stack against a local server from the JDK's com.sun.net.httpserver. setUp
 * binds a free loopback port and serves a generated silent WAV file and a heartbeat endpoint that
 * records each request's Authorization header and body in beats. The main test follows an intent
 * from PlaybackLauncher into PlayerActivity, waits on the emulated clock until the player is
 * ready, changes speed, starts playback and waits for a heartbeat. The other tests parse a stream
 * link and a thumbnail fragment, and call a heartbeat logger before preparation; tearDown stops
 * the server after each test.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import jp.co.ixnerex.cencplayerlib.player.PlayerActivity;
import jp.co.ixnerex.cencplayerlib.player.PlayerViewIds;
import jp.co.ixnerex.cencplayerlib.player.StringRes;
import jp.co.ixnerex.cencplayerlib.player.logger.SenderService;

@RunWith(RobolectricTestRunner.class)
public class PlaybackLauncherTest {
    private HttpServer server;
    private String base;
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> beats = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        byte[] wav = wav(8000);
        // Port 0 lets the system pick a free port, and base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media.wav", ex -> {
            ex.getResponseHeaders().add("Content-Type", "audio/wav");
            // The length is known up front, so the response carries a fixed Content-Length.
            ex.sendResponseHeaders(200, wav.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(wav);
            }
        });
        server.createContext("/hb", ex -> {
            beats.add(ex.getRequestHeaders().getFirst("Authorization") + " " + read(ex.getRequestBody()));
            // A length of -1 sends the 200 status with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Job 1 and 3: the launcher's intent opens the player, which plays the served file, changes
     * speed, and posts its state logs to the heartbeat URL.
     */
    @Test
    public void launchPlaysProgressiveStreamAndSendsHeartbeats() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SenderService service = Robolectric.buildService(SenderService.class).create().get();
        // Binding SenderService from the app is redirected to the binder of this directly built
        // service, so the player's logger reaches it in the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SenderService.class), service.onBind(null));

        PlaybackSource source = new PlaybackSource();
        PlaybackSource.HeartbeatConfig heartbeat = new PlaybackSource.HeartbeatConfig();
        heartbeat.onParameter("heartbeat_url", base + "/hb");
        heartbeat.onParameter("heartbeat_interval", "1");
        heartbeat.onParameter("flush_pool_count", "1");
        source.setHeartbeatConfig(heartbeat);
        MediaInfo movie = new MediaInfo();
        movie.contentUrl = base + "/media.wav";

        android.app.Activity caller = Robolectric.setupActivity(android.app.Activity.class);
        PlaybackLauncher.launch(caller, source, movie, 0L);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // isAssignableFrom accepts any subclass of PlayerActivity as the started component.
        assertTrue(PlayerActivity.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName())));
        assertEquals(movie, intent.getParcelableExtra("movie"));

        // The configured subclass, ExtendPlayerActivity, sends stream type 4 to the rights check;
        // the base activity plays it directly. Robolectric's audio track takes the whole file at
        // once, so with auto-play off the player stays ready until it is told to play.
        intent.setClass(app, PlayerActivity.class);
        // commit() writes synchronously, so auto-play is off before the activity reads it.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(StringRes.autoPlayKey), false).commit();
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerView view = controller.get().findViewById(PlayerViewIds.playerView);
        waitFor(() -> view.getPlayer() != null && view.getPlayer().getPlaybackState() == Player.STATE_READY);
        // Plain media is not live: no Skip (to live) button.
        assertEquals(android.view.View.GONE, view.findViewById(PlayerViewIds.skipButton).getVisibility());

        controller.get().findViewById(PlayerViewIds.speedUpButton).performClick();
        // The player speed becomes 1.25 while the label shows one decimal, 1.3.
        assertEquals(1.25f, view.getPlayer().getPlaybackParameters().speed, 0.001f);
        assertEquals("1.3", ((TextView) controller.get().findViewById(PlayerViewIds.speedLabel)).getText().toString());
        view.getPlayer().play();

        waitFor(() -> !beats.isEmpty());
        // Each beat is recorded as the Authorization header, a space, then the body, so the prefix
        // check covers the header and the contains check covers the body.
        assertTrue(beats.get(0), beats.get(0).startsWith("Basic dXNlcjpwYXNzd29yZA== "));
        assertTrue(beats.get(0), beats.get(0).contains("heartbeat_url"));
        controller.pause().stop().destroy();
    }

    /** A stream link without an extension takes its type from the server's Content-Type. */
    @Test
    public void aStreamLinkTakesItsTypeFromTheContentType() throws Exception {
        // The path has no file extension, so only the Content-Type header of the response names
        // DASH.
        server.createContext("/live", ex -> {
            ex.getResponseHeaders().add("Content-Type", "application/dash+xml");
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        PlaybackSource source = LaunchBase.parseScheme(android.net.Uri.parse(base + "/live"));
        assertEquals(com.google.android.exoplayer2.C.TYPE_DASH, source.getEffectiveContentType());
    }

    /** An image link's "#w=..;h=.." fragment gives the image's size. */
    @Test
    public void anImageLinksFragmentGivesItsSize() {
        PlaybackSource.ContentMetadata metadata = new PlaybackSource.ContentMetadata();
        // The part after # is taken off the URL and read as w and h values split by a semicolon.
        metadata.onParameter("thumbnail_url", "http://cdn.example/a.jpg#w=320;h=180");
        assertEquals("http://cdn.example/a.jpg", metadata.getThumbnailUrl());
        assertEquals(Integer.valueOf(320), metadata.getThumbnailWidth());
        assertEquals(Integer.valueOf(180), metadata.getThumbnailHeight());
    }

    /** Speed changes and the sender's refresh before the player prepares log nothing and go on. */
    @Test
    public void heartbeatsBeforeThePlayerPreparesAreSkipped() {
        HeartbeatLogger logger = new HeartbeatLogger(RuntimeEnvironment.getApplication()) {};
        PlaybackSource.HeartbeatConfig heartbeat = new PlaybackSource.HeartbeatConfig();
        heartbeat.onParameter("heartbeat_url", base + "/hb");
        logger.attachSource(heartbeat);
        logger.startLogging();
        // The test passes when none of these calls, made before onPreparing, throws.
        logger.setPlaybackRate(1.25f);
        logger.onRefresh();
        logger.onPreparing();
        logger.release(HeartbeatLogger.Origin.LOCAL);
    }

    /**
     * Checks the condition up to 200 times, each round moving the emulated clock 50 ms and
     * sleeping 50 ms of real time, so at most about 10 seconds of each; the real sleep lets work
     * on other threads, such as the HTTP server's, make progress.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // The player's clock is the emulated one: it moves only as the main looper does.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Copies chunks until read reports the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** One second of 8 kHz 16-bit mono silence. */
    private static byte[] wav(int samples) {
        // 44 header bytes plus 2 bytes per sample: 8000 samples make 16044 bytes, and the data
        // bytes, never written, stay zero, which is the silence.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 more header bytes plus the 16000
        // data bytes for 8000 samples.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        return b.array();
    }
}
