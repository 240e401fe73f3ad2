/*
 * Zero-argument Scala function yielding 0.0f, used as the fallback scale; value and the boxed
 * apply both route through the specialized apply$mcF$sp.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxesRunTime;

public final class DefaultScale extends AbstractFunction0 implements Serializable {
    public final float value() {
        return apply$mcF$sp();
    }

    @Override
    public final Object apply() {
        return BoxesRunTime.boxToFloat(value());
    }

    @Override
    public float apply$mcF$sp() {
        return 0.0F;
    }
}
