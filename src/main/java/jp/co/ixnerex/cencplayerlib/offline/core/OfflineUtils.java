/*
 * Static helpers for an offline video download component, grouped around storage, files,
 * notifications, timestamps, network state and stream type detection. Storage helpers sort the
 * app's external files directories into built-in (0) and mounted removable (1) volumes, and the SD
 * card, path and location-type queries all build on that map and on default shared preferences.
 * Moving a directory copies its tree with MD5-based skipping and only then deletes the source.
 * Notification posting and cancelling pass through one lock that spaces calls at least 100 ms
 * apart using shared static state. The User-Agent saved by storeWebViewUserAgent is read back by
 * buildUserAgent, which fetchServerDate sends on its HEAD request.
 */
package jp.co.ixnerex.cencplayerlib.offline.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.android.exoplayer2.C;

import app.offline.AppBoolIds;
import app.offline.StringIds;
import app.parcel.StorageChecker;
import identity.IdStore;
import identity.UserAgentBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import androidx.core.app.NotificationManagerCompat;

public class OfflineUtils {
    private static final String TAG = "h";

    /**
     * Minimum gap in milliseconds between two notification posts or cancels; throttledNotify
     * sleeps off whatever part of it has not yet passed.
     */
    private static final long NOTIFY_WAIT_TIME = 100;
    /**
     * Gap below which a caller that allows dropping gives up instead of waiting; with the 100 ms
     * wait this is 50 ms.
     */
    private static final long NOTIFY_SKIP_THRESHOLD = NOTIFY_WAIT_TIME / 2;
    /**
     * Patterns for timestamps with no 'T'; parseTimestamp tries only the one whose pattern length
     * equals the input length, e.g. a 10-character value only meets "yyyy-MM-dd".
     */
    private static final String[] DATE_PATTERNS = {
            "yyyy-MM-dd",
            "yyyyMMdd",
            "yyyy-MM",
            "yyyy"
    };
    /**
     * Date-time patterns whose zone letter Z expects an RFC 822 offset, used below API 24, where
     * parseTimestamp rewrites a trailing "Z" to "UTC" first.
     */
    private static final String[] DATE_PATTERNS_Z = {
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HHZ",
            "yyyyMMdd'T'HH:mm:ssZ",
            "yyyyMMdd'T'HH:mmZ",
            "yyyyMMdd'T'HHZ",
            "yyyy-MM'T'HH:mm:ssZ",
            "yyyy-MM'T'HH:mmZ",
            "yyyy-MM'T'HHZ",
            "yyyy'T'HH:mm:ssZ",
            "yyyy'T'HH:mmZ",
            "yyyy'T'HHZ"
    };
    /**
     * Same shapes with the ISO 8601 zone letter X, which accepts a literal trailing "Z"; used from
     * API 24 on.
     */
    private static final String[] DATE_PATTERNS_X = {
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mmX",
            "yyyy-MM-dd'T'HHX",
            "yyyyMMdd'T'HH:mm:ssX",
            "yyyyMMdd'T'HH:mmX",
            "yyyyMMdd'T'HHX",
            "yyyy-MM'T'HH:mm:ssX",
            "yyyy-MM'T'HH:mmX",
            "yyyy-MM'T'HHX",
            "yyyy'T'HH:mm:ssX",
            "yyyy'T'HH:mmX",
            "yyyy'T'HHX"
    };

    /**
     * Millisecond value derived from System.nanoTime at the last post or cancel; read and written
     * only while notifyLock is held.
     */
    private static long lastNotificationTime = 0;

    private static final Object notifyLock = new Object();

    /**
     * Maps only the three canonical manifest MIME types to 0, 1 and 2; aliases such as
     * application/x-mpegurl fall through to 4, so pass a value already normalized by
     * resolveMimeType.
     */
    public static int mimeTypeToIndex(String mimeType) {
        if (mimeType.equals("application/dash+xml")) {
            return 0;
        } else if (mimeType.equals("application/vnd.ms-sstr+xml")) {
            return 1;
        } else if (mimeType.equals("application/vnd.apple.mpegurl")) {
            return 2;
        } else {
            return 4;
        }
    }

    /**
     * Result of resolveManifestType; OTHER covers every MIME type or extension it does not
     * recognize.
     */
    public enum ManifestType {MPD, WSDCF, OTHER}

