package app.activity;

import scala.Option;
import scala.PartialFunction;
import scala.Predef$;

import scala.collection.Seq$;
import scala.collection.Seq;

import app.cmdmsg.BroadcasterSupport;
import app.cmdmsg.CmdMsgSupport;
import app.cmdmsg.CmdMsgTarget;

/**
 * Broadcaster for a WebHost. Observers are rebuilt on each call, with the host's command target
 * first and then its download store, which takes the download signals.
 */
public final class CmdMsgBroadcaster implements CmdMsgTarget.Broadcaster {
    private final WebHost host;
    private PartialFunction cmdMsgHandler;

    public CmdMsgBroadcaster(WebHost host) {
        this.host = host;
        // Both registrations run in the constructor because they set up onCmdMsg through the
        // setter below before the broadcaster is used.
        CmdMsgSupport.register(this);
        BroadcasterSupport.register(this);
    }

    @Override
    public void jp$co$ixnerex$toolbox$scala$utility$CmdMsgTarget$Broadcaster$_setter_$onCmdMsg_$eq(PartialFunction action) {
        cmdMsgHandler = action;
    }

    @Override
    public Seq<CmdMsgTarget> observers() {
        // Built from the host's current values, so a target replaced after construction is picked
        // up on the next send.
        return (Seq) Seq$.MODULE$.apply(
                Predef$.MODULE$.wrapRefArray(new CmdMsgTarget[] {
                    host.getCmdMsgTarget(),
                    WebHostSupport.createStore(host),
                }));
    }

    @Override
    public PartialFunction onCmdMsg() {
        return cmdMsgHandler;
    }

    @Override
    public Option<Object> sendCmdMsg(Object message) {
        return CmdMsgSupport.send(this, message);
    }
}
