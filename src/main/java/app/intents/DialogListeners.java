/*
 * Builds Android dialog cancel and click listeners from functions. The no-argument and index-only
 * variants wrap the callback in an adapter that drops unused arguments. They then hand it to the
 * matching with-dialog variant, which builds the listener itself, so every path ends in a
 * CancelListener or a ClickListener. The sole instance is created during static initialization.
 */
package app.intents;

import android.content.DialogInterface;

import scala.Function0;
import scala.Function1;
import scala.Function2;
import scala.runtime.BoxedUnit;

public final class DialogListeners {
	public static DialogListeners MODULE$ = null;

	static {
		new DialogListeners();
	}
	
	private DialogListeners () {
		super();
		MODULE$ = this;
	}

	public DialogInterface.OnCancelListener cancelListener (Function0<BoxedUnit> callback) {
		return cancelListenerWithDialog(new CancelCallback(callback));
	}

	public DialogInterface.OnCancelListener cancelListenerWithDialog (Function1<DialogInterface,BoxedUnit> callback) {
		return new CancelListener(callback);
	}

	public DialogInterface.OnClickListener clickListener (Function0<BoxedUnit> callback) {
		return clickListenerWithDialog(new ClickCallback(callback));
	}
	
	/**
	 * The callback gets only the clicked index: for example, 2 for the third item of a list
	 * dialog, or a negative button constant when a dialog button is clicked.
	 */
	public DialogInterface.OnClickListener clickListenerWithArg (Function1<Object,BoxedUnit> callback) {
		return clickListenerWithDialog(new IndexedClickCallback(callback));
	}

	public DialogInterface.OnClickListener clickListenerWithDialog (Function2<DialogInterface,Object,BoxedUnit> callback) {
		return new ClickListener(callback);
	}
}
