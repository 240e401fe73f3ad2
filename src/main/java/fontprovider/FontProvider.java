/*
 * Entry point for loading a typeface from a font request, together with the result types a fetch
 * produces. getFont wraps the callback and handler in one ResultReceiver and passes it to
 * FontRequestWorker. The worker answers from its cache, or else fetches either on the caller's
 * thread or in the background. FontFamilyResult carries a family status code and its FontInfo
 * entries, and each FontInfo describes one font file by uri, collection index, weight, italic flag
 * and its own result code.
 */
package fontprovider;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;

import util.Preconditions;

public class FontProvider {
  public static class FontCallback {
    public FontCallback() {

    }

    public void onTypefaceResolved(Typeface typeface) {
      throw null;
    }

    public void onError(int reason) {
      throw null;
    }
  }

  public static Typeface getFont(
      final Context context,
      final FontRequest request,
      final int style,
      final boolean isBlockingFetch,
      final int timeout,
      final Handler callbackHandler,
      final FontCallback callback) {

    ResultReceiver receiver = new ResultReceiver(callback, callbackHandler);

    if (isBlockingFetch) {
      // The timeout only matters on this path; NO_TIMEOUT makes the worker fetch on the calling
      // thread with no limit.
      return FontRequestWorker.getFontSync(context, request, receiver, style, timeout);
    } else /* not blocking fetch */ {
      // A null executor makes the worker use its own pool; a typeface comes back here only on a
      // cache hit, otherwise null is returned and the result reaches the receiver later.
      return FontRequestWorker.getFontAsync(context, request, style, null, receiver);
    }
  }

  /**
   * Results object from a font fetch.
   */

  public static class FontFamilyResult {
    /**
     * The worker treats only status 0 as success, and even then fails unless fonts is non-empty
     * and every result code is 0, e.g. codes [0, 2] give 2 and any negative code gives -3.
     */
    private final int statusCode;
    private final FontInfo[] fonts;

    @Deprecated
    public FontFamilyResult(final int statusCode, final FontInfo[] fonts) {
      this.statusCode = statusCode;
      this.fonts = fonts;
    }

    static FontFamilyResult create(int statusCode, FontInfo[] fonts) {
      return new FontFamilyResult(statusCode, fonts);
    }

    public FontInfo[] getFonts() {
      return fonts;
    }

    public int getStatusCode() {
      return statusCode;
    }
  }

  /**
   * Represents an available font file.
   */
  public static class FontInfo {
    private final Uri uri;
    private final int ttcIndex;
    private final int weight;
    private final boolean italic;
    private final int resultCode;

    @Deprecated
    public FontInfo(Uri uri, int ttcIndex,
                    int weight, boolean italic,
                    int resultCode) {
      this.uri = Preconditions.checkNotNull(uri);
      this.weight = weight;
      this.ttcIndex = ttcIndex;
      this.italic = italic;
      this.resultCode = resultCode;
    }

    static FontInfo create(Uri uri, int ttcIndex,
                           int weight, boolean italic,
                           int resultCode) {
      return new FontInfo(uri, ttcIndex, weight, italic, resultCode);
    }


    public int getResultCode() {
      return resultCode;
    }

    public int getWeight() {
      return weight;
    }

    public Uri getUri() {
      return this.uri;
    }

    public int getTtcIndex() {
      return this.ttcIndex;
    }

    public boolean isItalic() {
      return this.italic;
    }

  }

  // Timeout value that makes a blocking fetch wait without limit.
  public static final int NO_TIMEOUT = -1;

}
