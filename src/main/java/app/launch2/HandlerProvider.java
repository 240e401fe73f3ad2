/*
 * Supplies the Handler for MessageSender, which treats null as nothing to send to.
 */
package app.launch2;

import android.os.Handler;

public interface HandlerProvider {

    Handler getHandler();
}
