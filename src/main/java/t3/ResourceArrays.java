/*
 * Reads an array resource whose items reference other resources into a Scala list of their ids:
 * the MODULE$ singleton wraps a Resources in a Source, and Source.select reads the typed array,
 * boxing each id, then recycles it.
 */
package t3;

import android.content.res.Resources;
import android.content.res.TypedArray;

import scala.collection.Seq;
import scala.collection.mutable.ArrayBuffer;
import scala.runtime.BoxesRunTime;

/**
 * Reads array resources whose items are themselves resource references.
 */
public final class ResourceArrays {
    public static ResourceArrays MODULE$ = null;

    static {
        new ResourceArrays();
    }

    private ResourceArrays() {
        MODULE$ = this;
    }

    public Source forResources(final Resources resources) {
        return new Source(resources);
    }

    public static final class Source {
        private final Resources resources;

        public Source(final Resources resources) {
            this.resources = resources;
        }

        /**
         * The resource ids the array lists, in order; an item that is no reference gives 0.
         */
        public Seq<Object> select(final int arrayId) {
            final TypedArray array = resources.obtainTypedArray(arrayId);
            final ArrayBuffer<Object> ids = new ArrayBuffer<Object>();
            try {
                for (int i = 0; i < array.length(); i++) {
                    // A non-reference item yields the default 0, so each list index matches its
                    // array index.
                    ids.$plus$eq(BoxesRunTime.boxToInteger(array.getResourceId(i, 0)));
                }
            } finally {
                // Placed in finally so the TypedArray is recycled even when a read throws.
                array.recycle();
            }
            return ids.toList();
        }
    }
}
