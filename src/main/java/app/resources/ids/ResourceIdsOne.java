/*
 * Holds one fixed integer constant, LAYOUT_ID, and nothing else.
 */
package app.resources.ids;

public final class ResourceIdsOne {
    public static final int LAYOUT_ID = 2130969375;
}
