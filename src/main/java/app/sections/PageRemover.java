/*
 * Function that removes the page-list item at a boxed index and returns whatever removeAt gives;
 * removePage feeds it the index found by optIndexOf.
 */
package app.sections;

import java.io.Serializable;

import scala.Option;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PageRemover extends AbstractFunction1
        implements Serializable {
    final private PageOperator pager;
    
    public PageRemover(PageOperator pager) {
        this.pager = pager;
    }
    
    @Override
    public final Object apply(Object obj) {
        return removePage(BoxesRunTime.unboxToInt(obj));
    }
    
    public final Option<Object> removePage(int index) {
        return pager.pageList().removeAt(index);
    }
}
