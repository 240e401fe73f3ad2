/*
 * Turns a (suffix, full path) pair into a File by cutting the suffix's length off the end of the
 * full path, which leaves the part that precedes the suffix.
 */
package app.storage3;

import scala.collection.immutable.StringOps;

import java.io.File;
import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Tuple2;
import scala.MatchError;
import scala.Predef$;

public final class PairToFileMapper
        extends
            AbstractFunction1<Tuple2<String, String>, File>
        implements
            Serializable {
    @Override
    public final File apply(Tuple2<String, String> pair) {
        if (pair == null) {
            // Behaves like a Scala pattern match on a tuple: a null pair throws MatchError.
            throw new MatchError(pair);
        }
        String path = pair._1();
        String pattern = pair._2();
        // Strip the matched suffix to get the storage root.
        return new File(
            (String) (new StringOps(
                Predef$.MODULE$.augmentString(pattern)))
                .dropRight(
                    (new StringOps(
                        Predef$.MODULE$.augmentString(path)))
                        .size()));
    }

    public PairToFileMapper(StorageHost host) {
    }
}
