/*
 * A singleton entry point that builds WebViewDialogFragment instances around a given content view
 * and dismiss callback, and hands out the shared DialogLayoutHelper.
 */
package app.webview3;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import scala.Function0;
import scala.runtime.BoxedUnit;

public final class DialogFactory {
    private final WebViewDialogFragment.DialogLayoutHelper helper;
    public static DialogFactory MODULE$;

    static {
        MODULE$ = null;
        MODULE$ = new DialogFactory();
    }

    private DialogFactory() {
        MODULE$ = this;
        // Reading DialogLayoutHelper.MODULE$ runs that class's static initializer if it has not
        // run yet, so the stored helper is its singleton.
        this.helper = WebViewDialogFragment.DialogLayoutHelper.MODULE$;
    }

    public WebViewDialogFragment.DialogLayoutHelper getHelper() {
        return this.helper;
    }

    public DialogFragment createDialog(View content, Function0<BoxedUnit> callback) {
        // The callback runs on the fragment's dismissal paths.
        return new WebViewDialogFragment(content, callback);
    }
}
