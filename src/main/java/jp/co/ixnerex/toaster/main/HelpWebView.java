/*
 * WebView for help pages with JavaScript on, overlaid scrollbars and a user agent built from the
 * default one. Zoom is tied to touch: in multi-touch mode the built-in zoom controls are on only
 * while two or more pointers are down. Two flags choose the zoom mode, and the constructor sets
 * multi-touch on and buttons off.
 */
package jp.co.ixnerex.toaster.main;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import scala.Predef$;
import unnamed.UserAgentBuilder;
import unnamed.WebViewHost;
import unnamed.ZoomSupport;

final public class HelpWebView
extends WebView
implements ZoomSupport {
	private final String userAgent;
	private boolean buttonsZoom;
	private boolean multiTouchZoom;

	public HelpWebView(final HelpActivity activity) {
		super(activity.getHostContext());

		this.getSettings().setSupportZoom(true);
		this.mMultiTouchZoom_$eq(true);
		this.mButtonsZoom_$eq(false);
		this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.getSettings().setJavaScriptEnabled(true);

		// Built once from the platform's default agent string and then installed as this view's
		// agent.
		this.userAgent = new UserAgentBuilder(activity.getHostContext()).build(this.getSettings().getUserAgentString());

		activity.getEvents();
		new scala.collection.mutable.StringBuilder()
		.append("UserAgentString: ")
		.append(this.agent())
		.toString()
		;

		this.getSettings().setUserAgentString(this.agent());
		this.setWebViewClient(activity.getWebClient());
	}

	@Override
	public final boolean jp$co$ixnerex$toaster$webkit$ZoomWebView$$super$onTouchEvent(final MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	final public boolean onTouchEvent(final MotionEvent event) {
		final boolean pressed = event.getPointerCount() > 1;

		// in multi-touch mode the zoom controls are on only while more than one pointer is down
		if ((this.mMultiTouchZoom() && !this.mButtonsZoom())) {
			this.setZooming(pressed);
		}

		// Events reach the base view unless multi-touch is off, buttons mode is on and several
		// pointers are down, in which case true is returned and the event is consumed; with the
		// constructor's flags every event reaches the base view.
		return this.mMultiTouchZoom() || !this.mButtonsZoom() || !pressed
				? super.onTouchEvent(event)
						: true
						;
	}

	@Override
	final public void setZooming(final boolean flag) {
		this.getSettings().setBuiltInZoomControls(flag);
		this.getSettings().setSupportZoom(flag);

		// require throws IllegalArgumentException when the view's context is not a WebViewHost,
		// and the zoom settings above have already changed by then.
		Predef$.MODULE$.require(
				this.getContext() instanceof WebViewHost
				);
	}

	@Override
	public final boolean mMultiTouchZoom() {
		return this.multiTouchZoom;
	}
	@Override
	public final boolean mButtonsZoom() {
		return this.buttonsZoom;
	}

	@Override
	final public void mMultiTouchZoom_$eq(final boolean arg) {
		this.multiTouchZoom = arg;
	}
	@Override
	final public void mButtonsZoom_$eq(final boolean arg) {
		this.buttonsZoom = arg;
	}

	final public String agent() {
		return this.userAgent;
	}
}
