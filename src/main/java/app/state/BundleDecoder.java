package app.state;

import android.os.Bundle;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;

/**
 * Adapts a BundleCodec to a function from a nested Bundle to an option.
 */
public final class BundleDecoder extends l_2<Bundle, a1_2<Object>> implements Serializable {
    private final BundleCodec codec;

    @Override
    public final a1_2<Object> apply(Bundle a) {


        return codec.compose(a);
    }

    public BundleDecoder(BundleCodec<Object> function1) {

        codec = function1;
    }
}
