/*
 * Installs on a broadcaster a partial function that answers a message by calling the broadcaster's
 * sendCmdMsg. Because a caller usually checks isDefinedAt before applying, the result found there
 * is kept for that same message, so sendCmdMsg is not called twice for one check-then-apply.
 */
package app.cmdmsg;

import java.io.Serializable;

import scala.runtime.AbstractPartialFunction;
import scala.Function1;
import scala.Option;

/**
 * Makes a broadcaster a target itself: its handler forwards a message to its observers.
 */
public abstract class BroadcasterSupport {
    public static void register(final CmdMsgTarget.Broadcaster broadcaster) {
        final class Forward extends AbstractPartialFunction<Object, Object> implements Serializable {
            private transient Object pendingMessage;
            private transient Option<Object> pendingResult;

            @Override
            public final Object applyOrElse(Object message, Function1 defaults) {
                Option<Object> result;
                // The comparison is by identity: the kept result serves only the very message
                // object checked last, and any other message is sent afresh.
                if (pendingResult != null && pendingMessage == message) {
                    result = pendingResult;
                } else {
                    result = broadcaster.sendCmdMsg(message);
                }
                // Both fields are cleared after every apply, so a later call with the same object
                // sends it again.
                pendingMessage = null;
                pendingResult = null;
                return result.isDefined() ? result.get() : defaults.apply(message);
            }

            @Override
            public final boolean isDefinedAt(Object message) {
                Option<Object> result = broadcaster.sendCmdMsg(message);
                pendingMessage = message;
                // Only a handled message is kept for apply; an unhandled one is sent again there.
                pendingResult = result.isDefined() ? result : null;
                return result.isDefined();
            }
        }
        broadcaster.jp$co$ixnerex$toolbox$scala$utility$CmdMsgTarget$Broadcaster$_setter_$onCmdMsg_$eq(new Forward());
    }
}
