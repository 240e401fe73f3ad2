/*
 * Builds TypedReflector objects through one shared instance, which the static initializer creates
 * and whose constructor stores itself in MODULE$.
 */
package app.reflect;

import scala.reflect.Manifest;

public final class ReflectorFactory {

    public static ReflectorFactory MODULE$;

    static {
        new ReflectorFactory();
    }

    private ReflectorFactory() {
        MODULE$ = this;
    }

    public <A> TypedReflector<A> create(A object, Manifest<A> t, binding.ViewSource c) {
        return new TypedReflector<A>(object, t, c);
    }
}
