package resources2;

/**
 * Utility class for resource id constants.
 */
public final class ResourceIds {
    /**
     * Resource id constant; nothing in this class reads it.
     */
    public static final int resId = 0x7f040033;
}
