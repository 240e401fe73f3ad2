package app.activity;

import java.io.Serializable;

import p5.p0_2;
import p5.x_2;

import y4.n1;
import y4.w1_2;

import z4.j2_2;

import newslist.SectionItem;

/**
 * Case-class-style value that wraps a news entry. Equality relies on SectionItem.equals, and a
 * null entry is allowed here but fails later in SignalHandler.
 */
public class OpenNewsSignal implements w1_2, Serializable {
    private final SectionItem entry;
    
    public OpenNewsSignal(SectionItem entry) {
        this.entry = entry;
        n1.a(this);
    }

    public SectionItem getEntry() {
        return entry;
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
                return getEntry();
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
        return that instanceof OpenNewsSignal;
    }

    @Override
    public String productPrefix() {
        return "OpenNewsSignal";
    }

    @Override
    public boolean equals(Object that) {
        // Checking canEqual in both directions keeps equals symmetric if a subclass narrows
        // canEqual.
        return this == that || (that instanceof OpenNewsSignal && ((OpenNewsSignal) that).canEqual(this)
                && (getEntry() == null
                        ? ((OpenNewsSignal) that).getEntry() == null
                        : getEntry().equals(((OpenNewsSignal) that).getEntry()))
        );
    }

    @Override
    public int hashCode() {
        // Equal entries give equal hashes only if SectionItem's hashCode agrees with its equals.
        return p0_2.MODULE$.a(this);
    }

    @Override
    public String toString() {
        return p0_2.MODULE$.b(this);
    }
}
