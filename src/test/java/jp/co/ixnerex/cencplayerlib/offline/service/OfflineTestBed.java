/*
 * Stands in for the Android system in the offline tests. A local HttpServer answers the manifest
 * transform, the segment and the licence, and a default ProxySelector steers port-less URLs to it.
 * Preferences, a launcher activity, the engine flags and the database tables are reset so each
 * test starts clean. Tests call start or download, then awaitRow, which repeatedly creates and
 * starts the services the code asked for and polls the database until a row appears. The slow
 * latch, shared between the segment handler and the tests, decides whether the segment stalls
 * half-way; stop releases it, cancels running downloads, destroys services newest first and shuts
 * the server.
 */
package jp.co.ixnerex.cencplayerlib.offline.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.download.settings.DownloadSettings;
import app.launch.PlaybackSource;
import app.offline.StringIds;
import app.parcel.DatabaseProvider;
import app.parcel.DebugLog;
import app.parcel.LaunchUriParser;

/**
 * The content server of the offline tests on 127.0.0.1: the manifest transform service (the app's
 * setting names port 80 of 127.0.0.1, which the proxy routes here), a DASH manifest with one
 * segment, and a licence server that always refuses. Also starts the services that the code under
 * test asked for, as the system would.
 */
public class OfflineTestBed {
    /**
     * 4000 zero bytes served as seg.m4s; tests compare the downloaded file with this array.
     */
    public static final byte[] SEGMENT = new byte[4000];
    /**
     * A static 4-second DASH manifest with one video representation whose BaseURL is seg.m4s.
     */
    static final String MPD = "<?xml version=\"1.0\"?><MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\""
            + " mediaPresentationDuration=\"PT4S\"><Period><AdaptationSet mimeType=\"video/mp4\">"
            + "<ContentProtection schemeIdUri=\"urn:uuid:edef8ba9-79d6-4ace-a3c8-27dcd51d21ed\"/>"
            + "<Representation id=\"v\" bandwidth=\"8000\" codecs=\"avc1.42c01e\"><BaseURL>seg.m4s</BaseURL>"
            + "</Representation></AdaptationSet></Period></MPD>";

    public final Application app = RuntimeEnvironment.getApplication();
    public final HttpServer server;
    public final String base;
    /** While it is up, the segment stops after its first half. */
    final CountDownLatch slow = new CountDownLatch(1);
    /**
     * Controllers of the services runStartedServices created, in creation order.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    public OfflineTestBed() throws IOException {
        // Port 0 lets the system pick a free port, read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/manifest", this::transform);
        // The segment handler honours Range and holds on the slow latch until a test releases it.
        server.createContext("/c/seg.m4s", ex -> send(ex, SEGMENT, slow));
        // Every licence request is answered 403 with no body.
        server.createContext("/license", ex -> { ex.sendResponseHeaders(403, -1); ex.close(); });
        // A cached pool gives each request its own thread, so a segment stalled on the latch does
        // not block the other handlers.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        final int port = server.getAddress().getPort();
        base = "http://127.0.0.1:" + port;
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(-1 == uri.getPort()
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", port)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        // the clock was checked, mobile data is allowed, the app has a launcher
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(StringIds.key_time_changed), false).commit();
        DownloadSettings.SettingsEditor settings = DownloadSettings.openEditor(app);
        settings.setNetwork3g(true);
        settings.commit();
        ComponentName launcher = new ComponentName(app, "jp.co.ixnerex.toaster.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a MAIN/LAUNCHER activity in the shadow package manager, so a lookup of the
        // app's launcher finds one.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        // the database and the engine's state outlive one test
        DebugLog.initialized = false;
        DebugLog.paused = false;
        DebugLog.stopRequested = false;
        DebugLog.canceledIds.clear();
        DebugLog.clearLog();
        // Clears the tables downloads write, so ids and statuses from earlier tests cannot satisfy
        // awaitRow.
        for (String table : new String[] {"library", "license", "retake", "wsdmetadata"}) {
            DatabaseProvider.getInstance(app).getDatabase().execSQL("delete from " + table);
        }
    }

    /**
     * Cancels the downloads still queued, so that DownloadService.onDestroy, which waits for every
     * runner, ends; if they have not ended after 10 s, the services stay up and the test fails.
     */
    public void stop() {
        // Opening the latch first lets a stalled segment finish or fail instead of holding a
        // runner.
        slow.countDown();
        DebugLog.canceledIds.addAll(DebugLog.downloadStates.keySet());
        for (int i = 0; i < 100 && !DebugLog.downloadStates.isEmpty(); i++) {
            sleep(100);
        }
        // The server is stopped before failing so its threads do not go on serving.
        if (!DebugLog.downloadStates.isEmpty()) {
            server.stop(0);
            throw new AssertionError("downloads still running: " + DebugLog.downloadStates);
        }
        // Destroyed newest first.
        for (int i = services.size() - 1; 0 <= i; i--) {
            services.get(i).destroy();
        }
        server.stop(0);
        // Removes the proxy selector installed in the constructor.
        ProxySelector.setDefault(null);
    }

