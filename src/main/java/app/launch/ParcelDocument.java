/*
 * Reads JSON parcel descriptions, keeps only the media_sources, media_url, metadata, heartbeat,
 * extra and default_urls keys (plus a $schema check), and turns them into files for local
 * playback, casting or renewal. parseDocument loads one JSON into this instance and loadFields
 * merges more into it, with values loaded first winning inside metadata, heartbeat and extra. The
 * document field holds the same array and object instances as the mediaSources, metadata,
 * heartbeat and extra fields, so changes made through the getters appear when document is
 * serialized. validate prunes the parsed inputs to one source for the chosen scope and reloads
 * them into this instance. buildPackage, which needs a prior successful parse or validate, picks
 * the Android source, rewrites URLs to relative paths and records paths and title for the getters,
 * and savePackage writes that result.
 */
package app.launch;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 動画管理上で設定された情報を管理するクラス。
 * </p>
 */
public class ParcelDocument {
    /** スキーマ (embedded)。 */
    private static final String embeddedCastle = "http://schema.vendor.example/media/parcel/180712/schema#embeddedCastle";
    /** スキーマ (general)。 */
    private static final String generalCastle = "http://schema.vendor.example/media/parcel/180712/schema#generalCastle";
    /** スキーマ (renewed)。 */
    private static final String renewedCastle = "http://schema.vendor.example/media/parcel/180712/schema#renewedCastle";
    /** 利用可能なスキーマ種別。 */
    private static final String[] SUPPORTED_SCHEMAS = {
        embeddedCastle,
        generalCastle,
        renewedCastle
    };
    /** 動画ファイル用の相対パスを含む動画 URL。 */
    private static final String LOCAL_MEDIA_URI_RELATIVE_PATH = "media/";
    /** 画像ファイル用の相対パスを含む画像 URL。 */
    private static final String LOCAL_IMAGE_URI_RELATIVE_PATH = "images/";
    /** 利用可能なプラットフォーム (Android)。 */
    private static final String PLATFORM_ANDROID = "Android";
    /** 利用可能なプラットフォーム (Google cast)。 */
    private static final String PLATFORM_GOOGLE_CAST = "GoogleCast";
    /** json データを読み込む際のキー。 */
    private static final String KEY_DEFAULT_URLS = "default_urls";
    /** json データを読み込む際のキー。 */
    private static final String KEY_MEDIA_SOURCES = "media_sources";
    /** json データを読み込む際のキー。 */
    private static final String KEY_MEDIA_URL = "media_url";
    /** json データを読み込む際のキー。 */
    private static final String KEY_MEDIA_TYPE = "media_type";
    /** json データを読み込む際のキー。 */
    private static final String KEY_LICENSE_URL = "license_url";
    /** json データを読み込む際のキー。 */
    private static final String KEY_LICENSE_URL_EXPIRES_AT = "license_url_expires_at";
    /** json データを読み込む際のキー。 */
    private static final String KEY_LICENSE_RETAKE_URL = "license_retake_url";
    /** json データを読み込む際のキー。 */
    private static final String KEY_IDENTITY = "identity";
    /** json データを読み込む際のキー。 */
    private static final String KEY_IDENTITY_VENDOR_ID = "vendor_id";
    /** json データを読み込む際のキー。 */
    private static final String KEY_IDENTITY_STOCK_ID = "stock_id";
    /** json データを読み込む際のキー。 */
    private static final String KEY_IDENTITY_REVISION = "revision";
    /** json データを読み込む際のキー。 */
    private static final String KEY_PLATFORMS = "platforms";
    /** json データを読み込む際のキー。 */
    private static final String KEY_METADATA = "metadata";
    /** json データを読み込む際のキー。 */
    private static final String KEY_METADATA_TITLE = "title";
    /** json データを読み込む際のキー。 */
    private static final String KEY_METADATA_TITLE_I18N = "title~i18n";
    /** json データを読み込む際のキー。 */
    private static final String KEY_METADATA_THUMBNAIL = "thumbnail_url";
    /** json データを読み込む際のキー。 */
    private static final String KEY_METADATA_POSTER = "poster_url";
    /** json データを読み込む際のキー。 */
    private static final String KEY_TRANSFORM = "transform";
    /** json データを読み込む際のキー。 */
    private static final String KEY_EXTRA = "extra";
    /** json データを読み込む際のキー。 */
    private static final String KEY_HEARTBEAT = "heartbeat";


    // 読み込んだjsonデータを扱う。
    private JSONObject document = null;
    // 出力対象となるjsonデータを扱う。
    private JSONObject output = null;
    // 読み込んだjsonデータのスキーマ。
    private String schema = null;
    // 読み込んだjsonデータの media_sources、またはmedia_url
    private JSONArray mediaSources;
    /**
     * Holds the media_url value once it has been turned into a one-entry media_sources array; a
     * non-empty value tells a later media_sources key to discard that synthesized array before
     * taking the real one.
     */
    private String mediaUrl = "";
    /**
     * Strings from default_urls; a new list is created at the start of every parseDocument and
     * loadFields call, so it holds only the values of the JSON loaded last.
     */
    private ArrayList<String> defaultUrls = new ArrayList<>();
    // metadata;
    private JSONObject metadata;
    // extra;
    private JSONObject extra;
    // heartbeat;
    private JSONObject heartbeat;
    // 今回参照する情報。
    // vendor_id と stock_id を連結したキー。
    private String identityKey = null;
    // リビジョン値。
    private String revision = null;
    // タイトル。
    private String title = null;
    // メディアの mime タイプ。
    private String mediaType = null;
    // 動画のURL と、ファイル名。
    private String[] mediaPaths = null;
    // サムネイルのURL と、ファイル名。
    private String[] thumbnailPaths = null;
    // ポスターのURL と、ファイル名。
    private String[] posterPaths = null;


    /** 検証に使用するファイル群の検証レベルを示す種別。 */
    public enum ValidationScope {
        /** なるべくローカルファイルから再生するためのもの。 */
        Local,
        /** キャストするためのもの。 */
        Cast
    }


