package app.sections;

import android.content.Context;
import android.os.Message;
import android.webkit.WebView;

import java.io.Serializable;

import binding.ViewBinder;
import binding.ViewSource;

import d5.o2_2;

import app.fragment.Creator;

import y4.a1_2;

public final class WebViewTransportAction extends p5.l_2<WebView.WebViewTransport, a1_2<p5.w_2>> implements Serializable {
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
    public final a1_2<p5.w_2> apply_2(final WebView.WebViewTransport transport) {
        // Nothing happens unless the view is bound to a Creator, the pages are available and the
        // master creates a window.
        return ViewBinder.MODULE$.bind(this.view).select(o5.e_2.MODULE$.r(Creator.class), ViewSource.MODULE$.current()).m(new p5.l_2<Creator, a1_2<p5.w_2>>() {
            @Override
            public final a1_2<p5.w_2> apply_2(final Creator creator) {
                return WebManager.MODULE$.getPages(WebViewTransportAction.this.context).m(new p5.l_2<WebMaster, a1_2<p5.w_2>>() {
                    @Override
                    public final a1_2<p5.w_2> apply_2(WebMaster master) {
                        return master.createWindow(creator.creatorId(), WebViewTransportAction.this.context).r(new p5.l_2() {
                            @Override
                            public final Object apply_2(Object created) {
                                transportView((WebView) created);
                                return p5.w_2.b;
                            }

                            public final void transportView(WebView view) {
                                // The new view is marked as transported before being handed over,
                                // so its handlers can tell it apart from a normal window.
                                MultiWindowChromeHelper.logger(owner).info(new o2_2().Q3("onCreateWindow(): transporting ").Q3(view).toString());
                                ViewBinder.MODULE$.bind(view).select(o5.e_2.MODULE$.r(ChromeTransportHandler.WindowTransportable.class), ViewSource.MODULE$.current()).foreach(new p5.l_2() {
                                    @Override
                                    public final Object apply_2(Object transportable) {
                                        markTransported((ChromeTransportHandler.WindowTransportable) transportable);
                                        return p5.w_2.b;
                                    }

                                    public final void markTransported(ChromeTransportHandler.WindowTransportable transportable) {
                                        transportable.setWindowTransported();
                                    }
                                });
                                // Setting the WebView must come before sendToTarget, because the
                                // receiver reads the transport when the message arrives.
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
