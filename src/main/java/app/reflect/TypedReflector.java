package app.reflect;

import o5.j_2;

import y4.g1_2;

public class TypedReflector<A> extends Reflector {

    /**
     * The target class comes from t, not from the object's runtime class.
     */
    public TypedReflector(A object, j_2<A> t, v3.c_2<A> c) {
        super(object, g1_2.MODULE$.J(t).J3());
    }

    public static <A> TypedReflector<A> apply(A object, j_2<A> t, v3.c_2<A> c) {
        return ReflectorFactory.MODULE$.create(object, t, c);
    }
}
