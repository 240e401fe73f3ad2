/*
 * Runs NewsService end to end against a local HTTP server whose handler returns whatever the test
 * put in body. Each test sets body, starts the service, waits for it to stop itself, then reads
 * back what the service left: the feed store, the notification and the next alarm, and in the
 * failure case the timestamps in the newsMan preferences. A feed that parses is stored, notified
 * and rescheduled about a day later. One that does not parse leaves the store empty, posts no
 * notification and is rescheduled within three hours.
 */
package jp.co.ixnerex.toaster.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.FeedStoreProvider;
import app.feed.NewsFeed;

/**
 * The news service against a feed server on 127.0.0.1: the app's feed URL (string feedUrl) names
 * port 80 of 127.0.0.1, where this test serves the feed it writes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsServiceTest {
    /**
     * An Atom feed of two entries. The second has no summary and an updated time with a +09:00
     * offset, which the stored entry must carry as UTC epoch milliseconds.
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<feed xmlns=\"http://www.w3.org/2005/Atom\"><id>urn:feed</id><title>Site news</title>"
            + "<link href=\"http://127.0.0.1/news/\"/><updated>2024-05-02T10:00:00Z</updated>"
            + "<entry><id>urn:e1</id><title>First</title><link href=\"http://127.0.0.1/news/1\"/>"
            + "<summary>One</summary><updated>2024-05-01T09:00:00Z</updated></entry>"
            + "<entry><id>urn:e2</id><title>Second</title><link href=\"http://127.0.0.1/news/2\"/>"
            + "<updated>2024-05-02T10:00:00+09:00</updated></entry></feed>";

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * This field is volatile because the server handler reads it on the HTTP server's own thread
     * while the test thread writes it.
     */
    private volatile String body;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/news/feed.xml", ex -> {
            // Each request is answered with the current body encoded as UTF-8, sending the exact
            // byte count as the response length.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Starts the service as the launcher does and waits until it stops itself. */
    private void runService() throws InterruptedException {
        NewsService service = Robolectric.buildService(NewsService.class).create().startCommand(0, 1).get();
        // Polls up to 200 times at 50 ms, about ten seconds, because the service finishes
        // asynchronously and only its self-stop marks the end of the run.
        for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
            Thread.sleep(50);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private Notification newsNotification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void fetchesStoresNotifiesAndSetsTheAlarm() throws Exception {
        body = FEED;
        runService();

        NewsFeed stored = FeedStoreProvider.MODULE$.open(app).load();
        assertEquals("urn:feed", stored.getId());
        assertEquals(2, stored.getItems().size());
        assertEquals("http://127.0.0.1/news/2", stored.getItems().apply(1).getLink());
        // The +09:00 offset is subtracted: the wall time written in the feed is nine hours ahead
        // of the UTC instant stored here.
        assertEquals(1714611600000L, stored.getItems().apply(1).getUpdated());
        Notification notification = newsNotification();
        assertNotNull(notification);
        // The notification's number matches the two entries in the feed.
        assertEquals(2, notification.number);
        // the next fetch is due a day after this one
        long alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        // A bound of 23 hours (82,800,000 ms) rather than 24 leaves slack for the time that passes
        // between scheduling the alarm and this check.
        assertTrue(alarm > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void aFeedThatDoesNotParseIsRecordedAsAnErrorAndRetriedInThreeHours() throws Exception {
        body = "<feed><entry>";
        runService();

        assertTrue(FeedStoreProvider.MODULE$.open(app).isEmpty());
        assertNull(newsNotification());
        SharedPreferences times = app.getSharedPreferences("newsMan", 0);
        assertTrue(times.contains("ErrorDownload"));
        assertFalse(times.contains("Downloaded"));
        long alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        // Three hours plus one minute of slack, 10,860,000 ms in all, is the latest the retry
        // alarm may fall.
        assertTrue(alarm < System.currentTimeMillis() + 3 * 3600 * 1000L + 60000);
    }
}
