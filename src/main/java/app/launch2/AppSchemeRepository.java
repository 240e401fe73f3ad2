/*
 * Resolves URIs and intents to a command entry paired with a URL string. It asks a cached scheme
 * store first and asks a second resolver, built over that same store, only when the store finds
 * nothing. The store is created in the constructor and then handed to the fallback, so the order
 * of construction matters. resolve and resolveIntent route through shared helpers in
 * IntentResolvers.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

import scala.Tuple2;
import scala.collection.Seq;

public class AppSchemeRepository<A extends CommandEntry> implements UriResolver2<A> {

    private final CachedSchemeStore<A> primary;
    private final UriResolver<A> fallback;

    public AppSchemeRepository(Seq<A> repository, Context context) {
        // Runs before primary and fallback are assigned, so anything it reaches through this sees
        // both as null.
        IntentResolvers.prepare(this);
        this.primary = new CachedSchemeStore<A>(repository, context);
        // Needs primary already assigned, because getPrimary() here would otherwise hand null to
        // the fallback.
        this.fallback = new UriResolver<A>(getPrimary(), context);
    }

    @Override
    public scala.Option<Tuple2<A, String>> resolve(Uri uri) {
        return IntentResolvers.resolveUri(this, uri);
    }

    @Override
    public scala.Option<Tuple2<A, String>> resolveSource(scala.Option<Uri> uris) {
        final scala.Option<Uri> finalUris = uris;

        // Falls back to the secondary resolver when the primary store finds nothing
        final class FallbackLookup extends scala.runtime.AbstractFunction0<scala.Option<Tuple2<A, String>>> implements Serializable {
            @Override
            public final scala.Option<Tuple2<A, String>> apply() {
                return getFallback().resolveSource(finalUris);
            }
        }
        // orElse takes the thunk by name, so the fallback lookup runs only when the primary result
        // is empty.
        return getPrimary().resolveSource(uris).orElse(new FallbackLookup());
    }

    public scala.Option<Tuple2<A, String>> resolveIntent(Intent intent) {
        return IntentResolvers.resolveIntent(this, intent);
    }

    public UriResolver<A> getFallback() {
        return fallback;
    }

    public CachedSchemeStore<A> getPrimary() {
        return primary;
    }
}
