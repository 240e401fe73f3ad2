/*
 * Fetches the opening bytes of a remote resource over HTTP and wraps the response body as a
 * RangedStream for metadata reading. fetchMetadata builds a user agent from a per-application
 * client id, creates a client that carries that agent and fixed timeouts, sends a ranged GET, and
 * hands the response content to HeaderInputStream. The request is aborted in a finally block
 * whether execute succeeds or throws.
 */
package app.metadata;

import android.content.Context;
import android.net.Uri;

import identity.IdStore;
import identity.UserAgentBuilder;
import app.logging.TaggedLogger;

import java.io.IOException;
import java.io.InputStream;

import metadata.HeaderInputStream;
import metadata.MetadataLoader;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpMetadataExtractor extends MetadataLoader {
    private String getUserAgent(Context context) {
        IdStore store = IdStore.forApplication(context);
        String clientId = store.getOrCreateId();
        UserAgentBuilder builder = new UserAgentBuilder(context, clientId);
        return builder.forTarget("header");
    }

    private DefaultHttpClient createHttpClient(String userAgent) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        // With a null agent the client keeps its default user-agent parameter, and the debug line
        // below logs that value.
        if (userAgent != null) {
            params.setParameter("http.useragent", userAgent);
        }
        TaggedLogger logger = TaggedLogger.forNamedObject("MetadataExtractor", this);
        logger.debug("user-agent: " + params.getParameter("http.useragent"));
        // Connection setup may take at most 3000 ms, and each socket read may wait 30000 ms before
        // it times out.
        HttpConnectionParams.setConnectionTimeout(params, 3000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return client;
    }

    public RangedStream fetchMetadata(Context context, Uri uri) throws IOException {
        String userAgent = getUserAgent(context);
        HttpGet request = new HttpGet(uri.toString());
        // only the head of the content is needed for the metadata
        request.addHeader("Range", "bytes=0-65535");
        try {
            DefaultHttpClient httpcient = createHttpClient(userAgent);
            InputStream content = httpcient.execute(request).getEntity().getContent();
            return new RangedStream(new HeaderInputStream(content, true));
        } finally {
            // abort runs on both the success and the failure path, and anything it throws is
            // discarded so that it cannot replace the returned stream or the original exception.
            try {
                request.abort();
            } catch (Throwable e) {
            }
        }
    }
}
