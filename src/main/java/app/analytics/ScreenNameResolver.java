/*
 * Cache-miss path for ScreenNameTracker: looks up a string resource named by the class key, falls
 * back to the key itself, and adds the result to the tracker's map.
 */
package app.analytics;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

import scala.Predef$;
import scala.Predef;

public final class ScreenNameResolver extends AbstractFunction0<String> implements Serializable
{
    private final ScreenNameTracker tracker;
    public final String screenName;

    public ScreenNameResolver(ScreenNameTracker tracker, String screenName) {
        super();

        this.tracker = tracker;
        this.screenName = screenName;
    }

    @Override
    public final String apply() {
        // When no string resource has this name, ScreenNameSupplier supplies the key unchanged as
        // the screen name.
        String str = this.tracker.getResourceLookup().getString(screenName).getOrElse(new ScreenNameSupplier(this));
        ScreenNameTracker screenNameTracker = this.tracker;
        // This runs inside the synchronized resolveScreenName, so the map is replaced under the
        // tracker's lock.
        screenNameTracker.setScreenNames(screenNameTracker.getScreenNames().$plus(Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(
                                                                                               Predef$.MODULE$.ArrowAssoc(this.screenName), str)));
        return str;
    }
}
