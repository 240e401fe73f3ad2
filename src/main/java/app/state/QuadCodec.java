package app.state;

import android.os.Bundle;

import y4.a1_2;
import y4.g0_2;
import y4.k2_2;
import y4.s0_2;
import y4.y0_2;
import y4.z1_2;

import z4.d1_2;
import z4.j2_2;

/**
 * Stores a value as a nested Bundle with four parts under the first four keys from keySource.
 */
public final class QuadCodec implements BundleCodec {

    private final String firstKeyName;
    private final String secondKeyName;
    private final String thirdKeyName;
    private final String fourthKeyName;

    private final s0_2 combine;
    private final g0_2 split;

    private final BundleReadWrite firstCodec;
    private final BundleReadWrite secondCodec;
    private final BundleReadWrite thirdCodec;
    private final BundleReadWrite fourthCodec;


    private final j2_2 keys;

    /**
     * Every part is read before checking; the result is z1_2 only if all four are z1_2, otherwise
     * y0_2.
     */
    @Override
    public a1_2 compose(Bundle bundle) {

        k2_2 tuple =  new k2_2(
                BundleCodecs.MODULE$.readValue(bundle, firstKey(), firstCodec),
                BundleCodecs.MODULE$.readValue(bundle, secondKey(), secondCodec),
                BundleCodecs.MODULE$.readValue(bundle, thirdKey(), thirdCodec),
                BundleCodecs.MODULE$.readValue(bundle, fourthKey(), fourthCodec)

        );

        a1_2 firstOpt  = (a1_2) tuple.c();
        a1_2 secondOpt = (a1_2) tuple.e();
        a1_2 thirdOpt  = (a1_2) tuple.v();
        a1_2 fourthOpt = (a1_2) tuple.u1();

        if (firstOpt instanceof z1_2) {
            Object first = ((z1_2) firstOpt).x();

            if (secondOpt instanceof z1_2) {
                Object second = ((z1_2) secondOpt).x();

                if(thirdOpt instanceof z1_2) {
                    Object third = ((z1_2) thirdOpt).x();
                    if (fourthOpt instanceof z1_2) {
                        Object fourth = ((z1_2) fourthOpt).x();
                        return new z1_2(combine.a(first, second, third, fourth));
                    }

                }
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
     * split must yield a present four-tuple; parts are written in key order "_1" to "_4".
     */
    @Override
    public Bundle toBundle(Object obj) {
        Bundle bundle = new Bundle();

        k2_2 tuple = (k2_2) ((a1_2) split.apply(obj)).o();

        BundleCodecs.MODULE$.writeValue(bundle, firstKey(), tuple.c(), firstCodec);
        BundleCodecs.MODULE$.writeValue(bundle, secondKey(), tuple.e(), secondCodec);
        BundleCodecs.MODULE$.writeValue(bundle, thirdKey(), tuple.v(), thirdCodec);
        BundleCodecs.MODULE$.writeValue(bundle, fourthKey(), tuple.u1(), fourthCodec);
        return bundle;

    }
    private j2_2 keyIterator() {
        return keys;
    }
    private String firstKey() {
        return firstKeyName;
    }

    private String secondKey() {
        return secondKeyName;
    }

    private String thirdKey() {
        return thirdKeyName;
    }

    private String fourthKey() {
        return fourthKeyName;
    }
    /**
     * keySource must yield at least four keys; they are taken in order as first to fourth.
     */
    public QuadCodec(s0_2 combine, g0_2 split, d1_2 keySource,
                     BundleReadWrite firstReadWrite,
                     BundleReadWrite secondReadWrite,
                     BundleReadWrite thirdReadWrite,
                     BundleReadWrite fourthReadWrite
    ) {
        this.combine = combine;
        this.split = split;
        this.firstCodec = firstReadWrite;
        this.secondCodec = secondReadWrite;
        this.thirdCodec = thirdReadWrite;
        this.fourthCodec = fourthReadWrite;


        BundleCodecSupport.init(this);

        this.keys = keySource.iterator();

        this.firstKeyName = (String) keyIterator().next();
        this.secondKeyName = (String) keyIterator().next();
        this.thirdKeyName = (String) keyIterator().next();
        this.fourthKeyName = (String) keyIterator().next();

    }
}
