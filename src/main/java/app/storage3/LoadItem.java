package app.storage3;

import android.content.res.Resources;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Maps an array resource id to the page item it describes.
 */
public final class LoadItem extends l_2 implements Serializable {
    private final Resources resources;

    public LoadItem(Resources resources) {
        this.resources = resources;
    }

    public final PageItem load(int arg) {
        return PageItems.MODULE$.loadPageItem(arg, resources);
    }

    @Override
    public final Object apply_2(Object v1) {
        return load(x_2.y(v1));
    }
}
