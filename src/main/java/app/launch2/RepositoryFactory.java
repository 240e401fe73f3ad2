/*
 * Builds a scheme repository from the registry's commands, keeping only the entries that list at
 * least one of the requested categories.
 */
package app.launch2;

import android.content.Context;

import java.io.Serializable;

import scala.collection.Seq;

public final class RepositoryFactory {
    public static final RepositoryFactory MODULE$ = new RepositoryFactory();

    private RepositoryFactory() {
    }

    public AppSchemeRepository<CommandEntry> create(Seq<Category> categories, Context context) {
        // An entry with categories [Library, News] passes a request for [News]; an empty request
        // list, or an entry with no categories, lets nothing pass.
        Seq filtered = (Seq) CommandRegistry.MODULE$.getCommandSource().filter(new CategoryFilter(categories));
        return new AppSchemeRepository<CommandEntry>(filtered, context);
    }

    public static final class CategoryFilter extends scala.runtime.AbstractFunction1 implements Serializable {
        public final Seq categories;

        public CategoryFilter(Seq categories) {
            this.categories = categories;
        }

        @Override
        public final Object apply(Object o) {
            return scala.runtime.BoxesRunTime.boxToBoolean(matches((CommandEntry) o));
        }

        public final boolean matches(CommandEntry entry) {
            // exists stops at the first of the entry's categories found in the requested list.
            return entry.categories().exists((scala.Function1<Category, Object>) (scala.Function1) new ContainsCategory(this));
        }

        public static final class ContainsCategory extends scala.runtime.AbstractFunction1<Object, Object> implements Serializable {
            private final CategoryFilter filter;

            public ContainsCategory(CategoryFilter filter) {
                this.filter = filter;
            }

            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(matches(o));
            }

            public final boolean matches(Object c) {
                // Seq.contains compares with equals; the category classes shown do not override
                // it, so matching is by instance.
                return filter.categories.contains(c);
            }
        }
    }
}
