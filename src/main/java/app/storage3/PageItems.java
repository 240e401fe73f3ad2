/*
 * Singleton that builds page items from string-array resources, filters them by the configured
 * folder-name set and finds the item with the largest scale. Each page array holds a label, a
 * value and an optional numeric scale. findMaxIndex walks the items with IndexUpdater, which
 * compares them through isLargerThanAll and LargerThanItem.
 */
package app.storage3;

import android.content.Context;
import android.content.res.Resources;

import app.logging.TaggedLogger;
import app.resources.ArrayResIds;

import scala.collection.immutable.Set;

import scala.runtime.ObjectRef;
import scala.runtime.BoxesRunTime;
import scala.runtime.IntRef;

import t3.ResourceArrays;

import scala.Option;
import scala.Predef$;
import scala.None$;

import scala.collection.Seq$;
import scala.collection.Seq;

public class PageItems {
    public static PageItems MODULE$ = null;
    static {
        new PageItems();
    }

    public PageItems() {
        MODULE$ = this;
    }

    public PageItem loadPageItem(int id, Resources resources) {
        TaggedLogger.forNamedObject("PageItem", this).debug("id=" + id);

        // The array needs at least two entries, since entries 0 and 1 are read directly below.
        String[] item = resources.getStringArray(id);
        // The optional third entry holds the scale; missing means 0.
        float scale = BoxesRunTime.unboxToFloat(((Option) Predef$.MODULE$.wrapRefArray(item).lift().apply(BoxesRunTime.boxToInteger(2))).map(new ParseScale()).getOrElse(new DefaultScale()));
        // With entries {"A", "B", "1.5"} this builds label A, value B and scale 1.5f.
        return new PageItem(item[0], item[1], scale);
    }

    public Seq<PageItem> availablePages(Context context) {
        Set dirNames = DataSourceProvider.MODULE$.createSource(context).loadSet();
        // Order follows loadAll; a page is kept only when its label is one of the saved or default
        // folder names.
        return (Seq) loadAll(context.getResources()).filter(new NameFilter(dirNames));
    }

    // Index of the first item with the largest scale, or -1 when there is none.
    public int findMaxIndex(Seq<PageItem> items) {
        // Starts at -1 with no best item, so an empty sequence returns -1 unchanged.
        IntRef resultIndex = IntRef.create(-1);
        ObjectRef maxItem = ObjectRef.create(None$.MODULE$);
        ((Seq) ((scala.collection.IterableLike) items).zipWithIndex((scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom()))
                .foreach(new IndexUpdater(resultIndex, maxItem));
        return resultIndex.elem;
    }

    public boolean isLargerScale(PageItem item, PageItem maxItem) {
        return item.getScale() > maxItem.getScale();
    }

    public boolean isLargerThanAll(PageItem item, Option<PageItem> maxItem) {
        // forall on None is true, so the first item visited always becomes the best.
        return maxItem.forall(new LargerThanItem(item));
    }

    public Seq<PageItem> loadAll(Resources resources) {
        return (Seq<PageItem>) ((scala.collection.TraversableLike) ResourceArrays.MODULE$.forResources(resources)
                .select(ArrayResIds.PAGE_ARRAY_ID))
                .map(new LoadItem(resources), Seq$.MODULE$.canBuildFrom());
    }
}
