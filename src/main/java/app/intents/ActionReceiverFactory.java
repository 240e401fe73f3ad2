/*
 * Builds a receiver with exactly one handler, which runs the given no-argument callback when an
 * intent with the given action arrives. The private constructor stores the sole instance, created
 * during static initialization, in MODULE$.
 */
package app.intents;

import app.intents.ActionReceiver.ActionHandler;
import app.intents.ActionReceiver.ActionHandlerFactory;

import scala.Function0;
import scala.Predef$;
import scala.runtime.BoxedUnit;

public final class ActionReceiverFactory {
	public static ActionReceiverFactory MODULE$ = null;

	static {
		new ActionReceiverFactory();
	}
	
	private ActionReceiverFactory () {
		super();
		MODULE$ = this;
	}

	public ActionReceiver createActionReceiver (String action, Function0<BoxedUnit> callback) {
		return new ActionReceiver(Predef$.MODULE$.wrapRefArray(new ActionHandler[] {
				ActionHandlerFactory.MODULE$.createHandler(action, callback)
		}));
	}
}
