package app.launch2;

import android.os.Handler;

import java.io.Serializable;

import p5.l_2;

public final class HandlerFunction extends l_2<HandlerProvider, Handler> implements Serializable {
  public HandlerFunction(final ActivityHost owner) {}
  
  @Override
  public final Handler apply_2(final HandlerProvider provider) {
    return provider.getHandler();
  }
}
