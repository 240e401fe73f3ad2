package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

public final class EntryPresenceCheck extends p5.l_2 implements Serializable {
    public EntryPresenceCheck(PagerEntryIndexer $outer) { }

    @Override
    public final Object apply_2(Object v1) {
        return p5.x_2.a(this.hasEntry((Bundle)v1));
    }

    public final boolean hasEntry(Bundle bundle) {
        // True only when the bundle decodes to a registered entry.
        return !PacketBundles.MODULE$.decodeEntries(
                bundle
        ).isEmpty();
    }
}
