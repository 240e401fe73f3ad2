/*
 * Function used by BundleCodecSupport.decode inside Option.flatMap. It runs the held codec's
 * compose on the nested Bundle, so a failed decode gives None.
 */
package app.state;

import android.os.Bundle;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;

public final class BundleDecoder extends AbstractFunction1<Bundle, Option<Object>> implements Serializable {
    private final BundleCodec codec;

    @Override
    public final Option<Object> apply(Bundle a) {


        return codec.compose(a);
    }

    public BundleDecoder(BundleCodec<Object> function1) {

        codec = function1;
    }
}
