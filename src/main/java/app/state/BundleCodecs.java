/*
 * Singleton of factories for Bundle codecs built from parts: pairCodec and quadCodec wrap their
 * arguments in PairCodec and QuadCodec. pairKeys, quadKeys and stringKeys supply the key names for
 * the parts. The names come from an endless lazy Stream of indices made by keyNames and mapped to
 * strings by KeyNameFunction.
 */
package app.state;

import android.os.Bundle;

import scala.collection.immutable.Stream;
import scala.collection.immutable.Stream$;

import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Function1;
import scala.Tuple2;
import scala.Tuple4;
import scala.Function2;
import scala.Function4;


public final class BundleCodecs {
    public static BundleCodecs MODULE$;
    static {
        new BundleCodecs();
    }

    public <A, T1, T2> BundleCodec<A> pairCodec(Function2<T1, T2, A> function2, Function1<A, Option<Tuple2<T1, T2>>> function1, scala.collection.Iterable<String> keySource, BundleReadWrite<T1> bundleReadWrite, BundleReadWrite<T2> bundleReadWrite2) {
        return new PairCodec(function2, function1, keySource, bundleReadWrite, bundleReadWrite2);
    }

    /**
     * Ignores its type parameters and returns stringKeys, so pair and quad codecs draw from the
     * same sequence of names.
     */
    public <A, T1, T2> scala.collection.Iterable<String> pairKeys() {
        return stringKeys();
    }

    public <A, T1, T2, T3, T4> BundleCodec<A> quadCodec(Function4<T1, T2, T3, T4, A> function4, Function1<A, Option<Tuple4<T1, T2, T3, T4>>> function1, scala.collection.Iterable<String> keySource, BundleReadWrite<T1> bundleReadWrite, BundleReadWrite<T2> bundleReadWrite2, BundleReadWrite<T3> bundleReadWrite3, BundleReadWrite<T4> bundleReadWrite4) {
        return new QuadCodec(function4, function1, keySource, bundleReadWrite, bundleReadWrite2, bundleReadWrite3, bundleReadWrite4);
    }

    public <A, T1, T2, T3, T4> scala.collection.Iterable<String> quadKeys() {
        return stringKeys();
    }

    // key names "_1", "_2", ...
    public Stream<String> stringKeys() {
        // Each call starts a new stream at index 1, so every codec built from it gets its own
        // iterator that begins at the first name.
        return (Stream<String>) ((scala.collection.TraversableLike) this.keyNames(1)).map(new KeyNameFunction(), Stream$.MODULE$.canBuildFrom());
    }

    public <A> Option<A> readValue(Bundle bundle, String str, BundleReader<A> bundleReader) {
        return bundleReader.get(bundle, str);
    }

    public <A> void writeValue(Bundle bundle, String str, A a, BundleWriter<A> bundleWriter) {
        bundleWriter.put(bundle, str, a);
    }

    // lazy sequence of indices starting at i
    public final Stream keyNames(int i) {
        // Builds i #:: keyNames(i + 1). CodecThunk evaluates the tail only when it is first
        // forced, so keyNames(1) stands for 1, 2, 3 and beyond without looping forever here.
        return Stream$.MODULE$.consWrapper(new CodecThunk(i)).$hash$colon$colon(BoxesRunTime.boxToInteger(i));
    }

    private BundleCodecs() {
        MODULE$ = this;
    }
}
