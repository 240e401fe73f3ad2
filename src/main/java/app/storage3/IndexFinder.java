/*
 * Finds the position, among the repository's storage roots, of the first root whose label equals
 * the given name and whose directory is defined, or -1 when none matches.
 */
package app.storage3;

import java.io.Serializable;

import scala.runtime.AbstractFunction1;
import scala.runtime.BoxesRunTime;

public final class IndexFinder extends AbstractFunction1 implements Serializable {
    private final PageRepository repository;

    public IndexFinder(PageRepository repository) {
        this.repository = repository;
    }

    public final int find(String name) {
        return repository.getItems().indexWhere(new NameMatcher(this, name));
    }

    @Override
    public final Object apply(Object v1) {
        return BoxesRunTime.boxToInteger(find((String) v1));
    }
}
