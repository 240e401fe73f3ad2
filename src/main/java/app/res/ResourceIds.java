/*
 * Holds one integer resource identifier, set in a static initializer.
 */
package app.res;

public final class ResourceIds {
    public static final int appNameRes;

    static {
        appNameRes = 2131034126;
    }
}
