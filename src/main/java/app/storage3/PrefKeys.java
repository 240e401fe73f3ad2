package app.storage3;

import android.content.Context;

import java.io.Serializable;

import runtime.BoxingOps;
import runtime.ProductOps;

import core.Product;
import core.ProductBase;

import collection.ProductIter;

public final class PrefKeys {
    /**
     * Value object over one key string; equality and hash depend only on the key, and null keys
     * are equal.
     */
    public static class PrefKey
            implements
                Product,
                Serializable {
        public PrefKey(String key) {
            this.key = key;
            ProductBase.init(this);
        }

        public String getKey() {
            return this.key;
        }

        /**
         * Builds the text for this key through ToastMessenger with an empty first argument.
         */
        public String resolve(Context context) {
            return new ToastMessenger(
                context).buildMessage(
                "",
                this.getKey());
        }

        public String productPrefix() {
            return "Value";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 is the only element; any other index throws IndexOutOfBoundsException.
         */
        public Object productElement(int index) {
            switch (index) {
                case 0:
                    return this.getKey();

                default:
                    throw new IndexOutOfBoundsException(
                        BoxingOps.boxInt(index).toString());
            }
        }

        public ProductIter<Object> productIterator() {
            return ProductOps.MODULE$.iterate(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof PrefKey;
        }

        public int hashCode() {
            return ProductOps.MODULE$.hash(this);
        }

        public String toString() {
            return ProductOps.MODULE$.render(this);
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (other instanceof PrefKey) {
                PrefKey that = (PrefKey) other;
                String key = this.getKey();
                String otherKey = that.getKey();
                if ((key == null ? otherKey == null : key.equals(otherKey))
                        && that.canEqual(this)) {
                    return true;
                }
            }
            return false;
        }

        private final String key;
    }

    public static PrefKey getDownloadKey() {
        return PrefCategories.MODULE$.getDownloadKey();
    }

}
