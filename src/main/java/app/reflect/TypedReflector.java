/*
 * Reflector whose lookup class comes from the Manifest, not the object: given a Base manifest and
 * a subclass instance, only members declared in Base are found.
 */
package app.reflect;

import scala.reflect.Manifest;

import scala.Predef$;

public class TypedReflector<A> extends Reflector {

    public TypedReflector(A object, Manifest<A> t, binding.ViewSource c) {
        super(object, Predef$.MODULE$.manifest(t).runtimeClass());
    }

    public static <A> TypedReflector<A> apply(A object, Manifest<A> t, binding.ViewSource c) {
        return ReflectorFactory.MODULE$.create(object, t, c);
    }
}
