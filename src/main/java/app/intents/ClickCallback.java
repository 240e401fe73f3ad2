/*
 * Adapts a no-argument callback into a function of a dialog and a clicked button or item index,
 * for use with ClickListener; both arguments are ignored.
 */
package app.intents;

import android.content.DialogInterface;

import java.io.Serializable;

import scala.Function0;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class ClickCallback extends AbstractFunction2 /* <DialogInterface,Int,BoxedUnit> */ implements Serializable {
	private final Function0<BoxedUnit> callback;

	public ClickCallback (Function0<BoxedUnit> callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final Object apply (Object v0, Object v1) {
		final DialogInterface p1 = (DialogInterface) v0;
		// The index arrives boxed, because ClickListener passes its int to a generic function, so
		// it is unboxed here.
		final int p2 = BoxesRunTime.unboxToInt(v1);
		runClick(p1, p2);
		return BoxedUnit.UNIT;
	}
	
	public final void runClick (DialogInterface dialog, int arg) {
		callback.apply$mcV$sp();
	}
}
