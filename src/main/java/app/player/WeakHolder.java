/*
 * Mutable holder for a weak reference whose target may be collected, so get() can return null.
 */
package app.player;

import java.lang.ref.WeakReference;

public class WeakHolder<A> {
    private WeakReference<A> ref;

    public WeakHolder(WeakReference<A> _ref)    {
        ref = _ref;
    }

    public WeakReference<A> getRef() {
        return ref;
    }

    public void setRef(WeakReference<A> r) {
        ref = r;
    }
}
