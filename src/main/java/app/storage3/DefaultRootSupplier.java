/*
 * Supplies the app-specific data path, wrapped in Some, as the last fallback of
 * StorageDirs.defaultRoots. getOrElse calls it only when no other root was found.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

import scala.Some;

public final class DefaultRootSupplier
        extends
            AbstractFunction0<Some<String>>
        implements
            Serializable {
    @Override
    public final Some<String> apply() {
        return new Some<>(
            StorageDirs.appDataPath(
                this.locator));
    }

    private final StorageHost locator;

    public DefaultRootSupplier(StorageHost locator) {
        this.locator = locator;
    }
}
