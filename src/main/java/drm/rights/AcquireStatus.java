/*
 * Maps rights-acquisition outcomes to integer codes, with ACQUIRED at -1 and DEFAULT at 0, and
 * finds a constant by its code through EnumHelper.
 */
package drm.rights;

public enum AcquireStatus implements util.EnumHelper.IntCoded {
    DEFAULT(0), ACQUIRED(-1), REJECTED(1), ESCAPING(2);
    
    public final int code;
    public static AcquireStatus fromCode(int code) {
        return util.EnumHelper.find(AcquireStatus.values(), code, DEFAULT);
    }
    
    private AcquireStatus(int code) {
        this.code = code;
    }

    @Override
    public int toInt() {
        return code;
    }
}
