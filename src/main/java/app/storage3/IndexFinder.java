package app.storage3;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

/**
 * Finds the index of the root whose label matches and which is currently available.
 */
public final class IndexFinder extends l_2 implements Serializable {
    private final PageRepository repository;

    public IndexFinder(PageRepository repository) {
        this.repository = repository;
    }

    public final int find(String name) {
        return repository.getItems().indexWhere(new NameMatcher(this, name));
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.f(find((String) v1));
    }
}
