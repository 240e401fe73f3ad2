package app.ui2;

import android.view.View;

import scala.reflect.Manifest;

import scala.runtime.BoxesRunTime;

import r3.b_2;
import r3.a_2;

import scala.Option;

public final class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public <A extends View> Option<A> findView(int id, Manifest<A> flags) {
        // findViewById searches this view and its descendants; flags are passed on to the final
        // lookup.
        return v3.d_2.MODULE$.a(view().findViewById(id)).a(flags, v3.b_2.MODULE$.a());
    }

    public <A extends View> Option<A> findViewByResource(b_2<Object, A> resource, Manifest<A> flags) {
        // The resource is first resolved to an int id, then searched exactly as in findView.
        return v3.d_2.MODULE$.a(view().findViewById(BoxesRunTime.unboxToInt(a_2.MODULE$.a(resource)))).a(flags, v3.b_2.MODULE$.a());
    }

    public final View view() {
        return view;
    }
}
