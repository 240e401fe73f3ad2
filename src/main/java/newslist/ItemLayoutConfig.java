/*
 * Singleton, built once by its static initializer, that holds the list-row layout id read from
 * LayoutIds when the class loads.
 */
package newslist;

import app.resources.LayoutIds;

public final class ItemLayoutConfig {

    public static ItemLayoutConfig MODULE$ = null;
    private final int itemLayout;

    private ItemLayoutConfig() {
        MODULE$ = this;
        itemLayout = LayoutIds.itemLayout;
    }

    public int getItemLayout() {
        return itemLayout;
    }

    static {
        new ItemLayoutConfig();
    }
}
