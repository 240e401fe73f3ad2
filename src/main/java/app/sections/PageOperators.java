/*
 * Shared PageOperator behaviour that keeps two lists together: the entries held in pageList and
 * the WebView list read through views and replaced through setPages. Adding an entry goes through
 * pageList and selects its position on the title ViewPager. Creating a view prepends it to views
 * and registers its entry. Finding a view also takes it out of views.
 */
package app.sections;

import android.content.Context;
import android.webkit.WebView;

import app.fragment.SectionEntry;
import util.Taps;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.StringBuilder;

public abstract class PageOperators {
    
    public static void resetPages(PageOperator pager) {
        pager.setPages(
                (Seq) Seq$.MODULE$.apply(
                        Nil$.MODULE$));
    }
    
    /**
     * The ViewPager moves only when titles is present; the position from addItem is returned
     * either way.
     */
    public static int addPage(PageOperator pager, SectionEntry page) {
        
        int pos = pager.pageList().addItem(page);
        
        pager.titles().foreach(new PageSelector(pager, pos));
        return pos;
    }
    
    /**
     * An entry that is not in the list is ignored, because optIndexOf then yields nothing.
     */
    public static void removePage(PageOperator pager, SectionEntry page) {
        
        pager.pageList().optIndexOf(page)
                .foreach(new PageRemover(pager));
    }
    
    public static WebView createPageView(PageOperator pager, SectionEntry page, Context context) {
        
        WebView view = pager.createView(page.id(), context);
        // The new view goes to the front, so views [a, b] become [view, a, b].
        pager.setPages(
                (Seq) ((scala.collection.SeqLike) pager.views()).$plus$colon(view, (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom()));
        
        // The result of add is not used.
        pager.add(page);
        pager.notifyChanged();
        return view;
    }
    
    /**
     * For an operator named main this builds PageOperator.main.entries.
     */
    public static String entriesKey(PageOperator pager) {
        return
                new StringBuilder()
                        .append("PageOperator.")
                        .append(pager.name().name())
                        .append(".entries").toString();
    }
    
    public static Seq pageEntries(PageOperator pager) {
        return pager.pageList().entries();
    }
    
    public static boolean containsPage(PageOperator pager, SectionEntry page) {
        return
                pager.pageList().entries().indexOf(page) >= 0;
    }
    
    /**
     * Each view's creator id is compared with page.id(). On a hit, the Some is passed to
     * PageRemoveAt, which drops that view from views: with views [a, b, c] and b matching, the
     * result holds b and views become [a, c]. With no match the result is None and views stay
     * unchanged.
     */
    public static Option findPageView(PageOperator pager, SectionEntry page) {
        
        int index = pager.views().indexWhere(
                new CreatorMatcher(pager, page));
        
        return index < 0 ? None$.MODULE$ :
                       Taps.MODULE$.tap(
                               new Some(pager.views().apply(index)),
                               new PageRemoveAt(pager, index));
    }
    
    /**
     * The loop ends only once removeAt brings getCount down to zero.
     */
    public static void removeAllPages(PageOperator pager) {
        
        while (pager.pageList().getCount() > 0)
            pager.pageList().removeAt(0);
    }
    
    /**
     * Removes the ViewPager's current item, which need not be the last one; without a title pager
     * nothing happens.
     */
    public static void removeTail(PageOperator pager) {
        
        // Remove the current page only when there is more than one page in the pager
        if (1 < pager.pageList().getCount())
            pager.titles().foreach(new CurrentPageRemover(pager));
    }
    
    /**
     * Pages are appended in the order of the given Seq, so their positions follow that order.
     */
    public static void restorePages(PageOperator pager, Seq pages) {
        
        // This method must be called at the first time
        assert pager.pageList().getCount() == 0;
        
        // Adds the given pages to pager
        pages.foreach(new PageAdder(pager));
    }
}
