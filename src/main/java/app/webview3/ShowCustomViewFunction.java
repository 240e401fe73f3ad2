package app.webview3;

import android.view.View;
import android.webkit.WebChromeClient;

import java.io.Serializable;

import p5.l_2;
import p5.w_2;
import y4.z1_2;

/**
 * Starts a video fullscreen session on one activity.
 */
public final class ShowCustomViewFunction extends l_2 implements Serializable {
    private final WebChromeClient.CustomViewCallback callback;
    private final VideoHost videoHost;
    private final View view;

    public ShowCustomViewFunction(VideoHost videoHost, View view, WebChromeClient.CustomViewCallback callback) {
        this.videoHost = videoHost;
        this.view = view;
        this.callback = callback;
    }

    public final void showCustomView(androidx.fragment.app.e_2 fm) {
        VideoSession session = VideoSessionFactory.MODULE$.createSession(fm, this.callback);
        // The new session replaces any stored one before the dialog is shown.
        this.videoHost.setSessions(new z1_2<>(session));
        DialogFactory factory = DialogFactory.MODULE$;
        // Hiding the dialog runs the session's hide action, which detaches the fragment and
        // reports the view as hidden once.
        androidx.fragment.app.d_2 dialog = factory.createDialog(this.view, session.getHideAction());
        factory.getHelper().show(dialog, fm);
    }

    @Override
    public final Object apply_2(Object v1) {
        showCustomView((androidx.fragment.app.e_2) v1);
        return w_2.b;
    }
}
