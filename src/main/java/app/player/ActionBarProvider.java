/*
 * Singleton that looks up the action bar of a context and returns it as a Scala Option, so callers
 * can act on it with foreach and skip the case where there is none.
 */
package app.player;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

import scala.Option$;
import scala.Option;
import scala.reflect.ClassTag$;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;
import binding.ViewBinder;
import binding.ViewSource;

public final class ActionBarProvider {
    public static ActionBarProvider INSTANCE = null;

    static {
        new ActionBarProvider();
    }

    private ActionBarProvider() {
        INSTANCE = this;
    }

    public boolean isSupported() {
        return true;
    }

    public Option<ActionBar> getActionBar(final Context context) {
        // The binder's Activity result is filtered by isSupported, which always returns true, so
        // None comes only from the binder yielding nothing or from a null action bar.
        return ViewBinder.MODULE$.of(context).as(ClassTag$.MODULE$.apply(Activity.class), ViewSource.MODULE$.evidence()).filter(new AbstractFunction1<Object, Object>() {
            public Object apply(Object context) {
                return BoxesRunTime.boxToBoolean(isSupported());
            }
        }).flatMap(new AbstractFunction1<Activity, Option<ActionBar>>() {
            public Option<ActionBar> apply(Activity context) {
                Option$ feedOps = Option$.MODULE$;
                // Option.apply turns a null from getActionBar into None; the map after it returns
                // each value unchanged.
                return feedOps.apply(context.getActionBar()).map(new AbstractFunction1<ActionBar, ActionBar>() {
                    public ActionBar apply(ActionBar context) {
                        return context;
                    }
                });
            }
        });
    }
}
