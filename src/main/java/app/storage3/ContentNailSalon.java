/*
 * Produces thumbnail bitmaps fitted to a target box. ScaledContext converts dp sizes to pixels and
 * chooses between a folder's thumbnail URL and a default drawable. loadThumbnail serves images
 * from a cache file named by a hash of the URL. It downloads into that file only when the file is
 * missing or cannot be decoded and the device is online.
 */
package app.storage3;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import app.resources.DrawableIds;
import app.storage2.FolderContents;

import n3.Hashes;
import network.NetworkUtil;

public class ContentNailSalon {

    public static class ScaledContext extends ContextWrapper {
        private final float widthPx;
        private final float heightPx;

        /**
         * Width and height are in density-independent units; for example, density 2.0 and width 80
         * give a widthPx of 160.
         */
        public ScaledContext(Context context, int width, int height) {
            super(context);

            final float density = context.getResources().getDisplayMetrics().density;
            widthPx = width * density;
            heightPx = density * height;
        }

        public Bitmap defaultBitmap() {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            return scale(BitmapFactory.decodeResource(getResources(), DrawableIds.DEFAULT_IMAGE_ID, options));
        }

        public final Bitmap bitmapFor(FolderContents folderContents) {
            return folderContents.firstFolder() == null ? defaultBitmap() : loadBitmap(folderContents.firstFolder().thumbnailUrl);
        }

        protected Bitmap loadBitmap(String imageUrl) {
            final Bitmap bitmap = scale(ContentNailSalon.loadThumbnail(this, imageUrl));
            // A null result, from an empty URL, being offline or a failed download, falls back to
            // the default image.
            return null == bitmap ? defaultBitmap() : bitmap;
        }

        protected Bitmap scale(Bitmap source) {
            return scaleBitmap(source, widthPx, heightPx);
        }
    }

    /**
     * Applies a uniform scale that fits the image inside maxWidth by maxHeight with its aspect
     * ratio kept, and enlarges smaller sources. Example: 200x100 into 100x100 gives min(0.5, 1.0)
     * = 0.5, so the result is 100x50. Null input returns null.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float maxWidth, float maxHeight) {
        if (null == bitmap)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        final float scale = Math.min(maxWidth / width, maxHeight / height);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    // Returns the cached thumbnail, downloading it first when missing and online.
    public static Bitmap loadThumbnail(Context context, String url) {
        if (TextUtils.isEmpty(url))
            return null;

        // Each URL maps to its own file in the cache directory through the hash, so repeated calls
        // reuse the downloaded file.
        File cacheFile = new File(context.getCacheDir(), "tiny_" + Hashes.DEFAULT.hash(url));
        Bitmap bitmap = decodeCached(cacheFile);
        // The cache is refilled only when decoding failed and a network is available; offline, a
        // missing image yields null.
        if (null == bitmap && NetworkUtil.isOnline(context)) {
            downloadTo(cacheFile, url);
            bitmap = decodeCached(cacheFile);

            // Removes a file that still cannot be decoded, so the next call downloads again
            // instead of reusing it.
            if (null == bitmap)
                cacheFile.delete();
        }
        return bitmap;
    }

    private static Bitmap decodeCached(File file) {
        if (!file.exists())
            return null;

        return BitmapFactory.decodeFile(file.getPath());
    }

    private static void downloadTo(File file, String url) {
        try {
            HttpGet httpGet = new HttpGet(url);
            try {
                fetchTo(file, httpGet);
                logDebug("downloaded " + url);
            } finally {
                httpGet.abort();
            }

        } catch (Exception e) {
            logError("failed to download " + url, e);
            // Deletes any partly written file after an error so it is not decoded later.
            file.delete();
        }
    }

    private static void fetchTo(File file, HttpGet httpGet) throws IOException {
        final HttpResponse response = new DefaultHttpClient().execute(httpGet);
        // Any status other than 200 returns without writing and leaves the cache file as it was.
        if (200 != response.getStatusLine().getStatusCode())
            return;

        final OutputStream output = new FileOutputStream(file);
        try {
            response.getEntity().writeTo(output);
        } finally {
            output.close();
        }
    }

    private static final String LOG_TAG = "ContentNailSalon";

    private static void logDebug(String message) {
        Log.d(LOG_TAG, message);
    }

    private static void logError(String message, Throwable error) {
        Log.d(LOG_TAG, message, error);
    }
}
