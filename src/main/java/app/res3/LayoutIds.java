/*
 * Holds a single layout resource id constant.
 */
package app.res3;

public final class LayoutIds {
    public static final int layoutId = 2131558609;
}
