package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cast.ViewBinder;
import cast.ViewFactory;

import y4.a1_2;

/**
 * Method enhancements of FragmentManager
 */
public class FragmentFinder {
    private final FragmentManager manager;

    public FragmentFinder(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Empty if nothing has this id or the found fragment is not of the requested type.
     */
    public <A extends Fragment> a1_2<A> findById(int id, o5.j_2<A> ttFrag, ViewFactory<A> resolver) {
        return ViewBinder.MODULE$.of(
                getManager().h0(id)
        ).as(ttFrag, resolver);
    }

    public <A extends Fragment> a1_2<A> findByTag(String tag, o5.j_2<A> ttFrag, ViewFactory<A> resolver) {
        return ViewBinder.MODULE$.of(
                getManager().i0(tag)
        ).as(ttFrag, resolver);
    }

    public final FragmentManager getManager() {
        return manager;
    }

    /**
     * Perform a lambda function on a FragmentTransaction then commit it and return the result of the operation.
     *
     * @param block the function to execute, accepting a FragmentTransaction and returning a value
     * @return the result of the function
     */
    public <A> A withTransaction(y4.g0_2<FragmentTransaction, A> block) {
        // The transaction is committed after block returns; if block throws, it is never
        // committed.
        FragmentTransaction tx = getManager().m();
        final A res = block.apply_2(tx);
        tx.h();
        return res;
    }
}
