/*
 * Function applied to a WebMaster that restores the held WebFragment's pages from the captured
 * bundle via restoreOperator; fragment and bundle are fixed at construction and used once a master
 * is supplied.
 */
package app.sections;

import android.os.Bundle;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class OperatorRestorer extends AbstractFunction1
        implements Serializable {
    private final WebFragment operator;
    private final Bundle state;
    
    public OperatorRestorer(WebFragment operator, Bundle state) {
        this.operator = operator;
        this.state = state;
    }
    
    @Override
    public final Object apply(Object master) {
        restoreTo((WebMaster) master);
        return BoxedUnit.UNIT;
    }
    
    public final void restoreTo(WebMaster master) {
        master.restoreOperator(operator.pages(), state);
    }
}
