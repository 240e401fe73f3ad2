/*
 * Maps an int resource id, unboxed from the Scala call, to a PageItem built from that string array
 * through PageItems.loadPageItem with the captured Resources.
 */
package app.storage3;

import android.content.res.Resources;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class LoadItem extends AbstractFunction1 implements Serializable {
    private final Resources resources;

    public LoadItem(Resources resources) {
        this.resources = resources;
    }

    public final PageItem load(int arg) {
        return PageItems.MODULE$.loadPageItem(arg, resources);
    }

    @Override
    public final Object apply(Object v1) {
        return load(BoxesRunTime.unboxToInt(v1));
    }
}
