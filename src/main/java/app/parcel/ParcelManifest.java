/*
 * Loads, checks, edits and writes the pmparcel.json manifest in a parcel directory, and reads the
 * media entry and metadata from the castle files it lists. Most reads need a prior successful
 * loadFromDirectory, because the cache loaders require both manifest and basePath. Reads go
 * through two lazily filled caches, Cast and Local, each opened by validating every listed castle
 * file under its own scope. The entry is only taken when exactly one media source exists, and a
 * failure clears that whole cache. markStable and normalizeCastles change the manifest in memory
 * and then save it back to basePath.
 */
package app.parcel;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import app.launch.ParcelDocument;

import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 複数のCastleとそのインスタンスをコントロールマネージメントします。
 * 
 */
public class ParcelManifest {
    /**
     * Set by loadFromDirectory or createManifest and edited in place by markStable and
     * normalizeCastles.
     */
    private JSONObject manifest = null;
    /**
     * Parcel directory; reset to null whenever a load fails, which makes every cache loader report
     * failure.
     */
    private String basePath = null;
    /**
     * File time of pmparcel.json from the last load that found the file.
     */
    private Date modifiedAt = null;
    
    // cached values: keep consistency with 'manifest'
    private ParcelDocument localCastles = null;
    /**
     * The single media source object of the Local documents, filled by loadLocalEntry.
     */
    private JSONObject localEntry = null;
    /**
     * May stay null after a successful loadLocalMeta when the documents carry no metadata.
     */
    private JSONObject localMeta = null;
    private ParcelDocument castCastles = null;
    private JSONObject castEntry = null;
    private JSONObject castMeta = null;
    private JSONObject castBackup = null;
    private JSONObject castDetail = null;

    /**
     * Castの情報をキャッシュするため、キャッシュクリアする
     */
    private void clearCastCache() {
        castCastles = null;
        castEntry = null;
        castMeta = null;
        castBackup = null;
        castDetail = null;
    }
    
    /**
     * Local の情報をキャッシュするため、キャッシュクリアする
     */
    private void clearLocalCache() {
        localCastles = null;
        localEntry = null;
        localMeta = null;
    }

    /**
     * Returns true from the cache once the documents are open; otherwise it validates all listed
     * files under the Cast scope. Without a manifest and directory, it clears the cache and fails.
     */
    private boolean loadCastCastles() {
        if (manifest == null || basePath== null) {
            clearCastCache();
            return false;
        }
        if (castCastles != null) {
            return true;
        }
        castCastles = openCastles(ParcelDocument.ValidationScope.Cast);
        if (!(castCastles != null)) {
            clearCastCache();
            return false;
        }
        return true;
    }

    /**
     * Exactly one media source is required. Zero sources, two or more, or a first element that is
     * not a JSON object clear the whole Cast cache, opened documents included.
     */
    private boolean loadCastEntry() {
        if (!loadCastCastles()) {
            return false;
        }
        if (castEntry != null) {
            return true;
        }
        JSONArray ma = castCastles.getMediaSources();
        if (ma == null || !(1 == ma.length())) {
            clearCastCache();
            return false;
        }
        castEntry = ma.optJSONObject(0);
        if (!(castEntry != null)) {
            clearCastCache();
            return false;
        }
        return true;
    }

    /**
     * Succeeds whenever the documents open, even if getMetadata returns null, so callers must
     * check castMeta. A null result is fetched again on every call.
     */
    private boolean loadCastMeta() {
        if (!loadCastCastles()) {
            return false;
        }
        if (castMeta != null) {
            return true;
        }
        castMeta = castCastles.getMetadata();
        return true;
    }

    /**
     * Same steps as loadCastCastles, but under the Local scope and filling the Local cache.
     */
    private boolean loadLocalCastles() {
        if (manifest == null || basePath== null) {
            clearLocalCache();
            return false;
        }
        if (localCastles != null) {
            return true;
        }
        localCastles = openCastles(ParcelDocument.ValidationScope.Local);
        if (!(localCastles != null)) {
            clearLocalCache();
            return false;
        }
        return true;
    }

