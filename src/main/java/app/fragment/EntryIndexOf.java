package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import y4.a1_2;
import y4.i2_2;
import y4.x0_2;

public final class EntryIndexOf extends p5.l_2<Bundle, i2_2<Bundle, Object>> implements Serializable {
    private final PagerEntryIndexer indexer;

    public EntryIndexOf(PagerEntryIndexer indexer) {
        this.indexer = indexer;
    }

    @Override
    public final i2_2<Bundle, Object> apply_2(Bundle bundle) {
        // Decoded again, since the filter before this passes the bundle on without the entry.
        final a1_2<SectionEntry> entry = PacketBundles.MODULE$.decodeEntries(bundle);

        if(entry.isEmpty()) {
            // Reached only if the presence filter was skipped.
            throw new x0_2(bundle);
        }
        else {
            return new i2_2<>(
                    bundle, p5.x_2.f(indexer.getEntries().entries().indexOf(
                            entry.o()
                    ))
            );
        }
    }
}
