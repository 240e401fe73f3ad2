package app.activity;

import java.io.Serializable;

import app.launch2.NavigationTarget;

import p5.p0_2;
import p5.x_2;

import y4.n1;
import y4.w1_2;

import z4.j2_2;

/**
 * Case-class-style value that wraps a navigation tag. Equality compares tags with null safety, and
 * hashCode and toString come from the shared product helpers.
 */
public class ActivateSignal implements w1_2, Serializable {
    private final NavigationTarget tag;

    public ActivateSignal(NavigationTarget tag) {
        this.tag = tag;
        // Registers this object as a product; the other signal classes do the same in their
        // constructors.
        n1.a(this);
    }

    public NavigationTarget getTag() {
        return tag;
    }

    @Override
    public int productArity() {
        return 1;
    }

    @Override
    public Object productElement(int index) {
        switch (index) {
            case 0:
                return getTag();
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
        return that instanceof ActivateSignal;
    }

    @Override
    public String productPrefix() {
        // The prefix string differs from the class name and appears in toString output and in any
        // hash the product helper derives from the prefix.
        return "ActivateTagSignal";
    }

    @Override
    public boolean equals(Object that) {
        return this == that || (that instanceof ActivateSignal && ((ActivateSignal) that).canEqual(this)
                && (getTag() == null
                        ? ((ActivateSignal) that).getTag() == null
                        : getTag().equals(((ActivateSignal) that).getTag()))
        );
    }

    @Override
    public int hashCode() {
        return p0_2.MODULE$.a(this);
    }

    @Override
    public String toString() {
        return p0_2.MODULE$.b(this);
    }
}
