/*
 * Download policies mapped to and from integer codes.
 */
package app.launch2;

import util.EnumHelper;

public enum DownloadPolicy implements EnumHelper.IntCoded {
    DEFAULT,
    DLS_STORAGE_SELECT,
    DLS_OVERWRITE_EXISTING;

    public static DownloadPolicy fromInt(int value) {
        DownloadPolicy[] allValues = values();
        return (DownloadPolicy) EnumHelper.find(allValues, value, DEFAULT);
    }

    @Override
    public int toInt() {
        // DEFAULT is 100, DLS_STORAGE_SELECT 101 and DLS_OVERWRITE_EXISTING 102; reordering the
        // constants changes the codes.
        return ordinal() + 100;
    }
}
