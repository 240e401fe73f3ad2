/*
 * One step in the title-change chain. Applied to each WebMaster found for the view's context, it
 * looks up the operator for the stored section index and hands itself to WindowTitleNotifier,
 * which reads the index back through getOuter.
 */
package app.sections;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class MasterTitleNotifier extends AbstractFunction1
        implements Serializable {
    
    /**
     * Section index received from TitleUpdater; TitleSender later reads it as the index passed to
     * onReceivedTitle.
     */
    public final int index;
    private final TitleUpdater outer;
    
    public MasterTitleNotifier(TitleUpdater outer, int index) {
        this.outer = outer;
        this.index = index;
    }
    
    @Override
    public final Object apply(Object master) {
        notifyOperator((WebMaster) master);
        return BoxedUnit.UNIT;
    }
    
    public final void notifyOperator(WebMaster master) {
        
        // Find the target operator and notify its pager adapter
        master.findOperator(index)
                .foreach(new WindowTitleNotifier(this));
    }
    
    public TitleUpdater getOuter() { return outer; }
}
