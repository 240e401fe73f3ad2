/*
 * Holds the page directories behind an options menu and links them to menu items by position.
 * Positions come from FileSetSelector.getExtensions. findPage pairs each position in that range
 * with the page at the same index. populateMenu pairs each extension, used as a menu item id, with
 * its index and hands the pairs to MenuItemVisitor, which shows, hides and titles the matching
 * items.
 */
package app.storage2;

import android.content.res.Resources;
import android.view.Menu;

import java.io.Serializable;

import scala.Option;
import scala.Function1;
import scala.Tuple2;

import scala.collection.Seq$;
import scala.collection.Seq;

import app.resources.ResIds;
import app.storage3.DirProp;

public class PageMenu {
    public final Seq<DirProp> pages;

    public PageMenu(Seq<DirProp> pages) {
        this.pages = pages;
    }

    /**
     * Returns the page at index, or None when index is negative or not below both the extension
     * count and the page count. The zip stops at the shorter side: 3 extensions and 2 pages give
     * (0,p0) and (1,p1), so findPage(2) is None.
     */
    public Option<DirProp> findPage(int index) {
        class IndexMatcher
                extends scala.runtime.AbstractPartialFunction<Tuple2<Object, DirProp>, DirProp>
                implements Serializable {
            private final int index;

            @Override
            public final <A1 extends Tuple2<Object, DirProp>, B1> B1 applyOrElse(A1 pair, Function1<A1, B1> fallback) {
                Object result;
                if (pair != null) {
                    int i = pair._1$mcI$sp();
                    DirProp page = (DirProp) pair._2();
                    if (index == i) {
                        result = page;
                        return (B1) result;
                    }
                }
                result = fallback.apply(pair);
                return (B1) result;
            }

            @Override
            public final boolean isDefinedAt(Tuple2<Object, DirProp> pair) {
                boolean defined;
                if (pair == null || index != pair._1$mcI$sp()) {
                    defined = false;
                } else {
                    defined = true;
                }
                return defined;
            }

            public IndexMatcher(PageMenu owner, int index) {
                this.index = index;
            }
        }
        return ((scala.collection.TraversableOnce) ((scala.collection.IterableLike) new scala.collection.immutable.Range(0, ((scala.collection.TraversableOnce) FileSetSelector.MODULE$.getExtensions()).size(), 1)).zip(pages, Seq$.MODULE$.canBuildFrom())).collectFirst(new IndexMatcher(this, index));
    }

    /**
     * getString with a format argument inserts str into the menuTitleFormat string resource.
     */
    public final String formatLabel(String str, Resources res) {
        return res.getString(ResIds.menuTitleFormat, str);
    }

    /**
     * zipWithIndex pairs each element of getExtensions with its position. MenuItemVisitor reads
     * that element as an int menu item id, so the sequence must hold ints.
     */
    public void populateMenu(Menu menu, Resources resources) {
        class NonNullFilter extends scala.runtime.AbstractFunction1 implements Serializable {
            public NonNullFilter(PageMenu owner) {
            }

            @Override
            public final Object apply(Object pair) {
                return scala.runtime.BoxesRunTime.boxToBoolean(isNonNull((Tuple2) pair));
            }

            public final boolean isNonNull(Tuple2<Object, Object> pair) {
                return pair != null;
            }
        }
        ((scala.collection.TraversableLike) ((scala.collection.IterableLike) FileSetSelector.MODULE$.getExtensions()).zipWithIndex(Seq$.MODULE$.canBuildFrom()))
                .withFilter(new NonNullFilter(this))
                .foreach(new MenuItemVisitor(this, menu, resources));
    }
}
