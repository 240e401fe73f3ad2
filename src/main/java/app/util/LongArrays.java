package app.util;

/**
 * A utility class for long arrays.
 */
public class LongArrays {
    /**
     * This array is shared by every empty-input result; being zero length, no caller can change
     * it.
     */
    public static final Long[] EMPTY_LONGS = new Long[0];

    /**
     * Returns an array of primitive longs as a Long object array.
     *
     * @param accessTimeMillis the primitive values
     * @return a converted Long array, the shared empty array for empty input, or null for null input
     */
    public static Long[] boxLongs(final long[] accessTimeMillis) {
        // Null input stays null instead of becoming an empty array, so callers must still handle
        // null.
        if (accessTimeMillis == null) {
            return null;
        } else if (accessTimeMillis.length == 0) {
            // Returns the shared instance, so identity comparisons with EMPTY_LONGS hold for empty
            // input.
            return EMPTY_LONGS;
        } else {
            // Output length matches input; for example three longs give three boxed Longs in the
            // same order.
            Long[] outCopyMillis = new Long[accessTimeMillis.length];
            for (int i = 0; i < accessTimeMillis.length; i++) {
                outCopyMillis[i] = accessTimeMillis[i]; // auto-boxing
            }
            return outCopyMillis;
        }
    }
}
