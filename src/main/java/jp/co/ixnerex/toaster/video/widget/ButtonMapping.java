package jp.co.ixnerex.toaster.video.widget;

import java.io.Serializable;

import p5.p0_2;
import p5.q0_2;

import y4.n1;
import y4.w1_2;

import z4.j2_2;

/**
 * Value type with id, view field name and listener field name; equality and hash use all three.
 */
public final class ButtonMapping implements w1_2, Serializable {
    private final int buttonId;

    private final String viewName;

    private final String listenerName;

    public ButtonMapping(int buttonId, String viewName, String listenerName) {
        this.buttonId = buttonId;
        this.viewName = viewName;
        this.listenerName = listenerName;
        n1.a(this);
    }

    public int getButtonId() {
        return this.buttonId;
    }

    public String getViewName() {
        return this.viewName;
    }

    public String getListenerName() {
        return this.listenerName;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        // The same instance is equal; otherwise the id and both names must match, with null names
        // equal to each other.
        if (this != obj) {
            if (obj instanceof ButtonMapping) {
                ButtonMapping other = (ButtonMapping) obj;
                boolean eq;
                if (getButtonId() == other.getButtonId()) {
                    String v1 = getViewName();
                    String v2 = other.getViewName();
                    if (v1 == null ? v2 == null : v1.equals(v2)) {
                        String l1 = getListenerName();
                        String l2 = other.getListenerName();
                        eq = l1 == null ? l2 == null : l1.equals(l2);
                    } else {
                        eq = false;
                    }
                } else {
                    eq = false;
                }
                result = eq;
            } else {
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Mixes in the id and both names, then finishes with the arity 3; equal mappings get the
        // same hash.
        int h = -889275714;
        h = q0_2.g(h, getButtonId());
        h = q0_2.g(h, q0_2.a(getViewName()));
        h = q0_2.g(h, q0_2.a(getListenerName()));
        h = q0_2.d(h, 3);
        return h;
    }

    @Override
    public int productArity() {
        return 3;
    }

    @Override
    public Object productElement(int i) {
        Object element;
        switch (i) {
            case 0:
                element = p5.x_2.f(getButtonId());
                break;
            case 1:
                element = getViewName();
                break;
            case 2:
                element = getListenerName();
                break;
            default:
                Object idx = p5.x_2.f(i);
                throw new IndexOutOfBoundsException(idx.toString());
        }
        return element;
    }

    @Override
    public j2_2<Object> productIterator() {
        return p0_2.MODULE$.m(this);
    }

    @Override
    public String productPrefix() {
        return "ButtonMapping";
    }

    @Override
    public String toString() {
        return p0_2.MODULE$.b(this);
    }
}
