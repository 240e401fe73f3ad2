/*
 * Singleton starting point for title changes: it looks up the view's section index and starts the
 * TitleUpdater chain, ignoring views that have no section.
 */
package app.sections;

import android.webkit.WebView;

import app.fragment.SectionLookup;

public final class TitleNotifier {
    
    private TitleNotifier() {
        MODULE$ = this;
    }
    
    public void notifyTitleChanged(WebView view, final String title) {
        SectionLookup.INSTANCE.sectionOf(view)
                .foreach(new TitleUpdater(view, title));
    }
    
    
    public static TitleNotifier MODULE$ = null;
    static {new TitleNotifier();}
}
