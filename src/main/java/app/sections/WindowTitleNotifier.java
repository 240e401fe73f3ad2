/*
 * Applied to a PageOperator, it tries to bind the operator's page list as a TitleReceiver. When
 * that works it lets TitleSender deliver the title; a page list that cannot be bound that way
 * receives nothing.
 */
package app.sections;

import binding.ViewBinder;
import binding.ViewSource;
import scala.reflect.ClassTag$;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

import java.io.Serializable;

public final class WindowTitleNotifier extends AbstractFunction1
        implements Serializable {
    private final MasterTitleNotifier outer;
    
    public WindowTitleNotifier(MasterTitleNotifier outer) {
        this.outer = outer;
    }
    
    @Override
    public final Object apply(Object operator) {
        notifyTitles((PageOperator) operator);
        return BoxedUnit.UNIT;
    }
    
    public final void notifyTitles(PageOperator operator) {
        
        // A PagerAdapterMixin descendant
        ViewBinder.MODULE$.of(operator.pageList()).as(ClassTag$.MODULE$.apply(TitleReceiver.class), ViewSource.MODULE$)
                .foreach(new TitleSender(this));
    }
    
    /**
     * Lets TitleSender reach the index here and, through MasterTitleNotifier, the title.
     */
    public MasterTitleNotifier getOuter() {return outer;}
}
