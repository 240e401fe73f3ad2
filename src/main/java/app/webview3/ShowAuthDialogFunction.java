package app.webview3;

import android.app.Activity;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;

/**
 * Shows the host's auth dialog on each activity it is applied to.
 */
public final class ShowAuthDialogFunction extends l_2 implements Serializable {
    private final AuthContext host;

    public ShowAuthDialogFunction(AuthContext outer) {
        this.host = outer;
    }

    public final void showAuthDialog(Activity activity) {
        // Uses the managed-dialog mechanism, which builds the dialog through the station for this
        // id.
        activity.showDialog(this.host.getDialogId());
    }

    @Override
    public final Object apply_2(Object v1) {
        showAuthDialog((Activity) v1);
        return w_2.b;
    }
}
