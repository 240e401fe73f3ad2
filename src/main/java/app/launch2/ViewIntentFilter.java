/*
 * Predicate that is true only for intents whose action equals the Android VIEW action; a missing
 * action gives false.
 */
package app.launch2;

import android.content.Intent;

import java.io.Serializable;

public final class ViewIntentFilter extends scala.runtime.AbstractFunction1 implements Serializable {
    public ViewIntentFilter(UriResolver2<Object> resolver) {
    }

    @Override
    public final Object apply(Object o) {
        return scala.runtime.BoxesRunTime.boxToBoolean(isViewAction((Intent) o));
    }

    public final boolean isViewAction(Intent intent) {
        String action = intent.getAction();
        String viewAction = "android.intent.action.VIEW";
        // Null is checked first, because getAction returns null when no action is set.
        return action != null
                && action.equals(viewAction);
    }
}
