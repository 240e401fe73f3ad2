package app.activity;

import java.io.Serializable;

import p5.p0_2;
import p5.x_2;

import y4.n1;
import y4.w1_2;

import z4.j2_2;

/**
 * Case-class-style value that wraps a URL string. Two instances are equal when their URLs are
 * equal or both null.
 */
public class BrowseUrlSignal implements w1_2, Serializable {
    private final String url;

    public BrowseUrlSignal(String url) {
        this.url = url;
        n1.a(this);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int productArity() {
        return 1;
    }

    /**
     * Only index 0 exists, matching productArity 1; any other index throws with the index in the
     * message.
     */
    @Override
    public Object productElement(int index) {
        switch (index) {
            case 0:
                return getUrl();
            default:
                throw new IndexOutOfBoundsException(x_2.f(index).toString());
        }
    }

    @Override
    public j2_2<Object> productIterator() {
        return p0_2.MODULE$.m(this);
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
        // Checking canEqual in both directions keeps equals symmetric if a subclass narrows
        // canEqual.
        return this == that || (that instanceof BrowseUrlSignal && ((BrowseUrlSignal) that).canEqual(this)
                && (getUrl() == null
                        ? ((BrowseUrlSignal) that).getUrl() == null
                        : getUrl().equals(((BrowseUrlSignal) that).getUrl()))
        );
    }

    @Override
    public int hashCode() {
        // Derived from the product elements, so equal signals produce equal hashes as long as
        // equals stays element-based.
        return p0_2.MODULE$.a(this);
    }

    @Override
    public String toString() {
        return p0_2.MODULE$.b(this);
    }
}
