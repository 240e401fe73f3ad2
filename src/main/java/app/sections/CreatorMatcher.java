/*
 * Predicate over views that is true when a WebView's creator id equals the id of the held
 * SectionEntry; PageOperators.findPageView uses it to find the index of a page's view.
 */
package app.sections;

import android.webkit.WebView;

import app.fragment.Creator;
import app.fragment.SectionEntry;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

import java.io.Serializable;

public final class CreatorMatcher extends AbstractFunction1
        implements Serializable {
    private final SectionEntry creator;
    
    public CreatorMatcher(PageOperator pager, SectionEntry creator) {
        this.creator = creator;
    }
    
    @Override
    public final Object apply(Object view) {
        return BoxesRunTime.boxToBoolean(isCreatedBy((WebView) view));
    }
    
    public final boolean isCreatedBy(WebView view) {
        // Every view tested must implement Creator, otherwise the cast throws ClassCastException.
        return ((Creator) view).creatorId() == creator.id();
    }
}
