/*
 * Holds two color ids as int constants.
 */
package app.res.colorids;

public final class ColorIds
{
    public static final int firstColorId = 2131034142;

    public static final int secondColorId = 2131034143;
}
