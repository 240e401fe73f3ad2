package app.webview3;

import java.io.Serializable;

import app.launch2.PageHost;
import p5.l_2;
import p5.x_2;

/**
 * True when a PageHost reports it handles the host's fragment.
 */
public final class FragmentMatchPredicate extends l_2 implements Serializable {
    private final DialogHost fragmentHost;

    public FragmentMatchPredicate(DialogHost outer) {
        this.fragmentHost = outer;
    }

    public final boolean matches(PageHost v) {
        return v.isFragmentHandled(fragmentHost.fragment());
    }

    @Override
    public final Object apply_2(Object v1) {
        // Boxes the boolean for the generic function interface.
        return x_2.a(matches((PageHost) v1));
    }
}
