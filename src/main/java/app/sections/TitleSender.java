/*
 * Last step of the title chain. Applied to a page list bound as a TitleReceiver, it passes the
 * index held by MasterTitleNotifier and the title held by TitleUpdater, both reached through the
 * chain of outer references.
 */
package app.sections;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class TitleSender extends AbstractFunction1
        implements Serializable {
    private final WindowTitleNotifier outer;
    
    public TitleSender(WindowTitleNotifier outer) {
        this.outer = outer;
    }
    
    @Override
    public final Object apply(Object adapter) {
        sendTitle((TitleReceiver) adapter);
        return BoxedUnit.UNIT;
    }
    
    public final void sendTitle(TitleReceiver adapter) {
        adapter.onReceivedTitle(
                outer.getOuter().index, outer.getOuter().getOuter().title);
    }
    
    public WindowTitleNotifier getOuter() {return outer;}
}
