/*
 * An Android click listener that passes the dialog and the clicked index or button code on to a
 * two-argument function.
 */
package app.intents;

import android.content.DialogInterface;

import scala.Function2;
import scala.runtime.BoxedUnit;

public final class ClickListener implements DialogInterface.OnClickListener {
	private final Function2<DialogInterface,Object,BoxedUnit> callback;
	
	public ClickListener (Function2<DialogInterface,Object,BoxedUnit> callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick (DialogInterface dialog, int arg) {
		// The int is autoboxed to fit the function's Object parameter.
		callback.apply(dialog, arg);
	}
}
