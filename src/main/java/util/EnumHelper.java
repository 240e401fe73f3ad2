package util;

/**
 * Looks up an enum constant by its int code.
 */
public final class EnumHelper {
    public interface IntCoded {
        int toInt();
    }

    private EnumHelper() {}

    /**
     * Returns the first constant whose code is value, or defaultValue when none has it.
     */
    public static <T extends IntCoded> T find(T[] values, int value, T defaultValue) {
        // Linear scan. With duplicate codes the earliest entry wins, and an empty array gives
        // defaultValue, which may be null.
        for (T item : values) {
            if (item.toInt() == value) {
                return item;
            }
        }
        return defaultValue;
    }
}
