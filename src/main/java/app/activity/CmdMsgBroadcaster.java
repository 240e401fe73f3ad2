package app.activity;

import y4.a1_2;
import y4.e1;
import y4.g1_2;

import z4.h3_2;
import z4.j3_2;

import app.cmdmsg.BroadcasterSupport;
import app.cmdmsg.CmdMsgSupport;
import app.cmdmsg.CmdMsgTarget;

/**
 * Broadcaster for a WebHost. Observers are rebuilt on each call, with the host's command target
 * first and then its registry.
 */
public final class CmdMsgBroadcaster implements CmdMsgTarget.Broadcaster {
    private final WebHost host;
    private e1 cmdMsgHandler;

    public CmdMsgBroadcaster(WebHost host) {
        this.host = host;
        // Both registrations run in the constructor because they set up onCmdMsg through the
        // setter below before the broadcaster is used.
        CmdMsgSupport.register(this);
        BroadcasterSupport.register(this);
    }

    @Override
    public void jp$co$ixnerex$toolbox$scala$utility$CmdMsgTarget$Broadcaster$_setter_$onCmdMsg_$eq(e1 action) {
        cmdMsgHandler = action;
    }

    @Override
    public j3_2<CmdMsgTarget> observers() {
        // Built from the host's current values, so a target replaced after construction is picked
        // up on the next send.
        return (j3_2) h3_2.MODULE$.a(
                g1_2.MODULE$.j(new CmdMsgTarget[] {
                    host.getCmdMsgTarget(),
                    WebHostSupport.getHostRegistry(host),
                }));
    }

    @Override
    public e1 onCmdMsg() {
        return cmdMsgHandler;
    }

    @Override
    public a1_2<Object> sendCmdMsg(Object message) {
        return CmdMsgSupport.send(this, message);
    }
}
