/*
 * Function that moves a ViewPager to a fixed position; addPage applies it to the optional title
 * pager so the newly added page becomes the current item.
 */
package app.sections;

import androidx.viewpager.widget.ViewPager;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import java.io.Serializable;

public final class PageSelector extends AbstractFunction1 implements Serializable {
    private final int index;
    
    public PageSelector(PageOperator pager, int index) {
        this.index = index;
    }
    
    @Override
    public final Object apply(Object pager) {
        selectPage((ViewPager) pager);
        return BoxedUnit.UNIT;
    }
    
    public final void selectPage(ViewPager pager) {
        pager.setCurrentItem(index);
    }
}
