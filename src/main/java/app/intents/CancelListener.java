/*
 * An Android cancel listener that forwards the cancelled dialog to a one-argument function such as
 * CancelCallback.
 */
package app.intents;

import android.content.DialogInterface;

import scala.Function1;
import scala.runtime.BoxedUnit;

public final class CancelListener implements DialogInterface.OnCancelListener {
	private final Function1<DialogInterface,BoxedUnit> callback;

	public CancelListener (Function1<DialogInterface,BoxedUnit> callback) {
		super();
		this.callback = callback;
	}
	
	@Override
	public void onCancel (DialogInterface dialog) {
		callback.apply(dialog);
	}
}
