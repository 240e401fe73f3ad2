/*
 * Immutable value pairing an id with an optional url, with product-style equality, hashing and
 * printing, so holders with equal parts behave as the same key in sets and maps.
 */
package app.media;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;

import scala.Option;
import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

public class SspHolder implements Product, Serializable
{
    private final String id;
    /**
     * None means no url; SspHolderFactory.emptyHolder builds holders that way.
     */
    private final Option<String> url;
    
    public SspHolder(final String id, final Option<String> url) {
        this.id = id;
        this.url = url;
        Product$class.$init$(this);
    }
    
    public String getId() {
        return this.id;
    }
    
    public Option<String> getUrl() {
        return this.url;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof SspHolder;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof SspHolder) {
            final SspHolder that = (SspHolder) other;
            final String id = this.getId();
            final String otherId = that.getId();
            // Ids compare null-safely and urls by Option equality, so Some("u") equals Some("u")
            // and None equals None, but Some("u") never equals None; the other side's canEqual is
            // checked last.
            if (id == null ? otherId == null : id.equals(otherId)) {
                final Option<String> url = this.getUrl();
                final Option<String> otherUrl = that.getUrl();
                return (url == null ? otherUrl == null : url.equals(otherUrl)) && that.canEqual(this);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes id and url through the product elements, matching equals.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(final int index) {
        // Index 0 is the id and 1 the url; other indexes throw IndexOutOfBoundsException naming
        // the index.
        if (index == 0) {
            return this.getId();
        }
        if (index == 1) {
            return this.getUrl();
        }
        throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(index).toString());
    }

    @Override
    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "SspHolder";
    }

    @Override
    public String toString() {
        // Prints like SspHolder(plain,None) for an empty holder.
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
