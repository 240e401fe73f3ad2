/*
 * Codes for the launch commands, turned into ints that MessageSender uses as Handler message
 * codes.
 */
package app.launch2;

import util.EnumHelper;

public enum Command implements EnumHelper.IntCoded {
    Default,
    ACTIVATE_TAG,
    ENTER_DOWNLOAD,
    FANCY_DOWNLOAD,
    ENTER_STREAMING,
    BROWSE_URL,
    EX_BROWSE_URL,
    FANCY_BROWSE,
    OPEN_NEWS_ENTRY,
    OFFLINE;

    public static Command fromInt(int i) {
        return EnumHelper.find(values(), i, Default);
    }

    @Override // util.EnumHelper.IntCoded
    public int toInt() {
        // Codes are ordinals, so Default is 0 and OFFLINE is 9; reordering constants changes
        // codes.
        return ordinal();
    }
}
