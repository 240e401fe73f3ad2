package app.sections;

import android.webkit.WebView;

import java.io.Serializable;

import app.fragment.Creator;

public final class CloseWindowAction extends p5.l_2 implements Serializable {
    private final WebView view;

    public CloseWindowAction(ChromeTransportHandler owner, WebView view) {
        this.view = view;
    }

    @Override
    public final Object apply_2(Object creator) {
        closeFor((Creator) creator);
        return p5.w_2.b;
    }

    public final void closeFor(final Creator creator) {
        // Does nothing if no master is available for this view's context.
        WebManager.MODULE$.getPages(view.getContext()).foreach(new p5.l_2() {
            @Override
            public final Object apply_2(Object master) {
                closeOn((WebMaster) master);
                return p5.w_2.b;
            }

            public final void closeOn(WebMaster master) {
                // The window is closed by the creator's id, not by the WebView.
                master.closeWindow(creator.creatorId());
            }
        });
    }
}
