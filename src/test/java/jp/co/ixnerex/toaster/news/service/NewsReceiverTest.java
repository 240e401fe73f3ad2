/*
 * Drives NewsReceiver through real broadcasts. Each Actions value builds its own intent, the
 * broadcast is sent, and the main looper is drained so the receiver has run before the shadow
 * application is asked what it started. With news enabled, the open action starts the tabbed main
 * screen with tag NEWS and the wakeup action starts NewsService. When the configured news source
 * string is empty, neither action starts anything.
 */
package jp.co.ixnerex.toaster.news.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import app.resources.ResIds;
import jp.co.ixnerex.toaster.model.AppConfigHelper;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private void receive(NewsReceiver.Actions.Action action) {
        app.sendBroadcast(action.createIntent(app));
        // Broadcast delivery is queued on the main looper under Robolectric. Without idling, the
        // receiver would not yet have run and the assertions would see nothing started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openStartsTheMainScreenOnTheNewsTabAndWakeupStartsTheService() {
        receive(NewsReceiver.Actions.MODULE$.getOpen());
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(BarTabActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("NEWS", started.getStringExtra("tag"));

        receive(NewsReceiver.Actions.MODULE$.getWakeup());
        assertEquals(NewsService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void nothingStartsWhileNewsIsDisabled() {
        // the news source string is empty: news is off
        AppConfigHelper.AppConfig.initialize(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                Resources res = super.getResources();
                // The replacement Resources shares the original assets, display metrics and
                // configuration, so every lookup except the news source string behaves as in the
                // real app.
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == ResIds.newsSource ? "" : super.getString(id);
                    }
                };
            }
        });
        receive(NewsReceiver.Actions.MODULE$.getOpen());
        receive(NewsReceiver.Actions.MODULE$.getWakeup());
        assertNull(shadowApp.getNextStartedActivity());
        assertNull(shadowApp.getNextStartedService());
    }
}
