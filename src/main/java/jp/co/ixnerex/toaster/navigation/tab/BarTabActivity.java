/*
 * Android activity that shows the app's sections as tabs in a pager and hands nearly every
 * lifecycle, menu, dialog, action-mode and result callback to static support helpers. The
 * constructor calls each helper's setup before any callback runs. onCreate then sets up the host,
 * installs the tab controller's view and builds the tabs. Four objects are created lazily under a
 * bit mask, and the other fields are plain slots that the helpers read and write through getters
 * and setters.
 */
package jp.co.ixnerex.toaster.navigation.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;

import actionmode.ActionModeOwner;
import actionmode.ActionModeSupport;
import app.activity.ActivityCmdSupport;
import app.activity.MenuSupport;
import app.activity.WebHost;
import app.activity.WebHostSupport;
import app.cmdmsg.CmdMsgTarget;
import app.webview3.ActivityConfigHelper;
import app.dialog.DialogSource;
import app.fragment.DialogSupport;
import app.launch2.DialogTabListener;
import app.launch2.NavigationTarget;
import app.logging.TaggedLogger;
import newslist.FragmentStateHelper;
import app.sections.LifecycleDelegate;
import app.sections.WebMaster;
import app.state.UiHandlerSupport;
import app.storage3.Countable;
import app.storage3.PagerLockPrefs;
import app.storage3.PagerViewMapper;
import app.storage3.PrefsLifecycleHelper;
import app.ui.ResultHostHelper;
import ui.tabs.TabbedPager;
import toolbar.ToolbarOwner;
import toolbar.ToolbarOwnerSupport;

import java.io.Serializable;

import jp.co.ixnerex.toolbox.support.v4.view.SwipelessViewPager;

import jp.co.ixnerex.toaster.model.SourceRegistry;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Function1;
import scala.Option;
import scala.Some;

/**
 * Most behaviour is handed to the support helpers. The methods that only call super expose the
 * platform implementations so the helpers can call through (restoreState and onInitState lead
 * onCreate there; performCreate, onRestore, onRestoreState2 and onPostCreateSuper onPostCreate;
 * onDestroyHost and release onDestroy; onPause2/onResume2 onPause/onResume).
 */
public class BarTabActivity extends AppCompatActivity implements WebHost, PagerLockPrefs.PagerLifecycleOwner, ActionModeOwner, ToolbarOwner {
    /**
     * Created by getTabsController on first use, so read it only through that getter.
     */
    private TabbedPager tabsController;
    private Handler delayedHandler;
    /**
     * Null, not None, until a helper calls setActionModeHolder.
     */
    private Option<ActionMode> actionModeHolder;
    private WebMaster drawerHolder;
    private Option<PagerLockPrefs> pagerHolder;
    private Function1<Message, BoxedUnit> messageHandler;
    private DialogTabListener mainToolbar;
    /**
     * Null, not None, until a helper calls setUiHandler.
     */
    private Option<Handler> uiHandler;
    private ToolbarOwner.Controller toolbarController;
    private CmdMsgTarget tabHost;
    private boolean menuVisible;
    private TaggedLogger logger;
    private Context baseContext;
    /**
     * The value given to setTag and returned by getStateKey; null until it is set.
     */
    private String title;
    // Bits mark which lazy fields have been created
    private volatile byte initFlags;

    /**
     * These setup calls run in the constructor, before the platform calls onCreate, so every
     * helper has seen the activity before the first callback arrives.
     */
    public BarTabActivity() {
        ActionModeSupport.init(this);
        MenuSupport.attach(this);
        ToolbarOwnerSupport.register(this);
        UiHandlerSupport.init(this);
        ActivityCmdSupport.setup(this);
        DialogSupport.init(this);
        ActivityConfigHelper.initDefaults(this);
        LifecycleDelegate.init(this);
        FragmentStateHelper.initialize(this);
        WebHostSupport.installDelegate(this);

        PagerViewMapper.prepare(this);
        PrefsLifecycleHelper.prepare(this);
    }

