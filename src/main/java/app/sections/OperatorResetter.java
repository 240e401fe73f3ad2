/*
 * Function applied to a WebMaster that resets the operator registered under the name of the held
 * WebFragment's pages, so callers can run it over an optional master.
 */
package app.sections;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class OperatorResetter extends AbstractFunction1
        implements Serializable {
    private final WebFragment operator;
    
    public OperatorResetter(WebFragment operator) {
        this.operator = operator;
    }
    
    @Override
    public final Object apply(Object master) {
        resetTo((WebMaster) master);
        return BoxedUnit.UNIT;
    }
    
    public final void resetTo(WebMaster master) {
        master.resetOperator(operator.pages().name());
    }
}