    /**
     * ローカルから再生するための検証を行う。
     *  バリデートに成功したら、このキャッスル自身を設定する。
     *
     * @param documents 検証するファイル群。
     * @return 成功したら true、この場合は loadFields() を通したうえで各フィールドに設定する。
     */
    private boolean validateLocal(ArrayList<ParcelDocument> documents) {
        // Runs in two passes: it first prunes each parsed document in place through the shared
        // objects returned by getMediaSources and getMetadata, then serializes each pruned
        // document and loads the first into this instance with parseDocument and the rest with
        // loadFields.
        final int COUNT = documents.size();
        JSONArray mediaSources;
        ArrayList<Integer> removeList;
        // 対象のソースが見つかったかどうか (全ファイルを通して共通)。
        boolean cast = false;

        // The cast flag lives outside this loop, so once one source has been kept, every later
        // source, in this document and in all later documents, is removed; at most one source
        // survives across all inputs.
        for (int j = 0; j < COUNT; j++) {
            /* アプリに必要な領域のみ取り出す。 */
            mediaSources = documents.get(j).getMediaSources();
            // A document with neither media_sources nor media_url has no sources to check here.
            final int SOURCES_COUNT = null != mediaSources ? mediaSources.length() : 0;
            // Indices to drop are collected first and removed afterwards so that removing entries
            // does not shift the index i used while scanning.
            removeList = new ArrayList<>();

            for (int i = 0; i < SOURCES_COUNT; i++) {
                if (!cast) {
                    JSONObject source = mediaSources.optJSONObject(i);
                    String url = source.optString(KEY_MEDIA_URL);

                    if (url.startsWith(LOCAL_MEDIA_URI_RELATIVE_PATH)) {
                        JSONArray platforms = source.optJSONArray(KEY_PLATFORMS);

                        // A local source with no platforms array is accepted as a match without
                        // any platform check.
                        if (null == platforms) {
                            cast = true;
                            continue;
                        }

                        int count = platforms.length();
                        int index = 0;

                        // index stops at the first Android entry; if it reaches count, no entry
                        // matched and the source is removed below.
                        for (; index < count; index++) {
                            String platform = platforms.optString(index);

                            // プラットフォームが 正しくアプリで対象となっているかどうかを判定。
                            if (PLATFORM_ANDROID.equals(platform)) {
                                break;
                            }
                        }

                        if (index != count) {
                            cast = true;
                            continue;
                        }
                    }
                }

                removeList.add(i);
            }

            // Removing from the highest collected index down keeps the lower stored indices valid;
            // removing 0 first would shift an old index 2 to 1 and the next removal would hit the
            // wrong entry.
            for (int i = removeList.size() - 1; -1 < i; i--) {
                mediaSources.remove(removeList.get(i));
            }

            // Only images under images/ are kept for local playback; an absent thumbnail_url or
            // poster_url reads as an empty string here, so the remove call for it changes nothing.
            JSONObject metadata = documents.get(j).getMetadata();

            if (null != metadata) {
                if (!metadata.optString(KEY_METADATA_THUMBNAIL).startsWith(LOCAL_IMAGE_URI_RELATIVE_PATH)) {
                    metadata.remove(KEY_METADATA_THUMBNAIL);
                }

                if (!metadata.optString(KEY_METADATA_POSTER).startsWith(LOCAL_IMAGE_URI_RELATIVE_PATH)) {
                    metadata.remove(KEY_METADATA_POSTER);
                }
            }
        }

        // document.toString already reflects the pruning above because document holds the same
        // array and object instances that getMediaSources and getMetadata returned.
        for (int j = 0; j < COUNT; j++) {
            String str = documents.get(j).document.toString();

            // The first document resets this instance through parseDocument; a parse failure stops
            // validation and returns false.
            if (0 == j) {
                /* 最初のキャッスルファイルは、そのまま解析して読み込む。 */
                if (!parseDocument(str)) {
                    return false;
                }
            } else {
                /* それ以降は、単に内容を追記する。 */
                if (!loadFields(str)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * extra を統合する。（すでに値があるものは無視）
     * @param media 統合したいオブジェクト。
     */
    private void mergeExtra(JSONObject media) {
        // A null input leaves extra untouched and does not create it.
        if (null == media) {
            return;
        }

        if (null == extra) {
            extra = new JSONObject();
        }

        Iterator<String> iterator = media.keys();
        String key;

        while (iterator.hasNext()) {
            key = iterator.next();

            // opt returns null for a missing key, so only keys absent from extra are copied and an
            // existing key keeps its first value; extra {"a":1} merged with {"a":2,"b":3} becomes
            // {"a":1,"b":3}.
            if (null == extra.opt(key)) {
                // 未設定の場合のみ。
                try {
                    extra.put(key, media.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * metadata を統合する。（すでに値があるものは無視）
     * @param media 統合したいオブジェクト。
     */
    private void mergeMetadata(JSONObject media) {
        // A null input neither changes nor creates metadata.
        if (null == media) {
            return;
        }

        if (null == metadata) {
            metadata = new JSONObject();
        }

        Iterator<String> iterator = media.keys();
        String key;

        while (iterator.hasNext()) {
            key = iterator.next();

            // transform is merged entry by entry instead of as a whole, so a later document can
            // add transform entries the first one lacked without replacing existing ones.
            if (KEY_TRANSFORM.equals(key)) {
                /* transform はまた別の処理で行う。 */
                mergeTransform(media.optJSONObject(key));
            } else if (null == metadata.opt(key)) {
                // 未設定の場合のみ。
                try {
                    // Keys other than transform follow the first-value-wins rule of mergeExtra.
                    metadata.put(key, media.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * heartbeat を統合する。（すでに値があるものは無視）
     * @param media 統合したいオブジェクト。
     */
    private void mergeHeartbeat(JSONObject media) {
        // Follows the same first-value-wins rule as mergeExtra, applied to the heartbeat object; a
        // null input changes nothing.
        if (null == media) {
            return;
        }

        if (null == heartbeat) {
            heartbeat = new JSONObject();
        }

        Iterator<String> iterator = media.keys();
        String key;

        while (iterator.hasNext()) {
            key = iterator.next();

            if (null == heartbeat.opt(key)) {
                // 未設定の場合のみ。
                try {
                    heartbeat.put(key, media.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * transform を統合する。（すでに値があるものは無視）
     * @param transform 統合したいオブジェクト。
     */
    private void mergeTransform(JSONObject transform) {
        // metadata is not null here, because the only call site, in mergeMetadata, runs after
        // metadata has been created.
        if (null == transform) {
            return;
        }

        // If metadata has no transform object yet, an empty one is stored in metadata first and
        // then filled, so the new entries end up inside metadata.
        JSONObject media = metadata.optJSONObject(KEY_TRANSFORM);

        if (null == media) {
            media = new JSONObject();

            try {
                metadata.put(KEY_TRANSFORM, media);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Iterator<String> iterator = transform.keys();
        String key;

        while (iterator.hasNext()) {
            key = iterator.next();

            // An entry already present in the stored transform keeps its value; only missing keys
            // are copied.
            if (null == media.opt(key)) {
                // 未設定の場合のみ。
                try {
                    media.put(key, transform.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * メディアソースを追加する。メディアソースが 重複しないようにチェックする。
     * @param mediaSources メディアソース群。
     * @param newItem 追加メディアソース。
     */
    private void addUniqueSource(JSONArray mediaSources, JSONObject newItem) {
        // メディアソースに重複がないかチェック。
        String newUrl = newItem.optString("media_url");

        // Two sources count as duplicates only when media_url, the serialized platforms array and
        // the serialized identity object are all equal as strings; a missing platforms or identity
        // compares as an empty string. Because the strings depend on element order, the callers
        // here sort platforms first, so [GoogleCast, Android] and [Android, GoogleCast] compare
        // equal.
        JSONArray platforms = newItem.optJSONArray("platforms");
        String platformArray = null != platforms ? platforms.toString() : "";
        JSONObject identity = newItem.optJSONObject(KEY_IDENTITY);
        String identityString = null != identity ? identity.toString() : "";

        final int COUNT = mediaSources.length();
        int j = 0;

        for (; j < COUNT; j++) {
            JSONObject item = mediaSources.optJSONObject(j);
            String url = item.optString(KEY_MEDIA_URL);

            platforms = item.optJSONArray(KEY_PLATFORMS);
            String platString = null != platforms ? platforms.toString() : "";
            identity = item.optJSONObject(KEY_IDENTITY);
            String ident = null != identity ? identity.toString() : "";

            if (url.equals(newUrl) && platString.equals(platformArray) && ident.equals(identityString)) {
                break;
            }
        }

        // j equals COUNT only when the loop ran to the end without a break, meaning no existing
        // entry matched the new one.
        if (j == COUNT) {
            // 一致するメディアソースが無い場合にのみ、新規追加。
            mediaSources.put(newItem);
        }
    }

    /**
     * 指定のパスに json データを保存する。
     *
     * @param document json データ。
     * @param path 保存先パス。
     * @return 成功したら true。
     */
    private boolean writeJsonFile(JSONObject document, String path) {
        // Returns false without touching the file when there is nothing to write.
        if (null == document) {
            return false;
        }

        byte[] data;

        try {
            // toString(2) pretty-prints with two-space indentation; getBytes encodes with the
            // platform default charset.
            data = document.toString(2).getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }


        FileOutputStream fos;

        try {
            // FileOutputStream replaces any existing file at path; any I/O failure is printed and
            // reported as false.
            fos = new FileOutputStream(path);
            fos.write(data);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * メディアソースを追加する。
     * @param media メディアソース群の json データ。
     */
    private void appendMediaSources(JSONArray media) {
        // Appends every entry as is, with no duplicate check, creating mediaSources when it is
        // still null; a null input changes nothing.
        if (null == media) {
            return;
        }

        if (null == mediaSources) {
            mediaSources = new JSONArray();
        }

        final int COUNT = media.length();

        for (int j = 0; j < COUNT; j++) {
            mediaSources.put(media.opt(j));
        }
    }

    /**
     * キャストするための検証を行う。
     *  バリデートに成功したら、このキャッスル自身を設定する。
     *
     * @param documents 検証するファイル群。
     * @return 成功したら true、この場合は loadFields() を通したうえで各フィールドに設定する。
     */
    private boolean validateCast(ArrayList<ParcelDocument> documents) {
        // Mirrors validateLocal, but keeps the first source whose media_url is http or https and
        // which lists no platforms or lists GoogleCast, and it removes images under images/
        // instead of keeping them.
        final int COUNT = documents.size();
        JSONArray mediaSources;
        ArrayList<Integer> removeList;
        // 対象のソースが見つかったかどうか (全ファイルを通して共通)。
        boolean cast = false;

        for (int j = 0; j < COUNT; j++) {
            /* アプリに必要な領域のみ取り出す。 */
            mediaSources = documents.get(j).getMediaSources();
            final int SOURCES_COUNT = null != mediaSources ? mediaSources.length() : 0;
            removeList = new ArrayList<>();

            for (int i = 0; i < SOURCES_COUNT; i++) {
                if (!cast) {
                    JSONObject source = mediaSources.optJSONObject(i);
                    String url = source.optString(KEY_MEDIA_URL).toLowerCase();

                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        JSONArray platforms = source.optJSONArray(KEY_PLATFORMS);

                        // A remote source without a platforms array is accepted as a match without
                        // any platform check.
                        if (null == platforms) {
                            cast = true;
                            continue;
                        }

                        final int count = platforms.length();
                        int index = 0;

                        for (; index < count; index++) {
                            String platform = platforms.optString(index);

                            // プラットフォームが 正しくキャストとして対象となっているかどうかを判定。
                            if (PLATFORM_GOOGLE_CAST.equals(platform)) {
                                break;
                            }
                        }

                        if (index != count) {
                            cast = true;
                            continue;
                        }
                    }

                }

                removeList.add(i);
            }

            // Removal runs from the highest index down for the same reason as in validateLocal.
            for (int i = removeList.size() - 1; -1 < i; i--) {
                mediaSources.remove(removeList.get(i));
            }

            // Thumbnail and poster paths under images/ are removed; any other value, including a
            // remote URL, is left in place.
            JSONObject metadata = documents.get(j).getMetadata();

            if (null != metadata) {
                String path = metadata.optString(KEY_METADATA_THUMBNAIL);

                if (path.startsWith(LOCAL_IMAGE_URI_RELATIVE_PATH)) {
                    metadata.remove(KEY_METADATA_THUMBNAIL);
                }

                path = metadata.optString(KEY_METADATA_POSTER);

                if (path.startsWith(LOCAL_IMAGE_URI_RELATIVE_PATH)) {
                    metadata.remove(KEY_METADATA_POSTER);
                }
            }
        }

        // Reloads the pruned documents exactly as validateLocal does: the first through
        // parseDocument, the rest through loadFields.
        for (int j = 0; j < COUNT; j++) {
            String str = documents.get(j).document.toString();

            if (0 == j) {
                /* 最初のキャッスルファイルは、そのまま解析して読み込む。 */
                if (!parseDocument(str)) {
                    return false;
                }
            } else {
                /* それ以降は、単に内容を追記する。 */
                if (!loadFields(str)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 複数のソースをマージする。
     * @param mediaSources マージ先ソース。
     * @param sources マージ対象となるソース群。
     * @return 成功したら true。
     */
    private boolean mergeSources(JSONArray mediaSources, JSONArray sources) {
        // Each entry of sources is rebuilt with only the media, license, platforms and identity
        // keys and then added through addUniqueSource, so entries already in mediaSources,
        // including those built by matchSources, are not repeated.
        final int COUNT = sources.length();

        for (int j = 0; j < COUNT; j++) {
            JSONObject source = sources.optJSONObject(j);
            JSONObject newItem = new JSONObject();

            try {
                // putOpt skips null values, so keys missing from the source stay missing in the
                // copy.
                newItem.putOpt(KEY_MEDIA_URL, source.opt(KEY_MEDIA_URL));
                newItem.putOpt(KEY_MEDIA_TYPE, source.opt(KEY_MEDIA_TYPE));
                newItem.putOpt(KEY_LICENSE_URL, source.opt(KEY_LICENSE_URL));
                newItem.putOpt(KEY_LICENSE_URL_EXPIRES_AT, source.opt(KEY_LICENSE_URL_EXPIRES_AT));
                newItem.putOpt(KEY_LICENSE_RETAKE_URL, source.opt(KEY_LICENSE_RETAKE_URL));

                // プラットフォームが設定されている場合。
                JSONArray platforms = source.optJSONArray(KEY_PLATFORMS);

                // Platforms are normalized: empty entries are dropped and the rest sorted, so
                // ["GoogleCast", "", "Android"] becomes ["Android", "GoogleCast"], which keeps the
                // string comparison in addUniqueSource independent of order.
                if (null != platforms) {
                    ArrayList<String> array = new ArrayList<>();
                    final int CNT = platforms.length();
                    int indx = 0;
                    String item;
                    while (indx < CNT) {
                        item = platforms.optString(indx);
                        if (!TextUtils.isEmpty(item)) {
                            // 正しく設定されてる場合は対象となります。
                            array.add(item);
                        }
                        indx++;
                    }

                    Collections.sort(array);
                    platforms = new JSONArray();

                    for (String name : array) {
                        platforms.put(name);
                    }

                    newItem.put(KEY_PLATFORMS, platforms);
                }

                JSONObject identity = source.optJSONObject(KEY_IDENTITY);

                // Only vendor_id, stock_id and revision are copied from identity, each only if
                // present.
                if (null != identity) {
                    // 列位が設定されている場合。
                    JSONObject newIdentity = new JSONObject();
                    newIdentity.putOpt(KEY_IDENTITY_VENDOR_ID, identity.opt(KEY_IDENTITY_VENDOR_ID));
                    newIdentity.putOpt(KEY_IDENTITY_STOCK_ID, identity.opt(KEY_IDENTITY_STOCK_ID));
                    newIdentity.putOpt(KEY_IDENTITY_REVISION, identity.opt(KEY_IDENTITY_REVISION));
                    newItem.put(KEY_IDENTITY, newIdentity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException while copying any entry ends the merge with false.
                return false;
            }

            addUniqueSource(mediaSources, newItem);
        }

        return true;
    }

    /**
     * 動画ファイル情報を生成する。
     * @param parcel ファイル情報の元となるパーセル。
     * @param media ライセンス更新のための情報。
     * @return レシートファイル生成のための情報。
     */
    private JSONObject buildSource(JSONObject parcel, JSONObject media) {
        // Combines two sources: media_url, media_type and identity come from media, while
        // license_url, license_url_expires_at, license_retake_url and platforms come from parcel.
        JSONObject source = new JSONObject();

        try {
            // メディア情報。
            source.putOpt(KEY_MEDIA_URL, media.has(KEY_MEDIA_URL) ? media.optString(KEY_MEDIA_URL) : null);
            source.putOpt(KEY_MEDIA_TYPE, media.has(KEY_MEDIA_TYPE) ? media.optString(KEY_MEDIA_TYPE) : null);
            source.putOpt(KEY_LICENSE_URL, parcel.has(KEY_LICENSE_URL) ? parcel.optString(KEY_LICENSE_URL) : null);
            source.putOpt(KEY_LICENSE_URL_EXPIRES_AT, parcel.has(KEY_LICENSE_URL_EXPIRES_AT) ? parcel.optString(KEY_LICENSE_URL_EXPIRES_AT) : null);
            source.putOpt(KEY_LICENSE_RETAKE_URL, parcel.has(KEY_LICENSE_RETAKE_URL) ? parcel.optString(KEY_LICENSE_RETAKE_URL) : null);

            // プラットフォームが設定されている場合。
            JSONArray platforms = parcel.optJSONArray(KEY_PLATFORMS);

            // Platforms are filtered and sorted the same way as in mergeSources.
            if (null != platforms) {
                ArrayList<String> array = new ArrayList<>();
                final int COUNT = platforms.length();
                int index = 0;
                String item;
                while (index < COUNT) {
                    item = platforms.optString(index);
                    if (!TextUtils.isEmpty(item)) {
                        // 正しく設定されてる場合は対象となります。
                        array.add(item);
                    }
                    index++;
                }

                Collections.sort(array);
                platforms = new JSONArray();

                for (String name : array) {
                    platforms.put(name);
                }

                source.put(KEY_PLATFORMS, platforms);
            }

            // vendor_id and stock_id are always written, as empty strings when absent, while
            // revision is written only when present.
            JSONObject identity = media.optJSONObject(KEY_IDENTITY);

            if (null != identity) {
                // 列位が設定されている場合。
                JSONObject array = new JSONObject();
                array.put(KEY_IDENTITY_VENDOR_ID, identity.optString(KEY_IDENTITY_VENDOR_ID));
                array.put(KEY_IDENTITY_STOCK_ID, identity.optString(KEY_IDENTITY_STOCK_ID));
                array.putOpt(KEY_IDENTITY_REVISION, identity.has(KEY_IDENTITY_REVISION) ? identity.optString(KEY_IDENTITY_REVISION) : null);
                source.put(KEY_IDENTITY, array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the caller receives null instead of a partly built source.
            source = null;
        }

        return source;
    }

    /**
     * メディア情報のマッチングを試みる。
     * @param _this 照合するメディア情報を持つパーセル。
     * @return 生成された json 配列データ。
     */
    private JSONArray matchSources(ParcelDocument _this) {
        // _this is the parcel built from the renew input files and supplies media data; this
        // instance's own sources supply license and platform data.
        JSONArray mediaSources = _this.getMediaSources();
        JSONArray other = getMediaSources();
        JSONArray buildSources = null;
        // Sources without identity are skipped on both sides, since matching works only on the
        // vendor_id and stock_id pair.
        final int COUNT = mediaSources.length();
        JSONObject mediaJson, parcelJson, identity;
        String key, item, string;
        boolean cast;

        for (int j = 0; j < COUNT; j++) {
            // アイテムを取得。
            try {
                mediaJson = mediaSources.getJSONObject(j);

                // メディア情報より列位を連結。
                identity = mediaJson.optJSONObject(KEY_IDENTITY);

                if (null != identity) {
                    // 列位が設定されている場合。
                    key = identity.optString(KEY_IDENTITY_VENDOR_ID) + "_" + identity.optString(KEY_IDENTITY_STOCK_ID);
                    // An absent revision reads as an empty string.
                    string = identity.optString(KEY_IDENTITY_REVISION);

                    final int CNT = other.length();

                    for (int count = 0; count < CNT; count++) {
                        // アイテムを取得。
                        parcelJson = other.getJSONObject(count);

                        // パーセル情報より列位を連結。
                        identity = parcelJson.optJSONObject(KEY_IDENTITY);

                        if (null != identity) {
                            // 列位が設定されている場合。
                            item = identity.optString(KEY_IDENTITY_VENDOR_ID) + "_" + identity.optString(KEY_IDENTITY_STOCK_ID);
                            // cast is true when this instance's entry carries a revision.
                            cast = identity.has(KEY_IDENTITY_REVISION);

                            // A match needs the same key and either no revision on this instance's
                            // entry or exactly the same revision: an entry "v1_s9" without
                            // revision matches any input revision, while an entry with revision
                            // "3" matches only input revision "3", not an input without one.
                            if (item.equals(key) && (!cast || identity.optString(KEY_IDENTITY_REVISION).equals(string))) {
                                JSONObject source = buildSource(parcelJson, mediaJson);

                                if (null != source) {
                                    // 生成された場合のみ登録。
                                    if (null == buildSources) {
                                        buildSources = new JSONArray();
                                    }

                                    // Each matching pair yields one built source; identical
                                    // results from repeated pairs are filtered by addUniqueSource.
                                    addUniqueSource(buildSources, source);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSONException, such as a non-object entry in either array, discards all
                // results and returns null.
                return null;
            }
        }

        // Still null when no pair matched, which renew treats as failure.
        return buildSources;
    }

    /**
     * 出力用のメディアソース群を生成する。
     * @param forLocal ローカル再生向けかどうか。
     * @return 生成されたメディアソース群。失敗した場合は null。
     */
    private JSONArray buildMediaSources(boolean forLocal) {
        // 取得する。
        final JSONObject SOURCE = findPrimarySource(mediaSources);

        // Fails when no source is acceptable for Android or the chosen source has an incomplete
        // identity.
        if (null == SOURCE) {
            return null;
        }

        JSONObject identity = SOURCE.optJSONObject(KEY_IDENTITY);

        // With identity, identityKey becomes vendor_id, an underscore and stock_id, and revision
        // is kept if present; without identity, a random upper-case UUID string is used, so
        // identityKey is set whenever this step is reached.
        if (null != identity) {
            // 列位が設定されている場合。
            identityKey = identity.optString(KEY_IDENTITY_VENDOR_ID) + "_" + identity.optString(KEY_IDENTITY_STOCK_ID);
            revision = identity.has(KEY_IDENTITY_REVISION) ? identity.optString(KEY_IDENTITY_REVISION) : null;
        } else {
            // 列位が設定されていない場合、ランダム文字列を生成。
            identityKey = UUID.randomUUID().toString().toUpperCase();
        }

        // MIMETYPE の取得。
        mediaType = SOURCE.optString(KEY_MEDIA_TYPE);

        // URL 取得。
        String media = SOURCE.optString(KEY_MEDIA_URL);

        // An empty media_url undoes the identity fields set above, so a failed build leaves
        // identityKey and revision null.
        if (TextUtils.isEmpty(media)) {
            revision = null;
            identityKey = null;
            return null;
        }

        // URL & ファイル名取得。
        mediaPaths = new String[2];
        mediaPaths[0] = media;
        mediaPaths[1] = Uri.parse(media).getLastPathSegment();
        // ローカルファイル用に変更。
        media = LOCAL_MEDIA_URI_RELATIVE_PATH + (forLocal ? "../../../video/" : "") + mediaPaths[1];
        // ファイルパスを再設定。
        JSONObject source;

        try {
            // The source is copied through its string form, so replacing media_url changes only
            // the output copy, never the entry held in mediaSources and document.
            source = new JSONObject(SOURCE.toString());
            source.remove(KEY_MEDIA_URL);
            source.put(KEY_MEDIA_URL, media);
        } catch (JSONException e) {
            // On failure every field this method set is cleared again.
            e.printStackTrace();
            mediaType = null;
            revision = null;
            identityKey = null;
            mediaPaths = null;
            return null;
        }


        // The returned array always holds exactly one source, the one chosen for Android.
        JSONArray array = new JSONArray();
        array.put(source);

        return array;
    }

    /**
     * メタデータを取得する。
     * @return メタデータ。
     */
    private JSONObject buildMetadata() {
        // Without metadata no title is set and no image paths are recorded.
        if (null == metadata) {
            return null;
        }

        // title first takes the plain title; optString gives an empty string when it is missing.
        title = metadata.optString(KEY_METADATA_TITLE);
        String code = Locale.getDefault().getLanguage();
        JSONObject i18n = metadata.optJSONObject(KEY_METADATA_TITLE_I18N);

        // A non-empty entry in title~i18n under the default locale's language code overrides it;
        // with language "ja" and title~i18n {"ja": "X"}, title becomes "X".
        if (null != i18n && !TextUtils.isEmpty(i18n.optString(code))) {
            title = i18n.optString(code);
        }

        String thumbnail = metadata.optString(KEY_METADATA_THUMBNAIL);
        String poster = metadata.optString(KEY_METADATA_POSTER);

        // title stays set even when this returns null because neither image is present.
        if (TextUtils.isEmpty(thumbnail) && TextUtils.isEmpty(poster)) {
            return null;
        }

        JSONObject map = new JSONObject();

        if (!TextUtils.isEmpty(thumbnail)) {
            thumbnailPaths = new String[2];
            thumbnailPaths[0] = thumbnail;
            Uri uri = Uri.parse(thumbnailPaths[0]);
            thumbnailPaths[1] = uri.getLastPathSegment();
            thumbnail = LOCAL_IMAGE_URI_RELATIVE_PATH + uri.getLastPathSegment() + "#" + uri.getFragment();

            try {
                map.put(KEY_METADATA_THUMBNAIL, thumbnail);
            } catch (JSONException e) {
                e.printStackTrace();
                thumbnailPaths = null;
                // A JSONException clears the paths for this image and drops the whole metadata
                // output.
                return null;
            }
        }

        if (!TextUtils.isEmpty(poster)) {
            // The poster gets the same rewrite, recorded in posterPaths.
            posterPaths = new String[2];
            posterPaths[0] = poster;
            Uri uri = Uri.parse(posterPaths[0]);
            posterPaths[1] = uri.getLastPathSegment();
            poster = LOCAL_IMAGE_URI_RELATIVE_PATH + uri.getLastPathSegment() + "#" + uri.getFragment();

            try {
                map.put(KEY_METADATA_POSTER, poster);
            } catch (JSONException e) {
                e.printStackTrace();
                posterPaths = null;
                return null;
            }
        }

        return map;
    }

    /**
     * アプリで対象となるソースを探す。
     * @param sources 検出するソース群。
     * @return アプリで対象となるソース。見つからない場合は null。
     */
    private JSONObject findPrimarySource(JSONArray sources) {
        // source holds the last inspected entry; it is reset to null for each non-qualifying
        // entry, so after the loop it is either the chosen entry or null.
        JSONObject source = null;

        if (null == sources) {
            return null;
        }

        final int SOURCES_COUNT = sources.length();

        // Scans in order and stops at the first source that has no platforms array or whose
        // platforms include Android; a source whose platforms lack Android sets source to null and
        // the scan goes on.
        for (int i = 0; i < SOURCES_COUNT; i++) {
            source = sources.optJSONObject(i);

            JSONArray platforms = source.optJSONArray(KEY_PLATFORMS);

            if (null == platforms) {
                break;
            }

            int platformsCount = platforms.length();
            int k = 0;

            for (; k < platformsCount; k++) {
                String platform = platforms.optString(k);

                // プラットフォームが正しくアプリ対象となっているかどうかを判定。
                if (PLATFORM_ANDROID.equals(platform)) {
                    break;
                }
            }

            if (k != platformsCount) {
                break;
            }

            // 対象外のソースは採用しない。
            source = null;
        }

        // null here means the array was empty or no entry qualified.
        if (null == source) {
            return null;
        }

        // identity がある場合は vendor_id と stock_id が必須。
        JSONObject identity = source.optJSONObject(KEY_IDENTITY);

        // Only the chosen source is checked; if its identity lacks vendor_id or stock_id, the
        // method returns null rather than trying later sources.
        if (null != identity) {
            String vendorId = identity.optString(KEY_IDENTITY_VENDOR_ID);
            String stockId = identity.optString(KEY_IDENTITY_STOCK_ID);

            if (TextUtils.isEmpty(vendorId) || TextUtils.isEmpty(stockId)) {
                return null;
            }
        }

        return source;
    }

    /**
     * 指定のパスからファイルデータを取得する。
     *
     * @param path 呼び出し対象パス。
     * @return 取得したファイルデータ。
     */
    private String readFile(String path) {
        // A missing file yields null, which the callers treat like content that does not parse.
        File file = new File(path);

        if (!file.exists()) {
            return null;
        }

        byte[] data;

        try {
            FileInputStream fis = new FileInputStream(file);
            // The buffer is sized by available() and filled with one read call; the bytes are
            // decoded with the platform default charset.
            final int LENGTH = fis.available();

            data = new byte[LENGTH];

            fis.read(data, 0, LENGTH);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return new String(data);
    }

    /**
     * このキャッスルデータから、出力用のパッケージ情報を構築する。
     *
     * @param embedded 互換用の注意書きを出力し、動画パスを調整する場合は true。
     * @return 構築に成功したら true。この場合保存のための情報が内部化される。
     */
    public boolean buildPackage(boolean... embedded) {
        // The flag is used only when exactly one argument is passed; no arguments or several mean
        // false.
        boolean cast = 1 == embedded.length ? embedded[0] : false;
        // All derived fields are cleared first, so after a failed build the getters report null
        // rather than values from an earlier build.
        output = null;
        mediaType = null;
        title = null;
        revision = null;
        identityKey = null;

        posterPaths = null;
        thumbnailPaths = null;
        mediaPaths = null;

        if (null == document) {
            // パーセルキャッスルが設定されていない場合。
            return false;
        }

        // 必要な情報を取得。
        final JSONArray MEDIA_SOURCES = buildMediaSources(cast);

        // The flag was passed on as forLocal, selecting the ../../../video/ form of the media
        // path.
        if (null == MEDIA_SOURCES) {
            return false;
        }

        // With the flag set, the output carries a fixed compatibility notice under
        // _wsdcf_compat_attention instead of a $schema entry naming the embedded schema; putOpt
        // drops metadata when buildMetadata returns null.
        try {
            // 出力用パッケージインスタンスを生成。
            output = new JSONObject();

            // スキーマ。
            output.put(cast ? "_wsdcf_compat_attention" : "$schema", cast ? "do not modify this file because it was generated automatically, so all your changes will be lost the next time the file is generated." : embeddedCastle);

            // ソース情報のみを付加。
            output.putOpt("media_sources", MEDIA_SOURCES);

            // メタデータも保持。
            output.putOpt("metadata", buildMetadata());
        } catch (JSONException e) {
            // Failure clears output, so savePackage then refuses to write.
            e.printStackTrace();
            output = null;
            return false;
        }

        return true;
    }

    /**
     * 指定のファイル群からパーセルを生成する。
     *
     * @param paths パス群。
     * @return 生成された場合、そのインスタンス。失敗した場合は null。
     */
    public ParcelDocument renewFromFiles(String[] paths) {
        // Each path is read in order; an unreadable path becomes a null entry, which makes renew
        // return null once result fails to parse or load it.
        final int COUNT = paths.length;
        String[] files = new String[COUNT];

        for (int j = 0; j < COUNT; j++) {
            files[j] = readFile(paths[j]);
        }

        return renew(files);
    }

    /**
     * 指定のファイルデータ群からパーセルを生成する。
     *
     * @param files ファイルデータ群。
     * @return 生成された場合、そのインスタンス。失敗した場合は null。
     */
    public ParcelDocument renew(String[] files) {
        // This instance must already hold a parsed document; its media_sources are the reference
        // the files are matched against.
        if (null == document) {
            // パーセルキャッスルが設定されていない場合。
            return null;
        }

        // 結果となるパーセルのインスタンスを構築。
        ParcelDocument result = new ParcelDocument();
        // レシート用のソースデータ。
        JSONArray other = null;

        // Each file is parsed twice: once into a throwaway instance only to read its schema, and
        // once into result.
        for (String file : files) {
            // スキーマ判定用に解析する。
            ParcelDocument document = new ParcelDocument();
            document.parseDocument(file);

            // The first file with the renewed schema supplies other, the sources later merged in
            // as is; later renewed-schema files do not replace it.
            if (renewedCastle.equals(document.getSchema()) && null == other) {
                other = document.getMediaSources();
            }

            // The first file resets result through parseDocument and each later file is merged
            // through loadFields; any failure ends renew with null.
            if (null == result.document) {
                /* 最初のファイルに関しては、単に解析し、必要な情報だけを読み込む。 */

                if (!result.parseDocument(file)) {
                    return null;
                }
            } else {
                /* それ以降は、単に内容を追記する。 */
                if (!result.loadFields(file)) {
                    return null;
                }
            }
        }


        // メディアソース群を取得。
        JSONArray mediaSources = this.matchSources(result);

        // matchSources pairs result's identified sources with this instance's sources; no match at
        // all means null.
        if (null == mediaSources) {
            return null;
        }

        // Sources from the renewed-schema file are added after the matched ones, skipping
        // duplicates.
        if (null != other && !mergeSources(mediaSources, other)) {
            return null;
        }

        // 結果となるパーセルのインスタンスを構築。
        result = new ParcelDocument();

        // A fresh instance is returned, holding only the renewed $schema and the merged
        // media_sources, so metadata, heartbeat, extra and default_urls from the inputs are not
        // carried over.
        result.document = new JSONObject();

        try {
            result.schema = renewedCastle;
            result.document.put("$schema", renewedCastle);

            // メディアソース群を付加。
            result.mediaSources = mediaSources;
            // result.mediaSources and the array inside result.document are the same instance, the
            // pairing parseDocument would set up.
            result.document.put(KEY_MEDIA_SOURCES, mediaSources);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * 指定のファイルデータを読み込み、既存の内容に追記する。
     *
     * @param file 読み込むファイルデータ。
     * @return 成功したら true。
     */
    public boolean loadFields(String file) {
        // nullは許容されません。
        if (null == file) {
            return false;
        }

        // parseDocument must have run first; without a document nothing is merged.
        if (null == document) {
            return false;
        }

        // 既存の key-value を除去。
        document.remove("$schema");
        // After a merge the instance no longer reports a schema, and any $schema in file is
        // skipped by the key filter below.
        schema = null;
        // default_urls are not merged: only the values from this file remain.
        defaultUrls = new ArrayList<>();

        try {
            JSONObject original = new JSONObject(file);
            Iterator it = original.keys();
            String key = "";
            JSONArray array;

            while (it.hasNext()) {
                key = (String) it.next();

                // Keys outside the six handled ones, including $schema, are skipped by the
                // continue below.
                switch (key) {
                    case KEY_MEDIA_SOURCES:
                    case KEY_MEDIA_URL:
                    case KEY_METADATA:
                    case KEY_HEARTBEAT:
                    case KEY_EXTRA:
                    case KEY_DEFAULT_URLS:
                        break;

                    default:
                        // 上記以外対象外。
                        continue;
                }

                switch (key) {
                    // 再生用の URL。
                    case KEY_MEDIA_URL:
                        // media_url is used only while no sources exist yet; it then becomes a
                        // one-entry media_sources and mediaUrl remembers it.
                        if (null == mediaSources && !TextUtils.isEmpty(mediaUrl = original.optString(key))) {
                            // そのまま json に追加。
                            JSONObject media = new JSONObject();
                            media.putOpt(KEY_MEDIA_URL, mediaUrl);

                            mediaSources = new JSONArray();
                            mediaSources.put(media);
                            document.put(KEY_MEDIA_SOURCES, mediaSources);
                        }
                        break;

                    // 再生用の URL 群。
                    case KEY_MEDIA_SOURCES:
                        // If the current sources were synthesized from media_url, they are
                        // discarded, so a real media_sources list replaces them; otherwise the new
                        // entries are appended to the existing ones with no duplicate check.
                        if (null != mediaSources && !TextUtils.isEmpty(mediaUrl)) {
                            // mediaUrl から作ったソースを破棄。
                            document.remove(key);

                            // 初期化。
                            mediaSources = null;
                            mediaUrl = "";
                        }

                        array = original.optJSONArray(key);
                        appendMediaSources(array);
                        // The key is removed and put again so document points at the current
                        // mediaSources instance, which may have just been created.
                        document.remove(key);
                        document.put(key, mediaSources);
                        break;

                    case KEY_METADATA:
                        // metadata, heartbeat and extra keep their existing values and only gain
                        // missing keys, and document is re-pointed at the possibly new object.
                        mergeMetadata(original.optJSONObject(key));
                        document.remove(key);
                        document.put(key, metadata);
                        break;

                    case KEY_HEARTBEAT:
                        mergeHeartbeat(original.optJSONObject(key));
                        document.remove(key);
                        document.put(key, heartbeat);
                        break;

                    case KEY_EXTRA:
                        mergeExtra(original.optJSONObject(key));
                        document.remove(key);
                        document.put(key, extra);
                        break;

                    case KEY_DEFAULT_URLS:
                        // default_urls may also be a string holding a JSON array; a string that
                        // does not parse throws and makes loadFields return false.
                        array = original.optJSONArray(key);

                        if (null == array) {
                            array = new JSONArray(original.optString(key));
                        }

                        final int COUNT = array.length();

                        for (int j = 0; j < COUNT; j++) {
                            defaultUrls.add(array.optString(j));
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * {@link #buildPackage(boolean...)} で生成した structure data をファイルとして保存する。
     *
     * @param path 保存先パス。
     * @return 成功したら true。
     */
    public boolean savePackage(String path) {
        // Writes only after a successful buildPackage, since output is null otherwise.
        if (null == output) {
            return false;
        }

        return writeJsonFile(output, path);
    }

    /**
     * 構造データを保存する。
     *
     * @param path 保存先パス。
     * @param prefixCompatPath 互換用の注意書きを出力するかどうか。
     * @return 保存に成功したら true。
     */
    public boolean saveGeneral(String path, boolean... prefixCompatPath) {
        // Needs a parsed document, even though only mediaSources and metadata are written.
        if (null == document) {
            return false;
        }

        // json データを生成する。
        JSONObject general;

        // Writes media_sources and metadata under the general schema, or with the compatibility
        // notice instead of $schema when exactly one true flag is given; heartbeat, extra and
        // default_urls are not written, and putOpt leaves out null values.
        try {
            // 出力用パッケージインスタンスを生成。
            general = new JSONObject();

            // スキーマ。
            boolean cast = 1 == prefixCompatPath.length ? prefixCompatPath[0] : false;
            general.put(cast ? "_wsdcf_compat_attention" : "$schema", cast ? "do not modify this file because it was generated automatically, so all your changes will be lost the next time the file is generated." : generalCastle);

            // ソース情報を付加。
            general.putOpt(KEY_MEDIA_SOURCES, mediaSources);

            // メタデータも付加。
            general.putOpt(KEY_METADATA, metadata);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // ファイル書き出し。
        return writeJsonFile(general, path);
    }

    /**
     * 生成された構造データを保存する。
     *
     * @param path 保存先パス。
     * @return 保存に成功したら true。
     */
    public boolean saveRenewed(String path) {
        // Writes only $schema and media_sources, the same shape that renew builds.
        if (null == document) {
            return false;
        }

        // json データを生成する。
        JSONObject renew;

        try {
            // 出力用パッケージインスタンスを生成。
            renew = new JSONObject();

            // スキーマ。
            renew.put("$schema", renewedCastle);

            // ソース情報を付加。
            renew.putOpt(KEY_MEDIA_SOURCES, mediaSources);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        // ファイル書き出し。
        return writeJsonFile(renew, path);
    }


    /**
     * Returns the live list; the next parseDocument or loadFields call replaces it with a new one.
     */
    public ArrayList<String> getDefaultUrls() {
        return defaultUrls;
    }

    /**
     * 選択されたメディアの MIME タイプを返却する。
     *
     * @return MIME タイプ。
     */
    public String getMediaType() {
        // Set by buildPackage; an empty string if the chosen source had no media_type.
        return mediaType;
    }

    /** @return メディア URL 群。 */
    public String[] getMediaPaths() {
        // After a successful buildPackage holds the original URL and its file name; null
        // otherwise.
        return mediaPaths;
    }

    /** @return ポスター用の URL 群。 */
    public String[] getPosterPaths() {
        // null when the metadata had no poster or no build has succeeded.
        return posterPaths;
    }

    /** @return 選択された revision。 */
    public String getRevision() {
        // null when the chosen source had no identity or its identity had no revision.
        return revision;
    }

    /** @return 生成されたサムネイル群。 */
    public String[] getThumbnailPaths() {
        // Holds the original thumbnail URL and its file name, or null when there was no thumbnail.
        return thumbnailPaths;
    }

    /**
     * 選択されたタイトルを返却する。
     *
     * @return タイトル。
     */
    public String getTitle() {
        // May be set even when buildPackage built no image entries, since buildMetadata reads it
        // first.
        return title;
    }

    /** @return vendor_id と stock_id を連結したキー。 */
    public String getIdentityKey() {
        // Either vendor_id and stock_id joined by an underscore or a random upper-case UUID
        // string, set by buildPackage.
        return identityKey;
    }

    /**
     * @return メディアソース群。
     */
    public JSONArray getMediaSources() {
        // Returns the same array held in document, so changes made through it show up in document
        // and in saved output.
        return mediaSources;
    }

    /** @return メタデータ。 */
    public JSONObject getMetadata() {
        // Returns the same object held in document, with the same sharing as getMediaSources.
        return metadata;
    }

    /** @return 設定されたスキーマ。 */
    public String getSchema() {
        // null after loadFields or when the parsed JSON had no $schema.
        return schema;
    }


    /**
     * エラー検査用のメソッド。
     *
     * @return 読み込んだ json データの整形文字列。未読み込みの場合は空文字。
     */
    public String describe() {
        // Nothing has been parsed yet, so there is nothing to show.
        if (null == document) {
            return "";
        }

        try {
            return document.toString(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * 指定のファイル群から生成したパーセル群を検証する。
     *  1つ目のファイルデータは parcel の main として設定可能となります。
     *
     * @param files ファイルデータ群。
     * @param scope 検証モード。
     * @return 検証に成功したら true。バリデートに成功したら、このキャッスル自身を設定する。
     */
    public boolean validateFiles(String[] files, ValidationScope scope) {
        // Unreadable paths become null entries, which make validate return false.
        final int COUNT = files.length;
        String[] items = new String[COUNT];

        for (int i = 0; i < COUNT; i++) {
            items[i] = readFile(files[i]);
        }

        return validate(items, scope);
    }

    /**
     * 指定の文字列データ群から生成したパーセル群を検証する。
     *  1つ目の文字列データは parcel の main として設定可能となります。
     *
     * @param items 文字列データ群。
     * @param scope 検証モード。
     * @return 成功したら true。バリデートに成功したら、このキャッスル自身を設定する。
     */
    public boolean validate(String[] items, ValidationScope scope) {
        // Each item is parsed into its own instance, so pruning happens on those copies; an item
        // that does not parse returns false before this instance is changed.
        ArrayList<ParcelDocument> documents = new ArrayList<>();

        for (String json : items) {
            ParcelDocument document = new ParcelDocument();

            if (!document.parseDocument(json)) {
                return false;
            }

            documents.add(document);
        }

        // Local and Cast pick the pruning rule; both finish by reloading the pruned documents into
        // this instance.
        switch (scope) {
            case Local:
                return validateLocal(documents);
            case Cast:
                return validateCast(documents);
            default:
                break;
        }

        return false;
    }

    /**
     * 指定のパスのファイルが キャッスル であるかどうかを判定する。ファイルが存在しない場合もエラーとみなされる。
     *
     * @param path 検証対象パス文字列。
     * @return キャッスル である、かつ、このキャッスルが正常にパースされた場合に限り、true。
     */
    public boolean isValidFile(String path) {
        // A missing or unreadable file returns false without touching this instance.
        String json = readFile(path);

        if (null == json) {
            return false;
        }

        return parseDocument(json);
    }

    /**
     * 指定の json データが キャッスル であるかどうかを判定する。
     *
     * @param json 検証対象となる json データ。
     * @return キャッスル である、かつ、このキャッスルが正常にパースされた場合に限り、true。
     */
    public boolean parseJsonObject(JSONObject json) {
        // Round-tripping through a string means this instance works on its own copy rather than on
        // the given object.
        return parseDocument(json.toString());
    }

    /**
     * 指定の json データ文字列が キャッスル であるかどうかを判定し、成功した場合、そのキャッスル内容を保持する。
     *
     * @param json 検証対象となる json 文字列データ。
     * @return キャッスル である場合、true。
     */
    public boolean parseDocument(String json) {
        // nullは許容されないものとします。
        if (null == json) {
            return false;
        }

        // 内部キャッスルを表す json データの初期化。
        defaultUrls = new ArrayList<>();

        try {
            // document is recreated empty, while mediaSources, metadata, heartbeat and extra keep
            // their current values until their keys are read.
            document = new JSONObject();

            JSONObject original = new JSONObject(json);
            Iterator it = original.keys();
            String key;
            JSONArray array;

            while (it.hasNext()) {
                key = (String) it.next();

                // Only these seven keys are read; all others are left out of document.
                switch (key) {
                    case KEY_MEDIA_SOURCES:
                    case KEY_MEDIA_URL:
                    case KEY_METADATA:
                    case KEY_HEARTBEAT:
                    case KEY_EXTRA:
                    case KEY_DEFAULT_URLS:
                    case "$schema":
                        break;

                    default:
                        // 上記以外対象外。
                        continue;
                }

                switch (key) {
                    case "$schema":
                        // スキーマのチェック。
                        boolean found = false;
                        // A $schema missing from SUPPORTED_SCHEMAS ends parsing with false at
                        // once; JSON without $schema is still accepted and schema is not set by
                        // this call.
                        schema = original.optString(key);

                        for (String item : SUPPORTED_SCHEMAS) {
                            if (item.equals(schema)) {
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            // 正しいスキーマではありません。
                            schema = null;
                            return false;
                        }
                        break;

                    // Same rule as in loadFields: media_url produces a source only while
                    // mediaSources is null, and a media_sources key read later replaces it, so
                    // media_sources wins whichever key comes first.
                    case KEY_MEDIA_URL:
                        // 再生用の URL（プレイヤーの種別）。
                        if (null == mediaSources && !TextUtils.isEmpty(mediaUrl = original.optString(key))) {
                            // そのまま json に追加。
                            JSONObject media = new JSONObject();
                            media.putOpt(KEY_MEDIA_URL, mediaUrl);

                            mediaSources = new JSONArray();
                            mediaSources.put(media);
                            document.put("media_sources", mediaSources);
                        }
                        break;

                    case KEY_MEDIA_SOURCES:
                        // 再生用の URL 群。
                        if (null != mediaSources && !TextUtils.isEmpty(mediaUrl)) {
                            // mediaUrl から作ったソースを破棄。
                            document.remove(key);

                            // 初期化。
                            mediaSources = null;
                            mediaUrl = "";
                        }

                        // Unlike loadFields, the array is taken as given instead of being appended
                        // to existing sources.
                        mediaSources = original.optJSONArray(key);

                        if (null == mediaSources) {
                            // A string value is parsed as a JSON array; a string that does not
                            // parse throws and parseDocument returns false.
                            mediaSources = new JSONArray(original.optString(key));
                        }

                        document.put(key, mediaSources);
                        break;

                    case KEY_METADATA:
                        // metadata, heartbeat and extra are taken as given, either as objects or
                        // as strings holding JSON objects, with no merging.
                        metadata = original.optJSONObject(key);

                        if (null == metadata) {
                            metadata = new JSONObject(original.optString(key));
                        }

                        document.put(key, metadata);
                        break;

                    case KEY_HEARTBEAT:
                        heartbeat = original.optJSONObject(key);

                        if (null == heartbeat) {
                            heartbeat = new JSONObject(original.optString(key));
                        }

                        document.put(key, heartbeat);
                        break;

                    case KEY_EXTRA:
                        extra = original.optJSONObject(key);

                        if (null == extra) {
                            extra = new JSONObject(original.optString(key));
                        }

                        document.put(key, extra);
                        break;

                    case KEY_DEFAULT_URLS:
                        // As in loadFields, default_urls may be an array or a string holding one,
                        // and each entry is read as a string.
                        array = original.optJSONArray(key);

                        if (null == array) {
                            array = new JSONArray(original.optString(key));
                        }

                        final int COUNT = array.length();

                        for (int count = 0; count < COUNT; count++) {
                            defaultUrls.add(array.optString(count));
                        }
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error while reading a value ends parsing with false.
            return false;
        }

        return true;
    }

}
