/*
 * Adapts a no-argument callback into a function of one dialog, for use with CancelListener; the
 * dialog argument is ignored.
 */
package app.intents;

import android.content.DialogInterface;

import java.io.Serializable;

import scala.Function0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class CancelCallback extends AbstractFunction1 /* <DialogInterface,BoxedUnit> */ implements Serializable {
	private final Function0<BoxedUnit> callback;

	public CancelCallback (Function0<BoxedUnit> callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final Object apply (Object v0) {
		// A non-dialog argument throws ClassCastException here.
		final DialogInterface p1 = (DialogInterface) v0;
		runCancel(p1);
		return BoxedUnit.UNIT;
	}

	public final void runCancel (DialogInterface dialog) {
		callback.apply$mcV$sp();
	}
}
