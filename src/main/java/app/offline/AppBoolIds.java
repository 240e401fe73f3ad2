/*
 * Copies boolean resource ids from this package's R under the same names. Each value is an id, not
 * the flag, so the flag itself is read through Resources.getBoolean.
 */
package app.offline;

/** Boolean resource ids, from the generated R. */
public final class AppBoolIds {
    public static final int defaultToMpd = R.bool.defaultToMpd;
    public static final int rateTextEnabled = R.bool.rateTextEnabled;
    public static final int synthesizeDownloadSource = R.bool.synthesizeDownloadSource;
    public static final int useUserAgentPrefix = R.bool.useUserAgentPrefix;
    public static final int wsdcfEnabled = R.bool.wsdcfEnabled;
    public static final int wsdcfSupported = R.bool.wsdcfSupported;
}
