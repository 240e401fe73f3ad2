package app.fragment;

import android.os.Bundle;

import java.io.Serializable;

import y4.i2_2;
import y4.x0_2;

public final class EntryIndexValidator extends p5.l_2 implements Serializable {
    public EntryIndexValidator(PagerEntryIndexer $outer) { }

    @Override
    public final Object apply_2(Object v1) {
        return p5.x_2.a(this.validate((i2_2<Bundle, Object>)v1));
    }

    public final boolean validate(
            i2_2<Bundle, Object> map
    ) {
        // A null pair or an undecodable bundle throws, since the filters before this should
        // already have removed both.
        if(map != null) {
            Bundle bundle = map.c();
            int index = map.k();

            if (!PacketBundles.MODULE$.decodeEntries(
                    bundle
            ).isEmpty()) {
                // Rejects -1, the value indexOf gives for an entry not in the list.
                return index >= 0;
            }
        }
        throw new x0_2(map);
    }
}
