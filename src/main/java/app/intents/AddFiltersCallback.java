/*
 * A function applied to an intent filter; it walks the receiver's handlers and adds each handler's
 * action to that filter, using one new AddActionCallback per call.
 */
package app.intents;

import android.content.IntentFilter;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class AddFiltersCallback extends AbstractFunction1 /* <IntentFilter,BoxedUnit> */ implements Serializable {
	private final ActionReceiver receiver;

	public AddFiltersCallback (ActionReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public final Object apply (Object v0) {
		final IntentFilter p1 = (IntentFilter) v0;
		addActions(p1);
		return BoxedUnit.UNIT;
	}

	public final void addActions (IntentFilter filter) {
		// Handlers are read when the function is applied, so the filter reflects the receiver's
		// list at that moment.
		receiver.getHandlers().foreach(new AddActionCallback(filter));
	}
}
