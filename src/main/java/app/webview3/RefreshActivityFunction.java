package app.webview3;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;

/**
 * Calls n1 on each AppCompat activity found for a page event.
 */
public final class RefreshActivityFunction extends l_2 implements Serializable {
    public RefreshActivityFunction(PageEventListener outer) {
    }

    public final void refreshActivity(androidx.appcompat.app.d_2 activity) {
        activity.n1();
    }

    @Override
    public final Object apply_2(Object v1) {
        refreshActivity((androidx.appcompat.app.d_2) v1);
        return w_2.b;
    }
}
