/*
 * Shows help as a list of titles and, on demand, as a web page inside the same ViewFlipper, where
 * child 0 is the list and child 1 the page. When the help URL array holds exactly one entry, that
 * page opens at once and the back handling skips web history. Menu items, back presses, state
 * saving and destroy all act on the current page, which exists only while a child other than 0 is
 * shown. Start and stop go through the analytics helper.
 */
package jp.co.ixnerex.toaster.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import jp.co.ixnerex.toaster.ArrayIds;
import jp.co.ixnerex.toaster.MenuItemIds;
import jp.co.ixnerex.toaster.MenuIds;

import app.analytics.ActivityLifecycleHelper;
import app.analytics.ActivityTrackable;
import app.logging.TaggedLogger;
import app.webview2.BrowserWebView;

import scala.None$;
import scala.Some;
import scala.collection.immutable.List$;
import scala.Option;
import scala.Option$;
import unnamed.PageLoader;
import scala.Tuple2;
import scala.Predef$;
import scala.collection.immutable.List;
import unnamed.WebViewDestroyer;

public class HelpActivity
extends Activity
implements ActivityTrackable {
	private final Context hostContext = this;
	private final TaggedLogger events = TaggedLogger.forObject(this);
	private ViewFlipper flipper;
	private String webKey;
	private HelpWebViewClient webClient = null;

	/**
	 * Bit flags for the lazy fields: 1 marks the flipper as made and 4 marks the view key as set;
	 * volatile so the unlocked first check sees writes made under the lock.
	 */
	public volatile int initFlags;

	private boolean hasSingleUrl() {
		return Predef$.MODULE$.refArrayOps((Object[]) this.getHelpUrls()).size() == 1;
	}

	/**
	 * None while the list at child 0 is displayed; otherwise the displayed child, cast to WebView.
	 */
	private Option currentPage() {
		return (this.getFlipper().getDisplayedChild() == 0)
				? None$.MODULE$
				: new Some((WebView) this.getFlipper().getCurrentView())
				;
	}

	@Override
	public final void startTracking() {
		// to inherit override...
		super.onStart();
	}

	/**
	 * n selects which help URL the loader opens.
	 */
	public final void loadHelpPage(final int n) {
		this.showWebPage(new HelpUrlLoader(this, n));
	}

	public final void showWebPage(final PageLoader loader) {
		// A new client is made before the view is built, and the view is given it.
		this.webClient = new HelpWebViewClient(this);

		final BrowserWebView webView = new BrowserWebView(this, BrowserWebView.$lessinit$greater$default$2());
		webView.setWebViewClient(this.webClient);
		// The loader gets both the view and the client, after the client is already attached.
		loader.load(webView, this.webClient);

		this.getFlipper().addView(webView);
		// Switches from the list to the page at index 1.
		this.getFlipper().setDisplayedChild(1);
	}

	public final void superOnDestroy() {
		// to inherit override...
		super.onDestroy();
	}

	public final Context getHostContext() {
		return this.hostContext;
	}

	public final TaggedLogger getEvents() {
		return this.events;
	}

	public final ViewFlipper getFlipper() {
		// Double-checked lazy creation: the lock is taken only until bit 1 is set.
		if ((this.initFlags & 1) == 0) {
			synchronized (this) {
				if ((this.initFlags & 1) == 0) {
					this.flipper = new ViewFlipper(this);

					this.initFlags |= 1;
				}
			}
		}

		return this.flipper;
	}

	@Override
	public final void stopTracking() {
		// to inherit override...
		super.onStop();
	}

	public final String getViewKey() {
		if ((this.initFlags & 4) == 0) {
			synchronized (this) {
				if ((this.initFlags & 4) == 0) {
					this.webKey = "web";

					this.initFlags |= 4;
				}
			}
		}

		return this.webKey;
	}

	public final String[] getHelpUrls() {
		return this.getResources().getStringArray(ArrayIds.help_urls);
	}

	public final HelpWebViewClient getWebClient() {
		return this.webClient;
	}

	public final void clearWebClient() {
		this.webClient = null;
	}

	/**
	 * With a single URL this returns false; otherwise it returns what HistoryBackAction gives for
	 * the current page, and false when no page is shown.
	 */
	public final boolean handleBack() {
		return !this.hasSingleUrl()
				&& this.currentPage().exists(new HistoryBackAction(this))
				;
	}

	public final List currentPages() {
		return this.currentPage().toList();
	}

	@Override
	public void onBackPressed() {
		// When no page is shown or BackPressAction returns false, the default back behaviour runs.
		if (!this.currentPage().exists(new BackPressAction(this))) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getFlipper().addView(new HelpListView(this));

		// Exactly one URL: the page opens straight away, on top of the list.
		if (this.hasSingleUrl()) {
			this.loadHelpPage(0);
		}

		this.setContentView(this.getFlipper());
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(MenuIds.browser, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// Destroys the shown web view, if any, before the Activity teardown.
		this.currentPages().foreach(new WebViewDestroyer());
		this.superOnDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Unknown items fall through to the superclass, whose answer is returned.
		boolean handled = true;

		final int id = item.getItemId();
		if (id == MenuItemIds.refresh) {
			this.currentPage().foreach(new ReloadAction(this.webClient));
		} else
			if (id == MenuItemIds.forward) {
				this.currentPage().foreach(new ForwardAction());
			} else
				if (id == MenuItemIds.debugWeb_showUrl) {
					this.currentPage().foreach(new ShowUrlAction(this));
				} else {
					handled = super.onOptionsItemSelected(item);
				}

		return handled;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final Option page = this.currentPage();

		// Pairs of item id and enabled flag: refresh needs a page, and forward needs a page that
		// CanGoForward accepts; MenuItemEnabler applies each pair to the menu.
		List$.MODULE$.apply(
				Predef$.MODULE$.wrapRefArray(new Tuple2[] {
						scala.Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(
								Predef$.MODULE$.ArrowAssoc(Integer.valueOf(MenuItemIds.refresh)),
								page.isDefined()
								),
						scala.Predef.ArrowAssoc$.MODULE$.$minus$greater$extension(
								Predef$.MODULE$.ArrowAssoc(Integer.valueOf(MenuItemIds.forward)),
								page.exists(new CanGoForward())
								)
						}))
						.foreach(new MenuItemEnabler(menu));

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Option.apply turns a missing bundle under the view key into None, so nothing is restored
		// in that case.
		Option$.MODULE$.apply(savedInstanceState.getBundle(this.getViewKey())).foreach(new RestoreStateAction(this));
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves page state only while a page is shown.
		this.currentPage().foreach(new SaveStateAction(this, outState));
	}

	@Override
	public void onStart() {
		// Lifecycle calls go through the analytics helper, which reaches the Activity version by way
		// of startTracking and stopTracking.
		ActivityLifecycleHelper.onActivityStart(this);
	}

	@Override
	public void onStop() {
		ActivityLifecycleHelper.onActivityStop(this);
	}

}
