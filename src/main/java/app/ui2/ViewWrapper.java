package app.ui2;

import android.view.View;

import o5.j_2;

import p5.x_2;

import r3.b_2;
import r3.a_2;

import y4.a1_2;

public final class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    public <A extends View> a1_2<A> findView(int id, j_2<A> flags) {
        // findViewById searches this view and its descendants; flags are passed on to the final
        // lookup.
        return v3.d_2.MODULE$.a(view().findViewById(id)).a(flags, v3.b_2.MODULE$.a());
    }

    public <A extends View> a1_2<A> findViewByResource(b_2<Object, A> resource, j_2<A> flags) {
        // The resource is first resolved to an int id, then searched exactly as in findView.
        return v3.d_2.MODULE$.a(view().findViewById(x_2.y(a_2.MODULE$.a(resource)))).a(flags, v3.b_2.MODULE$.a());
    }

    public final View view() {
        return view;
    }
}
