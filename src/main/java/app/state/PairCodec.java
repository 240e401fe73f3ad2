package app.state;

import android.os.Bundle;

import y4.a1_2;
import y4.g0_2;
import y4.i2_2;
import y4.m0_2;
import y4.y0_2;
import y4.z1_2;

import z4.d1_2;
import z4.j2_2;

/**
 * Stores a value as a nested Bundle with its two parts under the first two keys from keySource.
 */
public final class PairCodec implements BundleCodec {
    private final String firstKeyName;
    private final String secondKeyName;

    private final m0_2 combine;
    private final g0_2 split;
    private final BundleReadWrite firstCodec;
    private final BundleReadWrite secondCodec;

    private final j2_2 keys;
    private j2_2 keyIterator() {
        return keys;
    }

    private String firstKey() {
        return firstKeyName;
    }

    private String secondKey() {
        return secondKeyName;
    }

    /**
     * Returns y0_2 unless both parts decode to z1_2; one missing part discards the other.
     */
    @Override
    public a1_2 compose(Bundle bundle) {

        i2_2 pair = new i2_2(
                BundleCodecs.MODULE$.readValue(bundle, firstKey(), firstCodec),
                BundleCodecs.MODULE$.readValue(bundle, secondKey(), secondCodec)
        );

        a1_2 firstOpt  = (a1_2) pair.c();
        a1_2 secondOpt = (a1_2) pair.e();

        if (firstOpt instanceof z1_2) {
            Object first = ((z1_2) firstOpt).x();
            if (secondOpt instanceof z1_2) {
                Object second = ((z1_2) secondOpt).x();
                return new z1_2(combine.apply(first, second));
            }
        }
        return y0_2.MODULE$;
    }

    @Override
    public a1_2 get(Bundle bundle, String str) {
        return BundleCodecSupport.decode(this, bundle, str);
    }

    @Override
    public void put(Bundle bundle, String str, Object obj) {
        BundleCodecSupport.encode(this, bundle, str, obj);
    }

    /**
     * split must return a present option; o() is called on its result directly.
     */
    @Override
    public Bundle toBundle(Object obj) {
        Bundle bundle = new Bundle();

        i2_2 pair = (i2_2) ((a1_2) split.apply(obj)).o();

        BundleCodecs.MODULE$.writeValue(bundle, firstKey(),  pair.c(), firstCodec);
        BundleCodecs.MODULE$.writeValue(bundle, secondKey(), pair.e(), secondCodec);

        return bundle;
    }

    public PairCodec(m0_2 combine, g0_2 split, d1_2 keySource, BundleReadWrite firstReadWrite, BundleReadWrite secondReadWrite) {
        this.combine = combine;
        this.split = split;
        this.firstCodec = firstReadWrite;
        this.secondCodec = secondReadWrite;

        // Keys are drawn from the iterator in order, so keySource must yield at least two entries.
        BundleCodecSupport.init(this);

        this.keys = keySource.iterator();

        this.firstKeyName = (String) keyIterator().next();
        this.secondKeyName = (String) keyIterator().next();

    }
}
