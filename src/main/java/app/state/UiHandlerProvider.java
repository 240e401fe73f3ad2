/*
 * Exposes an optional Handler, read by HandlerProvider and FragmentHandlerSupport.
 */
package app.state;

import android.os.Handler;

import scala.Option;

public interface UiHandlerProvider {

    Option<Handler> getUiHandler();
}
