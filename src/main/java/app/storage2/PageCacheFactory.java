/*
 * Single shared instance, set in the static initializer and exposed through MODULE$. Its create
 * method lets FileSetSelector build the PageMenu for a file and its item list.
 */
package app.storage2;

import java.io.File;

import app.storage3.ItemList;

public final class PageCacheFactory {
    public static PageCacheFactory MODULE$;

    public PageMenu create(File file, ItemList items) {
        return FileSetSelector.MODULE$.selectFiles(file, items);
    }

    static {
        new PageCacheFactory();
    }

    private PageCacheFactory() {
        MODULE$ = this;
    }
}
