/*
 * Scala one-argument function over File that answers true for every input and boxes the result in
 * apply, so as a filter it rejects nothing.
 */
package app.storage3;

import java.io.File;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class AcceptAllFilter extends AbstractFunction1 implements Serializable {
    public AcceptAllFilter(StorageHost parent) {
    }

    public final boolean accept(File arg) {
        return true;
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(accept((File) v1));
    }
}
