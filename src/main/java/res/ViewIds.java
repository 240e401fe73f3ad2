/*
 * Exposes a single layout identifier constant, assigned in a static initializer.
 */
package res;

public final class ViewIds {
    public static final int layoutId;

    static {
        layoutId = 2131362516;
    }
}
