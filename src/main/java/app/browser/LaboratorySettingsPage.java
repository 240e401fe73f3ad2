/*
 * Singleton ActivityBinding for LaboratorySettingsActivity, built from its runtime ClassTag and
 * ViewSource's source, and exposed through INSTANCE once the class is initialized.
 */
package app.browser;

import binding.ViewSource;

import jp.co.ixnerex.toaster.misc.LaboratorySettingsActivity;

import scala.reflect.ClassTag$;

public final class LaboratorySettingsPage extends ActivityBinding<LaboratorySettingsActivity>{

    public static LaboratorySettingsPage INSTANCE = null;

    static {
        new LaboratorySettingsPage();
    }

    private LaboratorySettingsPage() {
        super(ClassTag$.MODULE$.apply(LaboratorySettingsActivity.class), ViewSource.MODULE$.source());
        INSTANCE = this;
    }

}
