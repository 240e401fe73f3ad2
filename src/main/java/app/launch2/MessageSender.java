/*
 * Sends Command messages to the Handler from a HandlerProvider. The command's int code becomes the
 * message code, and the payload becomes the message object.
 */
package app.launch2;

import android.os.Handler;

public final class MessageSender {
    private final HandlerProvider provider;

    /**
     * The handler is fetched on every send, so a later change of handler, or a null one, is seen.
     */
    private Handler getHandler() {
        return this.provider.getHandler();
    }

    public boolean send(Command command, Object obj) {
        Handler handler = getHandler();
        // Returns false when there is no handler; otherwise returns what sendMessage reports.
        return handler != null && handler.sendMessage(handler.obtainMessage(command.toInt(), obj));
    }

    public boolean sendActivateTag(NavigationTarget navigationTarget) {
        return send(Command.ACTIVATE_TAG, navigationTarget);
    }

    public boolean sendDelayed(long delayMillis, Command command, Object obj) {
        Handler handler = getHandler();
        // Same as send, but delayMillis is handed to sendMessageDelayed.
        return handler != null && handler.sendMessageDelayed(handler.obtainMessage(command.toInt(), obj), delayMillis);
    }

    public MessageSender(HandlerProvider handlerProvider) {
        this.provider = handlerProvider;
    }
}
