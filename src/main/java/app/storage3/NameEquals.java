package app.storage3;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Null-safe equality between the item's label and a candidate name.
 */
public final class NameEquals extends l_2<Object, Object> implements Serializable {
    private final PageItem item;

    public NameEquals(NameFilter parent, PageItem item) {
        this.item = item;
    }

    public final boolean matches(Object arg) {
        String label = item.getLabel();
        return label == null ? arg == null : label.equals(arg);
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.a(matches(v1));
    }
}
