package app.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import o5.e_2;
import o5.j_2;

import y4.a1_2;
import y4.b1_2;
import y4.g1_2;

import z4.j3_2;

/**
 * Reflective access to private members of targetClass, applied to the wrapped object.
 */
public class Reflector {

    public final Object jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self;
    private final Class<?> targetClass;

    public Reflector(Object target, Class<?> targetClass) {
        this.jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self = target;
        this.targetClass = targetClass;
    }

    public Class<?> clazz() {
        return targetClass;
    }

    public <B> FieldAccessor<B> newField(String name, j_2<B> t) {
        return new FieldAccessor<B>(name, t);
    }

    public <T1, R> Method1Accessor<T1, R> newMethod1(String name, j_2<T1> t1, j_2<R> r) {
        return new Method1Accessor<T1, R>(name, t1, r);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Looks up the field eagerly; a missing name or a type mismatch fails at construction.
     */
    public class FieldAccessor<B> {
        private final Field field;
        public FieldAccessor(String name, j_2<B> t) {
            try {
                field = clazz().getDeclaredField(name);
                getField().setAccessible(true);
                Class<?> fieldClass = getField().getType();
                Class<?> argClass = g1_2.MODULE$.J(t).J3();
                // Asserts that the declared field type equals the requested type; the match is
                // exact, so subclasses fail.
                g1_2.MODULE$.w(fieldClass.equals(argClass));
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public B read() {
            try {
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
        /**
         * Wraps the current value, so a null value becomes an empty holder.
         */
        public a1_2<B> asHolder() {
            B value = read();
            a1_2<B> result = b1_2.MODULE$.a(value);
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

    /**
     * Parameter classes must match the declared signature exactly; the return type must also match
     * exactly.
     */
    public class MethodAccessor<B> {
        private final Method method;
        public MethodAccessor(String name, j3_2<Class<?>> paramClasses, j_2<B> t) {
            try {
                g1_2.MODULE$.w(true);
                method = clazz().getDeclaredMethod(name, (Class[]) paramClasses.toArray(e_2.MODULE$.r(Class.class)));
                getMethod().setAccessible(true);
                Class<?> returnClass = getMethod().getReturnType();
                Class<?> argClass = g1_2.MODULE$.J(t).J3();
                g1_2.MODULE$.w(returnClass.equals(argClass));
            } catch (Throwable e) {
                throw sneakyThrow(e);
            }
        }
        public B invokeWith(j3_2<Object> args) {
            try {
                @SuppressWarnings("unchecked")
                B result = (B) getMethod().invoke(getOwner().jp$co$ixnerex$toolbox$scala$lang$reflect$TbAnyReflector$$self, (Object[]) args.toArray(e_2.MODULE$.b()));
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

    /**
     * A one-argument method, with its parameter class taken from t1.
     */
    public class Method1Accessor<T1, R> extends MethodAccessor<R> {
        public Method1Accessor(String name, j_2<T1> t1, j_2<R> r) {
            super(name, g1_2.MODULE$.j(new Class[] { g1_2.MODULE$.J(t1).J3() }), r);
        }
    }
}
