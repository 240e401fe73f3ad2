/*
 * Function that removes the item at the ViewPager's current position from the operator's page list
 * and returns whatever removeAt reports; removeTail applies it only when more than one page
 * exists.
 */
package app.sections;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;

import scala.Option;
import scala.runtime.AbstractFunction1;

public final class CurrentPageRemover extends AbstractFunction1<ViewPager, Option<Object>>
        implements Serializable {
    private final PageOperator pager;
    
    public CurrentPageRemover(PageOperator pager) {
        this.pager = pager;
    }
    
    @Override
    public final Option<Object> apply(ViewPager pager) {
        return this.pager.pageList().removeAt(pager.getCurrentItem());
    }
}
