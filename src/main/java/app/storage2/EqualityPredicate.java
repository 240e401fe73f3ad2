package app.storage2;

import java.io.Serializable;

import app.storage3.DirProp;

/**
 * Null-aware equality test against the filter's target.
 */
public final class EqualityPredicate extends p5.l_2<Object, Object>
        implements Serializable {
    private final BinderFilter filter;

    public final boolean apply(Object arg) {
        DirProp target = filter.target;
        // Avoids calling equals on null; null matches only null.
        if (target == null) {
            return arg == null;
        } else {
            return target.equals(arg);
        }
    }

    @Override
    public final Object apply_2(Object value) {
        return p5.x_2.a(apply(value));
    }

    public EqualityPredicate(BinderFilter filter) {
        this.filter = filter;
    }
}
