package session;

/**
 * Utility class for view id constants.
 */
public final class ViewIds {
    /**
     * View id constant; nothing in this class reads it.
     */
    public static final int id = 0x7f0a01ab;
}
