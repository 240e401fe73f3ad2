/*
 * Maps a boxed int index to a key name by prefixing an underscore: 1 gives "_1" and 12 gives
 * "_12". BundleCodecs.stringKeys maps it over keyNames.
 */
package app.state;

import java.io.Serializable;


import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class KeyNameFunction extends AbstractFunction1 implements Serializable {

    @Override
    public final Object apply(Object a) {
        return keyName(BoxesRunTime.unboxToInt(a));
    }

    public final String keyName(int idx) {
        return new scala.collection.mutable.StringBuilder().append("_").append(BoxesRunTime.boxToInteger(idx)).toString();
    }


}
