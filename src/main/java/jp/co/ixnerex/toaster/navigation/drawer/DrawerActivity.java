package jp.co.ixnerex.toaster.navigation.drawer;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.activity.WebHostSupport;
import app.drawer.DrawerController;
import app.fragment.SectionEntry;
import app.launch2.NavigationTarget;
import app.resources.R;

import java.io.Serializable;

import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;
import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import scala.Option;
import scala.Some;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * The main screen in the drawer style: the sections of the tab style, listed in a navigation
 * drawer beside one pager. Everything but the page navigation is the tab activity's.
 */
public class DrawerActivity extends BarTabActivity {
    private DrawerController drawerController;

    public DrawerController getDrawerController() {
        return drawerController;
    }

    /**
     * The controller finds its views in the content, so it is made after setContentView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        // BarTabActivity.onCreate is not called, so only onHostCreate and the setup below run.
        WebHostSupport.onHostCreate(this, bundle);
        setContentView(R.layout.drawer_main);
        drawerController = new DrawerController(this);
        drawerController.setupViews();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Synced after state restore, so the toggle icon matches whether the drawer came back open
        // or closed.
        getDrawerController().getDrawerToggle().syncState();
    }

    /**
     * The storages may have changed while the activity was away, so the drawer is rebuilt a little
     * later; an unchanged list is left as it is.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Posts nothing when there is no UI handler, because foreach on an empty Option runs
        // nothing.
        getUiHandler().foreach(new PostRebuild());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle sees the item first; when it handles the item, the base class menu handling
        // is skipped.
        return getDrawerController().getDrawerToggle().onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean isFragmentHandled(Fragment fragment) {
        Option<Fragment> primary = getDrawerController().getPagerAdapter().getCurrentPrimaryItem();
        // Compared by reference, so only the exact fragment at the pager's primary position
        // counts; with no primary item, no fragment is handled.
        return primary.isDefined() && primary.get() == fragment;
    }

    /**
     * Selects the target's section in the pager; the result is the pager's primary fragment when
     * the section could be selected.
     */
    @Override
    public Option<Fragment> fragmentFor(NavigationTarget target) {
        // withFilter drops the section when selection fails, so a target whose section cannot be
        // selected gives None rather than whatever page is showing.
        return DrawerListElement.DrawerServices.MODULE$.findSource(target)
                .withFilter(new SelectSection())
                .flatMap(new PrimaryFragment());
    }

    @Override
    public Some<SwipelessViewPager> getPager() {
        // Always Some, because this style always has its one pager.
        return new Some<SwipelessViewPager>(getDrawerController().getViewPager());
    }

    @Override
    public void onActionQ() {
        // The default section is the help section.
        getDrawerController().selectEntry(DrawerListElement.DrawerServices.MODULE$.getHelpSection());
    }

    public final class PostRebuild extends AbstractFunction1<Handler, Object> implements Serializable {
        @Override
        public Object apply(Handler handler) {
            // The result is postDelayed's: false when the handler's looper is exiting.
            return BoxesRunTime.boxToBoolean(handler.postDelayed(getDrawerController().getRebuildTask(), getDrawerController().getRebuildDelay()));
        }
    }

    public final class SelectSection extends AbstractFunction1<SectionEntry, Object> implements Serializable {
        @Override
        public Object apply(SectionEntry section) {
            return BoxesRunTime.boxToBoolean(getDrawerController().selectEntry(section));
        }
    }

    public final class PrimaryFragment extends AbstractFunction1<SectionEntry, Option<Fragment>> implements Serializable {
        @Override
        public Option<Fragment> apply(SectionEntry section) {
            // This gives the pager's primary fragment, not one looked up from section, so it
            // depends on SelectSection having run first in the chain.
            return getDrawerController().getPagerAdapter().getCurrentPrimaryItem();
        }
    }
}
