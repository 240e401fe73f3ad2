/*
 * Predicate that compares each argument with the target of the BinderFilter it was built from,
 * reading target again on every call.
 */
package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;

public final class EqualityPredicate extends scala.runtime.AbstractFunction1<Object, Object>
        implements Serializable {
    private final BinderFilter filter;

    /**
     * A null target matches only a null argument. Otherwise target.equals decides.
     */
    public final boolean matches(Object arg) {
        DirProp target = filter.target;
        if (target == null) {
            return arg == null;
        } else {
            return target.equals(arg);
        }
    }

    @Override
    public final Object apply(Object value) {
        return scala.runtime.BoxesRunTime.boxToBoolean(matches(value));
    }

    public EqualityPredicate(BinderFilter filter) {
        this.filter = filter;
    }
}
