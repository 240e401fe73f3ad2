/*
 * Builds ContentInfo records, of the drm.rights type imported here, from the metadata header at
 * the start of local files or HTTP resources. Local paths and file: URIs go through
 * HeaderInputStream.open; other URIs are fetched with a ranged GET and parsed from the response
 * body. fromUrl and fromFile turn any IOException into null, while fromDcf and fromHttp let
 * failures reach the caller.
 */
package metadata;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;
import java.util.Objects;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import drm.rights.ContentInfoSources;
import drm.rights.ContentInfo;
import identity.IdStore;
import identity.UserAgentBuilder;
import app.logging.TaggedLogger;

public class MetadataLoader implements ContentInfoSources.ContentInfoFactory {
    public MetadataLoader() { }

    @Override
    public ContentInfo fromUrl(String path) {
        try {
            // The argument is opened as a local file path; a missing file and a malformed header
            // are both IOExceptions and give null.
            return wrapStream(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public ContentInfo fromDcf(Context context, Uri uri)
            throws FileNotFoundException {
        // Only file: URIs are read locally; null here means another scheme, so the HTTP fetch
        // follows, while local parse errors propagate.
        ContentInfo contentInfo = fromFileUri(uri);
        if (contentInfo != null) {
            return contentInfo;
        }

        // The HTTP request identifies itself with a user agent built from this app's stored id.
        String id = IdStore.forApplication(context).getOrCreateId();
        String userAgent = new UserAgentBuilder(context, id).forTarget("header");
        return fromHttp(uri, userAgent);
    }

    @Override
    public ContentInfo fromFile(File path) {
        try {
            return wrapStream(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    public final ContentInfo fromFileUri(Uri uri) throws FileNotFoundException {
        if (!"file".equals(uri.getScheme())) {
            return null;
        }
        return openFile(new File(URI.create(uri.toString())));
    }

    public final ContentInfo fromHttp(Uri uri, String userAgent) {
        final HttpGet request = new HttpGet(uri.toString());
        // Asks for the first 65536 bytes, since only the header at the start is needed.
        request.addHeader("Range", "bytes=0-65535");
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpParams httpParams = client.getParams();
            // With no user agent the client's default is kept.
            if (userAgent != null) {
                httpParams.setParameter("http.useragent", userAgent);
            }
            TaggedLogger.forNamedObject("MetadataExtractor", this);
            Objects.toString(httpParams.getParameter("http.useragent"));
            // Connection timeout 3 s, read timeout 30 s.
            HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
            HttpConnectionParams.setSoTimeout(httpParams, 30000);
            // fullRead is true for the network stream, so blocks are read with
            // ChannelReader.readAll rather than one read call.
            return new ContentInfo(new HeaderInputStream(client.execute(request).getEntity().getContent(), true));
        } catch (IOException e) {
            // IOExceptions, including MetadataException, are rethrown unchecked to the caller.
            throw sneakyThrow(e);
        } finally {
            // only the header is needed, so the rest of the response is dropped
            try {
                request.abort();
            } catch (Throwable th) {
            }
        }
    }

    public final ContentInfo wrapStream(FileInputStream inputStream) {
        // HeaderInputStream.open parses the header and then closes the file stream.
        return new ContentInfo(HeaderInputStream.open(inputStream));
    }

    public ContentInfo openFile(File f) throws FileNotFoundException {
        return wrapStream(new FileInputStream(f));
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
