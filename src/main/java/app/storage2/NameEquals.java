package app.storage2;

import java.io.Serializable;

/**
 * Null-aware equality against a fixed name; a null name matches only null.
 */
public final class NameEquals extends p5.l_2<Object, Object>
        implements Serializable {
    private final String name;

    public final boolean apply(Object value) {
        String expected = name;
        if (expected == null) {
            return value == null;
        } else {
            return expected.equals(value);
        }
    }

    @Override
    public final Object apply_2(Object value) {
        return p5.x_2.a(apply(value));
    }

    public NameEquals(HasMatchingFile owner, String name) {
        this.name = name;
    }
}
