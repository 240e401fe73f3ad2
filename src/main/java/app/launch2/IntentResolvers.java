/*
 * Static helpers that turn an Intent or a Uri into an optional resolved pair by way of a
 * UriResolver2.
 */
package app.launch2;

import android.content.Intent;
import android.net.Uri;

import scala.Option;

public abstract class IntentResolvers {
    public static void prepare(UriResolver2 uriResolver2) {
    }

    public static Option resolveIntent(UriResolver2 uriResolver2, Intent intent) {
        // A null intent becomes None, so the result is empty. Otherwise the intent must pass
        // ViewIntentFilter before its data Uri is resolved.
        Option option = scala.Option$.MODULE$.apply(intent);
        return (Option) option.withFilter(new ViewIntentFilter(uriResolver2)).flatMap(new IntentUriResolver(uriResolver2));
    }

    public static Option resolveUri(UriResolver2 uriResolver2, Uri uri) {
        // A null uri reaches resolveSource as None.
        return uriResolver2.resolveSource(scala.Option$.MODULE$.apply(uri));
    }
}
