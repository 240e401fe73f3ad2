/*
 * Turns a launch Uri into a PlaybackSource. MediaLoadTask runs parseScheme on a background thread,
 * and parseScheme routes by scheme to parseUri, parsePlain or parseSimple; parseUri routes again
 * by path to parseCastle, parseHeartbeatUri or parseSimple. Query strings are split on ';' into a
 * JSONObject of URL-decoded values, and nested JSON values fill HeartbeatConfig, ContentMetadata,
 * AdConfig and PlaybackOverrides through copyJsonInto. Many paths make blocking network calls:
 * probeMimeType sends HEAD requests to learn a content type, and fetchText GETs JSON named by
 * default_urls or default_url, which is then merged with the query values. Because of that network
 * work these methods cannot run on Android's main thread, which is why the entry point is an
 * AsyncTask.
 */
package app.launch;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Util;

import app.launch.PlaybackSource.AdConfig;
import app.launch.PlaybackSource.ContentMetadata;
import app.launch.PlaybackSource.HeartbeatConfig;
import app.launch.PlaybackSource.PlaybackOverrides;
import app.parcel.LaunchUriParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchBase {
    private static String TAG = PlayerManager.class.getName();

    /**
     * Any exception, including a JSONException or the IllegalArgumentException for a null Uri, is
     * logged and turned into a null result, so whoever consumes the result must handle null. Only
     * params[0] is read; an empty params array throws inside the try and also yields null.
     */
    public static class MediaLoadTask extends AsyncTask<Uri, Void, PlaybackSource> {
        @Override
        protected PlaybackSource doInBackground(Uri... params) {
            try {
                return parseScheme(params[0]);
            } catch (Exception e) {
                Log.e(TAG, "doInBackground", e);
                return null;
            }
        }
    }

    /**
     * Example: "a=1;b=x%3Dy" gives {"a":"1","b":"x=y"}. The lazy first group stops at the first
     * '=', so any later '=' stays in the value. Decoding happens after the split, so an encoded
     * %3B never splits a pair. Pieces with no '=' are dropped, a repeated key keeps its last value
     * because put overwrites, and a null query gives an empty object.
     */
    protected static JSONObject parseQuery(String EncodedQuery) throws JSONException {
        JSONObject results = new JSONObject();
        if (EncodedQuery != null) {
            String[] qs = EncodedQuery.split(";");
            for (String q : qs) {
                Pattern p = Pattern.compile("(.*?)=(.*)");
                Matcher m = p.matcher(q);
                if (m.find()) {
                    results.put(m.group(1), decodeValue(m.group(2)));
                }
            }
        }
        return results;
    }

    /**
     * Sends a HEAD request and walks the headers by index until getHeaderField returns null; the
     * first Content-Type header wins and is lowercased. Any failure, such as a bad URL, no
     * network, or a non-HTTP URL failing the cast, returns "" at once and skips the extension
     * guess below.
     */
    private static String probeMimeType(String mediaUrl) {
        String mimeType = "";
        try {
            URL url = new URL(mediaUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("HEAD");
            urlConnection.connect();
            for (int i = 0; ; i++) {
                String value = urlConnection.getHeaderField(i);
                if (null == value) { break; }
                String key   = urlConnection.getHeaderFieldKey(i);
                if ("Content-Type".equalsIgnoreCase(key)) {
                    mimeType = value.toLowerCase();
                    break;
                }
            }
        } catch (Exception e) {
            return "";
        }
        // Aliases of one format collapse to a single canonical string, so getStreamType needs only
        // one case per format. A value with parameters, such as "application/dash+xml;
        // charset=utf-8", matches no case and falls through to the extension guess.
        switch (mimeType) {
            case "application/vnd.ms-sstr+xml":
            case "application/vnd.ms-ss":
                return "application/vnd.ms-sstr+xml";
            case "application/dash+xml":
                return "application/dash+xml";
            case "application/vnd.apple.mpegurl":
            case "application/x-mpegurl":
                return "application/vnd.apple.mpegurl";
        }

        // Unknown content type: guess from the URL's extension
        String path = mediaUrl.toLowerCase();
        // Only ".mpd" uses contains, so "x.mpd?t=1" still matches. The other tests use endsWith,
        // so a query suffix defeats them. If nothing matches, the server's own lowercased type is
        // returned, or "" if it sent none.
        if (path.contains(".mpd")) {
            mimeType = "application/dash+xml";
        } else if (path.endsWith(".ism")) {
            mimeType = "application/vnd.ms-sstr+xml";
        } else if (path.endsWith(".m3u8")) {
            mimeType = "application/vnd.apple.mpegurl";
        } else if (path.endsWith(".mp4")) {
            mimeType = "video/mp4";
        }
        return mimeType;
    }

    /**
     * Any non-empty license string selects Widevine and an empty one selects the nil UUID; a null
     * argument throws NullPointerException.
     */
    private static UUID getDrmUuid(String licenseServer) {
        return !licenseServer.isEmpty() ? C.WIDEVINE_UUID : C.UUID_NIL;
    }

    /**
     * Expects the canonical strings that probeMimeType returns. Anything else, including "" and
     * "video/mp4", maps to TYPE_OTHER.
     */
    private static int getStreamType(String mimeType) {
        switch (mimeType) {
            case "application/dash+xml":
                return C.TYPE_DASH;
            case "application/vnd.ms-sstr+xml":
                return C.TYPE_SS;
            case "application/vnd.apple.mpegurl":
                return C.TYPE_HLS;
        }
        return C.TYPE_OTHER;
    }

    /**
     * Returns "" for a malformed URL or any IOException, which includes an HTTP error status
     * raised by getInputStream. The body is decoded with the platform default charset. Callers
     * pass the result to new JSONObject, which throws JSONException on "", so that one failed
     * fetch aborts the whole parse.
     */
    protected static String fetchText(String urlData) {
        String text = "";
        URL url;
        try {
            url = new URL(urlData);
        } catch (MalformedURLException e) {
            return text;
        }
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            text = new String(Util.toByteArray(inputStream));
            inputStream.close();
        } catch (IOException ignored) {
        }
        return text;
    }

    /**
     * A null value gives an empty array; a non-null string that is not a JSON array throws
     * JSONException.
     */
    private static JSONArray toJsonArray(String value) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        if (value != null) {
            jsonArray = new JSONArray(value);
        }
        return jsonArray;
    }

    /**
     * The string must be a JSON object. Each top-level key becomes one onParameter call on the new
     * AdConfig through copyJsonInto.
     */
    private static AdConfig parseExtra(String value) throws JSONException {
        return parseExtraJson(new JSONObject(value));
    }

    private static AdConfig parseExtraJson(JSONObject object) throws JSONException {
        AdConfig config = new AdConfig();
        copyJsonInto(object, config);
        return config;
    }

    /**
     * Same pattern as parseExtra, filling a HeartbeatConfig.
     */
    private static HeartbeatConfig parseHeartbeat(String value) throws JSONException {
        return parseHeartbeatJson(new JSONObject(value));
    }

    private static HeartbeatConfig parseHeartbeatJson(JSONObject object) throws JSONException {
        HeartbeatConfig config = new HeartbeatConfig();
        copyJsonInto(object, config);
        return config;
    }

    private static PlaybackOverrides parseMediaSources(String value) throws JSONException {
        return parseMediaSourcesJson(new JSONArray(value));
    }

    /**
     * Makes three passes over the same array, for platforms "Android", "GoogleCast" and
     * "AndroidTV" (matched ignoring case). Each pass takes the first entry that lists its platform
     * or has no "platforms" key, then stops, so an earlier entry without "platforms" beats a later
     * entry that names the platform. Example: [{"platforms":["ios"]},{"media_url":"a.m3u8"}] makes
     * all three passes pick the second entry. Every element must be a JSONObject, or the cast
     * throws ClassCastException.
     */
    private static PlaybackOverrides parseMediaSourcesJson(JSONArray jsonArray) throws JSONException {
        PlaybackOverrides overrides = new PlaybackOverrides();
        final int jsonLength = jsonArray.length();
        for (int i = 0; i < jsonLength; i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            boolean bFound = false;
            if (object.has("platforms")) {
                JSONArray platforms = object.getJSONArray("platforms");
                final int platformLength = platforms.length();
                for (int pi = 0; pi < platformLength; pi++) {
                    String platform = platforms.get(pi).toString();
                    if (platform.equalsIgnoreCase("Android")) {
                        bFound = true;
                        break;
                    }
                }
            } else {
                bFound = true;
            }

            if (bFound) {
                String mediaUrl;
                if (object.has("media_url")) {
                    mediaUrl = object.getString("media_url");
                    // In the Android pass, media_url goes to title, license_url to url, media_type
                    // to description and the stream type to type. applySources reads title,
                    // description and url back.
                    overrides.setTitle(mediaUrl);
                } else {
                    mediaUrl = "";
                }

                if (object.has("license_url")) {
                    String licenseUrl = object.getString("license_url");
                    overrides.setUrl(licenseUrl);
                }

                String mimeType= "";
                if (object.has("media_type")) {
                    String media_type = object.getString("media_type");
                    overrides.setDescription(media_type);
                    mimeType = object.getString("media_type");
                } else {
                    // With no media_url, mediaUrl is "", so the probe fails at new URL and the
                    // type becomes TYPE_OTHER without any request.
                    mimeType = probeMimeType(mediaUrl);
                }
                int type = getStreamType(mimeType);
                overrides.setType(type);
                break;
            }
        }

        for (int i = 0; i < jsonLength; i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            boolean bFound = false;
            if (object.has("platforms")) {
                JSONArray platforms = object.getJSONArray("platforms");
                final int platformLength = platforms.length();
                for (int pi = 0; pi < platformLength; pi++) {
                    String platform = platforms.get(pi).toString();
                    if (platform.equalsIgnoreCase("GoogleCast")) {
                        bFound = true;
                        break;
                    }
                }
            } else {
                bFound = true;
            }

            if (bFound) {
                // The GoogleCast pass stores media_url in imageUrl, license_url in artwork,
                // media_type in bannerUrl and the stream type in duration. applySources reads
                // imageUrl, bannerUrl and artwork.
                if (object.has("media_url")) {
                    String imageUrl = object.getString("media_url");
                    overrides.setImageUrl(imageUrl);
                }
                if (object.has("license_url")) {
                    String artwork = object.getString("license_url");
                    overrides.setArtwork(artwork);
                }

                String mimeType= "";
                if (object.has("media_type")) {
                    String media_type = object.getString("media_type");
                    overrides.setBannerUrl(media_type);
                    mimeType = object.getString("media_type");
                } else {
                    // optString returns "" when media_url is absent, so the probe returns ""
                    // without a request.
                    mimeType = probeMimeType(object.optString("media_url"));
                }
                int type = getStreamType(mimeType);
                overrides.setDuration(type);
                break;
            }
        }

        for (int i = 0; i < jsonLength; i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            boolean bFound = false;
            if (object.has("platforms")) {
                JSONArray platforms = object.getJSONArray("platforms");
                final int platformLength = platforms.length();
                for (int pi = 0; pi < platformLength; pi++) {
                    String platform = platforms.get(pi).toString();
                    if (platform.equalsIgnoreCase("AndroidTV")) {
                        bFound = true;
                        break;
                    }
                }
            } else {
                bFound = true;
            }

            if (bFound) {
                // The AndroidTV pass fills quality, drmLicense, extraData and priority.
                // applySources reads none of these.
                if (object.has("media_url")) {
                    String quality = object.getString("media_url");
                    overrides.setQuality(quality);
                }
                if (object.has("license_url")) {
                    String drmLicense = object.getString("license_url");
                    overrides.setDrmLicense(drmLicense);
                }
                if (object.has("media_type")) {
                    String extraData = object.getString("media_type");
                    overrides.setExtraData(extraData);

                }
                String mimeType= "";
                if (object.has("media_type")) {
                    String media_type = object.getString("media_type");
                    overrides.setExtraData(media_type);
                    mimeType = object.getString("media_type");
                } else {
                    mimeType = probeMimeType(object.optString("media_url"));
                }
                int type = getStreamType(mimeType);
                overrides.setPriority(type);
                break;
            }
        }
        return overrides;
    }

    private static ContentMetadata parseMetadata(String value) throws JSONException {
        return parseMetadataJson(new JSONObject(value));
    }

    private static ContentMetadata parseMetadataJson(JSONObject object) throws JSONException {
        ContentMetadata metadata = new ContentMetadata();
        copyJsonInto(object, metadata);
        return metadata;
    }

    /**
     * Matches the exact path including the trailing slash, so "/castle" without the slash goes to
     * parseSimple. A null path makes the string switch throw NullPointerException. Castle results
     * also get track info from LaunchUriParser.parseFancy, which parses the same Uri.
     */
    protected static PlaybackSource parseUri(Uri dataUri) throws JSONException {
        PlaybackSource playbackSource;
        String path = dataUri.getPath();
        switch (path) {
            case "/castle/":
                playbackSource = parseCastle(dataUri);
                playbackSource.setTrackInfo(LaunchUriParser.parseFancy(dataUri).createTrackInfo());
                break;
            case "/heartbeat/":
                playbackSource = parseHeartbeatUri(dataUri);
                break;
            default:
                playbackSource = parseSimple(dataUri);
                break;
        }
        return playbackSource;
    }

    /**
     * Reads the query first, then fetches each URL in default_urls and folds in its JSON.
     * media_url is only taken while the effective location is empty, so the query's value, or else
     * the first fetched one, wins. license_url is overwritten by each later source, so the last
     * one wins. Heartbeat, metadata, extra and media_sources values from fetched files go through
     * each type's merge.
     */
    protected static PlaybackSource parseCastle(Uri dataUri) throws JSONException {
        PlaybackSource playbackSource = new PlaybackSource();
        JSONObject query = parseQuery(dataUri.getEncodedQuery());

        HeartbeatConfig heartbeat = new HeartbeatConfig();
        if (query.has("heartbeat")) {
            heartbeat = parseHeartbeat(query.getString("heartbeat"));
        }
        ContentMetadata metadata = new ContentMetadata();
        if (query.has("metadata")) {
            metadata = parseMetadata(query.getString("metadata"));
        }
        if (query.has("media_url")) {
            // Guarding on an empty effective location keeps the first media URL to arrive. The
            // same guard stops fetched files from replacing it.
            if (playbackSource.getEffectiveLocation().isEmpty()) {
                String mediaUrl = query.getString("media_url");
                playbackSource.setUri(mediaUrl);
                String mimeType = probeMimeType(mediaUrl);
                playbackSource.setContentType(getStreamType(mimeType));
            }
        }
        if (query.has("license_url")) {
            playbackSource.setLabel(query.getString("license_url"));
            // The DRM UUID is recomputed from the effective label after every license update, so
            // it follows the latest license_url.
            playbackSource.setDefaultUuid(getDrmUuid(playbackSource.getEffectiveLabel()));
        }
        AdConfig adConfig = new AdConfig();
        if (query.has("extra")) {
            adConfig = parseExtra(query.getString("extra"));
        }
        PlaybackOverrides overrides = new PlaybackOverrides();
        if (query.has("media_sources")) {
            overrides = parseMediaSources(query.getString("media_sources"));
        }
        if (query.has("default_urls")) {
            // default_urls must be a JSON array string of URLs. Each element is fetched with a
            // blocking GET in array order.
            JSONArray defaultUrl = toJsonArray(query.getString("default_urls"));
            int urlLength = defaultUrl.length();
            for (int i = 0; i < urlLength; i++) {
                // An unreachable URL or a non-JSON body makes fetchText's result unparsable, and
                // the JSONException aborts the whole castle parse.
                JSONObject defaultJson = new JSONObject(fetchText(defaultUrl.getString(i)));

                if (defaultJson.has("heartbeat")) {
                    HeartbeatConfig heartbeatConfig = parseHeartbeat(defaultJson.getString("heartbeat"));
                    heartbeat.merge(heartbeatConfig);
                }
                if (defaultJson.has("metadata")) {
                    ContentMetadata valueMetadata = parseMetadata(defaultJson.getString("metadata"));
                    metadata.merge(valueMetadata);
                }
                if (defaultJson.has("media_url")) {
                    if (playbackSource.getEffectiveLocation().isEmpty()) {
                        String mediaUrl = defaultJson.getString("media_url");
                        playbackSource.setUri(mediaUrl);
                        String mimeType = probeMimeType(mediaUrl);
                        playbackSource.setContentType(getStreamType(mimeType));
                    }
                }
                if (defaultJson.has("license_url")) {
                    playbackSource.setLabel(defaultJson.getString("license_url"));
                    playbackSource.setDefaultUuid(getDrmUuid(playbackSource.getEffectiveLabel()));
                }
                if (defaultJson.has("extra")) {
                    AdConfig adConfigFetch = parseExtra(defaultJson.getString("extra"));
                    adConfig.merge(adConfigFetch);
                }
                if (defaultJson.has("media_sources")) {
                    PlaybackOverrides overrideFetch = parseMediaSources(defaultJson.getString("media_sources"));
                    overrides.merge(overrideFetch);
                }
            }
        }

        playbackSource.setHeartbeatConfig(heartbeat);
        playbackSource.setMetadata(metadata);
        playbackSource.setAdConfig(adConfig);
        playbackSource.setOverrides(overrides);

        // applySources runs last, so media_sources entries override the media URL, content type
        // and license from the query and the fetched defaults.
        return applySources(overrides, playbackSource);
    }

    /**
     * The whole query, including media_url and license_url, is fed to the heartbeat config as
     * parameters. A single default_url (not an array) is fetched, and its entire JSON is merged as
     * heartbeat parameters too. Metadata, ads and overrides are left unset.
     */
    protected static PlaybackSource parseHeartbeatUri(Uri dataUri) throws JSONException {
        PlaybackSource playbackSource = new PlaybackSource();
        JSONObject query = parseQuery(dataUri.getEncodedQuery());

        HeartbeatConfig heartbeat = parseHeartbeatJson(query);

        if (query.has("media_url")) {
            if (playbackSource.getEffectiveLocation().isEmpty()) {
                String mediaUrl = query.getString("media_url");
                playbackSource.setUri(mediaUrl);
                String mimeType = probeMimeType(mediaUrl);
                playbackSource.setContentType(getStreamType(mimeType));
            }
        }
        if (query.has("license_url")) {
            playbackSource.setLabel(query.getString("license_url"));
            playbackSource.setDefaultUuid(getDrmUuid(playbackSource.getEffectiveLabel()));
        }

        if (query.has("default_url")) {
            String fetchJSON = fetchText(query.getString("default_url"));
            JSONObject defaultJson = new JSONObject(fetchJSON);
            HeartbeatConfig heartbeatConfig = parseHeartbeatJson(defaultJson);
            heartbeat.merge(heartbeatConfig);
            if (defaultJson.has("media_url")) {
                if (playbackSource.getEffectiveLocation().isEmpty()) {
                    String mediaUrl = defaultJson.getString("media_url");
                    playbackSource.setUri(mediaUrl);
                    String mimeType = probeMimeType(mediaUrl);
                    playbackSource.setContentType(getStreamType(mimeType));
                }
            }
            if (defaultJson.has("license_url")) {
                playbackSource.setLabel(defaultJson.getString("license_url"));
                playbackSource.setDefaultUuid(getDrmUuid(playbackSource.getEffectiveLabel()));
            }
        }

        playbackSource.setHeartbeatConfig(heartbeat);

        return playbackSource;
    }

    /**
     * The scheme match is case-sensitive. "fancy" goes to parseUri, "plain" goes to parsePlain,
     * and any other scheme goes to parseSimple.
     */
    protected static PlaybackSource parseScheme(Uri dataUri) throws JSONException {
        if (dataUri == null)
            throw new IllegalArgumentException();

        // A URI without a scheme is treated as a local file
        if (dataUri.getScheme() == null)
            return parseSimple(dataUri);

        switch (dataUri.getScheme()) {
            case "fancy":
                return parseUri(dataUri);
            case "plain":
                return parsePlain(dataUri);
        }

        return parseSimple(dataUri);
    }

    /**
     * Each non-empty override group writes onto the source. The Android group (title, description,
     * url) sets the stream URI, the content type, the license and its UUID. The GoogleCast group
     * (imageUrl, bannerUrl, artwork) sets the DRM scheme, session id, DRM type, custom title and
     * DRM UUID. A media type from the overrides is used as given; probing only happens when it is
     * empty.
     */
    private static PlaybackSource applySources(PlaybackOverrides overrides, PlaybackSource playbackSource) {
        String stream = overrides.getTitle();
        if (!TextUtils.isEmpty(stream)) {
            playbackSource.setUri(stream);

            String mimeType = overrides.getDescription();
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = probeMimeType(stream);
            }
            playbackSource.setContentType(getStreamType(mimeType));
        }

        String license = overrides.getUrl();
        if (!TextUtils.isEmpty(license)) {
            playbackSource.setLabel(license);
            playbackSource.setDefaultUuid(getDrmUuid(playbackSource.getEffectiveLabel()));
        }

        String licenseServer = overrides.getImageUrl();
        if (!TextUtils.isEmpty(licenseServer)) {
            String mimeType = overrides.getBannerUrl();
            if (TextUtils.isEmpty(mimeType)) {
                mimeType = probeMimeType(licenseServer);
            }
            playbackSource.setDrmScheme(licenseServer);
            // Sends its own HEAD request, separate from any probe above, and stores the returned
            // MIME string as the session id.
            playbackSource.setSessionId(probeMimeType(licenseServer));
            playbackSource.setDrmType(getStreamType(mimeType));
        }

        String drmScheme = overrides.getArtwork();
        if (!TextUtils.isEmpty(drmScheme)) {
            playbackSource.setCustomTitle(drmScheme);
            playbackSource.setDrmUuid(getDrmUuid(playbackSource.getEffectiveTitle()));
        }
        return playbackSource;
    }

    protected static PlaybackSource parsePlain(Uri dataUri) {
        PlaybackSource playbackSource = new PlaybackSource();
        String dataPart = dataUri.getEncodedSchemeSpecificPart();
        Log.d("Launch:SPL:plain", "dataPart:" + dataPart);
        String stream;
        String license;
        String mimeType;
        if (!TextUtils.isEmpty(dataUri.getFragment())) {
            dataPart += "#" + dataUri.getFragment();
        }
        // A limit of -1 keeps trailing empty fields, so "x#:" still gives two fields, with an
        // empty license and therefore the nil DRM UUID.
        String[] asicFields = dataPart.split(Pattern.quote("#:"), -1);
        if (2 <= asicFields.length) {
            stream = asicFields[0];
            playbackSource.setUri(stream);
            license = asicFields[1];
            playbackSource.setLabel(license);
        } else {
            String[] encoding = dataPart.split(Pattern.quote("%23:"), -1);
            if (2 > encoding.length) {
                stream = encoding[0];
                playbackSource.setUri(stream);
            } else {
                stream = encoding[0];
                playbackSource.setUri(stream);
                license = encoding[1];
                playbackSource.setLabel(license);
            }
        }
        mimeType = probeMimeType(stream);
        playbackSource.setContentType(getStreamType(mimeType));
        playbackSource.setDefaultUuid(getDrmUuid(playbackSource.getEffectiveLabel()));
        return playbackSource;
    }

    /**
     * Reads each value with getString, so numbers and nested objects arrive as their string form,
     * and then URL-decodes them. A literal '+' therefore becomes a space.
     */
    private static void copyJsonInto(JSONObject object, PlaybackSource.ParameterListener<?> listener) throws JSONException {
        Iterator<String> it = object.keys();
        while (it.hasNext()) {
            String key = it.next();
            listener.onParameter(key, decodeValue(object.getString(key)));
        }
    }

    protected static PlaybackSource parseSimple(Uri dataUri) {
        PlaybackSource playbackSource = new PlaybackSource();
        String dataPart = dataUri.toString();
        if (null == dataUri.getScheme()) {
            dataPart = "file://" + dataUri.toString();
        }
        Log.d("Launch:SPL:simple", "dataPart:" + dataPart);
        playbackSource.setUri(dataPart);
        String mimeType = probeMimeType(dataPart);
        playbackSource.setContentType(getStreamType(mimeType));
        return playbackSource;
    }

    /**
     * If decoding fails, for example on a stray '%' as in "100%", the stack trace is printed and
     * the raw value is returned unchanged, because value is only reassigned on success.
     */
    private static String decodeValue(String value) {
        if (value == null) {
            return null;
        }

        try {
            // ensure encoded characters such as %23 are decoded
            value = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
}
