/*
 * Adapts a no-argument callback into a function of one action string, so it can serve as an action
 * handler's callback; the action string is ignored.
 */
package app.intents;

import java.io.Serializable;

import scala.Function0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ActionCallback extends AbstractFunction1 /* <String,BoxedUnit> */ implements Serializable {
	private final Function0<BoxedUnit> callback;

	public ActionCallback (Function0<BoxedUnit> callback) {
		super();
		this.callback = callback;
	}

	@Override
	public final Object apply (Object v0) {
		// A non-String argument throws ClassCastException here.
		final String p1 = (String) v0;
		runCallback(p1);
		return BoxedUnit.UNIT;
	}

	public final void runCallback (String action) {
		callback.apply$mcV$sp();
	}
}
