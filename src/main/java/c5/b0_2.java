/*
 * Singleton subclass of b5.k0_2 specialized to a0_2. c returns a new a0_2.c_2 on each call, f
 * returns the shared a0_2.b_2 instance, and g simply forwards to the inherited d.
 */
package c5;

import java.io.Serializable;

public final class b0_2 extends b5.k0_2<a0_2> implements Serializable {
    public static  b0_2 MODULE$;

    static {
        new b0_2();
    }

    private b0_2() {
        MODULE$ = this;
    }

    @Override
    public <A> d5.a0_2<A, a0_2<A>> c() {
        return new a0_2.c_2<>();
    }

    public <A> b5.g_2<a0_2<?>, A, a0_2<A>> g() {
        return d();
    }

    @Override
    public a0_2<Object> f() {
        return a0_2.b_2.MODULE$;
    }
}
