package app.sections;

import java.io.Serializable;

import scala.None$;
import scala.runtime.AbstractFunction0;

/** Empty option is returned when the entry-view lookup fails */
public final class EmptyViewFallback extends AbstractFunction0<None$>
        implements Serializable {
    
    /**
     * The master argument is accepted but never stored.
     */
    public EmptyViewFallback(WebMaster master) {
    }
    
    @Override
    public final None$ apply() {
        return None$.MODULE$;
    }
}
