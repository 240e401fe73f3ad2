package lookup;

/**
 * Looks up an enum constant by its string form.
 */
public final class EnumLookup {
    private EnumLookup() {}

    /**
     * Returns the first constant whose toString() equals value, or defaultValue when none does.
     */
    public static <T extends Enum<T>> T findOrDefault(T[] values, String value, T defaultValue) {
        for (T item : values) {
            // This compares toString, not name, so overriding toString changes what matches. A
            // null value matches nothing.
            if (item.toString().equals(value)) {
                return item;
            }
        }
        return defaultValue;
    }
}
