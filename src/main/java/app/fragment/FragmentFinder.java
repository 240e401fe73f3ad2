package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import binding.ViewBinder;
import binding.ViewSource;

import scala.Option;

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
    public <A extends Fragment> Option<A> findById(int id, scala.reflect.Manifest<A> ttFrag, ViewSource resolver) {
        return ViewBinder.MODULE$.of(
                getManager().findFragmentById(id)
        ).as(ttFrag, resolver);
    }

    public <A extends Fragment> Option<A> findByTag(String tag, scala.reflect.Manifest<A> ttFrag, ViewSource resolver) {
        return ViewBinder.MODULE$.of(
                getManager().findFragmentByTag(tag)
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
    public <A> A withTransaction(scala.Function1<FragmentTransaction, A> block) {
        // The transaction is committed after block returns; if block throws, it is never
        // committed.
        FragmentTransaction tx = getManager().beginTransaction();
        final A res = block.apply(tx);
        tx.commit();
        return res;
    }
}
