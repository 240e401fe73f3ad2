/*
 * Applied to a matched target, it casts the target to ComponentName and has the LaunchRedirector
 * start the stored launch intent there.
 */
package jp.co.ixnerex.toaster.main;

import android.content.ComponentName;
import android.content.Intent;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

/**
 * Starts the matched target with the launch intent; true once it has started.
 */
public final class StartRedirect extends AbstractFunction1 implements Serializable {
	private final LaunchRedirector launcher;
	private final Intent intent;

	public StartRedirect(final LaunchRedirector launcher, final Intent intent) {
		this.launcher = launcher;
		this.intent = intent;
	}

	@Override
	public final Object apply(final Object target) {
		// The raw function type takes Object, so an argument that is not a ComponentName throws
		// ClassCastException here.
		return BoxesRunTime.boxToBoolean(this.start((ComponentName) target));
	}

	/**
	 * Returns the launcher's result: false when the target could not be started.
	 */
	public final boolean start(final ComponentName target) {
		return this.launcher.start(target, this.intent);
	}
}
