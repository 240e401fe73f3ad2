/*
 * Iterates characters pulled from a subclass-supplied source while tracking the line and column of
 * each one. next boxes the char returned by nextChar, which forwards to the cursor chosen at
 * construction. That cursor reads getSource().next(), reports its position to a listener, and then
 * advances the column or line. hasNext asks the same source, so the two stay in step. The listener
 * and the default cursor are created lazily under the instance lock, and every other iterator
 * operation is forwarded to static helpers with this as the receiver.
 */
package app.text;

import app.collection.c2_2;
import app.collection.d0_2;
import app.collection.t0_2;
import app.collection.x0_2;

import d5.o2_2;
import d5.v_2;

import app.text.g_2;

import n5.n_2;

import p5.e0_2;
import p5.w_2;
import p5.x_2;

import y4.a1_2;
import y4.e1;
import y4.g0_2;
import y4.i1_2;
import y4.i2_2;
import y4.m0_2;
import y4.q_2;

import z4.i5_2;
import z4.j2_2;
import z4.j3_2;
import z4.k2_2;
import z4.q0_2;
import z4.r6;

public abstract class TextIterator implements j2_2<Object> {

    private String text = "";
    private int index = 0;
    private int length = 0;

    private q_2<TextIterator> sources = null;
    private q_2<w_2> filters = null;
    /**
     * Volatile, so that the unsynchronized null check in getDefaultCursor sees a cursor fully
     * built by another thread under the lock.
     */
    private volatile DefaultCursor defaultCursor;

