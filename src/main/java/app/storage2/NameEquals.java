/*
 * Predicate that tests a value against one fixed name with equals. HasMatchingFile builds it with
 * a directory path.
 */
package app.storage2;

import java.io.Serializable;

public final class NameEquals extends scala.runtime.AbstractFunction1<Object, Object>
        implements Serializable {
    private final String name;

    public final boolean matches(Object value) {
        String expected = name;
        // A null name matches only null. Otherwise String.equals needs an equal string, so
        // non-String values never match.
        if (expected == null) {
            return value == null;
        } else {
            return expected.equals(value);
        }
    }

    @Override
    public final Object apply(Object value) {
        return scala.runtime.BoxesRunTime.boxToBoolean(matches(value));
    }

    public NameEquals(HasMatchingFile owner, String name) {
        this.name = name;
    }
}
