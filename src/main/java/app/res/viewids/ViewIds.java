/*
 * Holds one view id as an int constant.
 */
package app.res.viewids;

public final class ViewIds
{
    public static final int viewId = 2131362518;
}
