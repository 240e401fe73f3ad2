/*
 * Function that removes the view at a fixed index from an operator's view list by rebuilding the
 * list from the parts before and after that index; findPageView applies it to the Some it returns.
 */
package app.sections;

import android.webkit.WebView;

import java.io.Serializable;

import scala.Some;
import scala.collection.GenTraversableOnce;
import scala.collection.Seq;
import scala.collection.Seq$;
import scala.collection.TraversableLike;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class PageRemoveAt extends AbstractFunction1
        implements Serializable {
    private final PageOperator pager;
    private final int index;
    
    public PageRemoveAt(PageOperator pager, int index) {
        this.pager = pager;
        this.index = index;
    }
    
    @Override
    public final Object apply(Object some) {
        removeAt((Some) some);
        return BoxedUnit.UNIT;
    }
    
    /**
     * With [a, b, c] and index 1, take gives [a] and drop(2) gives [c], so [a, c] is set. An index
     * at or past the end leaves the list as it was, since take keeps everything and drop returns
     * nothing.
     */
    public final void removeAt(Some<WebView> some) {
        
        final PageOperator pager = this.pager;
        
        // Drop the view at the index from the page views
        pager.setPages((Seq) ((TraversableLike) pager.views().take(index)).$plus$plus(
                (GenTraversableOnce) this.pager.views().drop(index + 1), Seq$.MODULE$.canBuildFrom()));
    }
}
