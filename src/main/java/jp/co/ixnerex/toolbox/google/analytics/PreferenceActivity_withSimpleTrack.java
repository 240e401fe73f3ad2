package jp.co.ixnerex.toolbox.google.analytics;

import android.preference.PreferenceActivity;

import com.google.analytics.tracking.android.EasyTracker;

import app.analytics.ActivityTrackable;

/**
 * The base of every preference screen: a PreferenceActivity whose start and stop are reported to
 * EasyTracker. Screens that report through ActivityLifecycleHelper themselves (ActivityTrackable)
 * are not reported a second time here.
 */
public class PreferenceActivity_withSimpleTrack extends PreferenceActivity {
	@Override
	protected void onStart() {
		super.onStart();
		// Screens that implement ActivityTrackable report themselves. Reporting them here as well
		// would count each visit twice.
		if (!(this instanceof ActivityTrackable)) {
			EasyTracker.getInstance(this).activityStart(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// This must mirror the check in onStart, so every reported start has a matching stop.
		if (!(this instanceof ActivityTrackable)) {
			EasyTracker.getInstance(this).activityStop(this);
		}
	}
}
