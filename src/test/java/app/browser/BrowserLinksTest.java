/*
 * Exercises two link launchers and reads back the intent each one starts: BrowserLauncherHelper
 * for browse links and LinkLauncher for start links. The parameters follow the path, separated by
 * semicolons, with the target URL encoded by Uri.encode.
 */
package app.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Browser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Links handed to other apps: "/about/" links to a browser, "/start/" links to a package. */
@RunWith(RobolectricTestRunner.class)
public class BrowserLinksTest {
    private static final String PAGE = "http://127.0.0.1:18089/page";

    @Test
    public void anAboutLinkOpensItsUrlWithTheAppsDataInTheNamedBrowser() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // The version name is set on the package info so the query_versionName parameter has a
        // known value to expand into.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3";

        BrowserLauncherHelper.INSTANCE.open(app, "jp.co.ixnerex.toaster-fancy.browse://open/about/?browse_url="
                + Uri.encode(PAGE) + ";browser_package=com.example.browser;query_packageName=app;query_versionName=version", null);

        // Returns the next intent the activity started that the test has not yet read.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // query_packageName=app and query_versionName=version name the query keys, so the URL
        // gains app=<package name> and then version=1.2.3.
        assertEquals(PAGE + "?app=" + app.getPackageName() + "&version=1.2.3", started.getDataString());
        assertEquals("com.example.browser", started.getPackage());
        assertEquals(app.getPackageName(), started.getStringExtra(Browser.EXTRA_APPLICATION_ID));
    }

    @Test
    public void aMissingBrowserGivesWayToAnyBrowser() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        // checkActivities(true) makes Robolectric refuse activities that no registered package
        // resolves, so only the view intent registered below can start.
        shadowOf(app.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.other";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PAGE)), browser);

        BrowserLauncherHelper.INSTANCE.open(app, "jp.co.ixnerex.toaster-fancy.browse://open/about/?browse_url="
                + Uri.encode(PAGE) + ";browser_package=com.example.missing", null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PAGE, started.getDataString());
        // No package on the started intent leaves the choice among browsers to the system.
        assertNull(started.getPackage());
    }

    @Test
    public void aStartLinkOpensItsUriInTheNamedPackage() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();

        LinkLauncher.MODULE$.launch(app, "jp.co.ixnerex.toaster-external.browse://open/start/?package=com.example.browser;uri="
                + Uri.encode(PAGE));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(PAGE, started.getDataString());
        assertEquals("com.example.browser", started.getPackage());
        // The start link also asks the target, through this boolean extra, to open a new tab.
        assertTrue(started.getBooleanExtra("create_new_tab", false));
    }
}
