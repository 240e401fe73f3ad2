/*
 * A broadcast receiver that sends each incoming intent to the handlers whose action equals the
 * intent's action. A handler pairs an action string with a callback that receives that action. The
 * same handler list builds the intent filter used at registration, so the receiver subscribes only
 * to actions it can dispatch. A host interface lets lifecycle code fetch the receiver and run
 * hooks around registration.
 */
package app.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.Serializable;

import scala.Function0;
import scala.Function1;
import scala.collection.Seq;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import v3.IntentFilterOps;

public class ActionReceiver extends BroadcastReceiver
{
	/**
	 * Implemented by components that own a receiver; ReceiverLifecycle casts the host to
	 * ContextWrapper to register it on itself.
	 */
	public static interface ReceiverHost {
		public abstract ActionReceiver getReceiver ();
		
		public abstract void beforeRegister ();
		
		public abstract void afterUnregister ();
	}
	
	public static class ActionHandler {
		private final String action;
		private final Function1<String,BoxedUnit> callback;
		
		public ActionHandler (String action, Function1<String,BoxedUnit> callback) {
			super();
			this.action = action;
			this.callback = callback;
		}
		
		public String getAction () {
			return action;
		}
		
		public Function1<String,BoxedUnit> getCallback () {
			return callback;
		}
	}
	
	/**
	 * The static block creates the shared instance, and the constructor stores it in MODULE$.
	 */
	public static class ActionHandlerFactory {
		public static ActionHandlerFactory MODULE$ = null;

		static {
			new ActionHandlerFactory();
		}
		
		public ActionHandlerFactory () {
			super();
			MODULE$ = this;
		}
		
		/**
		 * The callback is wrapped so it accepts, and ignores, the action string the receiver
		 * passes it.
		 */
		public ActionHandler createHandler (String action, Function0<BoxedUnit> callback) {
			return new ActionHandler(action, new ActionCallback(callback));
		}
	}

	private final Seq<ActionHandler> handlers;
	
	public ActionReceiver (Seq<ActionHandler> actionHandlers)
	{
		super();
		this.handlers = actionHandlers;
	}
	
	public Seq<ActionHandler> getHandlers () {
		return handlers;
	}
	
	/**
	 * AddFiltersCallback, when applied to the new empty filter, adds every handler's action to it;
	 * with no handlers, no action is added.
	 */
	public IntentFilter createFilter () {
		final AddFiltersCallback callback = new AddFiltersCallback(this);
		final IntentFilter filter = new IntentFilter();
		
		return IntentFilterOps.MODULE$.addFilters(filter, callback);
	}

	/**
	 * Returns what registerReceiver returns, which is a sticky intent matching the filter or null.
	 */
	public Intent register (ContextWrapper context)
	{
		final IntentFilter filter = createFilter();
		
		return context.registerReceiver(this, filter);
	}
	
	/**
	 * Android throws IllegalArgumentException if this receiver is not registered on that context.
	 */
	public void unregister (ContextWrapper context)
	{
		context.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive (Context context, Intent intent)
	{
		// Runs a handler's callback, passing the handler's own action string.
		final class RunHandler extends AbstractFunction1 /* <ActionHandler,BoxedUnit> */ implements Serializable {
			@Override
			public final Object apply (Object v0) {
				final ActionHandler p1 = (ActionHandler) v0;
				run(p1);
				return BoxedUnit.UNIT;
			}

			public final void run (ActionHandler handler) {
				handler.getCallback().apply(handler.getAction());
			}
		}
		
		final class ActionMatcher extends AbstractFunction1 /* <ActionHandler,Boolean> */ implements Serializable {
			private final Intent intent;
			
			public ActionMatcher (Intent intent) {
				super();
				this.intent = intent;
			}
			
			@Override
			public final Object apply(Object v0) {
				final ActionHandler p1 = (ActionHandler) v0;
				return BoxesRunTime.boxToBoolean(matches(p1));
			}
			
			/**
			 * Null-safe equality: a handler with a null action matches only an intent that has no
			 * action.
			 */
			public final boolean matches (ActionHandler handler) {
				final String actual = handler.getAction();
				final String expected = intent.getAction();
				
				if (actual == null)
					return expected == null;
				else
					return actual.equals(expected);
			}
		}
		
		// Every matching handler runs in list order, so handlers that share an action each fire;
		// an intent that matches no handler does nothing.
		getHandlers().withFilter(new ActionMatcher(intent)).foreach(new RunHandler());
	}
}
