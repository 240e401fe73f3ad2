package app.browser;

import app.view.ViewSource;

import jp.co.ixnerex.toaster.misc.LaboratorySettingsActivity;

import scala.reflect.ClassTag$;

public final class LaboratorySettingsPage extends ActivityPage<LaboratorySettingsActivity>{

    public static LaboratorySettingsPage INSTANCE = null;

    static {
        new LaboratorySettingsPage();
    }

    private LaboratorySettingsPage() {
        super(ClassTag$.MODULE$.apply(LaboratorySettingsActivity.class), ViewSource.INSTANCE.source());
        INSTANCE = this;
    }

}
