package cast;

import app.view.ViewFunction;

import scala.Option;
import scala.Some;
import scala.Symbol;
import scala.Symbol$;

/**
 * String mappings of identity values.
 */
public final class ViewIdentity {
    private ViewIdentity() {
    }

    /**
     * A Symbol is stored as its name and read back as the Symbol of that name.
     */
    public static final class ViewTag implements ViewFunction<Symbol> {
        public static ViewTag MODULE$ = null;

        static {
            new ViewTag();
        }

        private ViewTag() {
            MODULE$ = this;
        }

        @Override
        public String apply(final Symbol value) {
            // Symbols of the same name are one interned instance, so applying and then parsing
            // gives back an equal Symbol.
            return value.name();
        }

        @Override
        public Option<Symbol> parse(final String text) {
            // Always Some: any string names a Symbol, so parse never reports a failure.
            return new Some<Symbol>(Symbol$.MODULE$.apply(text));
        }
    }
}
