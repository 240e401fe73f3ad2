/*
 * Wraps android.util.Log so each message goes out under one fixed tag per instance, returning the
 * Log call's result. The static factories build tags from an object's class name and identity
 * hash, so separate instances of one class log under distinguishable tags.
 */
package app.logging;

import android.util.Log;

public class TaggedLogger {

    /**
     * Hex of the identity hash, e.g. 255 gives "ff"; any overridden hashCode is ignored.
     */
    public static String identityHex(Object obj) {
        return Integer.toString(System.identityHashCode(obj), 16);

    }

    public int error(String s) {
        return Log.e(tag, s);
    }

    public int warning(String s) {
        return Log.w(tag, s);
    }

    public int warningWithThrowable(String s, Throwable tr) {
        return Log.w(tag, s, tr);
    }

    public int debug(String s) {
        return Log.d(tag, s);
    }

    public int info(String s) {
        return Log.i(tag, s);
    }

    public int infoWithThrowable( String s, Throwable tr) {
        return Log.i(tag, s, tr);
    }

    public int verbose(String s) {
        return Log.v(tag, s);
    }



    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public final String tag;



    public static TaggedLogger forObject(Object instance) {
        String simpleName = instance.getClass().getSimpleName();

        return forNamedObject(simpleName, instance);

    }

    /**
     * Builds the tag as baseName, "@" and the hex identity, e.g. "Player@1a2b" for a Player whose
     * identity hash is 0x1a2b.
     */
    public static TaggedLogger forNamedObject(String baseName,Object instance) {
        String identity = identityHex(instance);
        String tagString = baseName + "@" + identity;
        TaggedLogger taggedLogger = new TaggedLogger(tagString);
        return taggedLogger;
    }

}
