package app.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A utility class for string arrays.
 */
public class StringArrays {

    /**
     * Constructs a new instance.
     */
    public StringArrays() {
        // empty default constructor
    }

    /**
     * Returns a string array of contained text representations.
     *
     * @param objects contains the objects
     * @return a text array
     */
    public static String[] toStringArray(final Iterable<?> objects) {
        // Results keep the iteration order of the source.
        ArrayList<String> strings = new ArrayList<>();
        for (Object object : objects) {
            // A null element throws NullPointerException here, since toString is called on it
            // directly.
            strings.add(object.toString());
        }
        // A presized array lets toArray fill it without allocating another; empty input yields a
        // zero-length array.
        return strings.toArray(new String[strings.size()]);
    }

    /**
     * Returns an array with textual representations of long values.
     *
     * @param longs an array of long integers
     * @return an array of their text representations
     */
    public static String[] longsToStrings(final long[] longs) {
        // For null input, boxLongs returns null and Arrays.asList then throws
        // NullPointerException.
        return toStringArray(Arrays.asList(LongArrays.boxLongs(longs)));
    }

    /**
     * Arranges objects in a string array with their text representations.
     *
     * @param objects contains many objects of arbitrary classes
     * @return the objects' text representations in an array
     */
    public static String[] objectsToStrings(final Object... objects) {
        // Calling with no arguments gives an empty varargs array and so an empty result.
        return toStringArray(Arrays.asList(objects));
    }
}
