/*
 * Login dialog for HTTP authentication that inflates the auth layout and routes cancel, dismiss
 * and button clicks to one AuthDialogController. It records when it was last stopped, carries that
 * time through saved instance state, and compares it against the clock on each start.
 */
package app.webview3;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources.LayoutIds;
import app.resources.ResIds;
import app.resources.ResourceIds;

class AuthAlertDialog extends AlertDialog {
    /**
     * Initialised to construction time, so the first onStart sees an elapsed time near zero and
     * leaves the fields alone.
     */
    private long lastStopTime = System.currentTimeMillis();

    AuthAlertDialog(Context context, AuthDialogController controller) {
        super(context, true, controller);
        setOnDismissListener(controller);
        setIcon(0);
        setTitle(ResIds.authTitle);
        setView(LayoutInflater.from(context).inflate(LayoutIds.authDialog, null));
        setButton(-2, context.getString(ResIds.cancel), controller);
        setButton(-1, context.getString(ResIds.ok), controller);
    }

    /**
     * Empties the TextView with this id; a missing view is skipped, and any found view is assumed
     * to be a TextView.
     */
    private void clearFieldById(int i) {
        View view = findViewById(i);
        if (view != null) {
            ((TextView) view).setText((CharSequence) null);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Keeps the current value when the bundle has no saved time.
        this.lastStopTime = bundle.getLong("MyDialog.time", this.lastStopTime);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        bundle.putLong("MyDialog.time", this.lastStopTime);
        return bundle;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Entered credentials are cleared once the dialog has been stopped for three minutes.
        if (System.currentTimeMillis() - this.lastStopTime < 180000L) {
            return;
        }
        clearFieldById(ResourceIds.username);
        clearFieldById(ResourceIds.password);
    }

    @Override
    protected void onStop() {
        // Each stop refreshes the timestamp that onStart compares against.
        this.lastStopTime = System.currentTimeMillis();
        super.onStop();
    }
}
