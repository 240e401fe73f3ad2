package app.storage3;

import runtime.BoxingOps;
import runtime.Function;

import core.IndexMap;
import core.MatchError;

import java.io.Serializable;

/**
 * Accepts a pair when the second element ends with the first; a null pair raises MatchError
 * instead of being rejected.
 */
public final class SuffixMatchFilter
        extends
            Function
        implements
            Serializable {
    @Override
    public final Object apply(Object v1) {
        IndexMap p = (IndexMap) v1;
        return BoxingOps.boxBoolean(this.matchesSuffix(p));
    }

    public final boolean matchesSuffix(IndexMap<String, String> p) {
        if (p == null) {
            throw new MatchError(p);
        } else {
            String path = p._1();
            String sequence = p._2();
            return sequence.endsWith(path);
        }
    }

    public SuffixMatchFilter(StorageHost host) {
    }
}
