package app.state;

import android.os.Bundle;

import scala.Option;
import scala.Option$;

public abstract class BundleCodecSupport {
    public static void init(BundleCodec bundleCodec) {

    }

    /**
     * getBundle gives null for a missing key, which Option.apply wraps as empty, so no decode runs.
     */
    public static Option decode(BundleCodec bundleCodec, Bundle bundle, String str) {
        Bundle bundle2 = bundle.getBundle(str);
        return Option$.MODULE$.apply(bundle2).flatMap(new BundleDecoder(bundleCodec));
    }


    /**
     * The value is always written as a nested Bundle under str.
     */
    public static void encode(BundleCodec bundleCodec, Bundle bundle, String str, Object obj) {
        Bundle bundle2 = bundleCodec.toBundle(obj);
        bundle.putBundle(str, bundle2);
    }

}
