/*
 * Contract for an activity that turns Android Messages into typed signals and acts on them, plus
 * the function objects that carry out each step. A Message goes to MessageDispatcher, which maps
 * its command and payload to a signal. SendToUi then posts, 10 ms later on the host's UI handler,
 * a send of that signal through the host's broadcaster. SignalHandler is the partial function that
 * acts on the activity signals. The remaining classes serve ActivityCmdSupport: delayed posting of
 * a runnable, filtering and handling of the launch intent, and forwarding an intent to the launch
 * intent handler.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.cmdmsg.CmdMsgTarget;
import lookup.RunnableFactory;
import app.download.DownloadFragment;
import app.launch2.Command;
import app.launch2.HandlerProvider;
import app.launch2.NavigationTarget;
import app.launch2.PageHost;
import app.launch2.Navigator;
import app.logging.TaggedLogger;
import newslist.SectionItem;
import app.state.UiHandlerOwner;
import app.storage2.ContentFolders;
import app.storage2.DialogHelper;

import java.io.Serializable;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

import scala.Option;
import scala.Function1;
import scala.Tuple2;
import scala.Function0;
import scala.None$;
import scala.Some;

/**
 * ActivityCmdSupport.setup fills the logger, the message handler and the signal target through the
 * setters. Dispatch and the delayed actions later read the logger, the UI handler and the
 * broadcaster back through the getters.
 */
public interface CmdMsgHost extends HandlerProvider, PageHost, UiHandlerOwner {

    void setLogger(TaggedLogger logger);

    /**
     * Callback that ActivityCmdSupport.getUiHandler passes to WeakHandlerFactory to build the UI
     * handler.
     */
    Function1<Message, BoxedUnit> getUiHandlerSource();

    TaggedLogger getLogger();

    void handleIntent(Intent intent);

    CmdMsgTarget getCmdMsgTarget();

    /**
     * Receives the MessageDispatcher from setup, typed as a function from Message to Unit.
     */
    void setMessageHandler(Function1 messageHandler);

    void onRestore(Bundle bundle);

    void setCmdMsgTarget(CmdMsgTarget target);

    /**
     * Each signal that dispatch produces is sent through this broadcaster, which is looked up only
     * when the delayed send runs.
     */
    CmdMsgTarget.Broadcaster getCmdMsgBroadcaster();

    final class MessageDispatcher extends AbstractFunction1 implements Serializable {
        private final CmdMsgHost host;

        public MessageDispatcher(CmdMsgHost host) {
            this.host = host;
        }

        public CmdMsgHost getHost() {
            return host;
        }

        @Override
        public final Object apply(Object message) {
            // The argument is cast to Message, so any other type throws ClassCastException.
            dispatch((Message) message);
            return BoxedUnit.UNIT;
        }

