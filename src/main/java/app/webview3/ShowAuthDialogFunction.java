/*
 * Scala function that keeps its AuthContext and, for the activity it receives, shows the managed
 * dialog under the context's dialog id; HttpAuthHelper runs it after registering the responder, so
 * the callback is in place first.
 */
package app.webview3;

import android.app.Activity;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ShowAuthDialogFunction extends AbstractFunction1 implements Serializable {
    private final AuthContext host;

    public ShowAuthDialogFunction(AuthContext outer) {
        this.host = outer;
    }

    public final void showAuthDialog(Activity activity) {
        activity.showDialog(this.host.getDialogId());
    }

    @Override
    public final Object apply(Object v1) {
        showAuthDialog((Activity) v1);
        return BoxedUnit.UNIT;
    }
}
