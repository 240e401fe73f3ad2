/*
 * Immutable value naming one media-controller button: its view id, the controller field meant to
 * hold the button, and the controller field holding its click listener. It behaves as a Scala
 * Product of three elements in declaration order, so equality, hashing, element access and
 * toString all come from those three values.
 */
package jp.co.ixnerex.toaster.video.widget;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;
import scala.runtime.Statics;

import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

public final class ButtonMapping implements Product, Serializable {
    private final int buttonId;

    private final String viewName;

    private final String listenerName;

    public ButtonMapping(int buttonId, String viewName, String listenerName) {
        this.buttonId = buttonId;
        this.viewName = viewName;
        this.listenerName = listenerName;
        Product$class.$init$(this);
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

    /**
     * Equal only to another ButtonMapping with the same id, the same viewName and the same
     * listenerName, where two nulls count as equal; an object is always equal to itself.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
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
        // Starts from a fixed seed, mixes in each of the three fields in order and finalizes with
        // the field count 3, so mappings that are equal under equals also hash alike.
        int h = -889275714;
        h = Statics.mix(h, getButtonId());
        h = Statics.mix(h, Statics.anyHash(getViewName()));
        h = Statics.mix(h, Statics.anyHash(getListenerName()));
        h = Statics.finalizeHash(h, 3);
        return h;
    }

    @Override
    public boolean canEqual(Object that) {
        return that instanceof ButtonMapping;
    }

    @Override
    public int productArity() {
        return 3;
    }

    /**
     * Index 0 gives the id boxed as an Integer, 1 the view name and 2 the listener name; any other
     * index, such as 3 or -1, throws IndexOutOfBoundsException with that index as its message.
     */
    @Override
    public Object productElement(int i) {
        Object element;
        switch (i) {
            case 0:
                element = scala.runtime.BoxesRunTime.boxToInteger(getButtonId());
                break;
            case 1:
                element = getViewName();
                break;
            case 2:
                element = getListenerName();
                break;
            default:
                Object idx = scala.runtime.BoxesRunTime.boxToInteger(i);
                throw new IndexOutOfBoundsException(idx.toString());
        }
        return element;
    }

    @Override
    public Iterator<Object> productIterator() {
        return ScalaRunTime$.MODULE$.typedProductIterator(this);
    }

    @Override
    public String productPrefix() {
        return "ButtonMapping";
    }

    /**
     * Builds productPrefix followed by the elements in parentheses, for example
     * ButtonMapping(5,mRewButton,mRewListener) for id 5.
     */
    @Override
    public String toString() {
        return ScalaRunTime$.MODULE$._toString(this);
    }
}
