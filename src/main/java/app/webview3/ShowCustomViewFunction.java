/*
 * Scala function that starts a full-screen video session for the activity chosen by
 * VideoChromeHelper. It builds a VideoSession tied to that activity and the WebView's callback,
 * stores it on the host as the current session, then wraps the custom view in a dialog fragment
 * whose hide action is the session's and hands it to the DialogFactory helper with the activity.
 */
package app.webview3;

import android.view.View;
import android.webkit.WebChromeClient;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.Some;

public final class ShowCustomViewFunction extends AbstractFunction1 implements Serializable {
    private final WebChromeClient.CustomViewCallback callback;
    private final VideoHost videoHost;
    private final View view;

    public ShowCustomViewFunction(VideoHost videoHost, View view, WebChromeClient.CustomViewCallback callback) {
        this.videoHost = videoHost;
        this.view = view;
        this.callback = callback;
    }

    public final void showCustomView(androidx.fragment.app.FragmentActivity fm) {
        VideoSession session = VideoSessionFactory.MODULE$.createSession(fm, this.callback);
        // Stored before the dialog is set up, so a second show request already finds this session
        // live.
        this.videoHost.setSessions(new Some<>(session));
        DialogFactory factory = DialogFactory.MODULE$;
        androidx.fragment.app.DialogFragment dialog = factory.createDialog(this.view, session.getHideAction());
        factory.getHelper().setupContent(dialog, fm);
    }

    @Override
    public final Object apply(Object v1) {
        showCustomView((androidx.fragment.app.FragmentActivity) v1);
        return BoxedUnit.UNIT;
    }
}
