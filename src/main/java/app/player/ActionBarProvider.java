package app.player;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

import app.functional.FeedOps;
import app.functional.Option;
import app.reflect.ClassTags;
import app.runtime.BoxingOps;
import app.runtime.Function1;
import app.source.ViewBinder;
import app.source.ViewSource;

/**
 * Singleton; INSTANCE is set by the private constructor that the static initializer runs.
 */
public final class ActionBarProvider {
    public static ActionBarProvider INSTANCE = null;

    static {
        new ActionBarProvider();
    }

    private ActionBarProvider() {
        INSTANCE = this;
    }

    /**
     * Always true, so the filter below never drops an activity.
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * Empty when the context is not an Activity or the activity has no action bar.
     */
    public Option<ActionBar> getActionBar(final Context context) {
        return ViewBinder.INSTANCE.bindTo(context).firstOf(ClassTags.INSTANCE.of(Activity.class), ViewSource.INSTANCE.get()).filter(new Function1<Object, Object>() {
            public Object apply(Object context) {
                return BoxingOps.boxToBoolean(isSupported());
            }
        }).flatMap(new Function1<Activity, Option<ActionBar>>() {
            public Option<ActionBar> apply(Activity context) {
                FeedOps feedOps = FeedOps.INSTANCE;
                // Wrapping turns a null action bar into an empty Option.
                return feedOps.wrap(context.getActionBar()).map(new Function1<ActionBar, ActionBar>() {
                    public ActionBar apply(ActionBar context) {
                        return context;
                    }
                });
            }
        });
    }
}
