/*
 * Predicate that ProjectionFormat.hasName passes to values().exists, true when a value's name
 * equals the stored string.
 */
package app.media;

import java.io.Serializable;

public final class ProjectionFormatMatcher extends scala.runtime.AbstractFunction1 implements Serializable
{
    private final String name;

    public ProjectionFormatMatcher(final String name) {
        this.name = name;
    }

    @Override
    public final  Object apply(final  Object value) {
        // The result is boxed since the generic function interface returns an object.
        return scala.runtime.BoxesRunTime.boxToBoolean(this.matches((scala.Enumeration.Value)value));
    }

    public final  boolean matches(final scala.Enumeration.Value x) {
        final String s = x.toString();
        final String name = this.name;
        // A null stored name matches only a null toString.
        if (s == null) {
            if (name == null) {
                return true;
            }
        }
        else if (s.equals(name)) {
            return true;
        }
        return false;
    }
}
