/*
 * Collects the string resource ids of the toaster library's R that the player package refers to,
 * under one class. Each field is an int id, not text: Context.getString turns it into the string,
 * the way PlayerActivity.onPlayerError turns the error code it gets into a message. The fields are
 * copied from R when this class is initialised, so they follow whatever ids the library's R holds.
 */
package jp.co.ixnerex.cencplayerlib.player;

/** String resource ids, from the generated R. */
public final class StringRes {
    /**
     * As with the keys handed to PrefBindingFactory.bind, an id like this one is resolved with
     * getString before any lookup by key.
     */
    public static final int autoPlayKey = jp.co.ixnerex.toaster.R.string.autoPlayKey;
    public static final int categoryDevice = jp.co.ixnerex.toaster.R.string.categoryDevice;
    public static final int categoryGeneric = jp.co.ixnerex.toaster.R.string.categoryGeneric;
    public static final int categorySource = jp.co.ixnerex.toaster.R.string.categorySource;
    public static final int defaultSpeed = jp.co.ixnerex.toaster.R.string.defaultSpeed;
    public static final int errorDecoderInit = jp.co.ixnerex.toaster.R.string.errorDecoderInit;
    public static final int errorDecoderQuery = jp.co.ixnerex.toaster.R.string.errorDecoderQuery;
    public static final int errorDrmUnavailable = jp.co.ixnerex.toaster.R.string.errorDrmUnavailable;
    public static final int errorDrmUnsupportedOs = jp.co.ixnerex.toaster.R.string.errorDrmUnsupportedOs;
    public static final int errorDrmUnsupportedScheme = jp.co.ixnerex.toaster.R.string.errorDrmUnsupportedScheme;
    public static final int errorGeneric = jp.co.ixnerex.toaster.R.string.errorGeneric;
    public static final int errorNoDecoder = jp.co.ixnerex.toaster.R.string.errorNoDecoder;
    public static final int errorNoSecureDecoder = jp.co.ixnerex.toaster.R.string.errorNoSecureDecoder;
    public static final int errorSource = jp.co.ixnerex.toaster.R.string.errorSource;
    /**
     * These fields hold resource ids, not Class objects. Any class name must first be read as text
     * with getString.
     */
    public static final int launcherFactoryClass = jp.co.ixnerex.toaster.R.string.launcherFactoryClass;
    public static final int permissionDeniedMessage = jp.co.ixnerex.toaster.R.string.permissionDeniedMessage;
    public static final int playerActivityClass = jp.co.ixnerex.toaster.R.string.playerActivityClass;
    public static final int resizeModeDefault = jp.co.ixnerex.toaster.R.string.resizeModeDefault;
    public static final int resizeModeKey = jp.co.ixnerex.toaster.R.string.resizeModeKey;
    public static final int speedDialogTitle = jp.co.ixnerex.toaster.R.string.speedDialogTitle;
    public static final int speedLabelFormat = jp.co.ixnerex.toaster.R.string.speedLabelFormat;
    public static final int tvPlayerActivityClass = jp.co.ixnerex.toaster.R.string.tvPlayerActivityClass;
}
