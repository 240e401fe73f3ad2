/*
 * Codec for a value built from four parts, each stored under its own key in a nested Bundle.
 * toBundle calls split and writes the four parts with their own codecs. compose reads all four
 * parts and calls combine only when every part is present. get and put go through
 * BundleCodecSupport, which keeps the nested Bundle under the caller's key.
 */
package app.state;

import android.os.Bundle;

import scala.Option;
import scala.Function1;
import scala.Tuple4;
import scala.Function4;
import scala.None$;
import scala.Some;

import scala.collection.Iterator;

public final class QuadCodec implements BundleCodec {

    private final String firstKeyName;
    private final String secondKeyName;
    private final String thirdKeyName;
    private final String fourthKeyName;

    private final Function4 combine;
    private final Function1 split;

    private final BundleReadWrite firstCodec;
    private final BundleReadWrite secondCodec;
    private final BundleReadWrite thirdCodec;
    private final BundleReadWrite fourthCodec;


    private final Iterator keys;

    /**
     * Every part is read before checking; the result is Some only if all four are Some, otherwise
     * None.
     */
    @Override
    public Option compose(Bundle bundle) {

        // Example with quadKeys and IntCodec parts: a nested Bundle {"_1"=1, "_2"=2, "_3"=3,
        // "_4"=4} yields Some(combine(1, 2, 3, 4)). Removing "_3" makes that read None, and the
        // result is None.
        Tuple4 tuple =  new Tuple4(
                BundleCodecs.MODULE$.readValue(bundle, firstKey(), firstCodec),
                BundleCodecs.MODULE$.readValue(bundle, secondKey(), secondCodec),
                BundleCodecs.MODULE$.readValue(bundle, thirdKey(), thirdCodec),
                BundleCodecs.MODULE$.readValue(bundle, fourthKey(), fourthCodec)

        );

        Option firstOpt  = (Option) tuple._1();
        Option secondOpt = (Option) tuple._2();
        Option thirdOpt  = (Option) tuple._3();
        Option fourthOpt = (Option) tuple._4();

        if (firstOpt instanceof Some) {
            Object first = ((Some) firstOpt).x();

            if (secondOpt instanceof Some) {
                Object second = ((Some) secondOpt).x();

                if(thirdOpt instanceof Some) {
                    Object third = ((Some) thirdOpt).x();
                    if (fourthOpt instanceof Some) {
                        Object fourth = ((Some) fourthOpt).x();
                        // combine receives the parts in key order, first to fourth, the same order
                        // split produced them in toBundle.
                        return new Some(combine.apply(first, second, third, fourth));
                    }

                }
            }
        }

        return None$.MODULE$;
    }

    @Override
    public Option get(Bundle bundle, String str) {
        return BundleCodecSupport.decode(this, bundle, str);
    }

    @Override
    public void put(Bundle bundle, String str, Object obj) {
        BundleCodecSupport.encode(this, bundle, str, obj);
    }

    @Override
    public Bundle toBundle(Object obj) {
        Bundle bundle = new Bundle();

        // split must return Some holding a Tuple4; a None throws on get before any part is
        // written.
        Tuple4 tuple = (Tuple4) ((Option) split.apply(obj)).get();

        // Each part goes under its key in the form its own codec writes it, so a PairCodec or
        // QuadCodec part nests a further Bundle.
        BundleCodecs.MODULE$.writeValue(bundle, firstKey(), tuple._1(), firstCodec);
        BundleCodecs.MODULE$.writeValue(bundle, secondKey(), tuple._2(), secondCodec);
        BundleCodecs.MODULE$.writeValue(bundle, thirdKey(), tuple._3(), thirdCodec);
        BundleCodecs.MODULE$.writeValue(bundle, fourthKey(), tuple._4(), fourthCodec);
        return bundle;

    }
    private Iterator keyIterator() {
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
    public QuadCodec(Function4 combine, Function1 split, scala.collection.Iterable keySource,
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

        // Four next() calls take the first four names in order. With quadKeys these are "_1" to
        // "_4"; a source with fewer than four names throws here.
        this.keys = keySource.iterator();

        this.firstKeyName = (String) keyIterator().next();
        this.secondKeyName = (String) keyIterator().next();
        this.thirdKeyName = (String) keyIterator().next();
        this.fourthKeyName = (String) keyIterator().next();

    }
}
