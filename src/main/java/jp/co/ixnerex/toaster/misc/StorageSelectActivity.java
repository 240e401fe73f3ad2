/*
 * Presents a dialog for choosing a storage location and finishes the activity with a result code.
 * On every resume, ActivityStation removes and re-shows dialog id 123. onCreateDialog delegates to
 * DialogSupport, and ActivityStation.newStation maps id 123 to a StorageDialogStation, which
 * builds the dialog with StorageDialogBuilder over a fresh PageRepository. Tapping an item selects
 * that storage. Cancelling or pressing the negative button reports whether currentIndex() is at
 * least 0, and the station finishes with RESULT_USER when it is and RESULT_SUCCESS when it is not.
 * The station and the DialogManager are created lazily under the instance lock, tracked by two
 * bits of initFlags.
 */
package jp.co.ixnerex.toaster.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;

import app.dialog.DialogManager;
import app.dialog.DialogHost;
import app.dialog.DialogStation;
import app.dialog.ResultCodes;
import app.dialog.StationProvider;

import app.fragment.DialogSupport;

import app.intents.DialogListeners;

import java.io.Serializable;

import scala.reflect.ClassTag$;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import app.resources.ResIds;

import app.storage3.PageRepository;
import app.storage3.StorageEntry;
import app.storage3.VideoLoader;

import scala.Option;
import scala.PartialFunction;
import scala.Function1;
import scala.Predef$;

import scala.collection.Seq$;

