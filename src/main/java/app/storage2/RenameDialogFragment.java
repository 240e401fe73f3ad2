package app.storage2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import app.resources.LayoutIds;
import app.resources.ResIds;
import app.resources.ResourceIds;

import binding.BoundViews;
import binding.ViewBinder;

import listeners.ClickListeners;

import y4.g1_2;
import y4.w0_2;

import z4.h3_2;
import z4.i1_2;
import z4.j5_2;

public class RenameDialogFragment extends DialogFragment {

    /**
     * Binds each name text view to the name at the same position.
     */
    public View buildContent(PickerDialog.Packet data){
        ViewBinder binder = ViewBinder.MODULE$;
        BoundViews views =
                binder.bind(getActivity().getLayoutInflater().inflate(LayoutIds.renameDialog, null));

        h3_2 seqs = h3_2.MODULE$;
        w0_2 predef = g1_2.MODULE$;

        ((j5_2) ((i1_2) seqs.a(predef
                        .h(new int[] {ResourceIds.firstNameText, ResourceIds.secondNameText})))
                .zip(predef.j(data.getNames()), seqs.g()))
                .withFilter(new p5.l_2() {
                    @Override
                    public Object apply_2(Object tt) {
                        return p5.x_2.a(tt != null);}})
                .foreach(new DialogRowBinder(this, views));

        return binder.rootOf(views);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments must hold a packet written in the form fromBundle reads.
        PickerDialog.Packet data =
                PickerDialogs.MODULE$.fromBundle(getArguments());

        // The only button is OK, and it only dismisses the dialog, so nothing is renamed here.
        return new AlertDialog.Builder(getActivity())
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(ResIds.renameDialogTitle)
                .setView(buildContent(data))
                .setNeutralButton(android.R.string.ok,
                        ClickListeners.MODULE$.fromFunction(
                                new p5.c_2() {
                                    @Override
                                    public Object apply() {
                                        apply$mcV$sp();
                                        return p5.w_2.b;}

                                    @Override
                                    public void apply$mcV$sp() {
                                        RenameDialogFragment.this.dismiss();}}))
                .create();
    }
}
