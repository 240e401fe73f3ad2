package app.state;

import android.os.Handler;

import java.io.Serializable;

import p5.l_2;

import y4.a1_2;

/**
 * Extracts the UI handler option from a provider; the fragment argument is not used.
 */
public final class HandlerProvider extends l_2<UiHandlerProvider, a1_2<Handler>> implements Serializable {


    @Override
    public final a1_2<Handler> apply(UiHandlerProvider a) {
        a1_2<Handler> outer = a.getUiHandler();
        return outer;
    }

    public HandlerProvider(HandlerOwnerFragment fragment) {


    }


}
