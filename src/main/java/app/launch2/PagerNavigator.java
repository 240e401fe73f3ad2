/*
 * Opens URLs as new pages. loadUrl finds the WebMaster for the host's activity and, if one exists,
 * creates a section entry, labels it with the URL among the homepages and adds it to the host's
 * pages. News entries go through the same path, with the item's title passed as the URL.
 */
package app.launch2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import app.fragment.SectionEntry;
import app.sections.WebManager;
import app.sections.WebMaster;
import newslist.SectionItem;

public final class PagerNavigator implements Navigator {
    private final NavigatorHost host;

    public PagerNavigator(NavigatorHost host) {
        this.host = host;
    }

    public NavigatorHost getHost() {
        return host;
    }

    @Override
    public void loadUrl(String url) {
        WebManager windows = WebManager.MODULE$;
        // The host must be a Fragment subclass, or this cast throws ClassCastException.
        Fragment fragment = (Fragment) host;
        FragmentActivity activity = fragment.getActivity();

        scala.Option<WebMaster> master = windows.getPages(activity);
        // If no WebMaster exists for the activity, the Option is empty and nothing loads.
        master.foreach(new HomepageLoader(url));
    }

    @Override
    public void openNewsEntry(SectionItem item) {
        loadUrl(item.getTitle());
    }

    private final class HomepageLoader
            extends scala.runtime.AbstractFunction1
            implements Serializable {

        public static final long serialVersionUID = 0L;
        private final String url;

        public HomepageLoader(String url) {
            this.url = url;
        }

        public final int apply(WebMaster master) {
            SectionEntry creator = master.newCreator();
            master.homepages().setLabel(creator, url);
            return getHost().pages().add(creator);
        }

        @Override
        public final Object apply(Object o) {
            return scala.runtime.BoxesRunTime.boxToInteger(apply((WebMaster) o));
        }
    }
}
