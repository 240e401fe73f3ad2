/*
 * Static helpers for ObjectCodecs; mappedCodec wraps a ViewFunction in a MappedCodec linked back
 * to the given codecs.
 */
package app.state;

import app.view.ViewFunction;

public abstract class CodecSupport {

    public static void init(ObjectCodecs objectCodecs) {
    }



    public static ObjectCodecs.MappedCodec mappedCodec(ObjectCodecs objectCodecs, ViewFunction viewFunction) {
        return new ObjectCodecs.MappedCodec<>(objectCodecs, viewFunction);
    }


}
