/*
 * Wraps a partial function as a command-message target whose onCmdMsg returns that same function
 * on each call.
 */
package app.cmdmsg;

import scala.PartialFunction;

/**
 * Builds command-message targets from partial functions.
 */
public final class CmdMsgFns {
    public static final CmdMsgFns MODULE$ = new CmdMsgFns();

    private CmdMsgFns() {
    }

    public CmdMsgTarget partialOf(final PartialFunction<Object, Object> handler) {
        return new CmdMsgTarget() {
            @Override
            public PartialFunction<Object, Object> onCmdMsg() {
                return handler;
            }
        };
    }
}
