/*
 * Singleton ActivityBinding for SettingsActivity, built from its ClassTag and ViewSource's source,
 * and available through INSTANCE after class initialization.
 */
package app.browser;

import binding.ViewSource;

import jp.co.ixnerex.toaster.misc.SettingsActivity;

import scala.reflect.ClassTag$;

public final class SettingsPage extends ActivityBinding<SettingsActivity> {
    public static SettingsPage INSTANCE = null;

    static {
        new SettingsPage();
    }

    private SettingsPage() {
        super(ClassTag$.MODULE$.apply(SettingsActivity.class), ViewSource.MODULE$.source());
        INSTANCE = this;
    }
}