    /**
     * Same one-source rule as loadCastEntry, applied to the Local documents.
     */
    private boolean loadLocalEntry() {
        if (!loadLocalCastles()) {
            return false;
        }
        if (localEntry != null) {
            return true;
        }
        JSONArray ma = localCastles.getMediaSources();
        if (ma == null || !(1 == ma.length())) {
            clearLocalCache();
            return false;
        }
        localEntry = ma.optJSONObject(0);
        if (!(localEntry != null)) {
            clearLocalCache();
            return false;
        }
        return true;
    }

    private boolean loadLocalMeta() {
        if (!loadLocalCastles()) {
            return false;
        }
        if (localMeta != null) {
            return true;
        }
        localMeta = localCastles.getMetadata();
        return true;
    }

    /**
     * Local領域のJSONがidentityを持っているか調べる
     */
    public boolean hasIdentity() {
        // True only if the single Local media entry holds an "identity" JSON object; a string
        // value or a missing key gives false.
        if(false == loadLocalEntry()) {
            return false;
        }
        return localEntry.optJSONObject("identity") != null;
    }

    /**
     * パーセル仕様であるかを調査する
     * 安定パーセルにマーキングしたかを調べる。
     * つまりschemaとstatusの値のみを調べる。
     */
    public boolean isStable() {
        // Reads the manifest directly, without needing a loaded directory. A missing $schema or
        // status makes getString throw, which is reported as false, and an "in_progress" status
        // also gives false.
        try {
            return "http://schema.vendor.example/media/parcel/180712/schema#".equals(manifest.getString("$schema")) &&
                    "stable".equals(manifest.getString("status"));
        } catch (JSONException ec) {
            ec.printStackTrace();
        }
        return false;
    }

