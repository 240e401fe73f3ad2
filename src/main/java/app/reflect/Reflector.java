/*
 * Wraps one target object together with a class and hands out accessors that read, write or call
 * that class's declared members on the object through Java reflection. Each accessor is an inner
 * class bound to the Reflector that created it. It resolves its member once in its constructor,
 * makes it accessible and checks its type against a Manifest, so a missing member or a type
 * mismatch fails when the accessor is created rather than when it is used. Reflective failures are
 * rethrown unchanged through sneakyThrow, checked ones included.
 */
package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import scala.reflect.ClassTag$;
import scala.reflect.Manifest;

import scala.Option;
import scala.Option$;
import scala.Predef$;

import scala.collection.Seq;

public class Reflector {

    /**
     * The object every accessor reads from, writes to or invokes on; nothing here checks it
     * against targetClass.
     */
    public final Object jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self;
    /**
     * Class whose declared members are looked up; it can differ from the target object's runtime
     * class.
     */
    private final Class<?> targetClass;

    public Reflector(Object target, Class<?> targetClass) {
        this.jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self = target;
        this.targetClass = targetClass;
    }

    public Class<?> clazz() {
        return targetClass;
    }

    public <B> FieldAccessor<B> newField(String name, Manifest<B> t) {
        return new FieldAccessor<B>(name, t);
    }

    public <T1, R> Method1Accessor<T1, R> newMethod1(String name, Manifest<T1> t1, Manifest<R> r) {
        return new Method1Accessor<T1, R>(name, t1, r);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler asks for no throws
        // clause, and the RuntimeException return type lets callers write throw sneakyThrow(e) so
        // the branch visibly ends.
        throw (T) thrown;
    }

    public class FieldAccessor<B> {
        private final Field field;
        public FieldAccessor(String name, Manifest<B> t) {
            try {
                // getDeclaredField finds only fields declared directly in targetClass, so a field
                // inherited from a superclass gives NoSuchFieldException.
                field = clazz().getDeclaredField(name);
                getField().setAccessible(true);
                Class<?> fieldClass = getField().getType();
                Class<?> argClass = Predef$.MODULE$.manifest(t).runtimeClass();
                // The check is exact class equality, not assignability: a String field passes with
                // a String manifest but fails with an Object manifest, and Predef.assume then
                // throws an AssertionError.
                Predef$.MODULE$.assume(fieldClass.equals(argClass));
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public B read() {
            try {
                // Field.get boxes primitive values, and the cast to B is erased, so a wrong B
                // surfaces only as a ClassCastException where the caller uses the value.
                @SuppressWarnings("unchecked")
                B value = (B) getField().get(getOwner().jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self);
                return value;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public Field getField() {
            return field;
        }
        public Reflector getOwner() {
            return Reflector.this;
        }
        public Option<B> asHolder() {
            B value = read();
            // Option.apply turns a null field value into None.
            Option<B> result = Option$.MODULE$.apply(value);
            return result;
        }
        public void write(B object) {
            try {
                getField().set(getOwner().jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self, object);
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
    }

    public class MethodAccessor<B> {
        private final Method method;
        public MethodAccessor(String name, Seq<Class<?>> paramClasses, Manifest<B> t) {
            try {
                Predef$.MODULE$.assume(true);
                // Parameter classes must match the declared signature exactly; the Seq is copied
                // into a Class array because getDeclaredMethod takes varargs.
                method = clazz().getDeclaredMethod(name, (Class[]) paramClasses.toArray(ClassTag$.MODULE$.apply(Class.class)));
                getMethod().setAccessible(true);
                Class<?> returnClass = getMethod().getReturnType();
                Class<?> argClass = Predef$.MODULE$.manifest(t).runtimeClass();
                // The return type is checked by exact equality, as field types are above.
                Predef$.MODULE$.assume(returnClass.equals(argClass));
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public B invokeWith(Seq<Object> args) {
            try {
                // An exception thrown by the called method arrives wrapped in
                // InvocationTargetException, which is rethrown as is.
                @SuppressWarnings("unchecked")
                B result = (B) getMethod().invoke(getOwner().jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self, (Object[]) args.toArray(ClassTag$.MODULE$.AnyRef()));
                return result;
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public Reflector getOwner() {
            return Reflector.this;
        }
        public Method getMethod() {
            return method;
        }
    }

    public class Method1Accessor<T1, R> extends MethodAccessor<R> {
        public Method1Accessor(String name, Manifest<T1> t1, Manifest<R> r) {
            // Builds a one-element parameter list from t1's runtime class, so only a method taking
            // exactly that single parameter type matches.
            super(name, Predef$.MODULE$.wrapRefArray(new Class[] { Predef$.MODULE$.manifest(t1).runtimeClass() }), r);
        }
    }
}
