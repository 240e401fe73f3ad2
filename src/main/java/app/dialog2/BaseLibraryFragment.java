/*
 * Lists the offline library in a multi-select ListView with pull-to-refresh, menu actions and a
 * database handle, all wired once the view exists. Subclasses supply the adapter, the click and
 * multi-choice listeners and the reload itself. onAttach picks the LibraryCallbacks listener and
 * registers a broadcast receiver. Becoming visible reloads the list and registers the receiver
 * again if needed, and becoming hidden unregisters it. The first swipe stores the refresh layout,
 * reloads and asks the listener to refresh; later swipes only stop the spinner until
 * clearSwipeLayout forgets the layout again.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.offline.Ids;
import app.parcel.DatabaseProvider;
import app.parcel.LibraryCallbacks;

import java.util.ArrayList;
import java.util.List;

import jp.co.ixnerex.cencplayerlib.offline.core.MessageReceiver;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineContentFragment;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public abstract class BaseLibraryFragment extends ListFragment
        implements MessageDialogFragment.Callback {
    /**
     * Set by the first swipe; while it is non-null, later swipes only stop the spinner, until
     * clearSwipeLayout sets it back to null.
     */
    private SwipeRefreshLayout swipeRefreshLayout = null;
    /**
     * Positions of checked rows; the subclass creates and drops this list, and null means no
     * selection is being tracked.
     */
    protected List<Integer> checkedPositions;
    /**
     * Broadcast registration; non-null means registered, which keeps onAttach and
     * setUserVisibleHint from registering twice.
     */
    protected MessageReceiver offlineManager;
    /**
     * The subclass sets this before it finishes the action mode itself, so its destroy callback
     * can skip unchecking rows.
     */
    protected boolean actionModeClosing;
    protected ArrayList items = null;
    protected ArrayAdapter adapter = null;
    protected ListView listView = null;
    protected ActionMode actionMode = null;
    protected boolean cencSupported = false;
    protected boolean offlinePlaybackSupported = false;
    protected SQLiteDatabase database = null;
    protected LibraryCallbacks listener;
    /**
     * Created in onViewCreated; isOperationAllowed and subclass handlers use it, so they must not
     * run before the view exists.
     */
    OfflineActions menuActions;

    private void onSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        attachSwipeLayout(swipeRefreshLayout);
    }

    /**
     * The default broadcast listener ignores every intent; subclasses override
     * createBroadcastListener to react.
     */
    private static void onUnusedBroadcast(Context ctx, Intent intent) {
        return;
    }

    abstract ArrayAdapter createAdapter(ArrayList a);

    @Override
    public void onDialogCancelled(DialogFragment dialog) {
        Log.d("LibFragment:Base", dialog.toString());
        Log.d("LibFragment:Base", "onClickCancel");
    }

    abstract AbsListView.MultiChoiceModeListener createMultiChoiceListener();

    abstract AdapterView.OnItemClickListener createItemClickListener();

    /**
     * Only the first call after clearSwipeLayout stores the layout, reloads and notifies the
     * listener; any later call finds the field set and just turns off the spinner of the passed
     * layout. Example: a second swipe before the layout is cleared reloads nothing.
     */
    public void attachSwipeLayout(View view) {
        if (null != swipeRefreshLayout) {
            SwipeRefreshLayout swp = (SwipeRefreshLayout) view;
            if (swp.isRefreshing()) {
                swp.setRefreshing(false);
            }
            return;
        }
        swipeRefreshLayout = (SwipeRefreshLayout) view;
        reloadLibrary();
        if (null != listener) {
            listener.onRefreshRequested();
        }
    }

    public MessageReceiver.MessageListener createBroadcastListener() {
        return (context, intent) -> onUnusedBroadcast(context, intent);
    }

    @Override
    public void onDialogConfirmed(DialogFragment dialog) {
        Log.d("LibFragment:Base", dialog.toString());
        Log.d("LibFragment:Base", "onClickOK");
    }

    /**
     * Stops the spinner and forgets the layout, so the next swipe runs a full reload again.
     */
    public void clearSwipeLayout() {
        if (null != swipeRefreshLayout) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            swipeRefreshLayout = null;
        }
    }

    public abstract void reloadLibrary();

    /**
     * Returns false with no context. A true result from OfflineUtils.isMobileDataAllowed also
     * returns false, after showing the mobile data warning through menuActions, which
     * onViewCreated must have set.
     */
    protected boolean isOperationAllowed() {
        Context ctx = getContext();
        if (null == ctx) {
            return false;
        }
        if (OfflineUtils.isMobileDataAllowed(ctx)) {
            menuActions.showMobileDataWarning();
            return false;
        }
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Prefer the hosting content fragment as listener, else the context
        try {
            FragmentManager fragmentManager = requireFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(OfflineContentFragment.class.getSimpleName());
            if (fragment instanceof LibraryCallbacks) {
                listener = (LibraryCallbacks) fragment;
            } else if (context instanceof LibraryCallbacks) {
                listener = (LibraryCallbacks) context;
            }
        } catch (Exception e) {
            if (context instanceof LibraryCallbacks) {
                listener = (LibraryCallbacks) context;
            }
        }
        // Registers only once, since setUserVisibleHint may already have registered; a hidden page
        // unregisters it again.
        if (null == offlineManager) {
            offlineManager = MessageReceiver.register(context, createBroadcastListener());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reloadLibrary();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks arriving after detach find no listener; the null checks below
        // then skip it.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both flags are read once per view creation and kept for subclasses.
        cencSupported = OfflineUtils.hasSdCard(getContext());
        offlinePlaybackSupported = OfflineUtils.isSdCardReady(getContext());
        menuActions = new OfflineActions(getContext(), getFragmentManager(), this);
        listView = getListView();
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(createItemClickListener());
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        // Modal multiple choice starts an action mode on long press and routes each check change
        // to the subclass listener.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(createMultiChoiceListener());

        // The subclass layout must hold a SwipeRefreshLayout under Ids.swipeRefreshLayout, or the
        // next call dereferences null.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(Ids.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(() -> onSwipeRefresh(swipeRefreshLayout));

        // items and adapter are set only here, so a reload that runs before onViewCreated finds
        // them null.
        items = new ArrayList();
        adapter = createAdapter(items);
        setListAdapter(adapter);
        Context context = getContext();
        if (null != context) {
            database = DatabaseProvider.getInstance(context).getDatabase();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When hidden, the receiver is unregistered and the field cleared, so the next visible
        // call registers again.
        if (isVisibleToUser) {
            reloadLibrary();
            if (null != listener) {
                listener.onPageShown();
            }
            Context context = getContext();
            if (null == context) {
                return;
            } else if (null != offlineManager) {
                return;
            }
            offlineManager = MessageReceiver.register(context, createBroadcastListener());
        } else if (null != offlineManager) {
            offlineManager.unregister();
            offlineManager = null;
        }
    }

    /**
     * Reports the item id through onLicenseInvalid; does nothing while detached.
     */
    protected void notifyListener(int itemId) {
        if (null != listener) {
            listener.onLicenseInvalid(itemId);
        }
    }
}
