/*
 * Holds three fixed integer constants, DIMEN_ID_ONE through DIMEN_ID_THREE, and nothing else.
 */
package app.resources.ids;

public final class ResourceIdsTwo {
    public static final int DIMEN_ID_ONE = 2131165367;
    public static final int DIMEN_ID_TWO = 2131165368;
    public static final int DIMEN_ID_THREE = 2131165369;
}
