/*
 * Scala function that posts the owning adapter's data-set-changed runnable to a given Handler 50
 * ms later; TitleReceiverHelper applies it through Option.foreach, so nothing is posted when the
 * adapter has no UI handler.
 */
package app.sections;

import android.os.Handler;

import java.io.Serializable;

import app.fragment.SectionEntry;
import scala.runtime.BoxesRunTime;
import scala.runtime.AbstractFunction1;

public final class DelayedNotifier extends AbstractFunction1 implements Serializable {
  private final TitleReceiver.PagerAdapterMixin owner;

  public final boolean apply(Handler handler) {
    return handler.postDelayed(owner.notifyDataSetChangedRunner(), 50L);
  }

  @Override
  public final Object apply(Object v1) {
    return BoxesRunTime.boxToBoolean(apply((Handler) v1));
  }

  public DelayedNotifier(final TitleReceiver.PagerAdapterMixin<SectionEntry> owner) {
    super();
    this.owner = owner;
  }
}
