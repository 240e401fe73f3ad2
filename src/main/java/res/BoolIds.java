package res;

/** Boolean resource ids, from the generated R. */
public final class BoolIds {
    /**
     * Field names match the resource names; look up the resource by the right side.
     */
    public static final int default_flag_1 = jp.co.ixnerex.toaster.R.bool.default_flag_1;
    public static final int default_flag_2 = jp.co.ixnerex.toaster.R.bool.default_flag_2;
}
