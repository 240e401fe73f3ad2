/*
 * Runs an action on a resource and then closes it by calling its public no-argument close()
 * through reflection, so any object with such a method can be used whether or not it implements
 * Closeable. Each of the two lookup methods keeps its own softly referenced per-class cache of
 * that Method. useAndClose uses the first after the action succeeds and the second after the
 * action throws. Checked exceptions leave useAndClose undeclared through a generic rethrow, and
 * the single instance is reached through MODULE$, which the private constructor sets when the
 * class loads.
 */
package app.media;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import scala.runtime.MethodCache;
import scala.runtime.ScalaRunTime$;
import scala.runtime.EmptyMethodCache;

import scala.util.control.NonFatal$;

import scala.Function1;

public final class Closeables {
    private static Class[] noArgTypes = new Class[0];
    /**
     * The garbage collector may clear this under memory pressure, and the next lookup then starts
     * again from an empty cache.
     */
    private static volatile SoftReference closeMethodCache = new SoftReference<>(new EmptyMethodCache());
    private static Class[] noArgTypesAlt = new Class[0];
    private static volatile SoftReference closeMethodCacheAlt = new SoftReference<>(new EmptyMethodCache());

    // Looks up the reflective close() of a class, caching the result per class.
    public static Method findCloseMethod(Class<?> clazz) throws NoSuchMethodException {
        MethodCache cache = (MethodCache) closeMethodCache.get();
        if (cache == null) {
            cache = new EmptyMethodCache();
            closeMethodCache = new SoftReference<>(cache);
        }

        Method cached = cache.find(clazz);
        if (cached != null) {
            return cached;
        }

        Method closeMethod = ScalaRunTime$.MODULE$.ensureAccessible(clazz.getMethod("close", noArgTypes));
        // The cache returned by add is wrapped in a new soft reference, so the next lookup of the
        // same class finds it without reflection.
        closeMethodCache = new SoftReference<>(cache.add(clazz, closeMethod));
        return closeMethod;
    }

    public static Method findCloseMethodAlt(Class<?> clazz) throws NoSuchMethodException {
        MethodCache cache = (MethodCache) closeMethodCacheAlt.get();
        if (cache == null) {
            cache = new EmptyMethodCache();
            closeMethodCacheAlt = new SoftReference<>(cache);
        }

        Method cached = cache.find(clazz);
        if (cached != null) {
            return cached;
        }

        Method closeMethod = ScalaRunTime$.MODULE$.ensureAccessible(clazz.getMethod("close", noArgTypesAlt));
        closeMethodCacheAlt = new SoftReference<>(cache.add(clazz, closeMethod));
        return closeMethod;
    }

    public <A, B> B useAndClose(A closable, Function1<A, B> action) {
        try {
            boolean actionDone = false;
            Throwable failure;
            attempt: {
                Object result;
                try {
                    result = action.apply(closable);
                    actionDone = true;
                } catch (Throwable e) {
                    failure = e;
                    break attempt;
                }
                try {
                    try {
                        // Close runs only after the action has returned. An exception from close()
                        // is unwrapped from InvocationTargetException and becomes the failure
                        // thrown at the end, and the action's result is discarded.
                        findCloseMethod(closable.getClass()).invoke(closable);
                        return (B) result;
                    } catch (InvocationTargetException e) {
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
                    if (NonFatal$.MODULE$.unapply(e).isEmpty()) {
                        throw e;
                    }
                }
            }
            // This holds either the action's failure or the close failure, and the rethrow below
            // passes checked types on undeclared.
            throw failure;
        } catch (Throwable undeclared) {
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
