/*
 * Decode step of MappedCodec.get: passes the stored string to the codec's ViewFunction.parse and
 * returns that result cast to Option.
 */
package app.state;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;

public final class MappedDecodeFunction extends AbstractFunction1<String, Option> implements Serializable {

    private final ObjectCodecs.MappedCodec codec;

    @Override
    public final Option apply(String a) {
        return (Option) codec.function.parse(a);
    }

    public MappedDecodeFunction(ObjectCodecs.MappedCodec function) {

        this.codec = function;
    }
}
