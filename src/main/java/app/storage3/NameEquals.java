/*
 * Predicate over set elements that is true when the element equals the captured item's label; a
 * null label matches only a null element.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class NameEquals extends AbstractFunction1<Object, Object> implements Serializable {
    private final PageItem item;

    public NameEquals(NameFilter parent, PageItem item) {
        this.item = item;
    }

    public final boolean matches(Object arg) {
        String label = item.getLabel();
        return label == null ? arg == null : label.equals(arg);
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToBoolean(matches(v1));
    }
}
