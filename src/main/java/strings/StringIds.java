package strings;

/** String resource ids, from the generated R. */
public final class StringIds {
    public static final int idMarkerKeySuffix = jp.co.ixnerex.toaster.R.string.idMarkerKeySuffix;
    public static final int idMarkerValueName = jp.co.ixnerex.toaster.R.string.idMarkerValueName;
}
