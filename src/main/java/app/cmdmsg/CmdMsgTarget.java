package app.cmdmsg;

import scala.Option;
import scala.PartialFunction;
import scala.collection.Seq;

/**
 * Receives command messages: the partial function is defined for the messages the target handles.
 */
public interface CmdMsgTarget {
    PartialFunction<Object, Object> onCmdMsg();

    /**
     * A target that hands each message to the first of its observers that handles it.
     */
    interface Broadcaster extends CmdMsgTarget {
        Seq<CmdMsgTarget> observers();

        /**
         * Some with the result of the observer that handled the message, or None when no observer
         * did.
         */
        Option<Object> sendCmdMsg(Object message);

        /**
         * Sets onCmdMsg. BroadcasterSupport.register puts its forwarding handler here.
         */
        void jp$co$ixnerex$toolbox$scala$utility$CmdMsgTarget$Broadcaster$_setter_$onCmdMsg_$eq(PartialFunction action);
    }
}
