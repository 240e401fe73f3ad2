/*
 * Immutable value pairing a name with a PostPlayConfig, with product-style equality, hashing and
 * printing, so two instances holding equal parts compare equal and hash alike.
 */
package app.media;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;

import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

public class NamedContentProp implements Product, Serializable {
    private final String name;
    private final PostPlayConfig content;

    public NamedContentProp(final String name, final PostPlayConfig content) {
        this.name = name;
        this.content = content;
        Product$class.$init$(this);
    }

    public String getName() {
        return this.name;
    }

    public PostPlayConfig getContent() {
        return this.content;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof NamedContentProp;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Equality needs the same class family, a null-safe equal name, an equal content and the
        // other side's canEqual agreeing; a null content equals only a null content.
        if (other instanceof NamedContentProp) {
            final NamedContentProp that = (NamedContentProp) other;
            final String name = this.getName();
            final String otherName = that.getName();
            if (name == null ? otherName == null : name.equals(otherName)) {
                final PostPlayConfig content = this.getContent();
                final PostPlayConfig otherContent = that.getContent();
                return (content == null ? otherContent == null : content.equals(otherContent)) && that.canEqual(this);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes name and content through the product elements, which keeps it consistent with
        // equals.
        return ScalaRunTime$.MODULE$._hashCode(this);
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(final int index) {
        // Index 0 is the name and 1 the content; any other index, say 2, throws
        // IndexOutOfBoundsException with message 2.
        if (index == 0) {
            return this.getName();
        }
        if (index == 1) {
            return this.getContent();
        }
        throw new IndexOutOfBoundsException(scala.runtime.BoxesRunTime.boxToInteger(index).toString());
    }

    @Override
    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "NamedContentProp";
    }

    @Override
    public String toString() {
        // Prints the prefix followed by the elements, for example NamedContentProp(intro,c) where
        // c is the content's own toString.
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