public class StorageSelectActivity
    extends Activity
    implements ActivityTrackable, app.fragment.DialogHost, DialogHost {

    /**
     * Holds the ActivityStation (bit 0x1); it is returned by getDialogHost, while dialogHost holds
     * the DialogManager.
     */
    private ActivityStation dialogStation;

    private DialogManager dialogHost;

    // Lazy-init bits: 0x1 dialogStation, 0x2 dialogHost
    private volatile byte initFlags;

    public StorageSelectActivity() {
        ActivityLifecycleHelper.onActivityCreated(this);
        DialogSupport.init(this);
    }

    /**
     * Builds the DialogManager over the station from getDialogHost(), which may set bit 0x1 while
     * this lock is held; the lock is reentrant. This method has no unlocked fast path of its own;
     * getDialogSource provides it.
     */
    private DialogManager getDialogStation() {
        synchronized(this) {
            if ((byte)(initFlags & 0x2) == 0) {
                dialogHost = DialogManager.create(this, getDialogHost());
                initFlags |= 0x2;
            }
        }
        return dialogHost;
    }

    private ActivityStation getDialogHost() {
        return (byte)(initFlags & 0x1) == 0
            ? createDialogHost() : dialogStation;
    }

    /**
     * Creates the single ActivityStation for this activity, bound to this activity.
     */
    private ActivityStation createDialogHost() {
        synchronized(this) {
            if ((byte)(initFlags & 0x1) == 0) {
                dialogStation = new ActivityStation(this);
                initFlags |= 0x1;
            }
        }
        return dialogStation;
    }

    @Override
    public void onStart() {
        // The superclass onStart is not called here; it runs through startTracking.
        ActivityLifecycleHelper.onActivityStart(this);
    }

    @Override
    public void onStop() {
        ActivityLifecycleHelper.onActivityStop(this);
    }

    @Override
    public void startTracking() {
        super.onStart();
    }

    @Override
    public Dialog onCreateDialog(int dialogId) {
        // Dialog creation and preparation are routed through DialogSupport. createDialog and
        // prepareDialog expose the plain Activity versions.
        return DialogSupport.findOrCreateDialog(this, dialogId);
    }

    @Override
    public Dialog createDialog(int i) {
        // Exposes the plain Activity dialog creation that onCreateDialog bypasses.
        return super.onCreateDialog(i);
    }

    @Override
    public void onPrepareDialog(int dialogId, Dialog dialog) {
        // The dialog is stored through DialogSupport instead of the superclass; the plain
        // preparation stays reachable through prepareDialog.
        DialogSupport.storeDialog(this, dialogId, dialog);
    }

    @Override
    public void stopTracking() {
        super.onStop();
    }

    @Override
    public void prepareDialog(int i, Dialog dialog) {
        super.onPrepareDialog(i, dialog);
    }

    @Override
    public DialogManager getDialogSource() {
        // Fast path: after bit 0x2 is set, the stored DialogManager is returned without locking.
        return (byte)(initFlags & 0x2) == 0
            ? getDialogStation() : dialogHost;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because showDialog removes the dialog before showing it, each resume builds the dialog
        // again and reads the repository's current state.
        getDialogHost().showDialog();
    }

    @Override
    public void onBackPressed() {
        // Back finishes with RESULT_SUCCESS regardless of the current selection.
        ResultCodes.finishWithResult(
            this, ResultCodes.RESULT_SUCCESS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is set; onCreate sets none, so the
        // call is in time.
        VideoLoader.MODULE$.init(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class StorageDialogBuilder {

        private final PageRepository storageSource;

        public StorageDialogBuilder(PageRepository storageSource) {
            this.storageSource = storageSource;
        }

        public Dialog createDialog(
            Context context,
            final Function1<Object, BoxedUnit> callback) {
            // Cancelling and the negative button run the same reportSelectionState call, so both
            // end the same way.
            final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(ResIds.storageSelectTitle)
                .setCancelable(true)
                .setOnCancelListener(
                    DialogListeners.MODULE$.cancelListener(
                        new AbstractFunction0() {
                            @Override
                            public final Object apply() {
                                apply$mcV$sp();
                                return BoxedUnit.UNIT;
                            }

                            @Override
                            public void apply$mcV$sp() {
                                reportSelectionState(callback);
                            }
                        }))
                .setNegativeButton(
                    ResIds.negativeButtonText,
                    DialogListeners.MODULE$.clickListener(
                        new AbstractFunction0() {
                            @Override
                            public final Object apply() {
                                apply$mcV$sp();
                                return BoxedUnit.UNIT;
                            }

                            @Override
                            public void apply$mcV$sp() {
                                reportSelectionState(callback);
                            }
                        }));

            // With no items, a message replaces the list and only cancel or the negative button
            // can close the dialog. Otherwise the item names become a CharSequence array in
            // getPageItems order, with currentIndex() pre-checked; a negative index leaves no row
            // checked.
            if (storageSource.hasNoItems())
                builder.setMessage(ResIds.noStorageMessage);
            else
                builder.setSingleChoiceItems(
                    (CharSequence[])((scala.collection.Seq) storageSource
                        .getPageItems()
                        .map(new AbstractFunction1<StorageEntry, String>() {
                                @Override
                                public final String apply(StorageEntry p) {
                                    return p.getName();
                                }
                            },
                            (scala.collection.generic.CanBuildFrom) Seq$.MODULE$.canBuildFrom()))
                        .toArray(ClassTag$.MODULE$.apply(CharSequence.class)),
                    storageSource.currentIndex(),
                    DialogListeners.MODULE$.clickListenerWithArg(
                        new AbstractFunction1() {
                            @Override
                            public final Object apply(Object o) {
                                apply$mcVI$sp(BoxesRunTime.unboxToInt(o));
                                return BoxedUnit.UNIT;
                            }

                            @Override
                            public void apply$mcVI$sp(int which) {
                                // which is the position of the tapped row, in the same order as
                                // getPageItems, and is passed unchanged to selectAt.
                                selectStorage(which);
                            }
                        }));

            return builder.create();
        }

        public final void reportSelectionState(Function1 callback) {
            // Passes true when currentIndex() >= 0. For example, index 0 gives true and -1 gives
            // false.
            callback.apply(BoxesRunTime.boxToBoolean(
                               storageSource.currentIndex() >= 0));
        }

        public void selectStorage(int position) {
            storageSource.selectAt(position);
        }
    }

    /**
     * Owns the single dialog id and turns it into a DialogStation on request; it also re-shows the
     * dialog on the activity it wraps.
     */
    public static class ActivityStation implements StationProvider {

        public final Activity activity;

        private final int dialogId;

        public ActivityStation(Activity activity) {
            this.activity = activity;
            // The one id this station answers to; showDialog and newStation both read it through
            // getDialogId.
            dialogId = 123;
        }

        private PartialFunction<Object, DialogStation> createDialogFunction() {
            // Defined only at the station's id: that id yields a new StorageDialogStation, and any
            // other id goes to default_.
            return new AbstractPartialFunction<Object, DialogStation>() {
                @Override
                public final Object applyOrElse(Object x, Function1 default_) {
                    return applyIdOrElse(BoxesRunTime.unboxToInt(x), default_);
                }

                public final Object applyIdOrElse(int id, Function1 default_) {
                    return getDialogId() == id
                        ? new StorageDialogStation()
                        : default_.apply(BoxesRunTime.boxToInteger(id));
                }

                public final boolean isDialogId(int id) {
                    return getDialogId() == id;
                }

                @Override
                public final boolean isDefinedAt(Object x) {
                    return isDialogId(BoxesRunTime.unboxToInt(x));
                }
            };
        }

        public int getDialogId() {
            return dialogId;
        }

        public void showDialog() {
            // removeDialog discards the dialog the Activity keeps for this id, so the following
            // showDialog creates it again through onCreateDialog.
            activity.removeDialog(getDialogId());
            activity.showDialog(getDialogId());
        }

        @Override
        public DialogStation newStation(int dialogId) {
            // lift turns the partial function into an Option, and orNull unwraps it. For example,
            // newStation(123) gives a StorageDialogStation and newStation(5) gives null.
            return (DialogStation)
                ((Option)createDialogFunction()
                    .lift()
                    .apply(BoxesRunTime.boxToInteger(dialogId)))
                .orNull(Predef$.MODULE$.$conforms());
        }

        public class StorageDialogStation implements DialogStation {
            @Override
            public Dialog createDialog(Context context) {
                final class DialogSelectionCallback extends AbstractFunction1 implements Serializable {
                    @Override
                    public final Object apply(Object p1) {
                        applySelection(BoxesRunTime.unboxToBoolean(p1));
                        return BoxedUnit.UNIT;
                    }

                    /**
                     * A true argument finishes with RESULT_USER and false finishes with
                     * RESULT_SUCCESS. The builder passes true when currentIndex() >= 0.
                     */
                    public final void applySelection(boolean isEmpty) {
                        ResultCodes.finishWithResult(
                            getHost().activity,
                            isEmpty
                                ? ResultCodes.RESULT_USER
                                : ResultCodes.RESULT_SUCCESS);
                    }
                }

                // Each dialog creation uses a new PageRepository over the dialog's context, so its
                // items and current index are read again every time.
                return new StorageDialogBuilder(new PageRepository(context))
                    .createDialog(context, new DialogSelectionCallback());
            }

            public ActivityStation getHost() {
                // Returns the enclosing ActivityStation, whose activity field the callback
                // finishes.
                return ActivityStation.this;
            }
        }
    }
}
