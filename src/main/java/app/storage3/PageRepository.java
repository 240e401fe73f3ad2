/*
 * Tracks which storage root the user selected and derives data from it. Storage roots are listed
 * once at construction. PrefsStorage saves the selected root's label in preferences, and
 * currentIndex looks it up again. The preferences wrapper, the selected root's video path (names)
 * and the scanned entries (pageItems) are each created lazily on first access under the object's
 * lock, then cached.
 */
package app.storage3;

import android.content.Context;
import android.content.SharedPreferences;

import app.resources.ResIds;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import v1.ContextCheck;

import scala.Option;
import scala.Option$;

import scala.collection.Seq;

public class PageRepository {
    public final Context context;
    private final Seq<StorageRoot> items;
    private volatile PrefsStorage storage;
    private Option<String> names;
    private Seq<StorageEntry> pageItems;
    // Bit 1: pageItems loaded, bit 2: names loaded.
    private volatile byte innerinitFlag;

    public PageRepository(Context context) {
        this.context = context;
        ContextCheck.check(context);
        items = new StorageLocator(context).listStorageDirs();
    }

    private PrefsStorage createStorage() {
        synchronized (this) {
            // Checked again under the lock so that concurrent first calls share one PrefsStorage.
            if (storage == null)
                storage = new PrefsStorage();

            BoxedUnit unit = BoxedUnit.UNIT;
            return storage;
        }
    }

    private Option<String> loadNames() {
        synchronized (this) {
            if ((byte) (innerinitFlag & 2L) == 0) {
                // An index of -1 or one out of range lifts to None, so names is None when no root
                // is selected.
                names = ((Option) getItems().lift().apply(BoxesRunTime.boxToInteger(currentIndex()))).map(new NameMapper(this));

                // Cached once; a later selectAt saves a new label but leaves names unchanged for
                // this instance.
                innerinitFlag = (byte) (innerinitFlag | 2L);
                BoxedUnit unit = BoxedUnit.UNIT;
            }
            return names;
        }
    }

    public PrefsStorage getStorage() {
        return storage == null ? createStorage() : storage;
    }

    public Option<String> getNames() {
        return (byte) (innerinitFlag & 2L) == 0 ? loadNames() : names;
    }

    public Seq<StorageRoot> getItems() {
        return items;
    }

    public boolean hasNoNames() {
        return getNames().isEmpty();
    }

    public boolean hasNoItems() {
        return getItems().isEmpty();
    }

    /**
     * An out-of-range index does nothing; otherwise the root's label is saved and replaces the
     * previous selection.
     */
    public void selectAt(int index) {
        ((Option) getItems().lift().apply(BoxesRunTime.boxToInteger(index))).foreach(new Selector());
    }

    // Index of the saved storage while it is available; otherwise 0 for a single storage, else -1.
    public int currentIndex() {
        // When a label is saved but no available root matches it, the finder's -1 is returned;
        // DefaultIndex is used only when nothing is saved.
        return BoxesRunTime.unboxToInt(Option$.MODULE$.apply(getStorage().read())
                .map(new IndexFinder(this))
                .getOrElse(new DefaultIndex()));
    }

    private Seq<StorageEntry> loadPageItems() {
        synchronized (this) {
            if ((byte) (innerinitFlag & 1L) == 0) {
                pageItems = VideoScanner.MODULE$.scan(getItems(), context);

                innerinitFlag = (byte) (innerinitFlag | 1L);
                BoxedUnit unit = BoxedUnit.UNIT;
            }
            return pageItems;
        }
    }

    public Seq<StorageEntry> getPageItems() {
        return (byte) (innerinitFlag & 1L) == 0 ? loadPageItems() : pageItems;
    }

    final class Selector extends AbstractFunction1 implements Serializable {
        public Selector() {
        }

        public final void select(StorageRoot root) {
            getStorage().write(root.getLabel());
        }

        @Override
        public final Object apply(Object v1) {
            select((StorageRoot) v1);
            return BoxedUnit.UNIT;
        }
    }

    final class DefaultIndex extends AbstractFunction0 implements Serializable {
        public final int value() {
            return apply$mcI$sp();
        }

        @Override
        public final Object apply() {
            return BoxesRunTime.boxToInteger(value());
        }

        @Override
        public int apply$mcI$sp() {
            // With exactly one root and nothing saved, that root is taken as the selected one.
            return getItems().size() == 1 ? 0 : -1;
        }
    }

    public class PrefsStorage {
        /**
         * Both fields are read from the outer context when the wrapper is constructed.
         */
        private final String defaultKey = context.getString(ResIds.selectedStorageKey);
        private final SharedPreferences prefs = OrientationPrefs.getPrefs(context);

        public String key() {
            return defaultKey;
        }

        public SharedPreferences preferences() {
            return prefs;
        }

        public String read() {
            return preferences().getString(key(), null);
        }

        public void write(String path) {
            String before = read();
            // Commits only on a real change, using a null-safe comparison; commit writes
            // synchronously.
            if ((path == null ? before != null : !path.equals(before))) {
                preferences().edit().putString(key(), path).commit();
            }
        }
    }
}
