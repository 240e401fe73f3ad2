/*
 * Scala function that invalidates an AppCompatActivity's options menu so it is rebuilt;
 * PageEventHelper runs it after each page start and finish for the activity resolved from the
 * WebView's context.
 */
package app.webview3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class RefreshActivityFunction extends AbstractFunction1 implements Serializable {
    public RefreshActivityFunction(PageEventListener outer) {
    }

    public final void refreshActivity(androidx.appcompat.app.AppCompatActivity activity) {
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public final Object apply(Object v1) {
        refreshActivity((androidx.appcompat.app.AppCompatActivity) v1);
        return BoxedUnit.UNIT;
    }
}
