/*
 * Defines PrefKey, a value type with one field that implements Scala's Product so that it behaves
 * like a case class. Equality compares the key string, and hashCode and toString come from the
 * Scala runtime's product helpers. getDownloadKey exposes the shared download key held by
 * PrefCategories.
 */
package app.storage3;

import android.content.Context;

import java.io.Serializable;

import scala.runtime.BoxesRunTime;
import scala.runtime.ScalaRunTime$;

import scala.Product;
import scala.Product$class;

import scala.collection.Iterator;

public final class PrefKeys {
    public static class PrefKey
            implements
                Product,
                Serializable {
        public PrefKey(String key) {
            this.key = key;
            Product$class.$init$(this);
        }

        public String getKey() {
            return this.key;
        }

        /**
         * Delegates to a ToastMessenger built on the given context, passing an empty first
         * argument and then this key.
         */
        public String resolve(Context context) {
            return new ToastMessenger(
                context).buildMessage(
                "",
                this.getKey());
        }

        /**
         * Shapes the output of toString: with this prefix, PrefKey("download") prints as
         * Value(download).
         */
        public String productPrefix() {
            return "Value";
        }

        public int productArity() {
            return 1;
        }

        /**
         * Index 0 is the only element. Any other index throws IndexOutOfBoundsException, with the
         * index as its message.
         */
        public Object productElement(int index) {
            switch (index) {
                case 0:
                    return this.getKey();

                default:
                    throw new IndexOutOfBoundsException(
                        BoxesRunTime.boxToInteger(index).toString());
            }
        }

        public Iterator<Object> productIterator() {
            return ScalaRunTime$.MODULE$.typedProductIterator(this);
        }

        public boolean canEqual(Object other) {
            return other instanceof PrefKey;
        }

        /**
         * Stays consistent with equals, since both are derived from the single key element.
         */
        public int hashCode() {
            return ScalaRunTime$.MODULE$._hashCode(this);
        }

        public String toString() {
            return ScalaRunTime$.MODULE$._toString(this);
        }

        /**
         * Compares keys in a way that handles null, and also requires the other object's canEqual
         * to accept this one, which keeps equality symmetric.
         */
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
