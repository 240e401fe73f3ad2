/*
 * Immutable one-field message that carries a SectionItem. MessageDispatcher builds it for an
 * OPEN_NEWS_ENTRY command whose payload is a SectionItem. SignalHandler opens the entry in the
 * news fragment, or else passes its title to UrlOpener. Its Product view feeds ScalaRunTime's
 * hashing and printing.
 */
package app.activity;

import java.io.Serializable;

import scala.runtime.ScalaRunTime$;
import scala.runtime.BoxesRunTime;

import scala.Product$class;
import scala.Product;

import scala.collection.Iterator;

import newslist.SectionItem;

public class OpenNewsSignal implements Product, Serializable {
    private final SectionItem entry;
    
    public OpenNewsSignal(SectionItem entry) {
        this.entry = entry;
        Product$class.$init$(this);
    }

    public SectionItem getEntry() {
        return entry;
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
                return getEntry();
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
        return that instanceof OpenNewsSignal;
    }

    @Override
    public String productPrefix() {
        // toString prints this prefix followed by the entry's own toString.
        return "OpenNewsSignal";
    }

    @Override
    public boolean equals(Object that) {
        // Equal when both sides accept each other through canEqual and the entries are both null
        // or equal by SectionItem.equals.
        return this == that || (that instanceof OpenNewsSignal && ((OpenNewsSignal) that).canEqual(this)
                && (getEntry() == null
                        ? ((OpenNewsSignal) that).getEntry() == null
                        : getEntry().equals(((OpenNewsSignal) that).getEntry()))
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
