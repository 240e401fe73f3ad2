/*
 * A Scala function that returns its (object, string) pair unchanged; IntentUriResolver maps its
 * results through it, and the constructor ignores its argument.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.Tuple2;

public final class IdentityFunction extends AbstractFunction1<Tuple2<Object, String>, Tuple2<Object, String>> implements Serializable {

    @Override
    public final Tuple2<Object, String> apply(Tuple2<Object, String> pair) {
        return pair;
    }

    public IdentityFunction(IntentUriResolver intentUriResolver) {
    }
}
