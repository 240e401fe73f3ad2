package drm.webview;

import android.content.Context;
import android.net.Uri;

import app.logging.TaggedLogger;

import drm.rights.AcquireStatus;
import drm.rights.AcquiringSession;

/**
 * Handles rights URL interception and forwarding, as well as finalizing a
 * DRM WebView component.
 *
 * @see DrmBrowserActivity Here's where we'll use this.
 */
public abstract class RightsSessionHandler {
    /**
     * Warnings from failed requests go to this logger.
     */
    private final TaggedLogger log = TaggedLogger.forNamedObject("RightsSessionHandler", this);

    protected final AcquiringSession rightsClient;

    protected RightsSessionHandler(Context context) {
        // The application context is used so that the session does not hold on to the activity.
        this.rightsClient = new AcquiringSession(context.getApplicationContext());
    }

    /**
     * Give some rights session response a chance to be handled.
     *
     * @param acquiringResponse a rights related response.
     * @param nextResult        tells whether this is a follow-up result, or
     *                          the result of the first request.
     * @return {@code true} if the URL of the response was handled.
     */
    private boolean acceptResult(AcquiringSession.Response acquiringResponse, boolean nextResult) {
        // A null response or a response with no message counts as not handled.
        if (acquiringResponse != null && acquiringResponse.message != null) {
            if (handleUrl(acquiringResponse.message, nextResult)) {
                return true;
            }
        }
        return false;
    }

    private void logError(String prefix, Exception error) {
        if (error == null) {
            return;
        }
        // The message of the cause is added on a new line, since wrapped errors often hold the
        // useful detail there.
        StringBuilder msg = new StringBuilder(prefix).append(error.getMessage());
        Throwable cause = error.getCause();
        if (cause != null) {
            msg.append("\n").append(cause.getMessage());
        }

        log.warningWithThrowable(msg.toString(), error);
        error.printStackTrace();
    }

    /**
     * A first result is only useful if its message can be opened as a URL; otherwise acquisition
     * ends as rejected.
     */
    public void acceptFirstResult(AcquiringSession.Response acquiringResponse, Exception error) {
        logError("acceptFirstResult: ", error);

        // Errors are only logged here; the decision rests on the response alone.
        if (!acceptResult(acquiringResponse, false)) {
            // No usable URL in the response: give up.
            endInteraction2(AcquireStatus.REJECTED);
        }
    }

    public void acceptNextResult(AcquiringSession.Response acquiringResponse, Exception error) {
        logError("acceptNextResult: ", error);

        AcquireStatus outcome = null;
        // A missing or failed follow-up response may still carry a redirect. Only if that is not
        // handled does the result become rejected.
        if (acquiringResponse == null || !acquiringResponse.isSuccess()) {
            if (acceptResult(acquiringResponse, true)) {
                return;
            }

            outcome = AcquireStatus.REJECTED;
        } else {
            // A successful follow-up response ends acquisition as acquired, without looking at its
            // message.
            outcome = AcquireStatus.ACQUIRED;
        }

        endInteraction2(outcome);
    }

    protected abstract boolean loadUrl(String uri);

    /**
     * Called with the URL of a follow-up result. Subclasses may override this
     * to handle the redirection themselves.
     *
     * @param uri the URL to which the flow may be redirected.
     * @return whether the URL was handled; defaults to {@code false}.
     */
    protected boolean handleRedirect(String uri) {
        // By default the redirect is only logged and not followed, so a failed follow-up ends as
        // rejected.
        log.debug("You may redirect to: " + uri);
        return false;
    }

    public abstract void endInteraction2(AcquireStatus outcome);

    /**
     * Intercept any request to open a rights URI.
     *
     * @param targetUri target URI, which we'll test against a set of given
     *                  rights-related URLs.
     * @return {@code true}, if the given {@code targetUri} corresponds to a rights-related URL.
     */
    public boolean interceptUri(Uri targetUri) {
        // Only URLs the session recognises as license URLs are taken over; the rest are left to
        // the caller.
        if (!this.rightsClient.isLicenseUrl(targetUri)) {
            return false;
        }
        // An intercepted license URL always starts a follow-up request.
        fireRightsRequest2(targetUri.toString(), true);
        return true;
    }

    public abstract void fireRightsRequest2(String uri, boolean nextResult);

    protected boolean handleUrl(String url, boolean nextResult) {
        // A follow-up result goes only to the redirect hook and never loads a page.
        if (nextResult) {
            return handleRedirect(url);
        }
        // A license URL starts a rights request, anything else is loaded as a page.
        if (interceptUri(Uri.parse(url))) {
            return true;
        }
        return loadUrl(url);
    }
}
