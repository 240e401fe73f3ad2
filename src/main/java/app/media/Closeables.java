package app.media;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import p5.b0_2;
import p5.p0_2;
import p5.y_2;

import s5.p_2;

import y4.g0_2;

public final class Closeables {
    private static Class[] noArgTypes = new Class[0];
    /**
     * Soft references let the garbage collector drop a cache under memory pressure; the lookup
     * then rebuilds it.
     */
    private static volatile SoftReference closeMethodCache = new SoftReference<>(new y_2());
    private static Class[] noArgTypesAlt = new Class[0];
    private static volatile SoftReference closeMethodCacheAlt = new SoftReference<>(new y_2());

    // Looks up the reflective close() of a class, caching the result per class.
    public static Method findCloseMethod(Class<?> clazz) throws NoSuchMethodException {
        b0_2 cache = (b0_2) closeMethodCache.get();
        // The cache was cleared by the collector, so an empty one replaces it.
        if (cache == null) {
            cache = new y_2();
            closeMethodCache = new SoftReference<>(cache);
        }

        Method cached = cache.b(clazz);
        if (cached != null) {
            return cached;
        }

        // Only a public no-argument close is found; a class without one raises
        // NoSuchMethodException.
        Method closeMethod = p0_2.MODULE$.h(clazz.getMethod("close", noArgTypes));
        // Storing a fresh reference to the updated cache keeps the newest entries even if another
        // thread raced here.
        closeMethodCache = new SoftReference<>(cache.a(clazz, closeMethod));
        return closeMethod;
    }

    /**
     * Same lookup with a separate cache, used only when closing after a failed action.
     */
    public static Method findCloseMethodAlt(Class<?> clazz) throws NoSuchMethodException {
        b0_2 cache = (b0_2) closeMethodCacheAlt.get();
        if (cache == null) {
            cache = new y_2();
            closeMethodCacheAlt = new SoftReference<>(cache);
        }

        Method cached = cache.b(clazz);
        if (cached != null) {
            return cached;
        }

        Method closeMethod = p0_2.MODULE$.h(clazz.getMethod("close", noArgTypesAlt));
        closeMethodCacheAlt = new SoftReference<>(cache.a(clazz, closeMethod));
        return closeMethod;
    }

    public <A, B> B useAndClose(A closable, g0_2<A, B> action) {
        try {
            boolean actionDone = false;
            Throwable failure;
            attempt: {
                Object result;
                try {
                    // actionDone tells a failure of the action apart from a failure of close.
                    result = action.apply_2(closable);
                    actionDone = true;
                } catch (Throwable e) {
                    failure = e;
                    break attempt;
                }
                try {
                    try {
                        findCloseMethod(closable.getClass()).invoke(closable);
                        return (B) result;
                    } catch (InvocationTargetException e) {
                        // Unwraps so the caller sees close's own exception instead of the
                        // reflective wrapper.
                        throw e.getCause();
                    }
                } catch (Throwable e) {
                    failure = e;
                }
            }
            if (!actionDone) {
                // The action already failed; only a fatal error while closing replaces that failure.
                try {
                    try {
                        findCloseMethodAlt(closable.getClass()).invoke(closable);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                } catch (Throwable e) {
                    // Non-fatal errors from close are dropped so the action's failure is the one
                    // rethrown.
                    if (p_2.MODULE$.b(e).isEmpty()) {
                        throw e;
                    }
                }
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Lets checked exceptions such as IOException leave a method that does not declare
            // them.
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static Closeables MODULE$;

    private Closeables() {
        MODULE$ = this;
    }

    static {
        new Closeables();
    }
}