        public final void dispatch(Message message) {
            getHost().getLogger().debug("dispatch: " + message);
            
            // Command.fromInt decodes message.what. A branch is taken only when both the command
            // and the payload type match. So ACTIVATE_TAG with a String payload, or any command
            // with a null obj, falls through to the warning.
            Tuple2 pair = new Tuple2<>(
                    Command.fromInt(message.what), message.obj);
            
            Option result;

            if (Command.ACTIVATE_TAG.equals(pair._1())
                    && pair._2() instanceof NavigationTarget) {
                NavigationTarget tag = (NavigationTarget) pair._2();
                result = new Some<>(new ActivateSignal(tag));

            } else if (Command.ENTER_DOWNLOAD.equals(pair._1())
                    && pair._2() instanceof String) {
                // ENTER_DOWNLOAD, FANCY_DOWNLOAD and OFFLINE wrap their String payload in
                // DownloadFragment signals, which SignalHandler is not defined for.
                String path = (String) pair._2();
                result = new Some<>(new DownloadFragment.EnterDownloadSignal(path));

            } else if (Command.FANCY_DOWNLOAD.equals(pair._1())
                    && pair._2() instanceof String) {
                String path = (String) pair._2();
                result = new Some<>(new DownloadFragment.FancyDownloadSignal(path));

            } else if (Command.BROWSE_URL.equals(pair._1())
                    && pair._2() instanceof String) {
                // For example, BROWSE_URL with obj "news/today" becomes
                // BrowseUrlSignal("news/today"). SignalHandler later loads that URL in the browser
                // fragment or passes it to UrlOpener.
                String spec = (String) pair._2();
                result = new Some<>(new BrowseUrlSignal(spec));

            } else if (Command.OPEN_NEWS_ENTRY.equals(pair._1())
                    && pair._2() instanceof SectionItem) {
                SectionItem entry = (SectionItem) pair._2();
                result = new Some<>(new OpenNewsSignal(entry));

            } else if (Command.OFFLINE.equals(pair._1())
                    && pair._2() instanceof String) {
                String output = (String) pair._2();
                result = new Some<>(new DownloadFragment.AnyOfflineSignal(output));

            } else {
                getHost().getLogger().warning("match error: " + message);
                // None turns the foreach below into a no-op, so an unmatched message is only
                // logged.
                result = None$.MODULE$;
            }

            // Asynchronous sending
            result.foreach(new SendToUi(this));
        }

        /**
         * Second hop: takes the matched signal and schedules its broadcast on the host's UI
         * handler.
         */
        public static final class SendToUi extends AbstractFunction1 implements Serializable {
            private final MessageDispatcher dispatcher;

            public SendToUi(MessageDispatcher dispatcher) {
                this.dispatcher = dispatcher;
            }

            public MessageDispatcher getDispatcher() {
                return dispatcher;
            }

            @Override
            public final Object apply(final Object message) {
                sendToUi(message);
                return BoxedUnit.UNIT;
            }

            public final void sendToUi(Object message) {
                // When the host has no UI handler, the Option is empty and the signal is dropped
                // without a warning.
                getDispatcher().getHost().getUiHandler().foreach(new PostDelayedFn(this, message));
            }

            /**
             * Third hop, applied to the UI handler itself. It keeps the signal in a public field
             * so the final action can read it.
             */
            public static final class PostDelayedFn extends AbstractFunction1 implements Serializable {
                private final SendToUi sendToUi;
                public final Object message;

                public PostDelayedFn(SendToUi sendToUi, Object message) {
                    this.sendToUi = sendToUi;
                    this.message = message;
                }

                public SendToUi getSendToUi() {
                    return sendToUi;
                }

                @Override
                public final Object apply(Object handler) {
                    return BoxesRunTime.boxToBoolean(apply((Handler) handler));
                }

                public final boolean apply(Handler handler) {
                    // postDelayed returns false when the Handler cannot queue the Runnable, for
                    // example while its looper is quitting. That result is boxed and then ignored
                    // by foreach.
                    return handler.postDelayed(
                            RunnableFactory.MODULE$.create(
                                    new SendCmdMsgAction(this)), 10L);
                }

                /**
                 * Final hop, run on the UI handler's thread 10 ms after dispatch. It walks back
                 * through PostDelayedFn, SendToUi and the dispatcher to the host, then broadcasts
                 * the signal.
                 */
                public static final class SendCmdMsgAction extends AbstractFunction0 implements Serializable {
                    private final PostDelayedFn postDelayedFn;

                    public SendCmdMsgAction(PostDelayedFn postDelayedFn) {
                        this.postDelayedFn = postDelayedFn;
                    }

                    @Override
                    public final Object apply() {
                        runVoid();
                        return BoxedUnit.UNIT;
                    }

                    /**
                     * apply and runVoid both end in apply$mcV$sp, so whichever entry point is
                     * called, the send happens once.
                     */
                    public final void runVoid() {
                        apply$mcV$sp();
                    }

                    @Override
                    public void apply$mcV$sp() {
                        postDelayedFn
                                .getSendToUi()
                                .getDispatcher()
                                .getHost()
                                .getCmdMsgBroadcaster()
                                .sendCmdMsg(postDelayedFn.message);
                    }
                }
            }
        }
    }

