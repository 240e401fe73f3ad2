package app.state;

import java.io.Serializable;

import c5.x0_2;

import p5.e_2;

/**
 * Deferred tail of keyNames: yields the sequence starting at index + 1.
 */
public final class CodecThunk extends e_2<x0_2<Object>> implements Serializable {


    private final int index;


    @Override
    public final x0_2<Object> apply() {

        return (BundleCodecs.MODULE$.keyNames(this.index + 1));
    }

    public CodecThunk(int a) {

        this.index = a;
    }
}
