package app.webview3;

import android.app.Activity;

import java.io.Serializable;

import p5.l_2;
import y4.b1_2;

/**
 * Maps an activity to its parent, or to itself when there is none.
 */
public final class ParentActivityFunction extends l_2<Activity, Activity> implements Serializable {
    public ParentActivityFunction(AuthContext outer) {
    }

    @Override
    public final Activity apply_2(Activity activity) {
        // Falls back to the activity itself when it has no parent.
        final class ActivityThunk extends p5.e_2<Activity> implements Serializable {
            private final Activity fallback;

            public ActivityThunk(ParentActivityFunction outer, Activity fallback) {
                this.fallback = fallback;
            }

            @Override
            public final Activity apply() {
                return this.fallback;
            }
        }
        // Empty when getParent returns null, in which case the thunk supplies the original
        // activity.
        return b1_2.MODULE$.a(activity.getParent()).p(new ActivityThunk(this, activity));
    }
}
