/*
 * Deferred call to the mixin's super getPageTitle accessor for a fixed position, so the base
 * adapter's title is computed only when this function is applied.
 */
package app.sections;

import java.io.Serializable;

import scala.runtime.AbstractFunction0;

public final class PageTitleSupplier extends AbstractFunction0<CharSequence>
        implements Serializable {
    private final TitleReceiver.PagerAdapterMixin mixin;
    private final int position;
    
    public PageTitleSupplier(TitleReceiver.PagerAdapterMixin mixin, int position) {
        this.mixin = mixin;
        this.position = position;
    }
    
    @Override
    public final CharSequence apply() {
        return mixin.jp$co$ixnerex$toaster$general$webwins$TitleReceiver$PagerAdapterMixin$$super$getPageTitle(position);
    }
}
