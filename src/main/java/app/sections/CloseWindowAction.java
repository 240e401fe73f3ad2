/*
 * Function run with a Creator that closes that creator's window: it looks up the WebMaster pages
 * for the stored view's context and calls closeWindow with creator.creatorId() on them.
 */
package app.sections;

import android.webkit.WebView;

import java.io.Serializable;

import app.fragment.Creator;

public final class CloseWindowAction extends scala.runtime.AbstractFunction1 implements Serializable {
    private final WebView view;

    public CloseWindowAction(ChromeTransportHandler owner, WebView view) {
        this.view = view;
    }

    @Override
    public final Object apply(Object creator) {
        closeFor((Creator) creator);
        return scala.runtime.BoxedUnit.UNIT;
    }

    public final void closeFor(final Creator creator) {
        // If getPages yields nothing for this context, foreach runs no callback and no window is
        // closed.
        WebManager.MODULE$.getPages(view.getContext()).foreach(new scala.runtime.AbstractFunction1() {
            @Override
            public final Object apply(Object master) {
                closeOn((WebMaster) master);
                return scala.runtime.BoxedUnit.UNIT;
            }

            public final void closeOn(WebMaster master) {
                master.closeWindow(creator.creatorId());
            }
        });
    }
}
