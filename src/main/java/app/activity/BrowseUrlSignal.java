/*
 * Immutable one-field message that carries a URL string. MessageDispatcher builds it for a
 * BROWSE_URL command with a String payload. SignalHandler loads the URL in the browser fragment or
 * passes it to UrlOpener. Its Product view feeds ScalaRunTime's hashing and printing.
 */
package app.activity;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

public class BrowseUrlSignal implements Product, Serializable {
    private final String url;

    public BrowseUrlSignal(String url) {
        this.url = url;
        Product$class.$init$(this);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int productArity() {
        return 1;
    }

    @Override
    public Object productElement(int index) {
        // Index 0 is the only element; any other index throws IndexOutOfBoundsException naming
        // that index.
        switch (index) {
            case 0:
                return getUrl();
            default:
                throw new IndexOutOfBoundsException(BoxesRunTime.boxToInteger(index).toString());
        }
    }

    @Override
    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public boolean canEqual(Object that) {
        return that instanceof BrowseUrlSignal;
    }

    @Override
    public String productPrefix() {
        return "BrowseUrlSignal";
    }

    @Override
    public boolean equals(Object that) {
        // Equal when both sides accept each other through canEqual and the URLs are both null or
        // equal strings.
        return this == that || (that instanceof BrowseUrlSignal && ((BrowseUrlSignal) that).canEqual(this)
                && (getUrl() == null
                        ? ((BrowseUrlSignal) that).getUrl() == null
                        : getUrl().equals(((BrowseUrlSignal) that).getUrl()))
        );
    }

    @Override
    public int hashCode() {
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
