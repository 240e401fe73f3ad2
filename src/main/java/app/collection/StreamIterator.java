/*
 * Iterates over an x0_2 sequence by keeping the unconsumed rest of it in a lazily evaluated
 * Suspension cell. Each next call reads the head from the current cell and installs a new cell
 * whose thunk computes the tail. The tail is only computed when that new cell is first read.
 * toStream and toList take over the remaining sequence and reset the cell, so elements already
 * taken this way are not produced again by the iterator.
 */
package app.collection;

import app.collection.x0_2;
import app.collection.x_2;
import app.collection.y0_2;

import java.io.Serializable;

public final class StreamIterator<A> extends z4.d_2<A> {
    private StreamIterator<A>.Suspension cell;

    /**
     * Memoizing holder: the thunk runs at most once, and later reads return the stored value. The
     * value is written before the volatile evaluated flag, so a reader that sees evaluated true
     * also sees that value.
     */
    public class Suspension {
        private x0_2<A> value;
        private volatile boolean evaluated = false;
        private y4.q_2<x0_2<A>> thunk;

        public Suspension(y4.q_2<x0_2<A>> lazy) {
            thunk = lazy;
        }

        /**
         * The check is repeated inside the lock so that two threads racing past getValue still run
         * the thunk only once. Dropping the thunk afterwards releases the sequence it captured.
         */
        private x0_2<A> force() {
            synchronized (this) {
                if (!evaluated) {
                    value = thunk.apply();
                    evaluated = true;
                }

                p5.w_2 unit = p5.w_2.b;
            }
            thunk = null;
            return (x0_2<A>) value;
        }

        public x0_2<A> getValue() {
            return evaluated ? value : force();
        }
    }

    private StreamIterator() {}

    public StreamIterator(x0_2<A> stream) {
        this();
        final class ConstantThunk extends p5.e_2<x0_2<A>> implements Serializable {
            private final x0_2 source;

            public ConstantThunk(StreamIterator o, x0_2 source) {
                this.source = source;
            }

            @Override
            public x0_2<A> apply() {
                return source;
            }
        }
        // The starting cell wraps the given sequence in a thunk that just returns it, so the first
        // read does no work beyond storing it.
        setCell(new Suspension(new ConstantThunk(this, stream)));
    }

    private StreamIterator<A>.Suspension getCell() {
        return cell;
    }

    private void setCell(StreamIterator<A>.Suspension cell) {
        this.cell = cell;
    }

    @Override
    public boolean hasNext() {
        return getCell().getValue().nonEmpty();
    }

    @Override
    public A next() {
        A r;
        if (isEmpty()) {
            r = (A) z4.f2_2.MODULE$.c().next();
        } else {
            x0_2<A> c = getCell().getValue();
            r = c.head();
            final class TailThunk extends p5.e_2<x0_2<A>> implements Serializable {
                private final x0_2 source;

                public TailThunk(StreamIterator o, x0_2 source) {
                    this.source = source;
                }

                @Override
                public x0_2<A> apply() {
                    return (x0_2) source.tail();
                }
            }
            // The tail is captured from the current sequence c but not evaluated yet. It is
            // computed when hasNext, next or toStream first reads the new cell.
            setCell(new Suspension(new TailThunk(this, c)));
        }
        return r;
    }

    @Override
    public x_2<A> toList() {
        // This goes through toStream, so it also consumes the iterator's remaining elements.
        return toStream().toList();
    }

    @Override
    public x0_2<A> toStream() {
        x0_2<A> r = getCell().getValue();
        final class EmptyThunk extends p5.e_2<x0_2<p5.e0_2>> implements Serializable {
            public EmptyThunk(StreamIterator<A> o) {}

            @Override
            public x0_2<p5.e0_2> apply() {
                return y0_2.MODULE$.b();
            }
        }
        // The cell is replaced after the remaining sequence is read. As a result, the elements
        // handed back here are not yielded again by this iterator.
        setCell(new Suspension((y4.q_2) new EmptyThunk(this)));
        return (x0_2<A>) r;
    }
}
