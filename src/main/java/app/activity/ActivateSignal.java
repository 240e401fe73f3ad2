/*
 * Immutable one-field message that carries a NavigationTarget. MessageDispatcher builds it for an
 * ACTIVATE_TAG command whose payload is a NavigationTarget, and SignalHandler answers it with
 * host.fragmentFor(tag). Its Product view, with one element, is what ScalaRunTime reads for
 * hashing and printing. Two signals compare equal when their tags are equal.
 */
package app.activity;

import java.io.Serializable;

import app.launch2.NavigationTarget;

import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

public class ActivateSignal implements Product, Serializable {
    private final NavigationTarget tag;

    public ActivateSignal(NavigationTarget tag) {
        this.tag = tag;
        Product$class.$init$(this);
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
        // Index 0 is the only element, which matches productArity of 1. Any other index, such as 1
        // or -1, throws IndexOutOfBoundsException with the index as its message.
        switch (index) {
            case 0:
                return getTag();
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
        return that instanceof ActivateSignal;
    }

    @Override
    public String productPrefix() {
        // toString prints this prefix followed by the tag, so a signal shows as
        // ActivateTagSignal(...) rather than under its class name.
        return "ActivateTagSignal";
    }

    @Override
    public boolean equals(Object that) {
        // Both sides must accept each other through canEqual, and the tags must be both null or
        // equal.
        return this == that || (that instanceof ActivateSignal && ((ActivateSignal) that).canEqual(this)
                && (getTag() == null
                        ? ((ActivateSignal) that).getTag() == null
                        : getTag().equals(((ActivateSignal) that).getTag()))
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
