/*
 * Holds MappedCodec, which keeps a value as a single Bundle string. put stores the output of the
 * ViewFunction's apply, and get reads the string back through parse.
 */
package app.state;

import android.os.Bundle;

import app.view.ViewFunction;

import scala.Option;
import scala.Option$;

public interface ObjectCodecs {

    class MappedCodec<A> implements BundleReadWrite<A> {
        public final ObjectCodecs outer;

        public final ViewFunction<A> function;
        @Override
        public Option<A> get(Bundle bundle, String str) {
            // getString gives null for a missing key, and Option.apply turns that into None, so
            // parse never runs for it.
            return Option$.MODULE$.apply(bundle.getString(str))
                    .flatMap((scala.Function1) new MappedDecodeFunction(this));
        }

        @Override
        public void put(Bundle bundle, String str, A obj) {
            bundle.putString(str, this.function.apply(obj));
        }

        public MappedCodec(ObjectCodecs outer, ViewFunction<A> function) {
            this.function = function;
            this.outer = outer;

        }
    }

}
