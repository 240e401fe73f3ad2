/*
 * Shows a supplied content view either as a full-window dialog or embedded in a container view
 * added to the activity layout. When embedded, DialogLayoutHelper shows the container, hides the
 * activity's content view and action bar and sets the fullscreen flag. On dismissal the dismiss
 * callback runs, the reverse layout is applied and focus returns to the content view. Pausing
 * dismisses the fragment, and so does resuming one that has no content view. DialogLayoutHelper is
 * a shared singleton that also adds the container when needed and commits the fragment into it on
 * the back stack.
 */
package app.webview3;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import app.fragment.FragmentManagerAdapters;
import app.resources.LayoutIds;
import app.resources.ResIdsI;
import app.resources.ResourceIds;

import binding.ViewBinder;
import binding.ViewSource;

import java.io.Serializable;

import scala.Function0;
import scala.Option$;
import scala.Predef$;
import scala.reflect.ClassTag$;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class WebViewDialogFragment extends DialogFragment {
    /**
     * Run from onDismissed on each dismissal path, before the activity layout is restored.
     */
    private final Function0<BoxedUnit> viewFactory;
    /**
     * Returned as the fragment's view; when it is null, onResume dismisses the fragment.
     */
    private final View contentView;

    /**
     * The fragment framework re-creates fragments through this constructor, so such an instance
     * has no content view and a no-op callback.
     */
    public WebViewDialogFragment() {
        this(null, new DefaultSupplier());
    }

    public WebViewDialogFragment(View contentView, Function0<BoxedUnit> viewFactory) {
        this.contentView = contentView;
        this.viewFactory = viewFactory;
    }

    /**
     * Both dismiss and onDismiss call this. The callback runs first, and the embedded layout is
     * restored afterwards.
     */
    private void onDismissed() {
        viewFactory.apply$mcV$sp();
        final class DismissAction extends AbstractFunction1<FragmentActivity, Object> implements Serializable {
            public DismissAction(WebViewDialogFragment webViewDialogFragment) {
            }

            @Override
            public final Object apply(FragmentActivity activity) {
                applyDismiss(activity);
                return BoxedUnit.UNIT;
            }

            public final void applyDismiss(FragmentActivity activity) {
                DialogLayoutHelper helper = DialogLayoutHelper.MODULE$;
                // Visibility is restored before focus is requested, because a view that is GONE
                // cannot take focus.
                helper.applyVisibility(activity, false);
                helper.dismissContent(activity);
            }
        }
        // Skipped when the fragment is detached and getActivity returns null.
        Option$.MODULE$.apply(getActivity()).foreach(new DismissAction(this));
    }

    /**
     * The params are written back with setAttributes so the window takes the new size;
     * MATCH_PARENT in both dimensions fills the screen.
     */
    private void setFullWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The fragment never outlives a pause: leaving the screen dismisses it and restores the
        // activity layout.
        dismiss();
    }

    @Override
    public void dismiss() {
        onDismissed();
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        onDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The superclass result is discarded and the supplied content view is used as it is.
        return contentView;
    }

    @Override
    public int getTheme() {
        super.getTheme();
        // The superclass theme is ignored; this fixed theme resource is always used.
        return ResIdsI.resourceId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dialog mode only stretches the window, while embedded mode switches the activity to its
        // dialog layout.
        if (getShowsDialog()) {
            setFullWindow(getDialog().getWindow());
        } else {
            DialogLayoutHelper.MODULE$.applyVisibility(getActivity(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This covers instances re-created without a content view, which would otherwise show
        // nothing.
        if (contentView == null) {
            dismiss();
        }
    }

    /**
     * A no-op dismiss callback for the no-argument constructor.
     */
    public static final class DefaultSupplier extends AbstractFunction0 implements Serializable {
        @Override
        public final Object apply() {
            apply$mcV$sp();
            return BoxedUnit.UNIT;
        }

        @Override
        public void apply$mcV$sp() {
        }
    }

    /**
     * A singleton that manages the activity-level layout for embedded dialogs: the container view,
     * the activity's content view, the action bar and the fullscreen flag. It also holds the tag
     * used for the fragment transaction and the back stack.
     */
    public static class DialogLayoutHelper implements TagHolder {
        private final int containerId;
        /**
         * Holds the most recently constructed instance, because the constructor reassigns it.
         */
        public static DialogLayoutHelper MODULE$;
        /**
         * Null until setTag is called; until then, fragments are added and pushed without a tag.
         */
        private String tag;

        static {
            MODULE$ = new DialogLayoutHelper();
        }

        public DialogLayoutHelper() {
            MODULE$ = this;
            VideoDialogHelper.registerVideoFeature(this);
            this.containerId = ResourceIds.CONTAINER_ID;
        }

        private void ensureContainer(Activity activity) {
            // The container is added once per activity layout, and later calls find it and do
            // nothing. A value of -1 is MATCH_PARENT in both dimensions.
            if (activity.findViewById(getContainerId()) == null) {
                activity.addContentView(activity.getLayoutInflater().inflate(LayoutIds.DIALOG_CONTAINER, null),
                        new ViewGroup.LayoutParams(-1, -1));
                // Fails with an IllegalArgumentException if the inflated layout does not contain
                // the container id.
                Predef$.MODULE$.require(activity.findViewById(getContainerId()) != null);
            }
        }

        private final void setViewVisibility(int id, boolean isVisible, FragmentActivity activity) {
            // A view that is missing from the activity is skipped.
            Option$.MODULE$.<View>apply(activity.findViewById(id)).foreach(new ViewVisibilityAction(isVisible));
        }

        @Override
        public String getTag() {
            return this.tag;
        }

        @Override
        public void setTag(String value) {
            this.tag = value;
        }

        public int getContainerId() {
            return this.containerId;
        }

        public void setupFragment(FragmentActivity activity) {
            VideoDialogHelper.bindDialogs(this, activity);
        }

        public void dismissContent(Activity activity) {
            // Does nothing when the activity has no content view with this id.
            Option$.MODULE$.<View>apply(activity.findViewById(ResourceIds.CONTENT_ID)).foreach(new RequestFocusAction());
        }

        public void setupContent(DialogFragment dialog, FragmentActivity activity) {
            ensureContainer(activity);
            // The fragment goes into the container and onto the back stack under the same tag, so
            // a back press can pop it.
            FragmentManagerAdapters.MODULE$.forActivity(activity.getSupportFragmentManager()).withTransaction(new FragmentCommitAction(dialog));
        }

        /**
         * Example: isDialog true shows the container, hides the content view and the action bar,
         * and sets FLAG_FULLSCREEN; false reverses all four.
         */
        public void applyVisibility(FragmentActivity activity, boolean isDialog) {
            boolean showContent = !isDialog;
            setViewVisibility(getContainerId(), isDialog, activity);
            setViewVisibility(ResourceIds.CONTENT_ID, showContent, activity);
            ViewBinder.MODULE$.of(activity).as(ClassTag$.MODULE$.apply(AppCompatActivity.class), ViewSource.MODULE$).foreach(new DialogFlagAction(isDialog, showContent));
        }

        // Gives the content view the focus back.
        public static final class RequestFocusAction extends AbstractFunction1<View, Object> implements Serializable {
            @Override
            public final Object apply(View view) {
                return BoxesRunTime.boxToBoolean(view.requestFocus());
            }
        }

        // Shows the view, or removes it from the layout.
        public static final class ViewVisibilityAction extends AbstractFunction1<View, Object> implements Serializable {
            private final boolean visible;

            public ViewVisibilityAction(boolean visible) {
                this.visible = visible;
            }

            @Override
            public final Object apply(View view) {
                // GONE is used rather than INVISIBLE, so the hidden view takes no layout space.
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
                return BoxedUnit.UNIT;
            }
        }

        public static final class FragmentCommitAction extends AbstractFunction1<FragmentTransaction, FragmentTransaction> implements Serializable {
            private final DialogFragment fragment;

            public FragmentCommitAction(DialogFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public final FragmentTransaction apply(FragmentTransaction transaction) {
                DialogLayoutHelper helper = DialogLayoutHelper.MODULE$;
                // The current singleton's container id and tag are read at commit time, not when
                // the action was built.
                transaction.add(helper.getContainerId(), fragment, helper.getTag());
                return transaction.addToBackStack(helper.getTag());
            }
        }

        public static final class DialogFlagAction extends AbstractFunction1<AppCompatActivity, Object> implements Serializable {
            private final boolean fullscreen;
            private final boolean enabled;

            public DialogFlagAction(boolean fullscreen, boolean enabled) {
                this.fullscreen = fullscreen;
                this.enabled = enabled;
            }

            @Override
            public final Object apply(AppCompatActivity activity) {
                applyWindowFlags(activity);
                return BoxedUnit.UNIT;
            }

            public final void applyWindowFlags(AppCompatActivity activity) {
                if (enabled) {
                    activity.getSupportActionBar().show();
                } else {
                    activity.getSupportActionBar().hide();
                }
                // The mask limits the change to FLAG_FULLSCREEN: it is set in fullscreen mode and
                // cleared otherwise, and other window flags stay as they are.
                activity.getWindow().setFlags(fullscreen ? WindowManager.LayoutParams.FLAG_FULLSCREEN : 0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /**
     * Lets the layout helper carry a mutable fragment tag.
     */
    public interface TagHolder {
        String getTag();

        void setTag(String tag);
    }
}
