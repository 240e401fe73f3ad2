/*
 * At startup, sets up process-wide state in order: the AppConfig singleton read from resources,
 * the downloads provider authority, analytics and activity lifecycle callbacks.
 */
package jp.co.ixnerex.toaster.model;

import android.app.Application;

import app.browser.AnalyticsStarter;
import app.resources.ResIds;

import jp.co.ixnerex.cencplayerlib.offline.core.ActivityLifecycleCallbacksImp;
import jp.co.ixnerex.toaster.download.provider.DownloadsContract;

/**
 * アプリケーションクラス。
 */
public class MyApplication extends Application {

	/**
	 * ContentProviderの認証文字列をリソースから設定する。
	 */
	private void initAuthority() {
		DownloadsContract.setAuthority(getString(ResIds.downloadAuthority));
	}

	@Override
    public void onCreate() {
        super.onCreate();
        // AppConfigHelper.getConfig() returns null until this runs, so it precedes the other
        // setup.
        AppConfigHelper.AppConfig.initialize(this);
        // ContentProvider의 인증 문자열을 결정한다.
        initAuthority();
        AnalyticsStarter.startAnalytics(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksImp());
    }

}
