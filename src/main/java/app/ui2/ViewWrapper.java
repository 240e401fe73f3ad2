/*
 * Holds one view and offers typed lookups of its descendants. findView searches by id and asks
 * binding.ViewBinder to cast the match to the requested type, returning the result as an Option.
 */
package app.ui2;

import android.view.View;

import scala.reflect.Manifest;

import scala.runtime.BoxesRunTime;


import scala.Option;

public final class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public <A extends View> Option<A> findView(int id, scala.reflect.ClassTag<A> flags) {
        return binding.ViewBinder.MODULE$.of(view().findViewById(id)).as(flags, binding.ViewSource.MODULE$.source());
    }

    public <A extends View> Option<A> findViewByResource(Object resource, Manifest<A> flags) {
        // The resource must be a boxed int. It is unboxed to an id, and the Manifest is passed on
        // as the ClassTag.
        return findView(BoxesRunTime.unboxToInt(resource), flags);
    }

    public final View view() {
        return view;
    }
}
