/*
 * Does the same start and stop tracking as the plain activity base, but for AppCompatActivity
 * subclasses; each report follows the superclass callback.
 */
package activity;

import app.analytics.ActivityTrackingFacade;

import androidx.appcompat.app.AppCompatActivity;

/**
 * アプリケーション用アクティビティのベースクラスです。
 * 表示開始時に解析用のトラッキングをします。
 */
public abstract class TrackedPage extends AppCompatActivity {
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
