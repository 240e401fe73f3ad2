/*
 * A Scala function that returns its argument unchanged; RelativePathResolver maps lookups through
 * it, and the constructor ignores its argument.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class IdentityValue extends AbstractFunction1<Object, Object> implements Serializable {

    @Override
    public final Object apply(Object obj) {
        return obj;
    }

    public IdentityValue(RelativePathResolver relativePathResolver) {
    }
}
