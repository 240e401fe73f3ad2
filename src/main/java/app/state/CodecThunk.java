/*
 * Lazy tail for BundleCodecs.keyNames. The stream calls apply when it forces its tail, and apply
 * returns keyNames(index + 1), the indices after this one.
 */
package app.state;

import java.io.Serializable;

import scala.collection.immutable.Stream;

import scala.runtime.AbstractFunction0;

public final class CodecThunk extends AbstractFunction0<Stream<Object>> implements Serializable {


    private final int index;


    @Override
    public final Stream<Object> apply() {

        return (BundleCodecs.MODULE$.keyNames(this.index + 1));
    }

    public CodecThunk(int a) {

        this.index = a;
    }
}
