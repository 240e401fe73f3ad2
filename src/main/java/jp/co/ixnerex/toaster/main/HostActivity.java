/*
 * Tab host that starts the news service at most once when the app config enables news. A kicked
 * flag records the start and is saved under the service key only when true. The flag is restored
 * before onPostCreate runs, so a recreated activity does not start the service again.
 */
package jp.co.ixnerex.toaster.main;

import android.content.Context;
import android.os.Bundle;

import app.news.NewsLogger;

import jp.co.ixnerex.toaster.model.AppConfigHelper;
import jp.co.ixnerex.toaster.navigation.tab.BarTabActivity;
import jp.co.ixnerex.toaster.news.activity.NewsServiceKicker;

public class HostActivity extends BarTabActivity implements NewsServiceKicker {
	private boolean kicked;
	private String serviceKey;

	public HostActivity() {
		// The key under which the kicked flag is saved and restored.
		this.setServiceKey("NewsServiceKickActy");
		this.setKicked(false);
	}

	@Override
	public final void superOnPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public final void setServiceKey(final String serviceKey) {
		this.serviceKey = serviceKey;
	}

	@Override
	public final void setKicked(final boolean kicked) {
		this.kicked = kicked;
	}

	@Override
	public final void superOnRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public final String getServiceKey() {
		return this.serviceKey;
	}

	@Override
	public final void superOnSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final boolean isKicked() {
		return this.kicked;
	}

	@Override
	public void onPostCreate(final Bundle savedInstanceState) {
		this.superOnPostCreate(savedInstanceState);

		// Android calls onRestoreInstanceState before onPostCreate, so after a recreation with the
		// flag saved as true this check skips the start.
		if (AppConfigHelper.getConfig().isNewsEnabled() && !this.isKicked()) {
			this.setKicked(true);
			NewsLogger.MODULE$.createManager((Context) this).startNewsService();
		}
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		this.superOnRestoreInstanceState(savedInstanceState);

		if (savedInstanceState != null) {
			// A bundle without the key, as is written when the service was never started, gives
			// false.
			this.setKicked(savedInstanceState.getBoolean(this.getServiceKey(), false));
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		if (this.isKicked()) {
			outState.putBoolean(this.getServiceKey(), this.isKicked());
		}

		this.superOnSaveInstanceState(outState);
	}

}
