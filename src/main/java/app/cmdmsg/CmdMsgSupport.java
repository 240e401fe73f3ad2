package app.cmdmsg;

import scala.None$;
import scala.Option;
import scala.PartialFunction;
import scala.Some;
import scala.collection.Iterator;

/**
 * Static bodies of CmdMsgTarget.Broadcaster's sending side.
 */
public abstract class CmdMsgSupport {
    /**
     * Neither kind of target needs any setup here.
     */
    public static void register(CmdMsgTarget.Broadcaster broadcaster) {
    }

    public static void register(CmdMsgTarget target) {
    }

    /**
     * A plain target handles the message itself when its handler is defined for it.
     */
    public static Option<Object> send(CmdMsgTarget target, Object message) {
        // lift turns a message the handler is not defined for into None instead of throwing.
        return target.onCmdMsg().lift().apply(message);
    }

    /**
     * The first observer whose handler is defined for the message handles it; empty when none is.
     */
    public static Option<Object> send(CmdMsgTarget.Broadcaster broadcaster, Object message) {
        // Observers are asked in order, and the later ones never see a message an earlier one has
        // handled.
        Iterator<CmdMsgTarget> it = broadcaster.observers().iterator();
        while (it.hasNext()) {
            PartialFunction<Object, Object> handler = it.next().onCmdMsg();
            if (handler.isDefinedAt(message)) {
                // The result is wrapped as it is, so a null result is still Some.
                return new Some<>(handler.apply(message));
            }
        }
        return (Option) None$.MODULE$;
    }
}
