/*
 * Holds one resource id as an int constant.
 */
package app.res.colorids;

public final class ResourceIds
{
    public static final int resourceId = 2131951617;
}
