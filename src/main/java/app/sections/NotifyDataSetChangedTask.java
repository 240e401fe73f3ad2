/*
 * No-argument task that calls notifyDataSetChanged on a pager adapter mixin, so the notification
 * can be passed around and run later as a function; apply delegates to the specialized
 * unit-returning method.
 */
package app.sections;

import androidx.viewpager.widget.PagerAdapter;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;
import scala.runtime.BoxedUnit;

public final class NotifyDataSetChangedTask extends AbstractFunction0
        implements Serializable {
    private final TitleReceiver.PagerAdapterMixin mixin;
    
    public NotifyDataSetChangedTask(TitleReceiver.PagerAdapterMixin mixin) {
        this.mixin = mixin;
    }
    
    @Override
    public final Object apply() {
        apply$mcV$sp();
        return BoxedUnit.UNIT;
    }

    /**
     * The mixin must also be a PagerAdapter, otherwise this cast throws ClassCastException.
     */
    @Override
    public void apply$mcV$sp() {
        ((PagerAdapter) mixin).notifyDataSetChanged();
    }
}
