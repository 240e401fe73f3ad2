/*
 * Two-argument function that makes a WebView for a page: the SectionEntry argument is ignored, and
 * the PageOperator builds the view from a fresh creator of the stored WebMaster and the stored
 * context.
 */
package app.sections;

import android.content.Context;
import android.webkit.WebView;

import java.io.Serializable;

import app.fragment.SectionEntry;

public final class CreateViewFn extends scala.runtime.AbstractFunction2<PageOperator, SectionEntry, WebView> implements Serializable {
    private final WebMaster master;
    private final Context context;

    public CreateViewFn(WebMaster master, Context context) {
        this.master = master;
        this.context = context;
    }

    @Override
    public final WebView apply(PageOperator pageOperator, SectionEntry creator) {
        return pageOperator.newView(this.master.newCreator(), this.context);
    }
}
