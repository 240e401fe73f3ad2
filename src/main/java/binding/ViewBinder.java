package binding;

import scala.Option;
import scala.reflect.ClassTag;

/**
 * Typed casts: `of(x).as(tag, evidence)` holds x when it is an instance of the tag's class, and is
 * empty otherwise (null included).
 */
public final class ViewBinder {
    public static ViewBinder MODULE$ = null;

    static {
        new ViewBinder();
    }

    private ViewBinder() {
        MODULE$ = this;
    }

    public Target of(Object target) {
        return new Target(target);
    }

    public static final class Target {
        private final Object target;

        public Target(Object target) {
            this.target = target;
        }

        /** Raw, so that a chained call may treat the result as holding the tag's class. */
        public Option as(ClassTag<?> tag, ViewSource source) {
            // ClassTag.unapply gives Some only when target is an instance of the tag's runtime
            // class. Source does not change the result.
            return tag.unapply(target);
        }
    }
}
