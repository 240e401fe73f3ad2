package app.analytics;

import java.io.Serializable;

import p5.e_2;

public final class ScreenNameSupplier extends e_2<String>
        implements Serializable {
    private final ScreenNameResolver resolver;

    public ScreenNameSupplier(ScreenNameResolver resolver) { this.resolver = resolver; }

    @Override
    public final String apply() {
        // Falls back to the full class name the resolver was given.
        return this.resolver.screenName;
    }
}
