/*
 * Fallback for ScreenNameResolver that returns the resolver's key, a class's canonical name,
 * unchanged; it is invoked only when no string resource matches.
 */
package app.analytics;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class ScreenNameSupplier extends AbstractFunction0<String>
        implements Serializable {
    private final ScreenNameResolver resolver;

    public ScreenNameSupplier(ScreenNameResolver resolver) { this.resolver = resolver; }

    @Override
    public final String apply() {
        return this.resolver.screenName;
    }
}
