/*
 * Function that appends a SectionEntry to the operator's page list and returns the boxed position
 * addItem reports; restorePages runs it over saved pages in their given order.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PageAdder extends AbstractFunction1
        implements Serializable {
    private final PageOperator pager;
    
    public PageAdder(PageOperator pager) {
        this.pager = pager;
    }
    
    @Override
    public final Object apply(Object entry) {
        return BoxesRunTime.boxToInteger(addPage((SectionEntry) entry));
    }
    
    public final int addPage(SectionEntry entry) {
        return pager.pageList().addItem(entry);
    }
}
