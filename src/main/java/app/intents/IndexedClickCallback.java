/*
 * Adapts a function of one int into a two-argument click function; it drops the dialog and passes
 * on only the clicked index.
 */
package app.intents;

import android.content.DialogInterface;

import java.io.Serializable;

import scala.Function1;
import scala.runtime.AbstractFunction2;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class IndexedClickCallback extends AbstractFunction2 /* <DialogInterface,Int,BoxedUnit> */ implements Serializable {
	private final Function1<Object,BoxedUnit> callback;

	public IndexedClickCallback (Function1<Object,BoxedUnit> callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final Object apply (Object v0, Object v1) {
		final DialogInterface p1 = (DialogInterface) v0;
		// The boxed index is unboxed before it is used, and a non-Integer argument fails here.
		final int p2 = BoxesRunTime.unboxToInt(v1);
		runIndexedClick(p1, p2);
		return BoxedUnit.UNIT;
	}

	public final void runIndexedClick (DialogInterface dialog, int arg) {
		// Calls the callback's int-taking entry point with the unboxed index.
		callback.apply$mcVI$sp(arg);
	}
}
