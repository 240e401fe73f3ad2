/*
 * First filter in PagerEntryIndexer's chain: it keeps a fragment's arguments Bundle only if the
 * Bundle decodes to an entry.
 */
package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

public final class EntryPresenceCheck extends scala.runtime.AbstractFunction1 implements Serializable {
    public EntryPresenceCheck(PagerEntryIndexer $outer) { }

    @Override
    public final Object apply(Object v1) {
        return scala.runtime.BoxesRunTime.boxToBoolean(this.hasEntry((Bundle)v1));
    }

    public final boolean hasEntry(Bundle bundle) {
        // Decoding gives None when the codec yields None, or when SectionRegistry has no matching
        // section or id.
        return !PacketBundles.MODULE$.decodeEntries(
                bundle
        ).isEmpty();
    }
}
