/*
 * Holds one int resource identifier, resourceId, as a compile-time constant.
 */
package app.resources;

/** Resource identifier. */
public final class ResIdsB {
    public static final int resourceId = 2131034129;
}
