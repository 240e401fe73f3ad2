/*
 * Static entry point that forwards to the shared PageCacheFactory instance.
 */
package app.storage2;

import java.io.File;

import app.storage3.ItemList;

public final class PageCacheKt {
    public static PageMenu create(File file, ItemList items) {
        return PageCacheFactory.MODULE$.create(file, items);
    }
}
