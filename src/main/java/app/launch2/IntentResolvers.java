package app.launch2;

import android.content.Intent;
import android.net.Uri;

import y4.a1_2;

public abstract class IntentResolvers {
    public static void prepare(UriResolver2 uriResolver2) {
    }

    /**
     * Yields a result only when the intent passes ViewIntentFilter; otherwise the option stays
     * empty.
     */
    public static a1_2 resolveIntent(UriResolver2 uriResolver2, Intent intent) {
        a1_2 option = y4.b1_2.MODULE$.a(intent);
        // The filter runs before the URI is resolved, so rejected intents never reach the
        // resolver.
        return (a1_2) option.w(new ViewIntentFilter(uriResolver2)).a(new IntentUriResolver(uriResolver2));
    }

    public static a1_2 resolveUri(UriResolver2 uriResolver2, Uri uri) {
        // A null URI becomes an empty option before reaching the resolver.
        return uriResolver2.resolveSource(y4.b1_2.MODULE$.a(uri));
    }
}
