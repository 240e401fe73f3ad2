/*
 * Scala function that runs with the HandlerProvider when a news row is clicked. It views the
 * fragment's list adapter as a NewsAdapter, maps it through NewsEntryMapper to a pair of that
 * adapter and a SectionItem for the clicked position, and passes the pair to OpenEntryAction,
 * which sends the open command to the provider.
 */
package newslist;

import java.io.Serializable;

import app.launch2.HandlerProvider;

import scala.reflect.ClassTag$;

import binding.ViewBinder;
import binding.ViewSource;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;

public final class ItemClickListener extends AbstractFunction1 implements Serializable {

    private final NewsListFragment fragment;

    /**
     * Public because NewsEntryMapper reads it to pick the row.
     */
    public final int position;

    public ItemClickListener(NewsListFragment newsListFragment, int pos) {
        super();
        fragment = newsListFragment;
        position = pos;
    }

    @Override
    public final Object apply(Object o) {
        // Erased bridge for Function1 callers; it casts the argument and returns Scala's unit
        // value.
        apply((HandlerProvider) o);
        return BoxedUnit.UNIT;
    }

    public final void apply(final HandlerProvider handlerProvider) {
        ViewBinder.MODULE$.of(fragment.getNewsAdapter()).
                as(
                        ClassTag$.MODULE$.<NewsAdapter>apply(NewsAdapter.class),
                        ViewSource.MODULE$.evidence()).
                map(
                        new NewsEntryMapper(this)).

                foreach(
                        new OpenEntryAction(this, handlerProvider));
    }
}