    /**
     * ActivityCmdSupport uses this to post the intent-forwarding Runnable, with the delay fixed at
     * 50 ms.
     */
    final class PostRunnable extends AbstractFunction1 implements Serializable {
        private final Runnable runnable;

        public PostRunnable(CmdMsgHost host, Runnable runnable) {
            // The host argument is not used
            this.runnable = runnable;
        }

        @Override
        public final Object apply(Object handler) {
            return BoxesRunTime.boxToBoolean(apply((Handler) handler));
        }

        public final boolean apply(Handler handler) {
            return handler.postDelayed(runnable, 50L);
        }
    }

    /**
     * Filter for the Option in handleLaunchIntent. It holds no state and reads the app config on
     * each call.
     */
    final class IsEmptyIntent extends AbstractFunction1 implements Serializable {
        public IsEmptyIntent(CmdMsgHost host) {
            
        }

        @Override
        public final Object apply(Object intent) {
            return BoxesRunTime.boxToBoolean(apply((Intent) intent));
        }

        // True for an intent without data while no start page is configured
        public final boolean apply(Intent intent) {
            return intent.getData() == null && !AppConfigHelper.getConfig().hasStartPage();
        }
    }

    final class IntentHandler extends AbstractFunction1 implements Serializable {
        private final CmdMsgHost host;
        
        public IntentHandler(CmdMsgHost host) {
            this.host = host;
        }

        public CmdMsgHost getHost() {
            return host;
        }

        @Override
        public final Object apply(Object intent) {
            handle((Intent) intent);
            return BoxedUnit.UNIT;
        }

        /**
         * Runs only for a launch intent that IsEmptyIntent accepted on a fresh creation. It starts
         * the background content-folder scan every time, but posts the first-run dialog only while
         * the stored flag is still true.
         */
        public final void handle(Intent intent) {
            ContentFolders.MODULE$.scanInBackground((Context) getHost());
            
            boolean firstRun = ActivityCmdSupport.isFirstRun(getHost());
            if (firstRun) {
                ShowOverlayAction showOverlayAction = new ShowOverlayAction(this);
                Option<Handler> uiHandler = getHost().getUiHandler();
                // The dialog is posted 200 ms later through PostOverlayAction. With no UI handler,
                // it is not shown.
                uiHandler.foreach(new PostOverlayAction(this, showOverlayAction));
            }
        }

        public static final class ShowOverlayAction extends AbstractFunction0 implements Serializable {
            private final IntentHandler intentHandler;

            public ShowOverlayAction(IntentHandler intentHandler) {
                this.intentHandler = intentHandler;
            }

            @Override
            public final Object apply() {
                runVoid();
                return BoxedUnit.UNIT;
            }

            public final void runVoid() {
                apply$mcV$sp();
            }

            @Override
            public void apply$mcV$sp() {
                // Runs when the post fires and casts the host to Activity, so the dialog needs an
                // activity host.
                DialogHelper.MODULE$.dialogForFirst(
                        true, (Activity) intentHandler.getHost());
            }
        }

        public static final class PostOverlayAction extends AbstractFunction1 implements Serializable {
            private final Function0 target;

            public PostOverlayAction(IntentHandler handler, Function0 target) {
                this.target = target;
            }

            @Override
            public final Object apply(Object handler) {
                return BoxesRunTime.boxToBoolean(apply((Handler) handler));
            }

            /**
             * Wraps the ShowOverlayAction in a Runnable and queues it to run 200 ms later.
             */
            public final boolean apply(Handler handler) {
                return handler.postDelayed(RunnableFactory.MODULE$.create(target), 200L);
            }
        }
    }

    /**
     * Signal target installed by setup, and defined only for the three activity signals.
     * isDefinedAt and applyOrElse must list the same types, because callers may check with one and
     * run the other.
     */
    final class SignalHandler extends AbstractPartialFunction<Object, Object> implements Serializable {
        private final CmdMsgHost host;
        
