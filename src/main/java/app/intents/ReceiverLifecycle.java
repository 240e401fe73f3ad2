/*
 * Registers and unregisters a host's receiver on the host itself, running beforeRegister first and
 * afterUnregister last; setUp does nothing.
 */
package app.intents;

import android.content.ContextWrapper;

import app.intents.ActionReceiver.ReceiverHost;

public abstract class ReceiverLifecycle {
	public static void setUp (ReceiverHost hosted) {
		
	}
	
	public static void register (ReceiverHost hosted) {
		hosted.beforeRegister();
		
		// The host must be a ContextWrapper, or this cast throws ClassCastException.
		hosted.getReceiver().register((ContextWrapper) hosted);
	}
	
	public static void unregister (ReceiverHost hosted) {
		hosted.getReceiver().unregister((ContextWrapper) hosted);
		
		hosted.afterUnregister();
	}
}
