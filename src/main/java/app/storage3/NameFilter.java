package app.storage3;

import java.io.Serializable;

import c5.t0_2;

import p5.l_2;
import p5.x_2;

/**
 * Accepts a page item when any name in the set equals its label.
 */
public final class NameFilter extends l_2 implements Serializable {
    private final t0_2 names;

    public NameFilter(t0_2 names) {
        this.names = names;
    }

    public final boolean test(PageItem arg) {
        return names.exists(new NameEquals(this, arg));
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.a(test((PageItem) v1));
    }
}
