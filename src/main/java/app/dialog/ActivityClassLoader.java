/*
 * Looks up a class by its fully qualified name and falls back to a class the caller supplies if
 * the lookup fails; either result is cast to an Activity class.
 */
package app.dialog;

import android.app.Activity;

public class ActivityClassLoader {

    public static Class<Activity> findActivityClass(String name, Class<?> notFound) {
        try {
            Class<Activity> launchClass = (Class<Activity>) loadClass(name);
            return launchClass;
        }
        catch (ClassNotFoundException e) {
            // Only ClassNotFoundException falls back; other errors from Class.forName, such as
            // linkage failures, still propagate.
            return (Class<Activity>) notFound;
        }
    }

    public static Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
