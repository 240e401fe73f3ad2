package app.analytics;

import java.io.Serializable;

import p5.e_2;

import y4.g1_2;
import y4.k1_2;

public final class ScreenNameResolver extends e_2<String> implements Serializable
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
        // The class name is used as the resource name; without such a string the class name itself
        // becomes the screen name.
        String str = this.tracker.getResourceLookup().getString(screenName).p(new ScreenNameSupplier(this));
        ScreenNameTracker screenNameTracker = this.tracker;
        // Replaces the tracker's map with one holding the new entry so later lookups hit the
        // cache.
        screenNameTracker.setScreenNames(screenNameTracker.getScreenNames().d(k1_2.MODULE$.a(
                                                                                               g1_2.MODULE$.o(this.screenName), str)));
        return str;
    }
}
