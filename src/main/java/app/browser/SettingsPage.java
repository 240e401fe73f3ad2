package app.browser;

import app.view.ViewSource;

import jp.co.ixnerex.toaster.misc.SettingsActivity;

import scala.reflect.ClassTag$;

public final class SettingsPage extends ActivityPage<SettingsActivity> {
    public static SettingsPage INSTANCE = null;

    static {
        new SettingsPage();
    }

    private SettingsPage() {
        super(ClassTag$.MODULE$.apply(SettingsActivity.class), ViewSource.INSTANCE.source());
        INSTANCE = this;
    }
}
