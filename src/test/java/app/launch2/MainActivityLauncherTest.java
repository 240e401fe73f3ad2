package app.launch2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.ixnerex.toaster.misc.StorageSelectActivity;
import jp.co.ixnerex.toaster.model.SourceRegistry;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;
import jp.co.ixnerex.toaster.video.VideoPlayerActivity;

/**
 * The main screen opened by MainActivityLauncher: it selects the tab or plays the path the intent names.
 * app.launch2 is instrumented so that its System.currentTimeMillis() is Robolectric's clock: building
 * the main screen takes real seconds, which would age the intent past its five-second limit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.launch2")
public class MainActivityLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // With storage already granted, the main screen does not stop to ask for it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens the main screen with the intent and lets its delayed routing run. */
    private static BarTabActivity open(Intent intent) {
        BarTabActivity main = Robolectric.buildActivity(BarTabActivity.class, intent).setup().get();
        // Routing is posted with a delay. 200 ms of emulated time lets it run without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return main;
    }

    private static int selectedTab(BarTabActivity main) {
        return main.getTabsController().getViewPager().getCurrentItem();
    }

    private static int tabOf(BarTabActivity main, Object section) {
        // Gives -1 if the section is not one of the tabs.
        return main.getTabsController().getAdapter().entries().indexOf(section);
    }

    /** Job 3: the main screen selects the tab the intent names, and ignores an intent over five seconds old. */
    @Test
    public void theMainScreenSelectsTheNamedTabUnlessTheIntentIsStale() {
        new MainActivityLauncher(app).startDownload(7L);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BarTabActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("DOWNLOAD", intent.getStringExtra("tag"));
        // A default of 0 cannot pass for 7, so a missing extra fails here.
        assertEquals(7L, intent.getLongExtra(ExtraKeys.downloadIdKey, 0));

        BarTabActivity main = open(intent);
        int download = tabOf(main, SourceRegistry.MODULE$.getDownloadModule());
        assertEquals(download, selectedTab(main));
        // The copy's timestamp is 6000 ms earlier than the original's, past the five-second limit,
        // so the screen must not switch to the download tab.
        assertNotEquals(download, selectedTab(open(new Intent(intent).putExtra("timeStamp", intent.getLongExtra("timeStamp", 0) - 6000))));
    }

    /** Job 3: a "play" path opens the library tab and the player on that file. */
    @Test
    public void theMainScreenPlaysThePathItIsGiven() {
        new MainActivityLauncher(app).startLibrary("/sdcard/Movies/a.mp4");
        BarTabActivity main = open(shadowOf(app).getNextStartedActivity());
        assertEquals(tabOf(main, SourceRegistry.MODULE$.getLibraryModule()), selectedTab(main));
        Intent player = shadowOf(app).getNextStartedActivity();
        // The storage choice, if shown, comes before the player and is skipped here.
        if (player.getComponent().getClassName().equals(StorageSelectActivity.class.getName())) {
            player = shadowOf(app).getNextStartedActivity(); // the first start asks for a storage too
        }
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File("/sdcard/Movies/a.mp4")), player.getData());
    }
}
