/*
 * Wraps a RightsHttp client for fetching rights. A first request goes by URL and also records a
 * license URL taken from the reply; later requests go by content id. The stored license URL has
 * its query and fragment stripped, and isLicenseUrl compares against it, so acquireByUrl must run
 * before isLicenseUrl can return true.
 */
package drm.rights;

import android.content.Context;
import android.net.Uri;

import app.logging.TaggedLogger;
import app.stream.RightsHttp;

import errors.AcquireRightsException;

public class AcquiringSession {
    public final TaggedLogger log = TaggedLogger.forNamedObject("WsdRightsAcquiringSession", this);
    
    public final RightsHttp.RightsClient client;
    public Uri licenseUrl;
    
    public AcquiringSession(Context context) {
        client = RightsHttp.create(context);
    }
    
    public static class Response {
        public final int code;
        public final String message;
        
        public Response(int code, String message) {
            this.code = code;
            this.message = message;
        }
        
        public boolean isSuccess() {
            return code == 200;
        }
    }
    
    /**
     * Matches case-insensitively against three rights MIME types; a null mime gives false because
     * equalsIgnoreCase(null) is false.
     */
    public static boolean isRightsMimeType(String mime) {
        String[] types = {"application/x-wsdrm-protected-rights", "application/x-wsdrm-rights", "application/vnd.wsdrm-rights"};
        for (int i = 0; i < 3; i++) {
            if (types[i].equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * The candidate loses its query and fragment the same way the stored URL did, so a URL that
     * differs only in those parts still matches.
     */
    public boolean isLicenseUrl(Uri url) {
        return url != null && licenseUrl != null
                && licenseUrl.compareTo(url.buildUpon().clearQuery().fragment(null).build()) == 0;
    }

    public Response acquireByUrl(String url) throws AcquireRightsException {
        try {
            Response response = client.acquireFirst(url);
            String message = response.message;
            // the response message may carry the license URL as a query parameter
            String licenseUrl = message == null ? null : Uri.parse(message).getQueryParameter("license_url");
            // Overwritten on every call: if the reply has no license_url, the field is reset to
            // null, so an earlier value never lingers.
            this.licenseUrl = licenseUrl == null ? null : Uri.parse(licenseUrl).buildUpon().clearQuery().fragment(null).build();
            return response;
        } catch (Exception ex) {
            throw new AcquireRightsException(ex);
        }
    }

    public Response acquireByContentId(String contentId) throws AcquireRightsException {
        try {
            Response response = client.acquireNext(contentId);
            return response;
        } catch (Exception ex) {
            throw new AcquireRightsException(ex);
        }
    }

    /**
     * Renders, for example, code 404 with a null message as "[404 null]".
     */
    public static String formatResponse(Response response) {
        return String.format("[%s %s]", response.code, response.message);
    }
}
