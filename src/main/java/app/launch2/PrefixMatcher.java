/*
 * A Scala predicate that reports whether the stored string starts with the string it is given.
 */
package app.launch2;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class PrefixMatcher extends AbstractFunction1 implements Serializable {
    private final String prefix;

    @Override
    public final Object apply(Object obj) {
        return scala.runtime.BoxesRunTime.boxToBoolean(matches((String) obj));
    }

    public final boolean matches(String str) {
        return this.prefix.startsWith(str);
    }

    public PrefixMatcher(ContentSource contentSource, String str) {
        this.prefix = str;
    }
}
