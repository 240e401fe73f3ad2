/*
 * Scala function that returns a HandlerProvider's handler, mapped over the activity lookup in
 * FragmentHelper.createHandler.
 */
package app.launch2;

import android.os.Handler;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;

public final class HandlerFunction extends AbstractFunction1<HandlerProvider, Handler> implements Serializable {
  public HandlerFunction(final ActivityHost owner) {}
  
  @Override
  public final Handler apply(final HandlerProvider provider) {
    return provider.getHandler();
  }
}
