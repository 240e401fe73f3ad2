package app.storage3;

import java.io.Serializable;

import runtime.ThunkString;

import core.SomeOption;

/**
 * Supplies the relative app data path used when no external storage directory is available.
 */
public final class DefaultRootSupplier
        extends
            ThunkString<SomeOption<String>>
        implements
            Serializable {
    @Override
    public final SomeOption<String> apply() {
        return new SomeOption<>(
            StorageDirs.appDataPath(
                this.locator));
    }

    private final StorageHost locator;

    public DefaultRootSupplier(StorageHost locator) {
        this.locator = locator;
    }
}
