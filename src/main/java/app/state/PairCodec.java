/*
 * Codec for a value built from two parts, each stored under its own key inside a nested Bundle.
 * toBundle splits the value and writes both parts with their own codecs. compose reads both parts
 * back and recombines them. get and put place that nested Bundle under the caller's key through
 * BundleCodecSupport.
 */
package app.state;

import android.os.Bundle;

import scala.Option;
import scala.Function1;
import scala.Tuple2;
import scala.Function2;
import scala.None$;
import scala.Some;

import scala.collection.Iterator;

public final class PairCodec implements BundleCodec {
    private final String firstKeyName;
    private final String secondKeyName;

    private final Function2 combine;
    private final Function1 split;
    private final BundleReadWrite firstCodec;
    private final BundleReadWrite secondCodec;

    private final Iterator keys;
    private Iterator keyIterator() {
        return keys;
    }

    private String firstKey() {
        return firstKeyName;
    }

    private String secondKey() {
        return secondKeyName;
    }

    /**
     * Returns None unless both parts decode to Some; one missing part discards the other.
     */
    @Override
    public Option compose(Bundle bundle) {

        // Example with IntCodec parts: if the nested Bundle holds only "_1" = 3, the second read
        // is None and the 3 is dropped.
        Tuple2 pair = new Tuple2(
                BundleCodecs.MODULE$.readValue(bundle, firstKey(), firstCodec),
                BundleCodecs.MODULE$.readValue(bundle, secondKey(), secondCodec)
        );

        Option firstOpt  = (Option) pair._1();
        Option secondOpt = (Option) pair._2();

        if (firstOpt instanceof Some) {
            Object first = ((Some) firstOpt).x();
            if (secondOpt instanceof Some) {
                Object second = ((Some) secondOpt).x();
                return new Some(combine.apply(first, second));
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

        // split must return Some here; a None throws from get before anything is written.
        Tuple2 pair = (Tuple2) ((Option) split.apply(obj)).get();

        BundleCodecs.MODULE$.writeValue(bundle, firstKey(),  pair._1(), firstCodec);
        BundleCodecs.MODULE$.writeValue(bundle, secondKey(), pair._2(), secondCodec);

        return bundle;
    }

    public PairCodec(Function2 combine, Function1 split, scala.collection.Iterable keySource, BundleReadWrite firstReadWrite, BundleReadWrite secondReadWrite) {
        this.combine = combine;
        this.split = split;
        this.firstCodec = firstReadWrite;
        this.secondCodec = secondReadWrite;

        BundleCodecSupport.init(this);

        // Names are taken in order from the source: the first next() gives the first part's key
        // and the second gives the other's. With pairKeys these are "_1" and "_2"; a source with
        // fewer than two names throws here.
        this.keys = keySource.iterator();

        this.firstKeyName = (String) keyIterator().next();
        this.secondKeyName = (String) keyIterator().next();

    }
}
