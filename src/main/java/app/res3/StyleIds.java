/*
 * Holds a single style resource id constant.
 */
package app.res3;

public final class StyleIds {
    public static final int styleId = 2131755056;
}
