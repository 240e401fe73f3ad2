package app.storage3;

import immutable.StringOps;

import java.io.File;
import java.io.Serializable;

import runtime.Function;

import core.IndexMap;
import core.MatchError;
import core.PredefOps;

/**
 * Turns a (suffix, full path) pair into a File by cutting the suffix's length off the end; a null
 * pair raises MatchError.
 */
public final class PairToFileMapper
        extends
            Function<IndexMap<String, String>, File>
        implements
            Serializable {
    @Override
    public final File apply(IndexMap<String, String> pair) {
        if (pair == null) {
            throw new MatchError(pair);
        }
        String path = pair._1();
        String pattern = pair._2();
        // Strip the matched suffix to get the storage root.
        return new File(
            (String) (new StringOps(
                PredefOps.MODULE$.augmentString(pattern)))
                .dropRight(
                    (new StringOps(
                        PredefOps.MODULE$.augmentString(path)))
                        .size()));
    }

    public PairToFileMapper(StorageHost host) {
    }
}
