package jp.co.ixnerex.toaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Browser;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

import app.launch.MediaInfo;
import app.launch.PlaybackSource;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;

/**
 * The no-UI entry for app-scheme and web links: it routes the intent and finishes. app.launch2 is
 * instrumented so that the main screen's intent stamp is Robolectric's clock, which building the main
 * screen doesn't age past its five-second limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.launch2")
public class StealthLaunchActivityTest {
    private static final String PAGE = "http://127.0.0.1:1/page";

    /** Sends a VIEW intent to the entry and returns the activity it started, or null. */
    private static Intent send(String uri) throws InterruptedException {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The entry must already be finishing after create alone, without start or resume.
        assertTrue(Robolectric.buildActivity(StealthLaunchActivity.class, view).create().get().isFinishing());
        Application app = RuntimeEnvironment.getApplication();
        // The streaming player parses its URI in the background before it starts.
        for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            // Each round runs the main-looper tasks and then sleeps so the background parse can
            // progress. 100 rounds of 20 ms give up after about 2 s, and the method then returns
            // null.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // getNextStartedActivity removes the intent from the queue, unlike the peek in the loop,
        // so a later call sees only newer starts.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Job 1: a command for the main screen goes on to it, stamped now, and the entry finishes. */
    @Test
    public void aCommandForTheMainScreenIsForwardedToIt() throws Exception {
        Intent main = send("jp.co.ixnerex.toaster-browse:" + PAGE);
        assertEquals(BarTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("jp.co.ixnerex.toaster-browse:" + PAGE, main.getDataString());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
        // A missing stamp reads as 0, which gives a huge age and fails.
        long age = ShadowSystem.currentTimeMillis() - main.getLongExtra("timeStamp", 0);
        assertTrue(age >= 0 && age < 5000);
        // Proves the entry started only the one activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Job 2: the download commands go through the main screen's handler to the offline hub, which
     * hands on the URL they carried.
     */
    @Test
    public void downloadCommandsReachTheOfflineHubThroughTheMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // parts.get(i) below relies on exactly one broadcast per command, arriving in command
        // order.
        final List<PlaybackSource> parts = Collections.synchronizedList(new ArrayList<PlaybackSource>());
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                parts.add((PlaybackSource) intent.getSerializableExtra("app_params"));
            }
        }, new IntentFilter("offline_part"));
        String[] commands = {"download", "fancy.download", "offline"};
        // Matched to commands by index: download and fancy.download both give DOWNLOAD.
        PlaybackSource.LaunchMode[] modes = {PlaybackSource.LaunchMode.DOWNLOAD, PlaybackSource.LaunchMode.DOWNLOAD, PlaybackSource.LaunchMode.OFFLINE};
        for (int i = 0; i < commands.length; i++) {
            // Hands the intent the entry started to a freshly built main screen, which runs the
            // command.
            Robolectric.buildActivity(BarTabActivity.class, send("jp.co.ixnerex.toaster-" + commands[i] + ":" + PAGE)).setup();
            // Waits for the i-th part, advancing the clock 50 ms per round. At most 100 rounds are
            // run, which is 5 s of clock time.
            for (int n = 0; n < 100 && parts.size() <= i; n++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            assertEquals(PAGE, parts.get(i).getEffectiveLocation());
            assertEquals(modes[i], parts.get(i).getLaunchMode());
        }
    }

    /** Job 2: the browse command opens the URL it carries in a new page of the main screen's browser. */
    @Test
    public void theBrowseCommandOpensTheUrlInTheMainScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = send("jp.co.ixnerex.toaster-browse:" + PAGE);
        BarTabActivity screen = Robolectric.buildActivity(BarTabActivity.class, main).setup().get();
        // Advances the clock 1 s so that delayed page loads run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(loadedUrls(screen.getWindow().getDecorView()).contains(PAGE));
    }

    /**
     * Collects, depth first, what the shadow reports as the last loaded URL of every WebView in
     * the tree.
     */
    private static List<String> loadedUrls(View view) {
        List<String> urls = new ArrayList<String>();
        if (view instanceof WebView) {
            urls.add(shadowOf((WebView) view).getLastLoadedUrl());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            urls.addAll(loadedUrls(((ViewGroup) view).getChildAt(i)));
        }
        return urls;
    }

    /** Job 2: the browser commands open the URL they carry, from an app-scheme link or a web link. */
    @Test
    public void browserCommandsOpenTheUrlTheyCarry() throws Exception {
        assertEquals(PAGE, send("jp.co.ixnerex.toaster-external.browse:" + PAGE).getDataString());
        // A web link whose fragment is "intent:" followed by a command is routed like the
        // app-scheme link itself.
        assertEquals(PAGE, send("http://127.0.0.1/link#intent:jp.co.ixnerex.toaster-external.browse:" + PAGE).getDataString());
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent builtin = send("jp.co.ixnerex.toaster-builtin.web:" + PAGE);
        assertEquals(PAGE, builtin.getDataString());
        assertEquals(packageName, builtin.getStringExtra(Browser.EXTRA_APPLICATION_ID));
        // browse_url is encoded so its ":" and "/" stay inside one parameter.
        // query_packageName=app makes the opened URL end in "?app=" plus the package name.
        Intent fancy = send("jp.co.ixnerex.toaster-fancy.browse:http://127.0.0.1:1/about/?browse_url=" + Uri.encode(PAGE)
                + ";query_packageName=app");
        assertEquals(PAGE + "?app=" + packageName, fancy.getDataString());
        assertEquals(Intent.ACTION_VIEW, fancy.getAction());
    }

    /** Job 2: a stream or streaming link starts the player on the stream it names. */
    @Test
    public void aStreamingLinkStartsThePlayer() throws Exception {
        assertEquals(Uri.parse("file:///sdcard/v.mp4"), send("jp.co.ixnerex.toaster-stream:file:///sdcard/v.mp4").getData());
        // The "plain:" prefix comes before the stream URI, which is delivered in the "movie"
        // extra.
        Intent player = send("jp.co.ixnerex.toaster-streaming:plain:file:///sdcard/v.mp4");
        assertEquals("file:///sdcard/v.mp4", player.<MediaInfo>getParcelableExtra("movie").contentUrl);
    }

    /** An app-scheme link that names no command runs nothing: it only opens the main screen. */
    @Test
    public void aLinkWithoutCommandRunsNothing() throws Exception {
        assertEquals(BarTabActivity.class.getName(), send("jp.co.ixnerex.toaster-unknown:" + PAGE).getComponent().getClassName());
        assertEquals(BarTabActivity.class.getName(), send("http://127.0.0.1/link").getComponent().getClassName());
        // Nothing else was started besides the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
