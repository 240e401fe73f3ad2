package app.analytics;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import c5.d0_2;
import c5.l0_2;

import y4.g1_2;

public class ScreenNameTracker
{
    private final Context context;
    private final StringResourceLookup resourceLookup;

    public d0_2<String, String> getScreenNames() {
        return this.screenNames;
    }

    public void setScreenNames(d0_2<String, String> screenNames) {
        this.screenNames = screenNames;
    }

    private d0_2<String, String> screenNames;

    /**
     * Screen names are keyed by canonical class name, which is null for anonymous and local
     * classes.
     */
    public String activityScreenName(Activity activity) {
        return resolveScreenName(activity.getClass().getCanonicalName());
    }

    public String fragmentScreenName(Fragment fragment) {
        return resolveScreenName(fragment.getClass().getCanonicalName());
    }

    /** Looks up and caches the screen name for a class; falls back to the class name without a string resource. */
    public synchronized String resolveScreenName(String fullName) {
        // On a miss the resolver computes the name and writes it back into the map itself.
        String screenName = getScreenNames().m2(fullName, new ScreenNameResolver(this, fullName));
        return screenName;
    }

    public ScreenNameTracker(Context context) {
        this.context = context;
        this.resourceLookup = new StringResourceLookup(context);
        this.screenNames = (d0_2<String, String>)g1_2.MODULE$.q().a(l0_2.MODULE$);
    }

    public StringResourceLookup getResourceLookup() { return resourceLookup; }
}
