package app.state;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;

/**
 * Passes the stored string to the codec's parse.
 */
public final class MappedDecodeFunction extends l_2<String, a1_2> implements Serializable {

    private final ObjectCodecs.MappedCodec codec;

    @Override
    public final a1_2 apply(String a) {
        return (a1_2) codec.function.parse(a);
    }

    public MappedDecodeFunction(ObjectCodecs.MappedCodec function) {

        this.codec = function;
    }
}
