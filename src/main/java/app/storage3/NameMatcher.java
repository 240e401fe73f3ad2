package app.storage3;

import java.io.Serializable;

import p5.l_2;
import p5.x_2;

public final class NameMatcher extends l_2 implements Serializable {
    private final String name;

    public NameMatcher(IndexFinder parent, String name) {
        this.name = name;
    }

    public final boolean matches(StorageRoot root) {
        String label = root.getLabel();
        // An unavailable root never matches, even with an equal label.
        return (label == null ? name == null : label.equals(name)) && root.getRootDir().isAvailable();
    }

    @Override
    public final Object apply_2(Object v1) {
        return x_2.a(matches((StorageRoot) v1));
    }
}
