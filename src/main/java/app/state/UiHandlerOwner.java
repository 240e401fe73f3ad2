/*
 * Handler provider whose Option can be set, as UiHandlerSupport.init does.
 */
package app.state;

import android.os.Handler;

import scala.Option;

public interface UiHandlerOwner extends UiHandlerProvider {
    void setUiHandler(Option option);

    @Override
    Option<Handler> getUiHandler();
}
