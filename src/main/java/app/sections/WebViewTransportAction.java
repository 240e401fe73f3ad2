/*
 * Completes a web view's request for a new window once the transport object is supplied. It
 * resolves the Creator bound to the opening view, looks up the WebMaster for the stored context,
 * and asks it to create a window for that creator's id. When all three steps succeed, the new view
 * is flagged as transported, placed into the transport and the stored message is sent, giving
 * Some(Unit); if any step yields None, nothing is sent and the result is None.
 */
package app.sections;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import java.io.Serializable;

import binding.ViewBinder;
import binding.ViewSource;


import app.fragment.Creator;

import scala.Option;

public final class WebViewTransportAction extends scala.runtime.AbstractFunction1<WebView.WebViewTransport, Option<scala.runtime.BoxedUnit>> implements Serializable {
    private final ChromeTransportHandler owner;
    public final Context context;
    private final WebView view;
    public final Message message;

    public WebViewTransportAction(ChromeTransportHandler owner, Context context, WebView view, Message message) {
        this.owner = owner;
        this.context = context;
        this.view = view;
        this.message = message;
    }

    @Override
    public final Option<scala.runtime.BoxedUnit> apply(final WebView.WebViewTransport transport) {
        return ViewBinder.MODULE$.of(this.view).as(scala.reflect.ClassTag$.MODULE$.apply(Creator.class), ViewSource.MODULE$).flatMap(new scala.runtime.AbstractFunction1<Creator, Option<scala.runtime.BoxedUnit>>() {
            @Override
            public final Option<scala.runtime.BoxedUnit> apply(final Creator creator) {
                return WebManager.MODULE$.getPages(WebViewTransportAction.this.context).flatMap(new scala.runtime.AbstractFunction1<WebMaster, Option<scala.runtime.BoxedUnit>>() {
                    @Override
                    public final Option<scala.runtime.BoxedUnit> apply(WebMaster master) {
                        return master.createWindow(creator.creatorId(), WebViewTransportAction.this.context).map(new scala.runtime.AbstractFunction1() {
                            @Override
                            public final Object apply(Object created) {
                                transportView((WebView) created);
                                return scala.runtime.BoxedUnit.UNIT;
                            }

                            // The parameter is the newly created window, not the opener held in
                            // the field of the same name.
                            public final void transportView(WebView view) {
                                MultiWindowChromeHelper.logger(owner).info(new scala.collection.mutable.StringBuilder().append("onCreateWindow(): transporting ").append(view).toString());
                                // Only views that bind to WindowTransportable get the flag; for
                                // other views this step does nothing and the view is still handed
                                // over.
                                ViewBinder.MODULE$.of(view).as(scala.reflect.ClassTag$.MODULE$.apply(ChromeTransportHandler.WindowTransportable.class), ViewSource.MODULE$).foreach(new scala.runtime.AbstractFunction1() {
                                    @Override
                                    public final Object apply(Object transportable) {
                                        markTransported((ChromeTransportHandler.WindowTransportable) transportable);
                                        return scala.runtime.BoxedUnit.UNIT;
                                    }

                                    public final void markTransported(ChromeTransportHandler.WindowTransportable transportable) {
                                        transportable.setWindowTransported();
                                    }
                                });
                                // The transport must hold the new view before the message reaches
                                // its target, because the target reads the view from the
                                // transport; sending first would leave the request without a
                                // window.
                                transport.setWebView(view);
                                message.sendToTarget();
                            }
                        });
                    }
                });
            }
        });
    }

    public ChromeTransportHandler getOwner() {
        return owner;
    }
}
