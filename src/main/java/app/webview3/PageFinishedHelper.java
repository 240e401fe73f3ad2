/*
 * Keeps a list of one-shot page-finished actions on the host. Each action is registered for a URL
 * and runs the first time a page with that URL, or with that original URL, finishes loading; it is
 * then dropped. Registrations are prepended to the list. On each finished page the host is
 * notified first, and the pending filters are then tried from newest to oldest.
 */
package app.webview3;

import android.webkit.WebView;

import app.logging.TaggedLogger;

import scala.Function1;
import scala.collection.immutable.List;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.StringBuilder;

public abstract class PageFinishedHelper {
    public static void clearPageFinished(PageFinishedHost $this) {
        // Drops every pending action without running any of them.
        $this.setPageFinishedStream((List) Nil$.MODULE$);
    }

    public static void addPageFinishedAction(PageFinishedHost $this, String url, Runnable action) {
        registerFilter($this, url, new RunnableAction($this, action));
    }

    private static void registerFilter(PageFinishedHost $this, String url, Function1<WebView, Object> action) {
        getLogger($this).debug(new StringBuilder().append("add_onPageFinished: url=").append(url).toString());
        // Example: registering for "a" and then for "b" gives the list (b-filter, a-filter).
        $this.setPageFinishedStream($this.getPageFinishedStream().$colon$colon(new PageFinishedHost.UrlMatchFilter($this, url, action)));
    }

    private static TaggedLogger getLogger(PageFinishedHost $this) {
        return TaggedLogger.forNamedObject("ViewClient_onPageFinished", $this);
    }

    public static void onPageFinished(PageFinishedHost $this, WebView view, String url) {
        getLogger($this).debug(new StringBuilder().append("onPageFinished: url=").append(url).toString());
        getLogger($this).debug(new StringBuilder().append("view.getOriginalUrl=").append(view.getOriginalUrl()).toString());
        $this.notifyPageFinished(view, url);
        // filterNot drops each filter that matched, and matching is what runs the action. A page
        // finishing at "a" runs and removes the a-filter, while the b-filter stays pending.
        $this.setPageFinishedStream((List) $this.getPageFinishedStream().filterNot(new PageFinishedUrlFilter($this, view, url)));
    }
}
