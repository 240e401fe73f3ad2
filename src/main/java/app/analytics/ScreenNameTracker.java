/*
 * Maps activity and fragment classes to screen names by their canonical class name, caching
 * results in an immutable map that is replaced on each new entry. ScreenNameResolver computes a
 * name only on the first request for a class, using a matching string resource or else the class
 * name itself.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import scala.collection.immutable.Map;
import scala.collection.immutable.Nil$;

import scala.Predef$;

public class ScreenNameTracker
{
    private final Context context;
    private final StringResourceLookup resourceLookup;

    public Map<String, String> getScreenNames() {
        return this.screenNames;
    }

    public void setScreenNames(Map<String, String> screenNames) {
        this.screenNames = screenNames;
    }

    /**
     * Starts empty and gains one entry per distinct class; entries are never removed.
     */
    private Map<String, String> screenNames;

    public String activityScreenName(Activity activity) {
        return resolveScreenName(activity.getClass().getCanonicalName());
    }

    public String fragmentScreenName(Fragment fragment) {
        return resolveScreenName(fragment.getClass().getCanonicalName());
    }

    /** Looks up and caches the screen name for a class; falls back to the class name without a string resource. */
    public synchronized String resolveScreenName(String fullName) {
        // The resolver runs only when the key is missing, and it stores its own result in the map.
        String screenName = getScreenNames().getOrElse(fullName, new ScreenNameResolver(this, fullName));
        return screenName;
    }

    public ScreenNameTracker(Context context) {
        this.context = context;
        this.resourceLookup = new StringResourceLookup(context);
        this.screenNames = (Map<String, String>)Predef$.MODULE$.Map().apply((scala.collection.Seq) Nil$.MODULE$);
    }

    public StringResourceLookup getResourceLookup() { return resourceLookup; }
}
