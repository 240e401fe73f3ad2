package app.storage2;

import android.content.res.Resources;

import drm.rights.ContentInfo;

/**
 * The one-line summary of an item shown as a title: the item's name. A missing item or name gives
 * null, and the caller keeps its title.
 */
public class ItemSummary {
    private final ContentInfo item;

    public ItemSummary(ContentInfo item) {
        this.item = item;
    }

    public String buildSummary(Resources resources) {
        // A null item gives null, and a null name is returned as it is.
        return item != null ? item.name : null;
    }
}
