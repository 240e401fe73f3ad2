package app.storage3;

import java.io.Serializable;

import p5.g0_2;
import p5.l_2;
import p5.w_2;
import p5.z_2;

import y4.a1_2;
import y4.i2_2;
import y4.x0_2;
import y4.z1_2;

/**
 * Per element of a zipped (item, index) traversal, records the item and index whenever the item
 * beats the best seen so far.
 */
public final class IndexUpdater extends l_2 implements Serializable {
    private final z_2 indexRef;
    private final g0_2 bestRef;

    public IndexUpdater(z_2 indexRef, g0_2 bestRef) {
        this.indexRef = indexRef;
        this.bestRef = bestRef;
    }

    public final void update(i2_2<PageItem, Object> arg) {
        // A null pair fails with a match error instead of a null pointer exception.
        if (arg == null) {
            throw new x0_2(arg);
        }
        PageItem item = arg.c();
        int index = arg.k();
        if (PageItems.MODULE$.isLargerThanAll(item, (a1_2) bestRef.b)) {
            bestRef.b = new z1_2<PageItem>(item);
            indexRef.b = index;
        }
    }

    @Override
    public final Object apply_2(Object v1) {
        update((i2_2) v1);
        return w_2.b;
    }
}
