/*
 * Scala function mapping an activity to its parent activity, or to the activity itself when
 * getParent returns null; HttpAuthHelper.bindActivity maps the host's activity through it.
 */
package app.webview3;

import android.app.Activity;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.Option$;

public final class ParentActivityFunction extends AbstractFunction1<Activity, Activity> implements Serializable {
    public ParentActivityFunction(AuthContext outer) {
    }

    @Override
    public final Activity apply(Activity activity) {
        // Falls back to the activity itself when it has no parent.
        final class ActivityThunk extends scala.runtime.AbstractFunction0<Activity> implements Serializable {
            private final Activity fallback;

            public ActivityThunk(ParentActivityFunction outer, Activity fallback) {
                this.fallback = fallback;
            }

            @Override
            public final Activity apply() {
                return this.fallback;
            }
        }
        // Option.apply turns a null parent into None, and only then does getOrElse evaluate the
        // thunk holding the original activity.
        return Option$.MODULE$.apply(activity.getParent()).getOrElse(new ActivityThunk(this, activity));
    }
}
