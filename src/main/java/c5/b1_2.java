/*
 * Holds an outer l1_2 together with another z4.w_2 and two plain values, and answers most of its
 * interface methods by passing itself to static helpers in z4.v1_2 and z4.v4_2. Element access,
 * length, iteration and the string form all go through those helpers, while E, I0, w1, u2 and S1
 * return the stored fields. The u value is computed lazily, only once, under a lock on this
 * object.
 */
package c5;

import z4.j3_2;
import z4.j4_2;
import z4.v4_2;

public final class b1_2 extends l1_2<Object, Object, a1_2<Object, Object>>.a_2<y4.i2_2<Object, Object>> implements j4_2.l_2 {
    private j3_2<Object> g;
    private volatile boolean h;
    private final l1_2 f;
    private final z4.w_2<Object> c;
    private final Object d;
    private final Object e;

    public b1_2(l1_2 outer, z4.w_2 other, Object value, Object otherValue) {
        outer.super();
        this.f = outer;
        this.c = other;
        this.d = value;
        this.e = otherValue;

        // The two helper initializers run only after every field is assigned, so any accessor they
        // call already sees the constructor arguments.
        z4.v1_2.a(this);
        v4_2.a(this);
    }

    // Computed once on first access, guarded by the volatile flag.
    private j3_2 k0() {
        // Locking on this and re-checking h means concurrent first calls compute g only once.
        // Setting h after g lets u read g without the lock once h is true.
        synchronized(this) {
            if (!h) {
                g = v4_2.d(this);

                h = true;
            }
            p5.w_2 unit = p5.w_2.b;
        }
        return g;
    }

    @Override
    public final String B0() {
        return z4.v1_2.c(this);
    }

    @Override
    public z4.w_2<Object> E() {
        return this.c;
    }

    @Override
    public z4.n1 I0() {
        // I0 and w1 return the same outer object, exposed under two interface types.
        return this.f;
    }

    @Override
    public Object S1() {
        return this.e;
    }

    @Override
    public Object apply_2(Object idx) {
        // The boxed index goes through p5.x_2.y to get the int that the int overload takes.
        return apply(p5.x_2.y(idx));
    }

    @Override
    public y4.i2_2<Object, Object> apply(int idx) {
        return v4_2.b(this, idx);
    }

    @Override
    public z4.j2_2<y4.i2_2<Object, Object>> iterator() {
        return z4.v1_2.b(this);
    }

    @Override
    public int length() {
        return v4_2.c(this);
    }

    @Override
    public j3_2<Object> u() {
        // Fast path: once h is true, the cached g is returned without taking the lock.
        return this.h ? this.g : k0();
    }

    @Override
    public Object u2() {
        return this.d;
    }

    @Override
    public j4_2 w1() {
        return this.f;
    }
}
