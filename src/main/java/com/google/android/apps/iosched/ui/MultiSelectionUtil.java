package com.google.android.apps.iosched.ui;

import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.view.ActionMode;

import java.util.HashSet;

/**
 * A utility class that adds multi-selection support (via action mode) to a {@link ListView}.
 */
public class MultiSelectionUtil {
    /**
     * Must be implemented by classes that want to use this class. It inherits from
     * {@link ActionMode.Callback} because MultiChoiceModeListener objects are used as callbacks
     * for the action mode that is started when the user enters multi-select mode.
     */
    public interface MultiChoiceModeListener extends ActionMode.Callback {
        /**
         * Called when an item is checked or unchecked during selection mode.
         *
         * @param mode The {@link ActionMode} instance for the current selection mode
         * @param position Adapter position of the item that was checked or unchecked
         * @param id Adapter ID of the item that was checked or unchecked
         * @param checked <code>true</code> if the item is now checked, <code>false</code>
         *        if the item is now unchecked.
         */
        void onItemCheckedStateChanged(ActionMode mode,
            int position, long id, boolean checked);
    }

    /**
     * Forwards action-mode callbacks to the listener. While the mode is active it also owns the
     * list's item-click listener. Instances come only from attach.
     */
    public static class Controller implements ActionMode.Callback,
            AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
        private ListView mListView = null;
        private AppCompatActivity mActivity = null;
        private MultiChoiceModeListener mListener = null;
        private ActionMode mActionMode = null;
        private HashSet<Pair<Integer, Long>> mItemsToCheck;
        private AdapterView.OnItemClickListener mOldItemClickListener;
        /**
         * Created with the controller, so attach must run on a thread with a Looper.
         */
        private Handler mHandler = new Handler();

        // On RESTORE instance state, information about the items the user would like to check
        // is stored here temporarily, until we have an adapter and can verify the checkboxes
        private HashSet<Long> mTempIdsToCheckOnRestore;

        private Controller() {}

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return mListener.onActionItemClicked(mode, item);
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // The list is taken over only if the listener accepts creation. The previous click
            // listener is saved for onDestroyActionMode to restore.
            if (mListener.onCreateActionMode(mode, menu)) {
                mActionMode = mode;
                mOldItemClickListener = mListView.getOnItemClickListener();
                mListView.setOnItemClickListener(this);
                mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                // Cancels a CHOICE_MODE_NONE switch still queued from an earlier
                // onDestroyActionMode. Otherwise it could run after this and turn multiple choice
                // off during the new mode.
                mHandler.removeCallbacks(mSetChoiceModeNoneRunnable);
                // go through the pending checkbox list and set the items as checked
                if (mItemsToCheck != null) {
                    // Checks the items queued by onItemLongClick or tryRestoreInstanceState and
                    // reports each one to the listener.
                    for (Pair<Integer, Long> itemPosAndId : mItemsToCheck) {
                        mListView.setItemChecked(itemPosAndId.first, true);
                        mListener.onItemCheckedStateChanged(mActionMode,
                                itemPosAndId.first, itemPosAndId.second, true);
                    }
                }
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mListener.onDestroyActionMode(mode);

            // Clear all selections
            SparseBooleanArray checked = mListView.getCheckedItemPositions();
            if (checked != null) {
                for (int i = 0; i < checked.size(); i++) {
                    mListView.setItemChecked(checked.keyAt(i), false);
                }
            }

            mListView.setOnItemClickListener(mOldItemClickListener);
            mActionMode = null;
            // Choice mode is reset on a later message, not immediately. A new mode started before
            // then removes this runnable.
            mHandler.post(mSetChoiceModeNoneRunnable);
        }

        private Runnable mSetChoiceModeNoneRunnable = new Runnable() {
            @Override
            public void run() {
                mListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            }
        };

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // In CHOICE_MODE_MULTIPLE the list has already toggled this position before calling
            // the listener, so checked is the new state.
            boolean checked = mListView.isItemChecked(position);
            mListener.onItemCheckedStateChanged(mActionMode, position, id, checked);