        public SignalHandler(CmdMsgHost host) {
            this.host = host;
        }

        @Override
        public final boolean isDefinedAt(Object message) {
            return message instanceof ActivateSignal
                    || message instanceof BrowseUrlSignal
                    || message instanceof OpenNewsSignal;
        }

        @Override
        public final <A1, B1> B1 applyOrElse(A1 message, Function1<A1, B1> defaults) {
            if (message instanceof ActivateSignal) {
                // The result is whatever host.fragmentFor returns for the tag, not Unit.
                NavigationTarget tag = ((ActivateSignal) message).getTag();
                //noinspection unchecked
                return (B1) host.fragmentFor(tag);

            } else if (message instanceof BrowseUrlSignal) {
                final String url = ((BrowseUrlSignal) message).getUrl();
                // Loads the URL through the browser fragment's Navigator when that fragment
                // exists; otherwise the same URL goes to UrlOpener.
                ActivityCmdSupport.showFragmentOrBrowse(
                        host, NavigationTarget.BROWSER, url,
                        new LoadUrlFn(this, url));
                //noinspection unchecked
                return (B1) BoxedUnit.UNIT;

            } else if (message instanceof OpenNewsSignal) {
                // The NEWS fragment receives the whole entry, while the UrlOpener fallback uses
                // only entry.getTitle() as its URL.
                final SectionItem entry = ((OpenNewsSignal) message).getEntry();
                // entry.getTitle() (the entry's link) is read unconditionally, so a null entry throws here.
                ActivityCmdSupport.showFragmentOrBrowse(
                        host, NavigationTarget.NEWS, entry.getTitle(),
                        new OpenNewsFn(this, entry));
                //noinspection unchecked
                return (B1) BoxedUnit.UNIT;

            } else {
                // Any other message, including the download signals, goes unchanged to the
                // caller's fallback, and its result is returned.
                return defaults.apply(message);
            }
        }

        /**
         * Captures only the URL and is applied to the Navigator that showFragmentOrBrowse finds.
         */
        public static final class LoadUrlFn extends AbstractFunction1 implements Serializable {
            private final String url;
            
            public LoadUrlFn(SignalHandler signalHandler, String url) {
                this.url = url;
            }
            
            @Override
            public final Object apply(Object navigator) {
                load((Navigator) navigator);
                return BoxedUnit.UNIT;
            }

            public final void load(Navigator navigator) {
                navigator.loadUrl(url);
            }
        }

        public static final class OpenNewsFn extends AbstractFunction1 implements Serializable {
            private final SectionItem entry;
            
            public OpenNewsFn(SignalHandler signalHandler, SectionItem entry) {
                this.entry = entry;
            }

            @Override
            public final Object apply(Object navigator) {
                openNews((Navigator) navigator);
                return BoxedUnit.UNIT;
            }

            public final void openNews(Navigator navigator) {
                navigator.openNewsEntry(entry);
            }
        }
    }

    /**
     * Built by handleIntentDelayed; newTask is true when called from onNewIntent and false when
     * called from onPostCreate.
     */
    final class SendIntentAction extends AbstractFunction0 implements Serializable {
        private final CmdMsgHost host;
        private final Intent intent;
        private final boolean newTask;
        
        public SendIntentAction(CmdMsgHost host, Intent intent, boolean newTask) {
            this.host = host;
            this.intent = intent;
            this.newTask = newTask;
        }

        @Override
        public final Object apply() {
            runVoid();
            return BoxedUnit.UNIT;
        }

        public final void runVoid() {
            apply$mcV$sp();
        }

        @Override
        public void apply$mcV$sp() {
            // Each run creates a fresh launch intent handler and gives it the host twice, once
            // cast to Context, so no handler state carries over between intents.
            new app.launch2.IntentHandler((Context) host, host).handleIntent(intent, newTask);
        }
    }
}
