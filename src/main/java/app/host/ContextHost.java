/*
 * A receiver host that also has a prepare step, which ActivityHelper.attach calls.
 */
package app.host;

import app.intents.ActionReceiver;

public interface ContextHost extends ActionReceiver.ReceiverHost {
	public void prepare ();
}