    /**
     * メディアURLが動画フォルダを参照しているか調べる
     */
    public boolean hasVideoUrl() {
        boolean r = false;
        try {
            // getMediaUrl returns null when the Local entry cannot load, so contains throws; that
            // exception is caught here and reported as false.
            String url = getMediaUrl();
            r = url.contains("../../../video/");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Manifestを（パーセルフォルダから）読み込む
     * 読み込みの成功だけでなく、Document formatであるか検査を行う。
     *
     * @return 読み込みに成功したか否かを返却する。フォーマットの不備があっても失敗になる。
     */
    public boolean loadFromDirectory(String basePath)
    {
        // basePath is set before the checks so that each failure path can reset it to null. Both
        // caches are cleared so no data from an earlier parcel survives.
        this.basePath = basePath;
        clearCastCache();
        clearLocalCache();
        String path = basePath + "/" + "pmparcel.json";
        File file = new File(path);
        if (false == file.exists()) {
            this.basePath = null;
            return false;
        }

        // Recorded before reading, so it is kept even if reading or parsing then fails.
        this.modifiedAt = new Date(file.lastModified());
        byte[] buffer;
        String jsonText;
        try {
            FileInputStream fis = new FileInputStream(file);
            int length = fis.available();
            buffer = new byte[length];
            fis.read(buffer, 0, length);
            fis.close();
            // Decoded with the platform default charset.
            jsonText = new String(buffer);
        } catch (Exception ec) {
            ec.printStackTrace();
            this.basePath = null;
            return false;
        }

        try {
            // The manifest is replaced before validation, so a manifest that fails the checks
            // stays in memory while basePath is null.
            this.manifest = new JSONObject(jsonText);
            // Each of the three keys is checked only if present. $schema must match the parcel
            // schema, status must be stable or in_progress, and castles must be a JSON array
            // (getJSONArray throws otherwise, landing in the catch below). So "{}" loads
            // successfully.
            Iterator itr = manifest.keys();
            while(itr.hasNext())  {
                String key = (String)itr.next();
                switch (key) {
                    case "$schema": {
                        if(!"http://schema.vendor.example/media/parcel/180712/schema#".equals(manifest.getString(key))) {
                            this.basePath = null;
                            return false;
                        }
                        break;
                    }
                    case "status": {
                        if (!"stable".equals(manifest.getString(key)) &&
                                !"in_progress".equals(manifest.getString(key))) {
                            this.basePath = null;
                            return false;
                        }
                        break;
                    }
                    case "castles": {
                        if(null == manifest.getJSONArray(key)) {
                            this.basePath = null;
                            return false;
                        }
                        // manifestにあるparcelの実在検査はここでは行わない

                        break;
                    }
                    default: continue;
                }
            }

            return true;
        } catch (JSONException ec) {
            ec.printStackTrace();
            this.basePath = null;
            return false;
        }
    }
    
    /**
     * Manifestを指定ディレクトリに書き出す (pmparcel.json)
     * 
     * @return 書き出しに成功したかどうかを返却する
     */
    public boolean saveToDirectory(String basePath)
    {
        // Nothing is written until a manifest has been set.
        if(null == manifest) {
            return false;
        }

        String path = basePath + "/" + "pmparcel.json";
        byte[] b;
        try {
            // Written with two-space indentation in the platform default charset; an existing
            // pmparcel.json at the path is overwritten.
            String n = manifest.toString(2);
            b = n.getBytes();
        } catch (JSONException ec) {
            ec.printStackTrace();
            return false;
        }
        try {
            FileOutputStream fos = new FileOutputStream(path);
            fos.write(b);
            fos.close();
        } catch (Exception ec) {
            ec.printStackTrace();
            return false;
        }

        return true;
    }
    
    /**
     * status: stable を付与する
     * 既に付与されている場合は、いったんそれを削除して新しく付与する（上書きのこと）
     */
    public boolean markStable() {
        if(null == manifest || basePath == null) {
            return false;
        }

        try {
            manifest.remove("status");
            manifest.put("status", "stable");
        } catch (JSONException ec) {
            ec.printStackTrace();
            return false;
        }

        // The new status stays in memory even when saving fails, so isStable can report true while
        // the file on disk does not say stable.
        return saveToDirectory(this.basePath);
    }

    /**
     * castlesの各ファイルを検査し、先頭がrenewedスキーマでなければ"renewed.json"を補って
     * Manifestを書き出す
     */
    public boolean normalizeCastles() {

        JSONArray castles = this.getCastles();
        if (null == castles) {
            return false;
        }

        JSONArray converted = new JSONArray();

        int len = castles.length();
        // An empty list is rejected, so a manifest with no castles is never rewritten.
        if (0 == len) {
            return false;
        }

        String[] filenames = new String[len];
        // An empty name, a missing file, an invalid document or an empty schema aborts before the
        // manifest is touched, so a partial list is never saved.
        for (int i = 0; i < len; i++) {
            String filename = castles.optString(i);
            if (TextUtils.isEmpty(filename)) {
                return false;
            }
            String fullPath = basePath + "/" + filename;
            File file = new File(fullPath);
            if (!file.exists()) {
                return false;
            }

            ParcelDocument pd = new ParcelDocument();
            if (!pd.isValidFile(fullPath)) {
                return false;
            }

            String schema = pd.getSchema();
            if (TextUtils.isEmpty(schema)){
                return false;
            }

            // 先頭が"renewed"スキーマでなければ"renewed.json"を先頭に追加する
            if (0 == i && !"http://schema.vendor.example/media/parcel/180712/schema#renewedCastle".equals(schema)) {
                converted.put("renewed.json");
            }

            converted.put(filename);
        }

        // The old list is removed and the converted array is stored in its place before saving.
        manifest.remove("castles");
        try {
            manifest.put("castles", converted);
        } catch (JSONException ec) {
            ec.printStackTrace();
            return false;
        }
        
        return saveToDirectory(basePath);
    }

    /**
     * この Manifest を新規作成する
     */
    public boolean  createManifest(boolean isStable, JSONArray castles) {
        // Replaces any loaded manifest but leaves basePath, modifiedAt and both caches untouched.
        // With isStable false, no status key is written at all.
        manifest = new JSONObject();
        try {
            manifest.put("$schema", "http://schema.vendor.example/media/parcel/180712/schema#");
            if(isStable) {
                manifest.put("status", "stable");
            }
            manifest.put("castles", castles);
            return true;
        } catch (JSONException ec) {
            ec.printStackTrace();
        }
        return false;
    }

    /**
     * Castle情報のlong取得
     */
    public Long getMetaLong(String key) {
        if(false == loadCastMeta()) {
            return null;
        }

        if(null == castMeta) {
            return null;
        }

        // has() is checked first so that a missing key yields null instead of optLong's 0; a
        // present but non-numeric value still yields 0.
        return castMeta.has(key) ? castMeta.optLong(key) : null;
    }

    /**
     * Castle情報のString取得
     */
    public String getMetaString(String key) {
        if(false == loadCastMeta()) {
            return null;
        }

        if(null == castMeta) {
            return  null;
        }

        // optString yields an empty string for a missing key, so this method returns null only
        // when the metadata is unavailable.
        String meta = castMeta.optString(key);

        switch (key) {
            // i18n対応
            case "content_vendor":
            case "content_description":
            case "title":
            case "subtitle":
            {
                // Localized text comes from a sibling object named key plus "~i18n", indexed by
                // the device language code. For example, title under locale "ja" reads
                // title~i18n["ja"], and falls back to the plain title when that value is missing
                // or empty.
                String loc = Locale.getDefault().getLanguage();
                JSONObject i18n = castMeta.optJSONObject(key + "~i18n");
                if (i18n != null && !TextUtils.isEmpty(i18n.optString(loc))) {
                    meta = i18n.optString(loc);
                }
                break;
            }
            // URL部分のみ取り出す
            case "thumbnail_url":
            case "poster_url": {
                // Only the first element of the returned array is kept; a null there becomes an
                // empty string.
                String[] pair = OfflineUtils.parseUriWithSize(meta);
                meta = pair[0] != null ? pair[0] : "";
                break;
            }
            default: {
                break;
            }
        }

        return meta;
    }

    /**
     * Castエントリのライセンス URL を取得する
     */
    public String getCastLicenseUrl() {
        if (false == loadCastEntry()) {
            return null;
        }
        // A missing license_url gives an empty string; null means only that the Cast entry could
        // not load.
        return castEntry.optString("license_url");
    }

    /**
     * Castエントリのメディア種別を取得する
     */
    public String getCastMediaType() {
        if (false == loadCastEntry()) {
            return null;
        }
        return castEntry.optString("media_type");
    }

    /**
     * Castエントリのメディア URL を取得する
     */
    public String getCastMediaUrl() {
        if (false == loadCastEntry()) {
            return null;
        }
        return castEntry.optString("media_url");
    }

    /**
     * "castles"キーにあるCastleリストを返却する
     */
    public JSONArray getCastles() {
        // Reads the in-memory manifest without checking basePath.
        return manifest.optJSONArray("castles");
    }

    /**
     * castlesキーにあるCastleリストを検査して返却する
     * "castles"が空でなく、その全てが有効Documentである場合のみ返却する
     */
    public ParcelDocument openCastles(ParcelDocument.ValidationScope scope) {
        // Each listed name is joined to basePath, e.g. basePath /p with castles [a.json] checks
        // /p/a.json. The document is returned only if validateFiles accepts the whole set under
        // the given scope.
        if (basePath == null) {
            return null;
        }

        JSONArray castles = manifest.optJSONArray("castles");
        if (null == castles || castles.length() == 0) {
            return null;
        }

        String[] urls = new String[castles.length()];
        for (int i = 0, len = castles.length(); i < len; i++) {
            urls[i] = basePath + "/" + castles.optString(i);
        }

        ParcelDocument doc = new ParcelDocument();

        if (!doc.validateFiles(urls, scope)) {
            return null;
        }

        return doc;
    }

    public Date getModifiedAt() {
        // Before any load has found the file, the current time is returned instead of null.
        return (modifiedAt != null) ? modifiedAt : new Date();
    }

    public String getIdentity(String key) {
        if(false == hasIdentity()) {
            return null;
        }
        // hasIdentity has just loaded localEntry and confirmed that the identity object exists, so
        // this lookup is not null.
        return localEntry.optJSONObject("identity").optString(key);
    }

    /**
     * LocalCastleエントリよりライセンス再取得用URLを取得する
     */
    public String getLicenseRetakeUrl() {
        if (false == loadLocalEntry()) {
            return null;
        }
        return localEntry.optString("license_retake_url");
    }

    /**
     * LocalCastleエントリよりライセンス URL を取得する
     */
    public String getLicenseUrl() {
        if (false == loadLocalEntry()) {
            return null;
        }
        return localEntry.optString("license_url");
    }

    /**
     * LocalCastleエントリよりライセンス URL の有効期限を取得する
     */
    public Long getLicenseExpiry() {
        if (false == loadLocalEntry()) {
            return null;
        }
        // A missing expiry passes null to parseTimestamp rather than optString's empty string.
        return OfflineUtils.parseTimestamp(localEntry.has("license_url_expires_at")? localEntry.optString("license_url_expires_at"): null);
    }

    /**
     * LocalCastleエントリよりメディア種別を取得する
     */
    public String getMediaType() {
        if (false == loadLocalEntry()) {
            return null;
        }
        return localEntry.optString("media_type");
    }

    /**
     * LocalCastleエントリよりメディア URL を取得する
     * 値がない場合は空文字列を返却する
     */
    public String getMediaUrl() {
        if (false == loadLocalEntry()) {
            return null;
        }
        String mediaUrl = localEntry.optString("media_url");
        // An empty or missing media_url becomes ""; null still means the Local entry could not
        // load.
        return (TextUtils.isEmpty(mediaUrl)) ? "" : mediaUrl;
    }

    /**
     * LocalCastle情報のlong取得
     */
    public Long getLocalLong(String key) {
        if(false == loadLocalMeta()) {
            return null;
        }

        if(null == localMeta) {
            return null;
        }

        // optDouble gives NaN for a missing or non-numeric key, and the cast turns NaN into 0;
        // e.g. 12.9 becomes 12. Unlike getMetaLong, a missing key therefore gives 0, not null.
        return (long)localMeta.optDouble(key);
    }

    /**
     * LocalCastle情報のString取得
     */
    public String getLocalString(String key) {
        if(false == loadLocalMeta()) {
            return null;
        }

        if(null == localMeta) {
            return  null;
        }

        // Same localization and URL extraction as getMetaString, applied to the Local metadata.
        String meta = localMeta.optString(key);

        switch (key) {
            // i18n対応
            case "content_vendor":
            case "content_description":
            case "title":
            case "subtitle":
            {
                String loc = Locale.getDefault().getLanguage();
                JSONObject i18n = localMeta.optJSONObject(key + "~i18n");
                if (i18n != null && !TextUtils.isEmpty(i18n.optString(loc))) {
                    meta = i18n.optString(loc);
                }
                break;
            }
            // URL部分のみ取り出す
            case "thumbnail_url":
            case "poster_url": {
                String[] pair = OfflineUtils.parseUriWithSize(meta);
                meta = pair[0] != null ? pair[0] : "";
                break;
            }
            default: {
                break;
            }
        }

        return meta;
    }

    /**
     * Castのメタ情報の有無を確認する
     */
    public boolean hasMeta() {
        // True only when the Cast documents open and provide a metadata object.
        if(false == loadCastMeta()) {
            return false;
        }
        return castMeta != null;
    }

}
