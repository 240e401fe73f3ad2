/*
 * Scala function that parses a string into a boxed int; it reads the numeric bounds of the screen
 * support array.
 */
package app.browser;

import scala.collection.immutable.StringOps;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Predef$;

public final class DpParser extends AbstractFunction1 implements Serializable {
    @Override
    public final Object apply(Object value) {
        return BoxesRunTime.boxToInteger(toDp((String) value));
    }

    /**
     * Throws NumberFormatException for text that is not an integer.
     */
    public final int toDp(String str) {
        return new StringOps(Predef$.MODULE$.augmentString(str)).toInt();
    }
}
