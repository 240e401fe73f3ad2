package app.state;

import android.os.Bundle;

import y4.a1_2;
import y4.b1_2;
import y4.y0_2;

public abstract class BundleValueCodecSupport {

    public static void init(PrimitiveCodecs.BundleValueCodec bundleValueCodec) {
    }

    /**
     * Checks containsKey first, so a missing int is empty rather than the Bundle default 0.
     */
    public static a1_2 decodeValue(PrimitiveCodecs.BundleValueCodec bundleValueCodec, Bundle bundle, String str) {
        return bundle.containsKey(str)
                ? b1_2.MODULE$.a(bundleValueCodec.getValue(bundle, str))
                : y0_2.MODULE$;
    }

}
