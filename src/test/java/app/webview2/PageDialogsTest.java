/*
 * Tests the dialogs that browser pages open: HTTP basic auth, SSL errors, and full-window video. A
 * local server answers 401 with a realm until it gets the expected Basic credentials. Stub
 * handlers record what the dialogs pass back. setUp builds the activity and takes its first
 * browser page, and the shared helpers in BrowserTabTest clear the portal folders first.
 */
package app.webview2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.resources.ResourceIds;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;

/** The dialogs a browser page opens: HTTP basic auth, SSL errors and full-window video. */
@RunWith(RobolectricTestRunner.class)
public class PageDialogsTest {
    /**
     * The Basic header the server accepts, the Base64 form of the user and password pair, with
     * NO_WRAP so there is no line break.
     */
    private static final String CREDENTIALS = "Basic " + Base64.encodeToString("reader:secret".getBytes(), Base64.NO_WRAP);
    private HttpServer server;
    private BarTabActivity activity;
    private WebView page;

    @Before
    public void start() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BrowserTabTest.noPortalFolders();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/private", exchange -> {
            // Any request without exactly this header gets 401 plus a WWW-Authenticate realm, and
            // a matching one gets 200; a length of -1 sends no body.
            boolean allowed = CREDENTIALS.equals(exchange.getRequestHeaders().getFirst("Authorization"));
            if (!allowed) {
                exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"toaster\"");
            }
            exchange.sendResponseHeaders(allowed ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        activity = Robolectric.buildActivity(BarTabActivity.class).setup().get();
        page = BrowserTabTest.pages(BrowserTabTest.portal(activity)).get(0).getWebView();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Returns the status code of a GET on the URL, adding the Authorization header only when it is
     * not null.
     */
    private int get(String url, String authorization) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        return connection.getResponseCode();
    }

    /**
     * Records the name and password the dialog passes to proceed, or that it cancelled. It reports
     * no stored credentials to use, so the client must ask for them.
     */
    static final class Answer extends HttpAuthHandler {
        String user;
        String password;
        boolean cancelled;

        @Override
        public boolean useHttpAuthUsernamePassword() {
            return false;
        }

        @Override
        public void proceed(String user, String password) {
            this.user = user;
            this.password = password;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Test
    public void theAuthDialogAnswersA401Page() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/private";
        HttpURLConnection first = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(401, first.getResponseCode());
        // The regex keeps only the quoted realm from the header, so the dialog gets the same realm
        // the server sent.
        String realm = first.getHeaderField("WWW-Authenticate").replaceAll(".*realm=\"(.*)\"", "$1");

        // Only the page of the shown tab may ask: the help tab's page is one, while a browser tab
        // page sits inside the tab's pager (BarTabActivity.isFragmentHandled).
        activity.onActionQ();
        shadowOf(Looper.getMainLooper()).idle();
        WebView help = ((BrowserFragment2) activity.getTabsController().getAdapter().getCurrentPrimaryItem().get()).getWebView();
        Answer answer = new Answer();
        shadowOf(help).getWebViewClient().onReceivedHttpAuthRequest(help, answer, "127.0.0.1", realm);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(ResourceIds.username)).setText("reader");
        ((EditText) dialog.findViewById(ResourceIds.password)).setText("secret");
        // The positive button passes the typed name and password to the handler.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(answer.cancelled);
        // The recorded pair is encoded again and sent to the server, so a 200 proves the dialog
        // passed on exactly what was typed.
        String given = "Basic " + Base64.encodeToString((answer.user + ":" + answer.password).getBytes(), Base64.NO_WRAP);
        assertEquals(200, get(url, given));
    }

    /**
     * proceeded is a Boolean that stays null until the dialog answers, so true, false and no
     * answer can be told apart.
     */
    static final class SslAnswer extends SslErrorHandler {
        Boolean proceeded;

        @Override
        public void proceed() {
            proceeded = true;
        }

        @Override
        public void cancel() {
            proceeded = false;
        }
    }

    @Test
    public void theSslErrorDialogLetsTheUserGoOnOrNot() {
        SslCertificate certificate = new SslCertificate("127.0.0.1", "nobody", new Date(), new Date());
        SslError error = new SslError(SslError.SSL_UNTRUSTED, certificate, "https://127.0.0.1/");

        SslAnswer proceed = new SslAnswer();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, proceed, error);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // In this dialog the negative button is the one that proceeds, as the assertion after it
        // requires.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, proceed.proceeded);

        SslAnswer back = new SslAnswer();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, back, error);
        // Cancelling the dialog, as the back key does, must cancel the handler, setting proceeded
        // to false.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, back.proceeded);
    }

    @Test
    public void fullWindowVideoShowsInADialogUntilHidden() {
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        View video = new View(activity);
        boolean[] hidden = {false};
        // The callback sets the flag, so the test can check the page was told the custom view is
        // gone.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // The video is shown in a dialog fragment under the tag Html5Video.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("Html5Video");
        assertTrue(dialog.isAdded());

        chrome.onHideCustomView();
        shadowOf(Looper.getMainLooper()).idle();
        // Removed; its back stack entry (addToBackStack when shown) still holds it.
        assertFalse(dialog.isAdded());
        // Hiding must also call back to the page through the callback given when it was shown.
        assertTrue(hidden[0]);
    }
}
