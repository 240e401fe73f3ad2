/*
 * Pairs a fragment's arguments Bundle with the position of its decoded entry in the adapter's
 * entry list.
 */
package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import scala.Option;
import scala.Tuple2;
import scala.MatchError;

public final class EntryIndexOf extends scala.runtime.AbstractFunction1<Bundle, Tuple2<Bundle, Object>> implements Serializable {
    private final PagerEntryIndexer indexer;

    public EntryIndexOf(PagerEntryIndexer indexer) {
        this.indexer = indexer;
    }

    @Override
    public final Tuple2<Bundle, Object> apply(Bundle bundle) {
        final Option<SectionEntry> entry = PacketBundles.MODULE$.decodeEntries(bundle);

        // PagerEntryIndexer runs EntryPresenceCheck first, so this throw is reached only if
        // decoding gives None here after passing that check.
        if(entry.isEmpty()) {
            throw new MatchError(bundle);
        }
        else {
            // indexOf compares with equals and gives -1 when no adapter entry matches;
            // EntryIndexValidator drops such pairs next.
            return new Tuple2<>(
                    bundle, scala.runtime.BoxesRunTime.boxToInteger(indexer.getEntries().entries().indexOf(
                            entry.get()
                    ))
            );
        }
    }
}
