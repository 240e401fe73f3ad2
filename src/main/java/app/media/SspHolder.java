package app.media;

import java.io.Serializable;

import p5.p0_2;

import y4.a1_2;
import y4.n1;
import y4.w1_2;

import z4.j2_2;

/**
 * Value type pairing an id with an optional URL; equality and hashing cover both fields.
 */
public class SspHolder implements w1_2, Serializable
{
    private final String id;
    private final a1_2<String> url;
    
    public SspHolder(final String id, final a1_2<String> url) {
        this.id = id;
        this.url = url;
        // Product-trait initialiser runs last, after both fields are assigned.
        n1.a(this);
    }
    
    public String getId() {
        return this.id;
    }
    
    public a1_2<String> getUrl() {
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
            if (id == null ? otherId == null : id.equals(otherId)) {
                final a1_2<String> url = this.getUrl();
                final a1_2<String> otherUrl = that.getUrl();
                // canEqual is checked on the other object, keeping equality symmetric for
                // subclasses.
                return (url == null ? otherUrl == null : url.equals(otherUrl)) && that.canEqual(this);
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return p0_2.MODULE$.a(this);
    }

    @Override
    public int productArity() {
        return 2;
    }

    @Override
    public Object productElement(final int index) {
        // Index 0 is the id and 1 the URL option; other indexes throw.
        if (index == 0) {
            return this.getId();
        }
        if (index == 1) {
            return this.getUrl();
        }
        throw new IndexOutOfBoundsException(p5.x_2.f(index).toString());
    }

    @Override
    public j2_2<Object> productIterator() {
        return p0_2.MODULE$.m(this);
    }

    @Override
    public String productPrefix() {
        return "SspHolder";
    }

    @Override
    public String toString() {
        return p0_2.MODULE$.b(this);
    }
}
