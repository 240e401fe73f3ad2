/*
 * Function applied to a WebMaster that writes the held WebFragment's pages into the captured
 * bundle via saveOperator; it pairs with OperatorRestorer, which reads the same pages back.
 */
package app.sections;

import android.os.Bundle;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class OperatorSaver extends AbstractFunction1
        implements Serializable {
    private final WebFragment operator;
    private final Bundle state;
    
    public OperatorSaver(WebFragment operator, Bundle state) {
        this.operator = operator;
        this.state = state;
    }
    
    @Override
    public final Object apply(Object master) {
        saveTo((WebMaster) master);
        return BoxedUnit.UNIT;
    }
    
    public final void saveTo(WebMaster master) {
        master.saveOperator(operator.pages(), state);
    }
}
