package app.state;

import android.os.Bundle;

import c5.x0_2;
import c5.y0_2;

import p5.x_2;

import y4.a1_2;
import y4.g0_2;
import y4.i2_2;
import y4.k2_2;
import y4.m0_2;
import y4.s0_2;

import z4.d1_2;

/**
 * Singleton building Bundle codecs for tuple-shaped values stored as nested Bundles under keys
 * "_1", "_2", ...
 */
public final class BundleCodecs {
    public static BundleCodecs MODULE$;
    static {
        new BundleCodecs();
    }

    public <A, T1, T2> BundleCodec<A> pairCodec(m0_2<T1, T2, A> function2, g0_2<A, a1_2<i2_2<T1, T2>>> function1, d1_2<String> keySource, BundleReadWrite<T1> bundleReadWrite, BundleReadWrite<T2> bundleReadWrite2) {
        return new PairCodec(function2, function1, keySource, bundleReadWrite, bundleReadWrite2);
    }

    public <A, T1, T2> d1_2<String> pairKeys() {
        return stringKeys();
    }

    public <A, T1, T2, T3, T4> BundleCodec<A> quadCodec(s0_2<T1, T2, T3, T4, A> function4, g0_2<A, a1_2<k2_2<T1, T2, T3, T4>>> function1, d1_2<String> keySource, BundleReadWrite<T1> bundleReadWrite, BundleReadWrite<T2> bundleReadWrite2, BundleReadWrite<T3> bundleReadWrite3, BundleReadWrite<T4> bundleReadWrite4) {
        return new QuadCodec(function4, function1, keySource, bundleReadWrite, bundleReadWrite2, bundleReadWrite3, bundleReadWrite4);
    }

    public <A, T1, T2, T3, T4> d1_2<String> quadKeys() {
        return stringKeys();
    }

    // key names "_1", "_2", ...
    public x0_2<String> stringKeys() {
        // Maps indices 1, 2, 3... to "_1", "_2", "_3"...; pair codecs take the first two, quad
        // codecs the first four.
        return (x0_2<String>) this.keyNames(1).map(new KeyNameFunction(), y0_2.MODULE$.g());
    }

    public <A> a1_2<A> readValue(Bundle bundle, String str, BundleReader<A> bundleReader) {
        return bundleReader.get(bundle, str);
    }

    public <A> void writeValue(Bundle bundle, String str, A a, BundleWriter<A> bundleWriter) {
        bundleWriter.put(bundle, str, a);
    }

    // lazy sequence of indices starting at i
    public final x0_2 keyNames(int i) {
        return y0_2.MODULE$.i(new CodecThunk(i)).a(x_2.f(i));
    }

    private BundleCodecs() {
        MODULE$ = this;
    }
}
