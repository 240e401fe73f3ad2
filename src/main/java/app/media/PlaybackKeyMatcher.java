/*
 * Predicate that PlaybackConfig.findKey passes to values().find, true when an enumeration value's
 * name equals the stored key.
 */
package app.media;

import java.io.Serializable;

public final class PlaybackKeyMatcher extends scala.runtime.AbstractFunction1 implements Serializable
{
    private final String name;

    public PlaybackKeyMatcher(final String name) {
        this.name = name;
    }

    @Override
    public final  Object apply(final  Object value) {
        // Boxes the result because the generic function interface returns an object.
        return scala.runtime.BoxesRunTime.boxToBoolean(this.matches((scala.Enumeration.Value)value));
    }

    public final boolean matches(final scala.Enumeration.Value x) {
        final String s = x.toString();
        final String name = this.name;
        // A null stored name matches only a value whose toString is also null.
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
