/*
 * Two-argument function that getPageView passes to createView; it asks the given operator for the
 * view of the given entry.
 */
package app.sections;

import android.webkit.WebView;

import app.fragment.SectionEntry;
import scala.Option;
import scala.runtime.AbstractFunction2;

import java.io.Serializable;

public final class PageViewLookup extends AbstractFunction2<PageOperator, SectionEntry, Option<WebView>>
        implements Serializable {
    
    public PageViewLookup(WebMaster master) {
    }
    
    @Override
    public final Option<WebView> apply(PageOperator pager, SectionEntry page) {
        return pager.viewOf(page);
    }
}
