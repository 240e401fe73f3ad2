/*
 * Turns a launch URI into a PlaybackSource by dispatching on its scheme. For "fancy" URIs it then
 * dispatches on the path: "/castle/" and "/license/" have their encoded query parsed into a
 * ParcelDocument. "plain" URIs are split into a media URI and a label, and any other scheme stores
 * the whole URI as a download. Each parser tags its result with a display mode name, except that
 * fancy URIs with other paths get a bare PlaybackSource. ParseTask runs parseByScheme off the main
 * thread and turns any exception into a null result.
 */
package app.parcel;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.launch.LaunchBase;
import app.launch.ParcelDocument;
import app.launch.PlaybackSource;
import app.launch.PlayerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchUriParser extends LaunchBase {
    /**
     * Log tag for ParseTask errors; it uses PlayerManager's class name, not this class's.
     */
    private static String tag = PlayerManager.class.getName();

    /**
     * URIのパス部分からタイトル情報を解析する
     * @param uriSrc uri source
     * @return parse result manifest
     * @throws JSONException
     */
    protected static PlaybackSource parsePath(Uri uriSrc) throws JSONException {
        PlaybackSource mdSrc;
        // Only the two listed paths carry a query worth parsing; "/" and every other path fall
        // through to an empty PlaybackSource with no display mode name.
        switch (uriSrc.getPath()) {
            case "/castle/":
            case "/license/":
                mdSrc = parseFancy(uriSrc);
                // The endpoint path is recorded after parsing, so the result keeps which of the
                // two endpoints matched, e.g. "/license/".
                mdSrc.setEndpointPath(uriSrc.getPath());
                break;
            case "/":
            default:
                mdSrc = new PlaybackSource();
                break;
        }
        return mdSrc;
    }

    /**
     * URIのクエリ部分からCastle情報を解析する
     * @param uriSrc uri source
     * @return parse result manifest
     * @throws JSONException
     */
    public static PlaybackSource parseFancy(Uri uriSrc) throws JSONException {
        PlaybackSource mdSrc = new PlaybackSource();
        // The query is handed over still percent-encoded; any JSONException from this step
        // propagates through parsePath and parseByScheme to the caller.
        JSONObject json = parseQuery(uriSrc.getEncodedQuery());

        ParcelDocument tree = new ParcelDocument();
        // Track info is attached only when the JSON loads as a document and every referenced URL
        // validates; otherwise the result still carries the "fancy" mode but no track info.
        if(tree.parseJsonObject(json)) {
            if(validateTree(tree)) {
                mdSrc.setTrackInfo(tree);
            }

        }
        mdSrc.setDisplayModeName("fancy");
        return mdSrc;
    }

    /**
     * AppLinkが内包する文字列をパースし、適切なパース処理に授ける。
     * fancy, plain 以外のスキームは download として扱う。
     * @param uriSrc uri source
     * @return parse result manifest
     */
    protected static PlaybackSource parseByScheme(Uri uriSrc) throws JSONException {
        // A null URI is rejected up front; ParseTask catches the IllegalArgumentException and
        // returns null.
        if (uriSrc == null) {
            throw new IllegalArgumentException();
        }

        PlaybackSource mdSrc;
        // Any scheme other than fancy or plain, including download itself, goes to parseDownload.
        switch (uriSrc.getScheme()) {
            case "fancy":
                mdSrc = parsePath(uriSrc);
                break;
            case "plain":
                mdSrc = parsePlain(uriSrc);
                break;
            case "download":
            default:
                mdSrc = parseDownload(uriSrc);
        }
        return mdSrc;
    }

    /**
     * URIのフラグメント部分からタイトル情報を解析する
     * @param uriSrc uri source
     * @return parse result manifest
     */
    protected static PlaybackSource parsePlain(Uri uriSrc) {
        PlaybackSource mdSrc = new PlaybackSource();
        String dataPart = uriSrc.getEncodedSchemeSpecificPart(); // ここにあるのは%エンコードされたデータ

        Log.d("Launch:SPL:plain", "dataPart:" + dataPart);
        // Uri splits off everything after the first '#' as the fragment, so it is appended back to
        // rebuild a '#:' separator. For example, plain:data#:Label gives the part "data" and the
        // fragment ":Label", rejoined as "data#:Label".
        if (!TextUtils.isEmpty(uriSrc.getFragment())) {
            dataPart = dataPart + "#" + uriSrc.getFragment();
        }

        // URLとラベル文字列が#:で結合されているので分割
        String seperator = "#:";
        // Limit -1 keeps trailing empty strings, so "url#:" still yields two pieces with an empty
        // label; only the first two pieces are used, and text after a second separator is dropped.
        String[] params = dataPart.split(Pattern.quote(seperator), -1);
        if (2 <= params.length) {
            mdSrc.setUri(params[0]);
            mdSrc.setLabel(params[1]);
        } else {
            // seperatorがエンコードされている場合にも対応
            seperator = "%23:";
            params = dataPart.split(Pattern.quote(seperator), -1);
            if (2 <= params.length) {
                mdSrc.setUri(params[0]);
                mdSrc.setLabel(params[1]);
            } else {
                mdSrc.setUri(params[0]);
            }
        }

        mdSrc.setDisplayModeName("plain");
        return mdSrc;
    }

    protected static PlaybackSource parseDownload(Uri uriSrc) {
        PlaybackSource mdSrc = new PlaybackSource();
        // The full URI string, scheme included, is stored unparsed as the media URI.
        String dataPart = uriSrc.toString();
        Log.d("Launch:SPL:download", "dataPart:" + dataPart);
        mdSrc.setUri(dataPart);
        mdSrc.setDisplayModeName("download");
        return mdSrc;
    }

    /**
     * JSON構造の再検証を行います
     * 各URLを読み込み、再帰的に検査する。*/
    private static boolean validateTree(ParcelDocument scanTree) {
        // Each default URL is fetched and loaded into the same tree, and the tree is then scanned
        // again recursively; the first failed load or nested failure returns false. The loop count
        // is taken from the list read before loading, and an empty list returns true at once.
        ArrayList<String> urls = scanTree.getDefaultUrls();

        for (int i = 0, length = urls.size(); i < length; i++) {
            if(!scanTree.loadFields(fetchText(urls.get(i)))) {
                return false;
            }

            // 再帰的に検査する
            if(false == validateTree(scanTree)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only the first argument is parsed; every exception, including the one raised for a null URI
     * or an empty argument list, is logged, and the result passed on is then null.
     */
    public static class ParseTask extends AsyncTask<Uri, Void, PlaybackSource> {

        @Override
        protected PlaybackSource doInBackground(Uri ... args) {
            PlaybackSource manifest = null;
            try {
                manifest = parseByScheme(args[0]);
            } catch (Exception e) {
                Log.e(tag, "doInBackground", e);
            }
            return manifest;
        }


    }
}
