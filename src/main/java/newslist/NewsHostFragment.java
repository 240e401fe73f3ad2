/*
 * Fragment hosting a child container that starts with a NewsListFragment and swaps in a
 * NewsFragment when an entry is opened. Opening goes through the Navigator from getNavigator into
 * openNewsEntry2, which stores the item as the current selection. It then either forwards the item
 * to a NewsFragment already in the container or replaces the list with a new one on the child back
 * stack, and onBackPressed pops that stack. The framework's own setUserVisibleHint and onResume
 * run only when setUserVisible and onCreateTracking are called, because the overrides only notify
 * FragmentVisibilityHelper.
 */
package newslist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.analytics.FragmentVisibilityAware;
import app.analytics.FragmentVisibilityHelper;
import app.fragment.FragmentFinder;
import app.fragment.FragmentManagerAdapters;
import app.launch2.Navigator;
import app.launch2.NavigatorProvider;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.webview2.NewsFragment;

import transition.TransitionOps;

import scala.reflect.ManifestFactory$;

import scala.None$;
import scala.Option;
import scala.Option$;
import scala.Some;
import scala.runtime.AbstractFunction1;

import binding.ViewSource;

public class NewsHostFragment extends Fragment implements FragmentVisibilityAware, NavigatorProvider, NewsFragment.NewsHost {

    private final int containerId;

    private final Navigator callbacks;

    /**
     * None until an entry is opened; exposed through getEntries from the NewsHost interface.
     */
    private Option<SectionItem> selection;

    private Option<SectionItem> getCurrentSelection() {
        return selection;
    }

    private void updateSelection(Option<SectionItem> item) {
        selection = item;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public Option<SectionItem> getEntries() {
        return getCurrentSelection();
    }

    public NewsHostFragment() {
        super();
        FragmentVisibilityHelper.onFragmentCreated(this);
        containerId = ResourceIds.containerId;

        // openNewsEntry forwards to openNewsEntry2 on this fragment.
        callbacks = new Navigator() {

            @Override
            public void openNewsEntry(SectionItem entry) {
                NewsHostFragment.this.openNewsEntry2(entry);
            }

            @Override
            public void loadUrl(String url) {
            }
        };

        // The None object is cast to the typed Option because Scala's None carries no type
        // argument in Java.
        selection = (Option<SectionItem>) (Option) None$.MODULE$;
    }

    @Override
    public void setUserVisible(boolean userVisible) {
        // Calls the framework method directly, because the override below only notifies
        // FragmentVisibilityHelper and does not call super.
        super.setUserVisibleHint(userVisible);
    }

    @Override
    public void onCreateTracking() {
        // Same split for onResume: the override only notifies the helper, so the platform's
        // onResume runs only through this call.
        super.onResume();
    }

    @Override
    public Navigator getNavigator() {
        return callbacks;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With saved state, the child manager restores its own fragments into the container, so
        // adding the list again would put a second one there.
        if (savedInstanceState == null) {
            FragmentManagerAdapters.MODULE$.forFragment(getChildFragmentManager()).
                    withTransaction(
                            new AbstractFunction1<FragmentTransaction, FragmentTransaction>() {

                                @Override
                                public FragmentTransaction apply(FragmentTransaction transaction) {
                                    return transaction.add(getContainerId(), new NewsListFragment());
                                }
                            });
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean processed;
        FragmentManager chMgr = getChildFragmentManager();
        // Returns true only when there was a child back stack entry to pop; with an empty stack
        // the caller handles back itself.
        int n = chMgr.getBackStackEntryCount();
        if (n > 0) {
            processed = true;
            chMgr.popBackStack();
        } else {
            processed = false;
        }
        return processed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restore needs the view too: the child manager brings its fragments back into its
        // container.
        return inflater.inflate(LayoutIds.newsHostLayout, container, false);
    }

    @Override
    public void onResume() {
        FragmentVisibilityHelper.onFragmentStart(this);
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        FragmentVisibilityHelper.onFragmentVisibilityChanged(this, isVisibleToUser);
    }

    public void openNewsEntry2(final SectionItem item) {
        // Option.apply maps a null item to None.
        updateSelection(Option$.MODULE$.apply(item));
        FragmentFinder chFinder = FragmentManagerAdapters.MODULE$.forFragment(getChildFragmentManager());
        // Looks up the fragment currently in the container, typed as NewsFragment.
        Option option = chFinder.findById(
                getContainerId(),
                ManifestFactory$.MODULE$.classType(NewsFragment.class),
                ViewSource.MODULE$);
        // A NewsFragment already shown is reused by forwarding the item to its navigator.
        // Otherwise the list is replaced by a new NewsFragment; the item is not passed to it but
        // stays available through getEntries.
        if (option instanceof Some)
            ((NewsFragment) ((Some) option).x()).getNavigator().openNewsEntry(item);
        else
            chFinder.withTransaction(
                    new AbstractFunction1<FragmentTransaction, FragmentTransaction>() {

                        @Override
                        public FragmentTransaction apply(FragmentTransaction transaction) {
                            // addToBackStack lets onBackPressed pop back to the list.
                            return transaction.replace(getContainerId(), new NewsFragment()).
                                    setTransition(TransitionOps.MODULE$.transition()).
                                    addToBackStack(null);
                        }
                    });
    }

    @Override
    public void trackScreen() {
        FragmentVisibilityHelper.onFragmentSendScreen(this);
    }
}
