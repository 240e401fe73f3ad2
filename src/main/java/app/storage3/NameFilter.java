/*
 * Keeps a page item when any name in the set equals its label, as checked by NameEquals; an empty
 * set keeps nothing.
 */
package app.storage3;

import java.io.Serializable;

import scala.collection.immutable.Set;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NameFilter extends AbstractFunction1 implements Serializable {
    private final Set names;

    public NameFilter(Set names) {
        this.names = names;
    }

    public final boolean test(PageItem arg) {
        return names.exists(new NameEquals(this, arg));
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(test((PageItem) v1));
    }
}
