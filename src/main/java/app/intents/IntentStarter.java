/*
 * Holds one intent and launches it on a context given at call time.
 */
package app.intents;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public class IntentStarter
{
	private final Intent intent;
	
	public IntentStarter (Intent intent)
	{
		super();
		this.intent = intent;
	}
	
	public final Intent getIntent ()
	{
		return intent;
	}
	
		public void start (Context activityContext)
	{
		Intent i = getIntent();
		activityContext.startActivity(i);
	}
	
	/**
	 * Returns false instead of throwing when no activity can handle the intent; any other
	 * exception still propagates.
	 */
	public boolean tryStart (Context c)
	{
		try
		{
			start(c);
			return true;
		}
		catch (ActivityNotFoundException ignored)
		{
			return false;
		}
	}
}
