package app.state;

import android.os.Bundle;

import y4.a1_2;
import y4.b1_2;

public abstract class BundleCodecSupport {
    public static void init(BundleCodec bundleCodec) {

    }

    /**
     * getBundle gives null for a missing key, which b1_2.a wraps as empty, so no decode runs.
     */
    public static a1_2 decode(BundleCodec bundleCodec, Bundle bundle, String str) {
        Bundle bundle2 = bundle.getBundle(str);
        return b1_2.MODULE$.a(bundle2).m(new BundleDecoder(bundleCodec));
    }


    /**
     * The value is always written as a nested Bundle under str.
     */
    public static void encode(BundleCodec bundleCodec, Bundle bundle, String str, Object obj) {
        Bundle bundle2 = bundleCodec.toBundle(obj);
        bundle.putBundle(str, bundle2);
    }

}
