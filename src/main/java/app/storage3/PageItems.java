package app.storage3;

import android.content.Context;
import android.content.res.Resources;

import app.logging.TaggedLogger;
import app.resources.ArrayResIds;

import c5.t0_2;

import p5.g0_2;
import p5.x_2;
import p5.z_2;

import t3.ResourceArrays;

import y4.a1_2;
import y4.g1_2;
import y4.y0_2;

import z4.h3_2;
import z4.j3_2;

/**
 * Singleton reached through MODULE$, which the static block sets when the class loads.
 */
public class PageItems {
    public static PageItems MODULE$ = null;
    static {
        new PageItems();
    }

    public PageItems() {
        MODULE$ = this;
    }

    /**
     * Builds a page item from a string array whose first two entries are label and value; fewer
     * than two entries throws.
     */
    public PageItem loadPageItem(int id, Resources resources) {
        TaggedLogger.forNamedObject("PageItem", this).debug("id=" + id);

        String[] item = resources.getStringArray(id);
        // The optional third entry holds the scale; missing means 0.
        float scale = x_2.x(((a1_2) g1_2.MODULE$.j(item).lift().apply_2(x_2.f(2))).r(new ParseScale()).p(new DefaultScale()));
        return new PageItem(item[0], item[1], scale);
    }

    /**
     * Keeps only the pages whose label appears in the folder-name set of the current data source.
     */
    public j3_2<PageItem> availablePages(Context context) {
        t0_2 dirNames = DataSourceProvider.MODULE$.createSource(context).loadSet();
        return (j3_2) loadAll(context.getResources()).filter(new NameFilter(dirNames));
    }

    // Index of the first item with the largest scale, or -1 when there is none.
    public int findMaxIndex(j3_2<PageItem> items) {
        // Mutable holders that IndexUpdater updates during the traversal.
        z_2 resultIndex = z_2.a(-1);
        g0_2 maxItem = g0_2.a(y0_2.MODULE$);
        items.zipWithIndex(h3_2.MODULE$.g())
                .foreach(new IndexUpdater(resultIndex, maxItem));
        return resultIndex.b;
    }

    /**
     * Strictly greater, so an equal scale never replaces the current maximum and the earliest item
     * wins ties.
     */
    public boolean isLargerScale(PageItem item, PageItem maxItem) {
        return item.getScale() > maxItem.getScale();
    }

    /**
     * True when there is no maximum yet, or when the item's scale is above it.
     */
    public boolean isLargerThanAll(PageItem item, a1_2<PageItem> maxItem) {
        return maxItem.forall(new LargerThanItem(item));
    }

    public j3_2<PageItem> loadAll(Resources resources) {
        return ResourceArrays.MODULE$.forResources(resources)
                .select(ArrayResIds.PAGE_ARRAY_ID)
                .map(new LoadItem(resources), h3_2.MODULE$.g());
    }
}
