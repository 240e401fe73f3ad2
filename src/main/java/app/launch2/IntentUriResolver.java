package app.launch2;

import android.content.Intent;

import java.io.Serializable;

import p5.l_2;
import y4.a1_2;
import y4.i2_2;

/**
 * Maps an intent to an optional (value, location) pair by resolving the intent's data URI through
 * the wrapped resolver.
 */
public final class IntentUriResolver extends l_2<Intent, a1_2<i2_2<Object, String>>> implements Serializable {
    private final UriResolver2<Object> resolver;

    @Override // p5.l_2
    public final a1_2<i2_2<Object, String>> apply_2(Intent intent) {
        // The data URI is wrapped as an option, so a missing URI is passed on rather than
        // dereferenced here.
        return this.resolver.resolveSource(y4.b1_2.MODULE$.a(intent.getData())).r(new IdentityFunction(this));
    }

    public IntentUriResolver(UriResolver2<Object> resolver) {
        this.resolver = resolver;
    }
}
