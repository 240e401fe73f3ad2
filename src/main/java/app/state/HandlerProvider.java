/*
 * Flatmap step of FragmentHandlerSupport.getUiHandlerOf. It returns the provider's own
 * getUiHandler Option, so a provider without a handler yields None.
 */
package app.state;

import android.os.Handler;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

import scala.Option;

public final class HandlerProvider extends AbstractFunction1<UiHandlerProvider, Option<Handler>> implements Serializable {


    @Override
    public final Option<Handler> apply(UiHandlerProvider a) {
        Option<Handler> outer = a.getUiHandler();
        return outer;
    }

    public HandlerProvider(HandlerOwnerFragment fragment) {


    }


}
