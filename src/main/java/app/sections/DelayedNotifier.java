package app.sections;

import android.os.Handler;

import java.io.Serializable;

import app.fragment.SectionEntry;
import runtime.BoxingOps;
import runtime.Function;

/**
 * Schedules the adapter's data-set refresh 50 ms later; returns whether the post was accepted.
 */
public final class DelayedNotifier extends Function implements Serializable {
  private final TitleReceiver.PagerAdapterMixin owner;

  public final boolean apply(Handler handler) {
    return handler.postDelayed(owner.notifyDataSetChangedRunner(), 50L);
  }

  @Override
  public final Object apply(Object v1) {
    return BoxingOps.boxBoolean(apply((Handler) v1));
  }

  public DelayedNotifier(final TitleReceiver.PagerAdapterMixin<SectionEntry> owner) {
    super();
    this.owner = owner;
  }
}
