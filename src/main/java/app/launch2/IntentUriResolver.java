/*
 * Resolves an Intent's data Uri through the wrapped UriResolver2; it is the flatMap step of
 * IntentResolvers.resolveIntent.
 */
package app.launch2;

import android.content.Intent;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.Option;
import scala.Tuple2;

public final class IntentUriResolver extends AbstractFunction1<Intent, Option<Tuple2<Object, String>>> implements Serializable {
    private final UriResolver2<Object> resolver;

    @Override
    public final Option<Tuple2<Object, String>> apply(Intent intent) {
        // A missing data Uri becomes None before resolveSource is called, and the identity map
        // leaves the pair unchanged.
        return this.resolver.resolveSource(scala.Option$.MODULE$.apply(intent.getData())).map(new IdentityFunction(this));
    }

    public IntentUriResolver(UriResolver2<Object> resolver) {
        this.resolver = resolver;
    }
}