    /**
     * Returns the stored volume choice as text, "0" when unset; getStorageLocationType parses it
     * with Integer.parseInt, so the stored value must be numeric.
     */
    public static String getStoragePath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(StringIds.prefKeyStorageVolume), "0");
    }

    /**
     * Returns epoch milliseconds: Long.MAX_VALUE for null, Long.MIN_VALUE for blank input or when
     * no pattern parses. With a 'T', only patterns whose quoted 'T' sits one place later than the
     * input's are tried, because the opening quote shifts it: input "yyyy-MM-ddTHH..." has 'T' at
     * 10, pattern "yyyy-MM-dd'T'..." has it at 11. The optional zone id is applied only to
     * date-only input and only when exactly one is given.
     */
    public static long parseTimestamp(String timestamp, String... tzOverride) {
        if (null == timestamp) {
            return Long.MAX_VALUE;
        }
        timestamp = timestamp.trim();
        if (timestamp.isEmpty()) {
            return Long.MIN_VALUE;
        }

        int tIndex = timestamp.indexOf('T');
        String[] dateFormats = 24 <= android.os.Build.VERSION.SDK_INT
                ? (-1 == tIndex ? DATE_PATTERNS : DATE_PATTERNS_X)
                : (-1 == tIndex ? DATE_PATTERNS : DATE_PATTERNS_Z);
        // Pattern letter Z cannot read a literal "Z" suffix, so on older platforms it becomes
        // "UTC", which the Z letter does parse as a general time zone.
        if (24 > android.os.Build.VERSION.SDK_INT && timestamp.endsWith("Z")) {
            timestamp = timestamp.substring(0, timestamp.length() - 1) + "UTC";
        }

        long timestampMillis = Long.MIN_VALUE;
        // Patterns are tried in array order and the first successful parse wins, so longer forms
        // listed first take precedence over shorter ones with the same 'T' position.
        for (String format : dateFormats) {
            if (-1 == tIndex && format.length() != timestamp.length()) {
                continue;
            }
            if (-1 != tIndex && format.indexOf('T') != tIndex + 1) {
                continue;
            }

            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
                if (-1 == tIndex && 1 == tzOverride.length) {
                    dateFormat.setTimeZone(TimeZone.getTimeZone(tzOverride[0]));
                }
                Date timestampDate = dateFormat.parse(timestamp);
                if (null != timestampDate) {
                    timestampMillis = timestampDate.getTime();
                    break;
                }
            } catch (IllegalArgumentException | ParseException ex) {
                ex.printStackTrace();
            }
        }
        return timestampMillis;
    }

    /**
     * Sends a HEAD request and parses the response's Date header, returning null on any network or
     * parse error, including a missing header, since the empty string then fails to parse.
     */
    public static Date fetchServerDate(Context context) {
        String url = "https://" + context.getString(StringIds.serverDateHost);
        try {
            HttpURLConnection serverConnection = (HttpURLConnection) new URL(url).openConnection();
            serverConnection.setRequestMethod("HEAD");
            serverConnection.setRequestProperty("User-Agent", buildUserAgent(context));
            serverConnection.connect();

            String dateString = "";
            // Headers are walked by index until getHeaderField returns null; the key is matched
            // case-insensitively, and the entry whose key is null is never taken as the date.
            for (int i = 0; ; ++i) {
                String headerValue = serverConnection.getHeaderField(i);
                if (null == headerValue) {
                    break;
                }
                String headerKey = serverConnection.getHeaderFieldKey(i);
                if ("Date".equalsIgnoreCase(headerKey)) {
                    dateString = headerValue;
                    break;
                }
            }
            String rfc822Format = "EEE',' dd MMM yyyy HH:mm:ss Z";
            // Locale.US keeps the English day and month names of the HTTP date from being read in
            // the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat(rfc822Format, Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            dateFormat.setCalendar(new GregorianCalendar());
            return dateFormat.parse(dateString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * True when UTF-8 needs more bytes than the string has chars, i.e. the text holds any
     * non-ASCII character; "abc" gives 3 vs 3, false, while one accented letter adds a byte and
     * gives true. Empty or null gives false.
     */
    public static boolean isMultibyte(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            int len = str.length();
            byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
            return len != bytes.length;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 with no mounted removable volume, 2 when StorageChecker.checkFat32Limit reports 2
     * or 3 for it, and 1 for any other result. With several removable volumes, the one examined
     * depends on HashMap iteration order.
     */
    public static int getSdCardState(Context context) {
        HashMap<String, Integer> volumes = getStorageVolumes(context);
        for (Map.Entry<String, Integer> volume : volumes.entrySet()) {
            if (volume.getValue().equals(1)) {
                int fat32State = new StorageChecker(context).checkFat32Limit(volume.getKey());
                return (2 == fat32State || 3 == fat32State) ? 2 : 1;
            }
        }
        return 0;
    }

    public static boolean isSdCardReady(Context context) {
        return 2 == getSdCardState(context);
    }

    public static boolean hasSdCard(Context context) {
        return 0 != getSdCardState(context);
    }

    /**
     * Keys are absolute paths of the app's external files directories; null entries, which the
     * platform returns for unavailable volumes, are skipped.
     */
    private static HashMap<String, Integer> getStorageVolumes(Context context) {
        HashMap<String, Integer> volumes = new HashMap<>();

        for (File dir : context.getExternalFilesDirs(null)) {
            if (null == dir) {
                continue;
            }

            // built-in volumes map to 0, mounted removable ones to 1
            String volumePath = dir.getAbsolutePath();
            int removableIndex;

            if (Environment.isExternalStorageRemovable(dir)) {
                String state = Environment.getExternalStorageState();
                File directory = new File(volumePath);
                // A removable volume is listed only while the reported external storage state is
                // MEDIA_MOUNTED and its directory exists, so an unmounted card yields no entry at
                // all.
                if (!state.equals(Environment.MEDIA_MOUNTED) || !directory.exists()) {
                    continue;
                }
                removableIndex = 1;
            } else {
                removableIndex = 0;
            }

            volumes.put(volumePath, removableIndex);
        }
        return volumes;
    }

    /**
     * Reports every device as unrestricted; the context is not read.
     */
    public static boolean isDeviceRestricted(Context context) {
        return false;
    }

    /**
     * Waits out the throttle but never drops this post.
     */
    public static void showNotification(Context context, int id, Notification notification) {
        throttledNotify(context, id, notification, false);
    }

    /**
     * A null notification makes throttledNotify cancel the id instead of posting.
     */
    public static void cancelNotification(Context context, int id) {
        throttledNotify(context, id, null, false);
    }

    /**
     * Holding notifyLock while sleeping serializes all callers, so bursts from several threads are
     * spaced one after another. Example: 70 ms after the last call it sleeps 30 ms then posts; at
     * 30 ms with dropTooFrequent set it returns without posting or cancelling and leaves the
     * timestamp unchanged.
     */
    public static void throttledNotify(Context context, int id, Notification notification, boolean dropTooFrequent) {
        synchronized (notifyLock) {
            long nowTicks = System.nanoTime();
            // Nanoseconds become milliseconds by dividing by 1,000,000 so they compare with the
            // millisecond constants.
            long delta = nowTicks / 1000000 - lastNotificationTime;
            if (delta < NOTIFY_WAIT_TIME) {
                long sleepTime = NOTIFY_WAIT_TIME - delta;
                if (dropTooFrequent && delta < NOTIFY_SKIP_THRESHOLD) {
                    logInfo(context.getClass().getSimpleName(), context.getClass().getSimpleName() + "#notificationThrottling: delta: " + delta + " < " + NOTIFY_SKIP_THRESHOLD + "msec give up");
                    return;
                }
                logInfo(context.getClass().getSimpleName(), context.getClass().getSimpleName() + "#notificationThrottling: delta: " + delta + " wait: " + sleepTime);
                sleepQuietly(sleepTime);
            }
            if (null != notification) {
                NotificationManagerCompat.from(context.getApplicationContext()).notify(id, notification);
            } else {
                NotificationManagerCompat.from(context.getApplicationContext()).cancel(id);
            }
            // The time is re-read after posting so the next gap counts from when this post
            // finished, sleep included.
            nowTicks = System.nanoTime();
            lastNotificationTime = nowTicks / 1000000;
        }
    }

    /**
     * Returns {uri without fragment, w, h}. For "scheme:path#w=640;h=360" the fragment becomes
     * "w=640&h=360", is parsed as a query, and gives {"scheme:path", "640", "360"}. Empty input, a
     * missing fragment or an absent name leaves the matching slots null.
     */
    public static String[] parseUriWithSize(String uriString) {
        String[] urlInfo = new String[3];
        if (!TextUtils.isEmpty(uriString)) {
            Uri uri = Uri.parse(uriString);
            // The scheme-specific part excludes the fragment, so re-adding only the scheme strips
            // the size suffix.
            urlInfo[0] = uri.getSchemeSpecificPart();
            if (!TextUtils.isEmpty(uri.getScheme())) {
                urlInfo[0] = uri.getScheme() + ":" + urlInfo[0];
            }

            String fragment = uri.getFragment();
            if (null != fragment) {
                // urls of content with size: have the same format as
                // normal URLs, but also a #, followed by ;- or &-separated
                // name=value expressions. The 'w' and 'h' names are
                // reserved for setting the content size.
                fragment = fragment.replaceAll(";", "&");
                Uri probeUri = Uri.parse("?" + fragment);
                urlInfo[1] = probeUri.getQueryParameter("w");
                urlInfo[2] = probeUri.getQueryParameter("h");
            }
        }
        return urlInfo;
    }

    /**
     * Copies the tree depth first and returns false at the first failed file, leaving what was
     * already copied in place. A destination file with the same MD5 as its source is left as is;
     * any other existing file is overwritten.
     */
    private static boolean copyDirectoryContents(File fromDir, String toDir) {
        for (File file : fromDir.listFiles()) {
            String toPath = toDir + "/" + file.getName();
            if (file.isDirectory()) {
                ensureDirectory(toPath);
                if (!copyDirectoryContents(file, toPath)) {
                    return false;
                }
            } else {
                File toFile = new File(toPath);
                boolean skipCopy = false;
                if (toFile.exists()) {
                    String hashForReading = computeFileMd5(file.getAbsolutePath());
                    String hashForWriting = computeFileMd5(toPath);
                    skipCopy = hashForReading.equals(hashForWriting);
                }
                if (skipCopy) {
                    continue;
                }

                try {
                    // Files are copied in 64 KiB chunks, writing only the len bytes each read
                    // returned.
                    byte[] buf = new byte[65536];
                    FileInputStream r = new FileInputStream(file);
                    FileOutputStream w = new FileOutputStream(toPath, false);
                    for (; ; ) {
                        int len = r.read(buf, 0, buf.length);
                        if (-1 == len) {
                            break;
                        }
                        w.write(buf, 0, len);
                    }
                    w.close();
                    r.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Children are deleted before their directory, because File.delete fails on a non-empty
     * directory; any failed delete stops the walk with an exception that deleteDirectory turns
     * into false.
     */
    private static void deleteRecursively(File file) throws Exception {
        if (!file.exists()) {
            return;
        }

        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }
        if (!file.delete()) {
            throw new Exception();
        }
    }

    /**
     * Reads the flag under the resource key named key_time_changed, defaulting to true when it was
     * never set.
     */
    public static boolean isMobileDataAllowed(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(context.getString(StringIds.key_time_changed), true);
    }

    /**
     * Ratio as a percentage capped at 100; a zero target gives 0 rather than dividing by zero.
     * Example: 512 of 1024 gives 50.0, and 2048 of 1024 gives 100.0.
     */
    public static double percent(long now, long target) {
        if (0 == target) {
            return 0;
        }

        double percentage = (double) now / (double) target;
        percentage *= 100;
        return (100.0 < percentage) ? 100.0 : percentage;
    }

    /**
     * URLEncoder produces form encoding; the three replacements turn it into RFC 3986
     * percent-encoding, so "a b*~" becomes "a%20b%2A~". An unsupported charset yields the empty
     * string.
     */
    static public String urlEncode(String s) {
        String encoded = "";
        try {
            encoded = URLEncoder.encode(s, "UTF-8");
            encoded = encoded.replace("+", "%20");
            encoded = encoded.replace("*", "%2A");
            encoded = encoded.replace("%7E", "~");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return encoded;
    }

    /**
     * Saves the platform WebView User-Agent under the key buildUserAgent reads. Building a WebView
     * means this must run on the UI thread.
     */
    public static void storeWebViewUserAgent(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(context.getString(StringIds.prefKeyUserAgent), new WebView(context).getSettings().getUserAgentString());
        editor.apply();
    }

    /**
     * An interruption ends the sleep early and is only printed.
     */
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True when the path is a directory once this returns, whether it existed or mkdirs created
     * it; an existing regular file at the path gives false.
     */
    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        boolean isDirectory = false;

        try {
            if (!file.exists()) {
                isDirectory = file.mkdirs();
            }
            if (file.isDirectory()) {
                isDirectory = true;
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }

        return isDirectory;
    }

    /**
     * Streams the file through MD5 in 4 KiB reads and returns 32 lowercase hex digits, or an empty
     * string if the file cannot be read.
     */
    public static String computeFileMd5(String path) {
        char[] hexChars = "0123456789abcdef".toCharArray();
        String digest = "";
        try (FileInputStream input = new FileInputStream(path)) {
            byte[] buffer = new byte[4096];

            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            for (; ; ) {
                int len = input.read(buffer);
                if (-1 == len) {
                    break;
                }
                algorithm.update(buffer, 0, len);
            }
            byte[] digestBytes = algorithm.digest();
            StringBuilder digestBuilder = new StringBuilder(32);
            for (byte b : digestBytes) {
                // The mask is needed because bytes are signed: 0xA7 is -89, and shifting it
                // sign-extends, but masking leaves 0xA and 0x7, giving "a7".
                digestBuilder.append(hexChars[(b >> 4) & 0x0f]);
                digestBuilder.append(hexChars[b & 0x0f]);
            }
            digest = digestBuilder.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return digest;
    }

    /**
     * Uses the same pattern that parseDateTime and getShortDate read, so values it produces
     * round-trip through them.
     */
    static public String formatTimestamp(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Creates the file, and any missing parent directories, when absent; returns false if either
     * step fails. A newly created file keeps its creation time instead of the given timestamp.
     */
    public static boolean touchFile(String path, Date timestamp) {
        File target = new File(path);
        boolean fileMightExist = target.exists();
        boolean fileExists = false;

        if (!fileMightExist) {
            if (!ensureDirectory(target.getParent())) {
                return false;
            }
            try {
                fileExists = target.createNewFile();
            } catch (IOException ex) {
                ex.printStackTrace();
                return false;
            }
            if (!fileExists) {
                return false;
            }
        }

        // only a file that already existed gets its modification time set
        if (!fileExists) {
            fileExists = target.setLastModified(timestamp.getTime());
        }
        return fileExists;
    }

    /**
     * Returns null for empty input or text not in the formatTimestamp pattern.
     */
    static public Date parseDateTime(String dateTime) {
        if (TextUtils.isEmpty(dateTime)) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault());
        try {
            return dateFormat.parse(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "HH:mm" (chars 11 to 16) when the first ten chars, the yyyy-MM-dd part, match
     * today's date formatted in the same pattern, otherwise that date part; input that does not
     * parse in this pattern gives "".
     */
    static public String getShortDate(String dateTime) {
        String shortDate = "";
        if (TextUtils.isEmpty(dateTime)) {
            return shortDate;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault());
        try {
            dateFormat.parse(dateTime);
        } catch (Exception ex) {
            ex.printStackTrace();
            return shortDate;
        }

        Date currentDate = new Date();
        if (dateTime.regionMatches(0, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.getDefault()).format(currentDate), 0, 10)) {
            shortDate = dateTime.substring(11, 16);
        } else {
            shortDate = dateTime.substring(0, 10);
        }
        return shortDate;
    }

    static public void logError(String tag, Throwable ex) {

    }

    static public void logDebug(String tag, String text) {
    }

    static public void logInfo(String tag, String text) {
    }

    public static void logWarning(String tag, String text) {
    }

    /**
     * Picks the largest unit below which the size falls, rounding HALF_UP: KB to whole numbers, MB
     * to precision places, GB to at least one place. Example: 1536 bytes is 1.5 KB and prints
     * "2KB"; 1572864 with precision 1 prints "1.5MB". String.valueOf keeps BigDecimal from seeing
     * the double's full binary expansion.
     */
    static public String formatSize(long size, int precision) {
        double d = (double) size;
        double kb = 1024;
        double mb = kb * 1024;
        double gb = mb * 1024;
        String formattedSize = "";

        if (d < kb) {
            return size + "B";
        } else if (d < mb) {
            d /= kb;
            BigDecimal d1 = new BigDecimal(String.valueOf(d));
            formattedSize = d1.setScale(0, RoundingMode.HALF_UP).toPlainString() + "KB";
        } else if (d < gb) {
            d /= mb;
            BigDecimal d2 = new BigDecimal(String.valueOf(d));
            formattedSize = d2.setScale(precision, RoundingMode.HALF_UP).toPlainString() + "MB";
        } else {
            d /= gb;
            BigDecimal d3 = new BigDecimal(String.valueOf(d));
            formattedSize = d3.setScale(0 == precision ? 1 : precision, RoundingMode.HALF_UP).toPlainString() + "GB";
        }

        return formattedSize;
    }

    /**
     * Copy then delete: a failed copy leaves the source intact and a partial destination, and a
     * failed delete after a full copy leaves both trees. The same path for both, or a source that
     * is not a directory, gives false without touching anything.
     */
    public static boolean moveDirectory(String fromDir, String toDir) {
        if (fromDir.equals(toDir)) {
            return false;
        }

        File fromRoot = new File(fromDir);
        if (!fromRoot.isDirectory()) {
            return false;
        }
        if (!ensureDirectory(toDir)) {
            return false;
        }
        if (!copyDirectoryContents(fromRoot, toDir)) {
            return false;
        }

        if (!deleteDirectory(fromDir)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true also when the path does not exist, since deleteRecursively returns at once in
     * that case.
     */
    public static boolean deleteDirectory(String fromDir) {
        File fromRoot = new File(fromDir);
        try {
            deleteRecursively(fromRoot);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sums file lengths recursively; a missing or unreadable directory, whose listing is null,
     * counts as 0 bytes.
     */
    public static long getDirectorySize(String path) {
        File[] files = new File(path).listFiles();
        long size = 0;
        if (null == files) {
            return size;
        }
        for (File file : files) {
            String childPath = path + "/" + file.getName();
            size += file.isDirectory() ? getDirectorySize(childPath) : new File(childPath).length();
        }
        return size;
    }

    public static Spanned toSpannedHtml(String text) {
        // Carriage returns are dropped before line feeds become breaks, so CRLF produces one
        // break, not two.
        String html = text.replace("\r", "").replace("\n", "<br />");
        // API 24 and up need a flags argument; 0 is the legacy mode, matching the older
        // one-argument call.
        return 24 <= Build.VERSION.SDK_INT ? Html.fromHtml(html, 0) : Html.fromHtml(html);
    }

    /**
     * Returns "" when the path cannot be resolved.
     */
    public static String getCanonicalPath(String path) {
        try {
            return new File(path).getCanonicalPath();
        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Floors the capped percentage to a multiple of stepWidth: 57.8 percent with step 10 truncates
     * to 57, then 50. stepWidth must not be zero.
     */
    static public int percentStep(long now, long target, int stepWidth) {
        return ((int) percent(now, target) / stepWidth) * stepWidth;
    }

    /**
     * A non-empty MIME type decides alone: dash maps to MPD, the wsdcf type to WSDCF, anything
     * else to OTHER. Only with no MIME type is the URI's last path segment examined, and an empty
     * URI gives OTHER.
     */
    static public ManifestType resolveManifestType(Context context, String uriStr, String mimeType) {
        // The local class captures context and uriStr, parsing the URI once in its constructor.
        class ManifestResolver {
            final Uri uri;

            ManifestType typeForExtension(String extension) {
                if (null != extension) {
                    switch (extension.toLowerCase()) {
                        case "mpd":
                            return ManifestType.MPD;
                        case "wsdcf":
                            return ManifestType.WSDCF;
                    }
                }
                return ManifestType.OTHER;
            }

            /**
             * A recognized extension wins. An unrecognized non-empty extension on a URI whose
             * scheme is present and not "file" gives OTHER. A missing extension, a file URI or a
             * scheme-less URI falls back to the configured extension, so "/videos/movie" with no
             * dot can still resolve to MPD.
             */
            ManifestType resolveType(String extension) {
                ManifestType extensionType = typeForExtension(extension);
                if (ManifestType.OTHER != extensionType) {
                    return extensionType;
                }

                if (!TextUtils.isEmpty(extension)) {
                    String expectedScheme = uri.getScheme();
                    if (null != expectedScheme && !"file".equals(expectedScheme)) {
                        return extensionType;
                    }
                }
                return typeForExtension(getConfiguredExtension());
            }

            /**
             * Uses the manifest extension resource, or "mpd" when that is empty and the
             * defaultToMpd flag is set, otherwise "".
             */
            String getConfiguredExtension() {
                String extensionPreference = context.getResources().getString(StringIds.manifestExtension);
                if (TextUtils.isEmpty(extensionPreference)) {
                    if (context.getResources().getBoolean(AppBoolIds.defaultToMpd)) {
                        extensionPreference = "mpd";
                    } else {
                        extensionPreference = "";
                    }
                }
                return extensionPreference;
            }

            ManifestType getTypeFromPath() {
                String path = uri.getLastPathSegment();
                if (null == path) {
                    path = "";
                }

                // The extension is whatever follows the last dot, so "a.b.mpd" yields "mpd" and a
                // name ending in a dot yields "".
                int dot = path.lastIndexOf('.');
                String extension = (0 <= dot)
                        ? path.substring(dot + 1)
                        : "";
                return resolveType(extension);
            }

            ManifestResolver() {
                uri = Uri.parse(uriStr);
            }
        }

        if (TextUtils.isEmpty(mimeType)) {
            logInfo(TAG, "do nothing");
        } else {
            switch (mimeType) {
                case "application/dash+xml":
                    return ManifestType.MPD;
                case "application/x.ixnerex.wsdcf":
                    return ManifestType.WSDCF;
                default:
                    return ManifestType.OTHER;
            }
        }

        if (TextUtils.isEmpty(uriStr)) {
            return ManifestType.OTHER;
        }
        return new ManifestResolver().getTypeFromPath();
    }

    /**
     * Normalizes known aliases to one canonical MIME type; for any other type it looks at the
     * lowercased URI. ".mpd" anywhere in the URI gives DASH, while ".ism", ".m3u8" and ".mp4" must
     * end it; with no match the given type is returned unchanged.
     */
    static public String resolveMimeType(String uriStr, String hlsMimeType) {
        final String MSS_SSTR_MIME_TYPE = "application/vnd.ms-sstr+xml";
        final String HLS_M3U8_MIME_TYPE = "application/vnd.apple.mpegurl";
        String mimeType = hlsMimeType;

        switch (hlsMimeType) {
            case MSS_SSTR_MIME_TYPE:
            case "application/vnd.ms-ss":
                mimeType = MSS_SSTR_MIME_TYPE;
                break;
            case HLS_M3U8_MIME_TYPE:
            case "application/x-mpegurl":
                mimeType = HLS_M3U8_MIME_TYPE;
                break;
            case "application/dash+xml":
                mimeType = hlsMimeType;
                break;
            default:
                uriStr = uriStr.toLowerCase();
                if (uriStr.contains(".mpd")) {
                    return "application/dash+xml";
                } else if (uriStr.endsWith(".ism")) {
                    mimeType = MSS_SSTR_MIME_TYPE;
                } else if (uriStr.endsWith(".m3u8")) {
                    mimeType = HLS_M3U8_MIME_TYPE;
                } else if (uriStr.endsWith(".mp4")) {
                    mimeType = "video/mp4";
                }
        }
        return mimeType;
    }

    /**
     * Starts from the saved WebView User-Agent, or the default resource string when none was
     * stored, and hands it to UserAgentBuilder with this install's id from IdStore and the
     * "download" label.
     */
    public static String buildUserAgent(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String userAgent = prefs.getString(context.getString(StringIds.prefKeyUserAgent), context.getString(StringIds.defaultUserAgent));
        String userId = IdStore.forApplication(context).getOrCreateId();
        return new UserAgentBuilder(context, userId).buildAgent(userAgent, "download");
    }

    /**
     * Takes seconds and picks the coarsest format needed. Example: 90061 seconds is 1501 minutes,
     * then 25 hours 1 minute, then 1 day 1 hour 1 minute, formatted with the days format.
     */
    public static String formatDuration(Context context, long elapsedTime) {
        long minutes = elapsedTime / 60;
        if (minutes < 60) {
            return String.format(context.getString(StringIds.durationMinutesFormat), minutes);
        }
        long hours = minutes / 60;
        minutes %= 60;
        if (hours < 24) {
            return String.format(context.getString(StringIds.durationHoursFormat), hours, minutes);
        }
        long days = hours / 24;
        hours %= 24;
        return String.format(context.getString(StringIds.durationDaysFormat), days, hours, minutes);
    }

    /**
     * Returns the first removable volume path in map order, or "" when none is mounted.
     */
    public static String getSdCardPath(Context context) {
        HashMap<String, Integer> volumes = getStorageVolumes(context);
        for (Map.Entry<String, Integer> volume : volumes.entrySet()) {
            if (volume.getValue().equals(1)) {
                return volume.getKey();
            }
        }
        return "";
    }

    /**
     * Returns the first built-in volume path in map order, or "" when none is listed.
     */
    public static String getInternalPath(Context context) {
        HashMap<String, Integer> volumes = getStorageVolumes(context);
        for (Map.Entry<String, Integer> volume : volumes.entrySet()) {
            if (volume.getValue().equals(0)) {
                return volume.getKey();
            }
        }
        return "";
    }

    /**
     * Does nothing below API 26, where notification channels do not exist.
     */
    public static void createChannel(Context context, String channelId, String channelName) {
        if (26 <= android.os.Build.VERSION.SDK_INT) {
            createChannelWithImportance(context, channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /**
     * Channels created here have vibration turned off; the manager lookup can be null, in which
     * case no channel is created.
     */
    public static void createChannelWithImportance(Context context, String channelId, String channelName, int importance) {
        if (26 <= android.os.Build.VERSION.SDK_INT) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableVibration(false);
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (null != manager) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * A non-empty saved storage path decides: 0 when it equals the primary external storage
     * directory, 1 otherwise. Without one, the stored volume index from getStoragePath is parsed,
     * "0" by default.
     */
    public static int getStorageLocationType(Context context) {
        int voltype;

        if (!TextUtils.isEmpty(getStoragePathSetting(context))) {
            voltype = !getStoragePathSetting(context).equals(Environment.getExternalStorageDirectory().getPath()) ? 1 : 0;
        } else {
            voltype = Integer.parseInt(getStoragePath(context));
        }
        return voltype;
    }

    /**
     * Returns OFF with no connectivity service, no connected active network, an unlisted transport
     * such as Ethernet, or any exception. All mobile transport variants collapse to MOBILE, or to
     * LTE when the subtype is LTE.
     */
    public static NetworkType getNetworkType(Context context) {
        int networkType = 0;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (connManager == null) {
                return NetworkType.OFF;
            }
            NetworkInfo netinfo = connManager.getActiveNetworkInfo();
            if (netinfo == null || !netinfo.isConnected()) {
                return NetworkType.OFF;
            }
            networkType = netinfo.getType();
            switch (networkType) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    if (netinfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE) {
                        return NetworkType.LTE;
                    }
                    return NetworkType.MOBILE;

                case ConnectivityManager.TYPE_WIMAX:
                    return NetworkType.WIMAX;

                case ConnectivityManager.TYPE_WIFI:
                    return NetworkType.WIFI;

                default:
                    return NetworkType.OFF;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return NetworkType.OFF;
    }

    /**
     * Any MIME type containing "/wv/" or "widevine", with case as given, selects the Widevine
     * scheme; anything else, empty included, gives the nil UUID.
     */
    public static UUID getDrmUuid(String mimeType) {
        if (!TextUtils.isEmpty(mimeType) && (mimeType.contains("/wv/") || mimeType.contains("widevine"))) {
            return C.WIDEVINE_UUID;
        }
        return C.UUID_NIL;
    }

    /**
     * Result of getNetworkType; OFF also stands for transports it does not classify.
     */
    public enum NetworkType {OFF, MOBILE, WIFI, WIMAX, LTE}

    /**
     * Returns the user-chosen storage path, "" when unset; getStorageLocationType checks it before
     * the volume index.
     */
    public static String getStoragePathSetting(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(StringIds.prefKeyStoragePath), "");
    }
}
