/*
 * Shows a dialog with two text rows, filled from a packet stored in the fragment's arguments, and
 * one OK button that dismisses it. onCreateDialog decodes the packet, and buildContent inflates
 * the layout and binds each name to its row through DialogRowBinder. The fragment holds no other
 * state.
 */
package app.storage2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import app.resources.LayoutIds;
import app.resources.ResIds;
import app.resources.ResourceIds;

import app.intents.DialogListeners;
import app.ui2.ViewHelpers;
import app.ui2.ViewWrapper;

import scala.Predef$;
import scala.LowPriorityImplicits;

import scala.collection.Seq$;
import scala.collection.IterableLike;
import scala.collection.TraversableLike;

public class RenameDialogFragment extends DialogFragment {

    /**
     * Pairs the first and second name views with data.getNames() by position. zip stops at the
     * shorter side, so a single name fills only the first row, and names beyond two are ignored.
     */
    public View buildContent(PickerDialog.Packet data){
        ViewHelpers binder = ViewHelpers.MODULE$;
        // Inflated without a parent, since the AlertDialog attaches the view itself through
        // setView.
        ViewWrapper views =
                binder.wrapView(getActivity().getLayoutInflater().inflate(LayoutIds.renameDialog, null));

        Seq$ seqs = Seq$.MODULE$;
        LowPriorityImplicits predef = Predef$.MODULE$;

        ((TraversableLike) ((IterableLike) seqs.apply(predef
                        .wrapIntArray(new int[] {ResourceIds.firstNameText, ResourceIds.secondNameText})))
                .zip(predef.wrapRefArray(data.getNames()), seqs.canBuildFrom()))
                .withFilter(new scala.runtime.AbstractFunction1() {
                    @Override
                    public Object apply(Object tt) {
                        // Keeps null pairs away from DialogRowBinder, which throws MatchError on
                        // them.
                        return scala.runtime.BoxesRunTime.boxToBoolean(tt != null);}})
                .foreach(new DialogRowBinder(this, views));

        return binder.unwrap(views);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The packet is read from the arguments each time the dialog is created, so the dialog is
        // rebuilt the same way when the fragment is recreated.
        PickerDialog.Packet data =
                PickerDialogs.MODULE$.fromBundle(getArguments());

        return new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(ResIds.renameDialogTitle)
                .setView(buildContent(data))
                .setNeutralButton(android.R.string.ok,
                        DialogListeners.MODULE$.clickListener(
                                new scala.runtime.AbstractFunction0() {
                                    @Override
                                    public Object apply() {
                                        apply$mcV$sp();
                                        return scala.runtime.BoxedUnit.UNIT;}

                                    @Override
                                    public void apply$mcV$sp() {
                                        RenameDialogFragment.this.dismiss();}}))
                .create();
    }
}
