package app.launch2;

import android.content.Context;

import java.io.Serializable;

import z4.j3_2;

public final class RepositoryFactory {
    public static final RepositoryFactory MODULE$ = new RepositoryFactory();

    private RepositoryFactory() {
    }

    /**
     * Builds a repository over the registry commands that share at least one category with the
     * given set. An empty set keeps no commands.
     */
    public AppSchemeRepository<CommandEntry> create(j3_2<Category> categories, Context context) {
        j3_2 filtered = (j3_2) CommandRegistry.MODULE$.getCommandSource().filter(new CategoryFilter(categories));
        return new AppSchemeRepository<CommandEntry>(filtered, context);
    }

    public static final class CategoryFilter extends p5.l_2 implements Serializable {
        public final j3_2 categories;

        public CategoryFilter(j3_2 categories) {
            this.categories = categories;
        }

        @Override
        public final Object apply_2(Object o) {
            return p5.x_2.a(matches((CommandEntry) o));
        }

        /**
         * Entries with no categories never match.
         */
        public final boolean matches(CommandEntry entry) {
            return entry.categories().exists((y4.g0_2<Category, Object>) (y4.g0_2) new ContainsCategory(this));
        }

        public static final class ContainsCategory extends p5.l_2<Object, Object> implements Serializable {
            private final CategoryFilter filter;

            public ContainsCategory(CategoryFilter filter) {
                this.filter = filter;
            }

            @Override
            public final Object apply_2(Object o) {
                return p5.x_2.a(apply(o));
            }

            public final boolean apply(Object c) {
                return filter.categories.contains(c);
            }
        }
    }
}
