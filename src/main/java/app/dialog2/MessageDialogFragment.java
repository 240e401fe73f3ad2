/*
 * Shows one configurable alert dialog from a Bundle of keyed values: title, icon, message,
 * single-choice list, checkbox, loading view, progress bar, and up to two buttons. Builder gathers
 * the values and newInstance packs them into the arguments. onCreateDialog unpacks them, or the
 * saved state after recreation, and hides each view whose value is absent. Clicks and cancels
 * update the public selectedIndex and checked fields and are reported to the Callback chosen in
 * onAttach. In progress mode, a Handler loop polls a shared rate map keyed by selectedIndex until
 * the fragment detaches.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.offline.Ids;
import app.offline.Layouts;
import app.parcel.DebugLog;
import jp.co.ixnerex.cencplayerlib.offline.core.OfflineUtils;

public class MessageDialogFragment extends DialogFragment {
    /**
     * Both methods receive the fragment itself, so the receiver reads callbackId, selectedIndex
     * and checked from it.
     */
    public interface Callback {
        void onDialogConfirmed(DialogFragment dialog);
        void onDialogCancelled(DialogFragment dialog);
    }

    private MessageDialogFragment.Callback listener = null;

    public int callbackId = -1;
    /**
     * Starts as the id given to the Builder, which may be a progress-map key. A list tap
     * overwrites it with the row position.
     */
    public int selectedIndex = -1;

    private String title = null;
    /**
     * -1 means no icon; newInstance only stores an icon that was set.
     */
    private int icon = -1;
    private String message = null;
    private String[] items = null;
    private String checkBoxText = null;
    /**
     * null hides the checkbox. onCancel also sets it to null so the listener can see that nothing
     * was confirmed.
     */
    public Boolean checked = null;
    private boolean loading = false;
    /**
     * A non-null value means progress mode. Setting it to null both hides the bar at creation and
     * ends the polling loop.
     */
    private Integer progress = null;
    private String positiveText = null;
    private String negativeText = null;
    private boolean cancelable = false;

    private TextView messageView = null;
    private ProgressBar progressBar = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment target = getTargetFragment();
        try {
            // The target fragment takes priority over the host context. If the cast fails,
            // listener stays null and no callback is delivered.
            listener = target != null ? (MessageDialogFragment.Callback) target : (MessageDialogFragment.Callback) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        Log.d("LibFragment:attach?", listener != null ? listener.getClass().getSimpleName() : "null");
    }

    /**
     * Clearing progress makes the next pending refreshProgress run stop rescheduling itself, and
     * clearing listener stops callbacks to a detached host.
     */
    @Override
    public void onDetach() {
        progress = null;
        listener = null;
        super.onDetach();
    }

    /**
     * Runs on a back press or an outside tap when the dialog is cancelable, not when a button is
     * pressed. The listener therefore sees -1 and null here, whereas the negative button keeps the
     * user's choice.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            selectedIndex = -1;
            checked = null;
            listener.onDialogCancelled(this);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so a list choice, checkbox state or progress value
        // saved before recreation is restored.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            // These keys are always written, so they are read directly. The optional keys below
            // are checked first, so fields whose key is absent keep their defaults.
            callbackId = bundle.getInt("callback_id");
            selectedIndex = bundle.getInt("id");
            if (null != bundle.get("title"))
                title = bundle.getString("title");
            if (null != bundle.get("icon"))
                icon = bundle.getInt("icon");
            if (null != bundle.get("message"))
                message = bundle.getString("message");
            if (null != bundle.get("single_choice_list"))
                items = bundle.getStringArray("single_choice_list");
            if (null != bundle.get("check_box"))
                checkBoxText = bundle.getString("check_box");
            // The checkbox state is only present when the Builder's checked was non-null or it was
            // saved that way.
            if (null != bundle.get("checked"))
                checked = bundle.getBoolean("checked");
            loading = bundle.getBoolean("loading");
            // The presence of this key alone switches the dialog into progress mode; newInstance
            // writes 0 here.
            if (null != bundle.get("completionRate"))
                progress = bundle.getInt("completionRate");
            if (null != bundle.get("ok"))
                positiveText = bundle.getString("ok");
            // This key holds the negative button label, and ok holds the positive one.
            if (null != bundle.get("isPending"))
                negativeText = bundle.getString("isPending");
            cancelable = bundle.getBoolean("cancelable");
        }

        Context context = getContext();
        if (context == null)
            throw new RuntimeException("getContext() is null");

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View rootView = View.inflate(context, Layouts.messageDialog, null);

        final int titleId;
        // With a title, the AlertDialog shows it and titleSpace is made visible; without one,
        // noTitleSpace is made visible instead.
        if (null != title) {
            builder.setTitle(title);
            titleId = Ids.titleSpace;
        } else {
            titleId = Ids.noTitleSpace;
        }
        rootView.findViewById(titleId).setVisibility(View.VISIBLE);

        if (-1 != icon)
            builder.setIcon(icon);

        messageView = rootView.findViewById(Ids.message);
        if (null != message) {
            messageView.setText(OfflineUtils.toSpannedHtml(message));
            messageView.setMovementMethod(LinkMovementMethod.getInstance()); // クリック可能な有効化
        } else {
            messageView.setVisibility(View.GONE);
        }

        ListView listView = rootView.findViewById(Ids.choiceList);
        if (null != items) {
            // The only change from ArrayAdapter is that each row uses a text size of 14; the float
            // overload of setTextSize uses scaled pixels.
            class CustomArrayAdapter<T> extends ArrayAdapter<T> {
                public CustomArrayAdapter(Context context, int resource, T[] objects) {
                    super(context, resource, objects);
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = (TextView) super.getView(position, convertView, parent);
                    textView.setTextSize(14f);
                    return textView;
                }
            }
            listView.setAdapter(new CustomArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
            // Single choice mode draws the radio mark on the tapped row. The tapped position
            // itself is kept by onListItemClick.
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                onListItemClick(parent, view, position, id);
            });
        } else {
            listView.setVisibility(View.GONE);
        }

        CheckBox checkBox = rootView.findViewById(Ids.checkBox);
        // Both values are needed. Because the Builder defaults checked to FALSE, any dialog with
        // checkBoxText shows the checkbox.
        if (null != checkBoxText && null != checked) {
            checkBox.setText(checkBoxText);
            checkBox.setChecked(checked);
            checkBox.setOnClickListener((v) -> {
                onCheckBoxClick(checkBox, v);
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }

        if (!loading) {
            rootView.findViewById(Ids.loading).setVisibility(View.GONE);
        }

        progressBar = rootView.findViewById(Ids.progressBar);
        if (null == progress) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setMax(100);
            progressBar.setProgress(progress);
            // Starts the polling loop after 100 ms. A Handler made without arguments posts to the
            // Looper of the thread running onCreateDialog.
            new Handler().postDelayed(createProgressRunnable(), 100);
        }

        builder.setView(rootView);

        // AlertDialog buttons dismiss the dialog after their handler runs, so the listener is told
        // first and the dialog then closes.
        if (null != positiveText)
            builder.setPositiveButton(positiveText, (dialog, which) -> {
                onPositiveClick(dialog, which);
            });
        if (null != negativeText)
            builder.setNegativeButton(negativeText, (dialog, which) ->  {
                onNegativeClick(dialog, which);
            });

        // When the dialog has no buttons, this spacer view is shown in place of the button row.
        if (null == positiveText && null == negativeText)
            rootView.findViewById(Ids.noButtonSpace).setVisibility(View.VISIBLE);

        // This applies to the DialogFragment; false makes back presses and outside taps do
        // nothing.
        setCancelable(cancelable);

        return builder.create();
    }

    private void onListItemClick(AdapterView parent, View view, int position, long id) {
        selectedIndex = position;
    }

    private void onCheckBoxClick(CheckBox checkBox, View v) {
        checked = checkBox.isChecked();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (listener != null)
            listener.onDialogConfirmed(this);
    }

    private void onNegativeClick(DialogInterface dialog, int which) {
        // Unlike onCancel, this path reports cancellation without clearing selectedIndex or
        // checked.
        if (listener != null)
            listener.onDialogCancelled(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreateDialog, so a recreated dialog rebuilds the
        // same views.
        outState.putInt("callback_id", callbackId);
        outState.putInt("id", selectedIndex);
        if (null != title)
            outState.putString("title", title);
        if (-1 != icon)
            outState.putInt("icon", icon);
        if (null != message)
            outState.putString("message", message);
        if (null != items)
            outState.putStringArray("single_choice_list", items);
        if (null != checkBoxText)
            outState.putString("check_box", checkBoxText);
        if (null != checked)
            outState.putBoolean("checked", checked);
        outState.putBoolean("loading", loading);
        // Saves the bar's current value rather than the starting 0, so the restored bar resumes
        // where it was.
        if (null != progress)
            outState.putInt("completionRate", progressBar.getProgress());
        if (null != positiveText)
            outState.putString("ok", positiveText);
        if (null != negativeText)
            outState.putString("isPending", negativeText);
        outState.putBoolean("cancelable", cancelable);
    }

    /**
     * position is stored under the id key and becomes selectedIndex. showProgress only decides
     * whether completionRate 0 is written.
     */
    private static MessageDialogFragment newInstance(int callbackId, int position, String title, Integer icon, String message, String[] items, String checkBoxText, Boolean checked, boolean loading, boolean showProgress, String positiveText, String negativeText, boolean cancelable, Fragment target) {
        MessageDialogFragment f = new MessageDialogFragment();

        // 子（フラグメント）クラスに値を付加する場合は、これを使用
        Bundle args = new Bundle();
        args.putInt("callback_id", callbackId);
        args.putInt("id", position);
        if (null != title) {
            args.putString("title", title);
        }
        if (null != icon) {
            args.putInt("icon", icon);
        }
        if (null != message) {
            args.putString("message", message);
        }
        if (null != items)
            args.putStringArray("single_choice_list", items);
        if (null != checkBoxText) {
            args.putString("check_box", checkBoxText);
        }
        if (null != checked)
            args.putBoolean("checked", checked);
        args.putBoolean("loading", loading);
        if (showProgress)
            args.putInt("completionRate", 0);
        if (null != positiveText) {
            args.putString("ok", positiveText);
        }
        if (null != negativeText) {
            args.putString("isPending", negativeText);
        }
        args.putBoolean("cancelable", cancelable);
        f.setArguments(args);

        if (target != null) {
            // Makes getTargetFragment in onAttach return this fragment, which is then used as the
            // Callback in place of the host context.
            f.setTargetFragment (target, 0);
        }
        return f;
    }

    private Runnable createProgressRunnable() {
        return () -> {
            refreshProgress();
        };
    }

    // Polls the shared completion rate for this dialog's id every 100 ms while progress is shown
    private void refreshProgress() {
        if (progress != null) {
            // No entry for this id leaves the bar and text unchanged for this tick, but the loop
            // still reschedules below.
            if (DebugLog.progressMap.get(selectedIndex) != null) {
                Double rate = DebugLog.progressMap.get(selectedIndex);
                if (rate != null) {
                    setProgressValue(rate);
                }
            }
            // Rescheduling happens only while progress is non-null, so onDetach ends the loop.
            new Handler().postDelayed(createProgressRunnable(), 100);
        }
    }

    public void setProgressValue(double p_value) {
        if (progress != null) {
            // The cast drops the fraction for the bar; for example, 42.37 gives 42.
            progress = (int) p_value;
            progressBar.setProgress(progress);
            // Rounds down to one decimal through the string form of the double: 42.37 becomes
            // "42.3%" and 99.99 becomes "99.9%". The text is then placed before the original
            // message.
            String rate = new BigDecimal(String.valueOf(p_value)).setScale(1, RoundingMode.DOWN).toPlainString() + "%";
            messageView.setText(OfflineUtils.toSpannedHtml(rate + " " + message));
        }
    }

    /**
     * Holds public fields whose defaults are used unless a factory method sets them: no callbackId
     * or id (-1), checked FALSE, and cancelable true.
     */
    public static class Builder {
        public int callbackId = -1;
        public int id = -1;
        public String title = null;
        public Integer icon = null;
        public String message = null;
        public String[] items = null;
        public String checkBoxText = null;
        public Boolean checked = Boolean.FALSE;
        public boolean loading = false;
        public boolean showProgress = false;
        public String positiveText = null;
        public String negativeText = null;
        public boolean cancelable = true;
        public Fragment targetFragment = null;

        /**
         * Creating a Builder has a side effect: the given previous dialog is dismissed at once,
         * even before show is called.
         */
        public Builder(MessageDialogFragment prevFragment) {
            // 同じカテゴリのDialogは1つだけ表示させる
            dismissExists(prevFragment);
        }

        public static void dismissExists(MessageDialogFragment prevFragment) {
            // ExistingDialogがある場合は閉じる
            if (prevFragment != null && prevFragment.getShowsDialog()) {
                // Errors from dismiss, such as on a fragment that is no longer attached, are
                // printed rather than thrown, so the new dialog is still built.
                try {
                    prevFragment.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Every dialog is added under the same tag, the simple class name. The caller keeps the
         * returned fragment to dismiss it later.
         */
        public MessageDialogFragment show(FragmentManager manager) {
            MessageDialogFragment f = newInstance(callbackId, id, title, icon, message, items, checkBoxText, checked, loading, showProgress, positiveText, negativeText, cancelable, targetFragment);
            Log.d("LibFragment:manager?", manager.getClass().getSimpleName());
            f.show(manager, MessageDialogFragment.class.getSimpleName());
            return f;
        }
    }
}