            // if no items are checked, finish the action mode
            SparseBooleanArray checkedItemIds = mListView.getCheckedItemPositions();
            int numChecked = 0;
            if (checkedItemIds != null) {
                // The array can hold positions mapped to false, so true values are counted instead
                // of using size().
                for (int i = 0; i < checkedItemIds.size(); i++) numChecked +=
                        checkedItemIds.valueAt(i) ? 1 : 0;
            }
            if (numChecked <= 0) {
                // Unchecking the last item ends the mode.
                mActionMode.finish();
            }
        }

        /**
         * This method is called after the user long-clicks an item from the list.
         *
         * @param list The ListView
         * @param view The View within the ListView that was clicked
         * @param index The position of the view in the list
         * @param id The row id of the item that was clicked
         *
         * @return <code>true</code> if the action mode was started, <code>false</code>
         * if it was already running.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> list, View view, int index, long id) {
            // While the mode is active, toggling goes through onItemClick instead.
            if (mActionMode != null) {
                // if the action mode is already on, we don't do anything
                return false;
            }

            // A fresh set replaces any earlier pending items, so only the long-pressed item is
            // checked when the mode starts.
            mItemsToCheck = new HashSet<Pair<Integer, Long>>();
            mItemsToCheck.add(new Pair<Integer, Long>(index, id));

            // starts the action mode
            mActionMode = mActivity.startSupportActionMode(this);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            if (mListener.onPrepareActionMode(mode, menu)) {
                mActionMode = mode;
                return true;
            }
            return false;
        }

        /**
         * Saves the IDs of the checked items to the given bundle.
         */
        public boolean saveInstanceState(Bundle outState) {
            // Checked IDs identify rows after recreation only with stable IDs. Otherwise nothing
            // is written and false is returned.
            if (mActionMode == null || !mListView.getAdapter().hasStableIds()) {
                // nothing to save if either there's no action mode running or the
                // adapter doesn't have stable IDs
                return false;
            } else {
                long[] checked = mListView.getCheckedItemIds();
                outState.putLongArray(getStateKey(), checked);
                return true;
            }
        }

        private String getStateKey() {
            // Including the view ID keeps several lists in one Bundle apart. Lists with the same
            // ID share a key.
            return MultiSelectionUtil.class.getSimpleName() + "_" + mListView.getId();
        }

        /**
         * Records the proper IDs to restore, but the actual work is done later, when
         * tryRestoreInstanceState is called.
         */
        private void readInstanceState(Bundle b) {
            // Cleared first, so a null bundle or a missing or empty array leaves nothing pending.
            mTempIdsToCheckOnRestore = null;
            if (b == null) {
                return;
            }
            long[] checked = b.getLongArray(getStateKey());
            if (checked == null || checked.length <= 0) {
                return;
            }
            mTempIdsToCheckOnRestore = new HashSet<Long>();
            for (long id : checked) {
                mTempIdsToCheckOnRestore.add(id);
            }
        }

        /**
         * This method is like readInstanceState, but it restores right away. Note, however,
         * that this will only work if there is an adapter for the list.
         */
        public void tryRestoreInstanceState(Bundle b) {
            readInstanceState(b);
            tryRestoreInstanceState();
        }

        /**
         * Call this to try to restore the checked state of the items. Once something was
         * restored, the instance state data that was stored earlier is cleared.
         */
        public void tryRestoreInstanceState() {
            // Pending IDs are kept until an adapter exists, so this can be called again later.
            if (mTempIdsToCheckOnRestore == null || mListView.getAdapter() == null) {
                return;
            }
            Adapter adapter = mListView.getAdapter();
            boolean hasStuffToRestore = false;
            // Each position whose ID is pending is queued with that ID. If nothing matches, the
            // pending IDs stay for a later attempt.
            for (int i = adapter.getCount() - 1; i >= 0; i--) {
                if (mTempIdsToCheckOnRestore.contains(adapter.getItemId(i))) {
                    if (mItemsToCheck == null) {
                        mItemsToCheck = new HashSet<Pair<Integer, Long>>();
                    }
                    mItemsToCheck.add(new Pair<Integer, Long>(i, adapter.getItemId(i)));
                    hasStuffToRestore = true;
                }
            }
            if (hasStuffToRestore) {
                // Cleared before starting the mode, so a successful restore happens only once.
                mTempIdsToCheckOnRestore = null;
                mActionMode = mActivity.startSupportActionMode(this);
            }
        }

        public void finish() {
            if (mActionMode != null) {
                mActionMode.finish();
            }
        }

        public static Controller attach(ListView listView, AppCompatActivity activity,
                MultiChoiceModeListener listener) {
            Controller c = new Controller();
            c.mListView = listView;
            c.mActivity = activity;
            c.mListener = listener;
            // Only the long-click listener is installed here. The item-click listener is swapped
            // in when the mode is created.
            listView.setOnItemLongClickListener(c);
            return c;
        }
    }

    public static Controller attachMultiSelectionController(ListView listView,
            AppCompatActivity activity,
            MultiChoiceModeListener listener) {
        return Controller.attach(listView, activity, listener);
    }
}
