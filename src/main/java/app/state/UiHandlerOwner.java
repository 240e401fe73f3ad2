package app.state;

import android.os.Handler;

import y4.a1_2;

public interface UiHandlerOwner extends UiHandlerProvider {
    /**
     * Stores the handler option.
     */
    void setUiHandler(a1_2 option);

    @Override
    a1_2<Handler> getUiHandler();
}
