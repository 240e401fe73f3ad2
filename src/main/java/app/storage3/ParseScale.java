/*
 * Parses the scale text with Scala's toFloat, which behaves like Float.parseFloat: "1.5" gives
 * 1.5f, and non-numeric text throws NumberFormatException.
 */
package app.storage3;

import java.io.Serializable;

import scala.collection.immutable.StringOps;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import scala.Predef$;

public final class ParseScale extends AbstractFunction1 implements Serializable {
    public final float parse(String arg) {
        return new StringOps(Predef$.MODULE$.augmentString(arg)).toFloat();
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToFloat(parse((String) v1));
    }
}
