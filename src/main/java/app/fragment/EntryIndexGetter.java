package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import y4.i2_2;
import y4.x0_2;

public final class EntryIndexGetter extends p5.l_2 implements Serializable {
    public EntryIndexGetter(PagerEntryIndexer $outer) { }

    @Override
    public final Object apply_2(Object v1) {
        return p5.x_2.f(
                this.entryIndex((i2_2<Bundle, Object>)v1)
        );
    }

    public final int entryIndex(
            i2_2<Bundle, Object> map
    ) {
        // Same guard as the validator: a null pair or an undecodable bundle throws.
        if(map != null) {
            Bundle bundle = map.c();
            int index = map.k();

            if (!PacketBundles.MODULE$.decodeEntries(
                    bundle
            ).isEmpty()) {
                return index;
            }
        }
        throw new x0_2(map);
    }
}
