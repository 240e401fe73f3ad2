package app.media;

import java.io.Serializable;

import p5.p0_2;

import y4.n1;
import y4.w1_2;

import z4.j2_2;

/**
 * Two-field value type pairing a name with its post-play content; equality and hashing cover both
 * fields.
 */
public class NamedContentProp implements w1_2, Serializable {
    private final String name;
    private final PostPlayConfig content;

    public NamedContentProp(final String name, final PostPlayConfig content) {
        this.name = name;
        this.content = content;
        // Runs the product-trait initialiser on the finished instance, so both fields are assigned
        // before it.
        n1.a(this);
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
        if (other instanceof NamedContentProp) {
            final NamedContentProp that = (NamedContentProp) other;
            final String name = this.getName();
            final String otherName = that.getName();
            if (name == null ? otherName == null : name.equals(otherName)) {
                final PostPlayConfig content = this.getContent();
                final PostPlayConfig otherContent = that.getContent();
                // canEqual is checked on the other object so a subclass that narrows canEqual
                // keeps equality symmetric.
                return (content == null ? otherContent == null : content.equals(otherContent)) && that.canEqual(this);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hash is derived from the product elements, consistent with equals comparing name and
        // content.
        return p0_2.MODULE$.a(this);
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(final int index) {
        // Index 0 is the name and 1 the content; anything else, including negatives, throws.
        if (index == 0) {
            return this.getName();
        }
        if (index == 1) {
            return this.getContent();
        }
        throw new IndexOutOfBoundsException(p5.x_2.f(index).toString());
    }

    @Override
    public j2_2<Object> productIterator() {
        return p0_2.MODULE$.m(this);
    }

    @Override
    public String productPrefix() {
        return "NamedContentProp";
    }

    @Override
    public String toString() {
        // Rendered from productPrefix and the elements, giving a form like
        // NamedContentProp(name,content).
        return p0_2.MODULE$.b(this);
    }
}