    private void transform(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String src = URLDecoder.decode(query.substring(query.indexOf("s=") + 2), "UTF-8");
        // Echoes src, relocates the segment URL on this server to the local name seg.m4s, and
        // carries the MPD as a JSON-quoted string body.
        String json = "{\"meta\":{},\"request\":{\"src\":\"" + src + "\"},"
                + "\"relocations\":[{\"src\":\"" + base + "/c/seg.m4s\",\"dest\":\"seg.m4s\"}],"
                + "\"content\":{\"body\":" + org.json.JSONObject.quote(MPD) + "}}";
        send(ex, json.getBytes("UTF-8"), null);
    }

    public static void send(HttpExchange ex, byte[] body, CountDownLatch gate) throws IOException {
        // A Range header like "bytes=1000-" starts the body at byte 1000 and answers 206; without
        // one the whole body goes out with 200.
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = null == range ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length - from));
        // HEAD gets the same Content-Length with no body.
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(200, -1);
        } else {
            ex.sendResponseHeaders(0 == from ? 200 : 206, body.length - from);
            try (OutputStream os = ex.getResponseBody()) {
                // With a gate, half is the midpoint of what remains: from 0 of 4000 it is 2000,
                // from 1000 it is 2500; without a gate it is the end, so the body is written in
                // one go.
                int half = null == gate ? body.length : (body.length + from) / 2;
                os.write(body, from, half - from);
                os.flush();
                if (null != gate) {
                    // then a quarter, and the rest a moment later: a paused client has stopped by then
                    gate.await(20, java.util.concurrent.TimeUnit.SECONDS);
                    // Once the latch opens or 20 s pass, half of the rest goes out (1000 bytes
                    // when half is 2000), then after 500 ms half moves to 3000 for the last write.
                    os.write(body, half, (body.length - half) / 2);
                    os.flush();
                    Thread.sleep(500);
                    half += (body.length - half) / 2;
                }
                os.write(body, half, body.length - half);
            } catch (InterruptedException | IOException e) {
                // the client went away
            }
        }
        ex.close();
    }

    /** Creates and starts each service the app has asked for, as the system would. */
    public void runStartedServices() {
        Intent intent;
        // Drains the shadow's queue of started-service intents until it returns null.
        while (null != (intent = shadowOf(app).getNextStartedService())) {
            try {
                Class<? extends Service> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                ServiceController<? extends Service> running = null;
                for (ServiceController<? extends Service> s : services) {
                    // Keeps the last created controller of the same class that has not stopped
                    // itself.
                    running = cls.isInstance(s.get()) && !shadowOf(s.get()).isStoppedBySelf() ? s : running;
                }
                // one instance of each service, as on a device
                if (null != running) {
                    // An intent for a class with a live instance goes to that instance's
                    // onStartCommand.
                    running.withIntent(intent).startCommand(0, services.size() + 1);
                    continue;
                }
                // Otherwise a new service is created, started with startId 1 and kept for later
                // commands and for stop.
                services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1));
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts services until the query gives a row, or fails after 30 s. */
    public int awaitRow(String sql, String... args) throws InterruptedException {
        // 300 rounds of 100 ms; each round first runs pending service starts and main-looper work,
        // then queries.
        for (int i = 0; i < 300; i++) {
            runStartedServices();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try (Cursor c = DatabaseProvider.getInstance(app).getDatabase().rawQuery(sql, args)) {
                if (c.moveToFirst()) {
                    // Returns the first column of the first row as an int, so callers select an id
                    // first.
                    return c.getInt(0);
                }
            }
            Thread.sleep(100);
        }
        // The failure message carries the engine's log.
        throw new AssertionError("no row for " + sql + " errors: " + DebugLog.getLog());
    }

    /** Parses the app link and downloads it through the prepare and download services. */
    public int download(String uri) throws Exception {
        // Opening the latch first lets the segment arrive without stalling, unlike start.
        slow.countDown();
        start(uri);
        // With the tables cleared in the constructor, the first row with status 3 and history 1 is
        // the item just started.
        return awaitRow("select _id from library where status=3 and history=1");
    }

    void start(String uri) throws Exception {
        // Initialization is waited for before the link is parsed.
        awaitInitialized();
        // get() blocks until the parse task yields its PlaybackSource.
        PlaybackSource src = new LaunchUriParser.ParseTask().execute(Uri.parse(uri)).get();
        PrepareDownloadService.startDownloadWithParams(app, src);
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public void awaitInitialized() throws InterruptedException {
        // ACTION_NORMAL, unlike the forced mode used by the rebuild test.
        InitializeService.startAction(app, InitializeService.START_MODE.ACTION_NORMAL);
        // Up to 300 rounds of 100 ms, starting requested services each round, until the engine
        // sets DebugLog.initialized.
        for (int i = 0; i < 300 && !DebugLog.initialized; i++) {
            runStartedServices();
            Thread.sleep(100);
        }
        if (!DebugLog.initialized) {
            throw new AssertionError("not initialized: " + DebugLog.getLog());
        }
    }

}
