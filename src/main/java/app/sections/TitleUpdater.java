/*
 * Applied to a boxed section index, it asks WebManager for the WebMaster pages of the view's
 * context and sends each one a MasterTitleNotifier carrying this updater and that index.
 */
package app.sections;

import android.webkit.WebView;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class TitleUpdater extends AbstractFunction1
        implements Serializable {
    
    /**
     * Public so TitleSender can read it at the end of the chain through the outer references.
     */
    public final String title;
    private final WebView view;
    
    public TitleUpdater(WebView view, String title) {
        this.view = view;
        this.title = title;
    }
    
    @Override
    public final Object apply(Object obj) {
        applyAt(BoxesRunTime.unboxToInt(obj));
        return BoxedUnit.UNIT;
    }
    
    /**
     * Forwards to the specialized int method, which holds the lookup.
     */
    public final void applyAt(int index) {
        apply$mcVI$sp(index);
    }
    
    @Override
    public void apply$mcVI$sp(int index) {
        // Look up the master for the view's context
        WebManager.MODULE$
                .getPages(view.getContext())
                .foreach(new MasterTitleNotifier(this, index));
    }
}
