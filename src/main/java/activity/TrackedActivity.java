/*
 * Base activity that reports each start and stop to ActivityTrackingFacade, always after the
 * framework's own onStart or onStop has run.
 */
package activity;

import android.app.Activity;

import app.analytics.ActivityTrackingFacade;

/**
 * アプリケーション用アクティビティのベースクラスです。
 * 表示開始時に解析用のトラッキングをします。
 */
public abstract class TrackedActivity extends Activity {
	@Override
	protected void onStart() {
		super.onStart();
		ActivityTrackingFacade.trackActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityTrackingFacade.trackActivityStop(this);
	}
}
