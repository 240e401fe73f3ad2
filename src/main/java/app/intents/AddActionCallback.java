/*
 * A function applied to each handler while a receiver's intent filter is built; it adds that
 * handler's action to the filter it was created with.
 */
package app.intents;

import android.content.IntentFilter;

import java.io.Serializable;

import app.intents.ActionReceiver.ActionHandler;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class AddActionCallback extends AbstractFunction1 /* <ActionHandler,BoxedUnit> */ implements Serializable {
	private final IntentFilter filter;

	public AddActionCallback (IntentFilter filter) {
		super();
		this.filter = filter;
	}

	@Override
	public final Object apply (Object v0) {
		// An argument that is not a handler throws ClassCastException here.
		final ActionHandler p1 = (ActionHandler) v0;
		addAction(p1);
		return BoxedUnit.UNIT;
	}

	public final void addAction (ActionHandler handler) {
		filter.addAction(handler.getAction());
	}
}
