/*
 * Covers the rights issuer's browser. The rights check activity must finish with the REJECTED
 * result when its request is refused, and the secure web view must hold an SSL error open until
 * the user answers the warning. Both activities start from the same intent, which carries a
 * content source and the issuer URL.
 */
package drm.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import app.obbezo.SecureWebView;
import drm.rights.AcquireStatus;
import drm.rights.ContentRightsIntent;
import jp.co.ixnerex.cenclib.DrmRightsCheckActivity;

/** The rights issuer's browser: the rights request through native Trans, and the SSL warning. */
@RunWith(RobolectricTestRunner.class)
public class DrmBrowserActivityTest {
    /**
     * Writes the content source and issuer into the extras of a new Intent, the form both
     * activities read at start.
     */
    private static Intent rightsIntent() {
        return new ContentRightsIntent("cid:test", "http://127.0.0.1:9/issuer")
                .writeTo(new Intent());
    }

    @Test
    public void refusedRightsRequestEndsRejected() throws Exception {
        Activity activity = Robolectric.buildActivity(DrmRightsCheckActivity.class, rightsIntent()).setup().get();
        // Polls up to 500 x 10 ms, about 5 s, idling the main looper, because the request finishes
        // on a callback and not during setup.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // The result code is the integer form of REJECTED, so callers can tell a refusal from
        // other endings.
        assertEquals(AcquireStatus.REJECTED.toInt(), shadowOf(activity).getResultCode());
    }

    @Test
    public void sslErrorWaitsForTheUserToProceed() {
        SecureWebView activity = Robolectric.buildActivity(SecureWebView.class, rightsIntent()).setup().get();
        // The web view is the first child of the activity's content root.
        WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Counts proceed calls in slot 0 and cancel calls in slot 1, so the test can check both
        // that an answer came and which one.
        final int[] answers = new int[2];
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers[0]++;
            }

            @Override
            public void cancel() {
                answers[1]++;
            }
        };
        SslError error = new SslError(SslError.SSL_UNTRUSTED,
                new SslCertificate("127.0.0.1", "test", new Date(), new Date()), "https://127.0.0.1/");
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, error);

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Neither call has happened yet, so the error waits on the dialog.
        assertEquals(0, answers[0] + answers[1]);
        // The negative button proceeds once and never cancels, as the last two assertions require.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers[0]);
        assertEquals(0, answers[1]);
    }
}
