/*
 * Shared read step for the primitive value codecs.
 */
package app.state;

import android.os.Bundle;

import scala.Option;
import scala.Option$;
import scala.None$;

public abstract class BundleValueCodecSupport {

    public static void init(PrimitiveCodecs.BundleValueCodec bundleValueCodec) {
    }

    public static Option decodeValue(PrimitiveCodecs.BundleValueCodec bundleValueCodec, Bundle bundle, String str) {
        // The containsKey check keeps an absent key as None; getInt alone would return 0, which
        // would decode as Some(0).
        return bundle.containsKey(str)
                ? Option$.MODULE$.apply(bundleValueCodec.getValue(bundle, str))
                : None$.MODULE$;
    }

}