    /**
     * Checks the bit again under the lock, so two threads that both pass the getter's check still
     * build only one TabbedPager.
     */
    private TabbedPager createTabsController() {
        synchronized (this) {
            if ((byte) (initFlags & 1) == 0) {
                TabbedPager tabbedPager = new TabbedPager(this);
                tabsController = tabbedPager;
                this.initFlags = (byte) (initFlags | 1);
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return tabsController;
    }

    /**
     * Skips the lock once bit 1 is set.
     */
    public TabbedPager getTabsController() {
        return (((byte) (initFlags & 1)) == 0 ? createTabsController() : tabsController);
    }

    /**
     * The Option from mapPager is cached even when it is None, so the mapping runs once per
     * activity instance.
     */
    private Option<PagerLockPrefs> createPagerHolder() {
        synchronized (this) {
            if ((byte) (initFlags & 2) == 0) {
                Option<PagerLockPrefs> pagerOption = PagerViewMapper.mapPager(this);
                pagerHolder = pagerOption;
                initFlags = (byte) (initFlags | 2);
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return pagerHolder;
    }

    @Override
    public Option<PagerLockPrefs> getPrefs() {
        return (((byte) (initFlags & 2)) == 0 ? createPagerHolder() : pagerHolder);
    }

    /**
     * Builds the dialog session once. clearSession resets bit 4, so the next getDialogTabListener
     * call builds a new session.
     */
    private DialogTabListener createMainToolbar() {
        synchronized (this) {
            if ((byte) (initFlags & 4) == 0) {
                DialogTabListener session = WebHostSupport.createSession(this);
                mainToolbar = session;
                this.initFlags = (byte) (initFlags | 4);
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return mainToolbar;
    }

    @Override
    public DialogTabListener getDialogTabListener() {
        return (((byte) (initFlags & 4)) == 0 ? createMainToolbar() : mainToolbar);
    }

    /**
     * The handler comes from ActivityCmdSupport and is kept for the activity's lifetime, because
     * no code shown here clears bit 8.
     */
    private Handler createDelayedHandler() {
        synchronized (this) {
            if ((byte) (initFlags & 8) == 0) {
                Handler handler = ActivityCmdSupport.getUiHandler(this);
                delayedHandler = handler;
                this.initFlags = (byte) (initFlags | 8);
            }
            BoxedUnit unit = BoxedUnit.UNIT;
        }
        return delayedHandler;
    }

    @Override
    public Handler getHandler() {
        return (((byte) (initFlags & 8)) == 0 ? createDelayedHandler() : delayedHandler);
    }

    @Override
    public TaggedLogger getLogger() {
        return logger;
    }
    
    /**
     * The logger stays null until a helper calls this setter.
     */
    @Override
    public void setLogger(TaggedLogger logger) {
        this.logger = logger;
    }

    @Override
    public DialogSource getDialogSource() {
        // Looked up on each call, not cached.
        return WebHostSupport.getHostRegistry(this);
    }

    @Override
    public Option<Handler> getUiHandler() {
        return uiHandler;
    }

    @Override
    public void setUiHandler(Option a1) {
        uiHandler = a1;
    }

    @Override
    public Function1<Message, BoxedUnit> getUiHandlerSource() {
        return messageHandler;
    }

    @Override
    public void setMessageHandler(Function1 function1) {
        messageHandler = function1;
    }

    @Override
    public void setToolbarController(ToolbarOwner.Controller x) {
        toolbarController = x;
    }

    @Override
    public ToolbarOwner.Controller getToolbarController() {
        return toolbarController;
    }

    @Override
    public CmdMsgTarget getCmdMsgTarget() {
        return tabHost;
    }

    @Override
    public void setCmdMsgTarget(CmdMsgTarget target) {
        tabHost = target;
    }

    @Override
    public CmdMsgTarget.Broadcaster getCmdMsgBroadcaster() {
        // A broadcaster is requested from WebHostSupport on every call.
        return WebHostSupport.createOperatorFactory(this);
    }
    
    @Override
    public WebMaster getMaster() {
        return drawerHolder;
    }

    @Override
    public void setDelegate(WebMaster u) {
        drawerHolder = u;
    }

    /**
     * Backed by menuVisible, which is false until setKicked changes it.
     */
    @Override
    public boolean isKicked() {
        return menuVisible;
    }

    @Override
    public void setKicked(boolean x) {
        menuVisible = x;
    }

    @Override
    public void attachTo(Context context) {
        baseContext = context;
    }

    @Override
    public String getStateKey() {
        return title;
    }

    @Override
    public void setTag(String w1) {
        title = w1;
    }

    /**
     * True only when the adapter has a current primary item and it is this exact instance. A
     * distinct fragment or an empty primary item gives false.
     */
    @Override
    public boolean isFragmentHandled(Fragment fragment) {
        final class FragmentMatch extends AbstractFunction1<Object, Object> implements Serializable {
            private final Fragment target;

            public FragmentMatch(BarTabActivity activity, Fragment fragment1) {
                super();
                target = fragment1;
            }

            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(matches(o));
            }

            public final boolean matches(Object o) {
                // Compares references, not equals.
                return target == o;
            }
        }
        return getTabsController().getAdapter().getCurrentPrimaryItem().exists(new FragmentMatch(this, fragment));
    }

    @Override
    public void onActionQ() {
        // The boolean from selectEntry is ignored, so nothing reports a failure to select the help
        // tab.
        getTabsController().selectEntry(SourceRegistry.MODULE$.getHelpModule());
    }

    /**
     * Always returns Some, and builds the tabs controller first if it does not exist yet.
     */
    @Override
    public Some<SwipelessViewPager> getPager() {
        return new Some<>(getTabsController().getViewPager());
    }

    /**
     * createView gives an Option of the section for target. The filter selects that tab and keeps
     * the section only if selectEntry returns true, and the flatMap then yields the adapter's
     * current primary fragment. The result is None when createView is empty, selection fails or
     * there is no primary item.
     */
    @Override
    public Option<Fragment> fragmentFor(NavigationTarget target) {
        final class SectionMatcher extends AbstractFunction1 implements Serializable {
            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToBoolean(matches((Countable) o));
            }

            public final boolean matches(Countable section) {
                // Selection happens inside the filter, so each fragmentFor call switches the tab
                // as well as looking up the fragment.
                return BarTabActivity.this.getTabsController().selectEntry(section);
            }
        }
        return SourceRegistry.MODULE$
                .createView(target)
                .withFilter(new SectionMatcher())
                .flatMap(new PrimaryFragmentMapper(this));
    }

    @Override
    public Option<ActionMode> getActionModeHolder() {
        return actionModeHolder;
    }

    @Override
    public void setActionModeHolder(Option<ActionMode> holder) {
        actionModeHolder = holder;
    }

    @Override
    public void restoreState(Bundle bundle) {
        ActivityConfigHelper.configureActivity(this, bundle);
    }

    @Override
    public void onRestore(Bundle bundle) {
        ActivityConfigHelper.configureActivityTimeout(this, bundle);
    }

    @Override
    public void onSelectorResult() {
        WebHostSupport.redirectIfNeeded(this);
    }

    @Override
    public void onActionS() {
        WebHostSupport.launchSelectorActivity(this);
    }

    @Override
    public void onDestroyHost() {
        WebHostSupport.onHostDestroy(this);
    }

    @Override
    public void onRestoreState2(Bundle bundle) {
        ToolbarOwnerSupport.setup(this, bundle);
    }

    @Override
    public void performCreate(Bundle bundle) {
        ActivityCmdSupport.onPostCreate(this, bundle);
    }

    @Override
    public void onActionE() {
        MenuSupport.finishHost(this);
    }

    @Override
    public void onActionA() {
        MenuSupport.openBrowser(this);
    }

    @Override
    public void saveInstanceState(Bundle bundle) {
        LifecycleDelegate.onSaveState(this, bundle);
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        LifecycleDelegate.onRestoreState(this, bundle);
    }

    @Override
    public void onInitState(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public boolean onPrepareMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRestoreState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onSaveState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void release() {
        super.onDestroy();
    }

    /**
     * The dialog session that createSession made ends with the activity.
     */
    @Override
    public void clearSession() {
        synchronized (this) {
            mainToolbar = null;
            // Clearing only bit 4 leaves the other lazy fields in place; for example, a mask of 15
            // becomes 11.
            initFlags = (byte) (initFlags & ~4);
        }
    }

    @Override
    public void onPause2() {
        super.onPause();
    }

    @Override
    public void onResume2() {
        super.onResume();
    }

    @Override
    public void startActionModeSuper(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
    }

    @Override
    public void finishActionModeSuper(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
    }

    @Override
    public Dialog createDialog(int i) {
        return super.onCreateDialog(i);
    }

    @Override
    public void superOnActivityResult(int i, int i1, Intent intent) {
        // Goes to ResultHostHelper rather than super. The platform onActivityResult is reached
        // through dispatchActivityResult.
        ResultHostHelper.handleActivityResult(this, i, i1, intent);
    }

    @Override
    public void dispatchActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPostCreateSuper(Bundle bundle) {
        super.onPostCreate(bundle);
    }
    
    @Override
    public void prepareDialog(int i, Dialog dialog) {
        super.onPrepareDialog(i, dialog);
    }

    @Override
    public boolean handleMenuItem(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public int getSettingsRequestCode() {
        return ResultHostHelper.getOpenRequestCode(this);
    }

    @Override
    public int getRequestCode() {
        return ResultHostHelper.getCloseRequestCode(this);
    }

    /**
     * True when the offline content may be played right away; otherwise a storage is picked first
     * and the result comes back under getRequestCode.
     */
    @Override
    public boolean isReadyToPlay() {
        return ResultHostHelper.startIfPermitted(this);
    }

    @Override
    public void onUpdate() {
        ResultHostHelper.onFragmentUpdated(this);
    }

    @Override
    public void onListChanged() {
        ResultHostHelper.clearValue(this);
    }

    @Override
    public void onPrepareRequested() {
        ResultHostHelper.onServiceInitialized(this);
    }

    @Override
    public void onDownloadStarted() {
        ResultHostHelper.resetPosition(this);
    }

    @Override
    public void onRefreshRequested() {
        ResultHostHelper.startSetupResult(this);
    }

    /**
     * Handled entirely by the helper. super is reached only through onSaveState.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        FragmentStateHelper.saveState(this, bundle);
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        FragmentStateHelper.restoreState(this, bundle);
    }

    /**
     * Host setup runs first. The tab controller, created on the first getTabsController call here,
     * then supplies the content view from its layout id, and setupTabs runs only after
     * setContentView.
     */
    @Override
    public void onCreate(Bundle bundle) {
        WebHostSupport.onHostCreate(this, bundle);
        setContentView(getTabsController().createView(getTabsController().getLayoutId()));
        getTabsController().setupTabs();
    }

    /**
     * Only the toolbar helper runs here; the platform teardown is reached through release.
     */
    @Override
    public void onDestroy() {
        ToolbarOwnerSupport.onDestroy(this);
    }

    /**
     * Dialogs come from DialogSupport, which onPrepareDialog also gives each prepared dialog;
     * createDialog is the route to the platform version.
     */
    @Override
    public Dialog onCreateDialog(int i) {
        return DialogSupport.findOrCreateDialog(this, i);
    }

    @Override
    public void refreshContent() {
        ActionModeSupport.start(this);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        ActionModeSupport.onStarted(this, mode);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        ActionModeSupport.onFinished(this, mode);
    }

    @Override
    public void onResume() {
        PrefsLifecycleHelper.detach(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return MenuSupport.prepareMenu(this, menu);
    }

    @Override
    public void onPrepareDialog(int i, Dialog dialog) {
        DialogSupport.storeDialog(this, i, dialog);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return MenuSupport.createMenu(this, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuSupport.onMenuItemSelected(this, item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ActivityCmdSupport.onNewIntent(this, intent);
    }

    /**
     * Results are first handed to WebHostSupport instead of the platform implementation.
     */
    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
        WebHostSupport.onHostActivityResult(this, i, i1, intent);
    }

    @Override
    public void onPause() {
        PrefsLifecycleHelper.attach(this);
    }
    
    @Override
    public void onPostCreate(Bundle bundle) {
        FragmentStateHelper.onCreate(this, bundle);
    }
}
