/*
 * Scala function object that takes a Function0 and runs it for its side effect, returning Unit;
 * ReleasableAction passes it to foreach over the action it takes out.
 */
package app.webview3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.Function0;

public final class ActionRunner extends AbstractFunction1 implements Serializable {
    public ActionRunner(ReleasableAction outer) {
    }

    public final void runAction(Function0<BoxedUnit> action) {
        action.apply$mcV$sp();
    }

    @Override
    public final Object apply(Object a) {
        runAction((Function0) a);
        return BoxedUnit.UNIT;
    }
}
