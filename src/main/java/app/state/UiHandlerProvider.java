package app.state;

import android.os.Handler;

import y4.a1_2;

/**
 * Supplies an optional Handler.
 */
public interface UiHandlerProvider {

    a1_2<Handler> getUiHandler();
}
