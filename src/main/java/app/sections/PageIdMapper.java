/*
 * Function mapping a SectionEntry to its boxed id, for turning an adapter's page list into a list
 * of id values.
 */
package app.sections;

import java.io.Serializable;

import app.fragment.SectionEntry;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class PageIdMapper extends AbstractFunction1
        implements Serializable {
    public PageIdMapper(TitleReceiver.PagerAdapterMixin<SectionEntry> mixin) {
    }
    
    @Override
    public final Object apply(Object page) {
        return BoxesRunTime.boxToInteger(idOf((SectionEntry) page));
    }
    
    public final int idOf(SectionEntry page) {
        return page.id();
    }
}