    private Cursor2 cursor;
    private volatile NullListener listener;
    /**
     * The cursor is picked after the two registration calls. Building the default cursor here also
     * creates the NullListener through getListener.
     */
    public TextIterator() {
        super();
        r6.c(this);
        k2_2.a(this);
        this.cursor = getDefaultCursor();
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from each making a listener.
     */
    private NullListener lazyListener() {
        synchronized(this) {
            if (listener == null) {
                listener = new NullListener();
            }
            return listener;
        }
    }
    public NullListener getListener() {
        return listener == null ? lazyListener() : listener;
    }

    @Override
    public <B> B $div$colon(B zero, m0_2<B, Object, B> op) {
        // The unchecked cast to B relies on the helper returning a value of zero's type.
        return (B) r6.b(this, zero, op);
    }

    @Override
    public <B> j2_2<B> E3(g0_2<Object, q0_2<B>> fn) {
        return k2_2.i(this, fn);
    }

    @Override
    public <B> j2_2<i2_2<Object, B>> Z1(j2_2<B> that) {
        return k2_2.A(this, that);
    }

    @Override
    public Object max(n5.w_2 ord) {
        return r6.p(this, ord);
    }

    @Override
    public String mkString(String sep) {
        return r6.u(this, sep);
    }

    @Override
    public <B> B reduceRight(m0_2<Object, B, B> op) {
        return (B) r6.C(this, op);
    }

    public DefaultCursor getDefaultCursor() {
        return defaultCursor == null ? lazyDefaultCursor() : defaultCursor;
    }

    @Override
    public <B> B foldLeft(B zero, m0_2<B, Object, B> op) {
        return (B) r6.n(this, zero, op);
    }

    /**
     * Returns this so setup calls can be chained, for example withText(s).withSources(q).
     */
    public TextIterator withSources(q_2<TextIterator> sources) {
        this.sources = sources;
        return this;
    }
    private DefaultCursor lazyDefaultCursor() {
        synchronized(this) {
            if (defaultCursor == null) {
                defaultCursor = new DefaultCursor();
            }
            return defaultCursor;
        }
    }

    @Override
    public o2_2 addString(o2_2 builder, String start) {
        return r6.e(this, builder, start);
    }

    @Override
    public String toString() {
        return k2_2.x(this);
    }

    @Override
    public <B> j2_2<B> K3(q_2<q0_2<B>> lazy) {
        return k2_2.b(this, lazy);
    }

    @Override
    public c5.x_2<Object> reversed() {
        return r6.E(this);
    }

    @Override
    public j2_2<Object> take(int n) {
        return k2_2.t(this, n);
    }

    @Override
    public j2_2<Object> withFilter(g0_2<Object, Object> p) {
        return k2_2.z(this, p);
    }

    /**
     * Each call consumes one element of getSource() through the cursor and returns the char boxed
     * by x_2.c.
     */
    @Override
    public Object next() {
        return x_2.c(nextChar());
    }

    public abstract j2_2<Object> getSource();
    @Override
    public <B> void copyToArray(Object xs, int start) {
        r6.j(this, xs, start);
    }

    @Override
    public i5_2<Object> toTraversable_2() {
        return k2_2.y(this);
    }

    public class Cursor2 {

        private char current;
        private int column;
        private final g_2 listener;
        private int index;
        private int line;
        /**
         * Fixed at 4 by the constructor; nothing here changes it.
         */
        private int tabWidth;

        public Cursor2(g_2 listener) {
            this.listener = listener;
            this.index =  0;
            this.column = 1;
            this.line =  1;
            this.tabWidth =  4;
        }

        public int getTabWidth() {
            return tabWidth;
        }

        public int getColumn() {
            return column;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public TextIterator getOuter() {
            return TextIterator.this;
        }

        public int getLine() {
            return line;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        public void setLine(int line) {
            this.line = line;
        }

        public void setCurrent(char current) {
            this.current = current;
        }

        public char nextChar() {
            setCurrent(x_2.v(getOuter().getSource().next()));
            // The listener sees the position before the current char is counted, and its return
            // value becomes the index.
            this.setIndex(listener.b(this.getLine(), this.getColumn()));
            switch(getCurrent()) {
                case '\t':
                    this.setColumn(this.getColumn() + this.getTabWidth());
                    break;
                case '\n':
                    this.setColumn(1);
                    this.setLine(this.getLine() + 1);
                    break;
                default:
                    this.setColumn(this.getColumn() + 1);
            }
            return getCurrent();
        }

        public char getCurrent() {
            return current;
        }
    }
    /**
     * Only a(line, column) is overridden, to do nothing; b, which nextChar calls, is inherited
     * from g_2 unchanged.
     */
    public class NullListener extends g_2 {
        @Override
        public void a(int line, int column) {
        }
    }

    /**
     * Binds to the outer iterator's shared listener, so every default cursor of one iterator
     * reports to the same NullListener.
     */
    public class DefaultCursor extends Cursor2 {
        public DefaultCursor() {
            super(TextIterator.this.getListener());
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextIterator withText(String text) {
        this.setText(text);
        return this;
    }

    public TextIterator withFilters(q_2<w_2> filters) {
        this.filters = filters;
        return this;
    }

    /**
     * Every character read goes through the cursor fixed at construction; no method here replaces
     * it.
     */
    public char nextChar() {
        return cursor.nextChar();
    }

    @Override
    public <B> j2_2<B> f(g0_2<Object, B> fn) {
        return k2_2.o(this, fn);
    }

    @Override
    public boolean exists(g0_2<Object, Object> p) {
        return k2_2.f(this, p);
    }

    @Override
    public <Col> Col to(b5.g_2<e0_2, Object, Col> cbf) {
        return (Col) r6.H(this, cbf);
    }

    /**
     * True while the subclass source still has elements. The cursor buffers nothing, so this
     * matches what next will read.
     */
    @Override
    public boolean hasNext() {
        return getSource().hasNext();
    }
    @Override
    public <B> j2_2<Object>.b_2<B> grouped(int size) {
        return k2_2.l(this, size);
    }

    @Override
    public <B, A1, B1> j2_2<i2_2<A1, B1>> G3(j2_2<B> that, A1 z, B1 with) {
        return k2_2.B(this, that, z, with);
    }

    @Override
    public j2_2<Object> toIterator() {
        return k2_2.v(this);
    }

    @Override
    public <T, U> d0_2<T, U> toMap_2(i1_2<Object, i2_2<T, U>> ev) {
        return r6.M(this, ev);
    }

    @Override
    public boolean isEmpty() {
        return k2_2.m(this);
    }

    @Override
    public boolean isTraversableAgain() {
        return k2_2.n(this);
    }

    @Override
    public x0_2<Object> toStream() {
        return k2_2.w(this);
    }

    @Override
    public c5.q_2<Object> toIndexedSeq() {
        return r6.K(this);
    }

    /**
     * Like the neighbouring overrides, the count comes entirely from the helper; this class
     * contributes only the character source and position tracking.
     */
    @Override
    public int size() {
        return r6.F(this);
    }

    @Override
    public j2_2<Object> seq_2() {
        return k2_2.q(this);
    }

    @Override
    public a1_2<Object> find(g0_2<Object, Object> p) {
        return k2_2.h(this, p);
    }

    @Override
    public j2_2<Object> dropWhile(g0_2<Object, Object> p) {
        return k2_2.e(this, p);
    }

    @Override
    public <B> B foldRight(B zero, m0_2<Object, B, B> op) {
        return (B) r6.o(this, zero, op);
    }

    @Override
    public c2_2<Object> toVector() {
        return r6.P(this);
    }

    @Override
    public String mkString(String start, String sep, String end) {
        return r6.v(this, start, sep, end);
    }

    @Override
    public o2_2 addString(o2_2 sb, String start, String sep, String end) {
        return r6.f(this, sb, start, sep, end);
    }

    @Override
    public <B> t0_2<B> toSet_2() {
        return r6.O(this);
    }

    @Override
    public <B> j2_2<Object>.b_2<B> sliding(int size, int step) {
        return k2_2.s(this, size, step);
    }

    @Override
    public <B> Object toArray(o5.g_2<B> evidence) {
        return r6.I(this, evidence);
    }

    @Override
    public j3_2<Object> toSeq_2() {
        return r6.N(this);
    }

    @Override
    public j2_2<Object> slice(int from, int until) {
        return k2_2.r(this, from, until);
    }

    @Override
    public <B> B reduceLeft(m0_2<B, Object, B> op) {
        return (B) r6.z(this, op);
    }

    @Override
    public <B> B sum(n_2<B> num) {
        return (B) r6.G(this, num);
    }
    @Override
    public boolean forall(g0_2<Object, Object> p) {
        return k2_2.j(this, p);
    }

    @Override
    public j2_2<Object> filter(g0_2<Object, Object> p) {
        return k2_2.g(this, p);
    }

    @Override
    public <B> a1_2<B> reduceLeftOption(m0_2<B, Object, B> op) {
        return r6.A(this, op);
    }

    @Override
    public j2_2<Object> takeWhile(g0_2<Object, Object> predicate) {
        return k2_2.u(this, predicate);
    }

    @Override
    public <B> a1_2<B> collectFirst(e1<Object, B> pf) {
        return r6.h(this, pf);
    }

    /**
     * fn is applied by the helper to each element it obtains from this iterator.
     */
    @Override
    public <U> void foreach(g0_2<Object, U> fn) {
        k2_2.k(this, fn);
    }

    @Override
    public <B> void copyToArray(Object xs, int start, int len) {
        k2_2.c(this, xs, start, len);
    }

    @Override
    public c5.x_2<Object> toList() {
        return r6.L(this);
    }

    @Override
    public j2_2<Object> drop(int n) {
        return k2_2.d(this, n);
    }

    @Override
    public Object min(n5.w_2 ord) {
        return r6.r(this, ord);
    }

    @Override
    public <B> v_2<B> toBuffer() {
        return r6.J(this);
    }

}
