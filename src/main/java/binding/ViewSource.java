package binding;

/**
 * The evidence handed, with a ClassTag, to the typed lookups (ViewBinder, PrefBindingFactory). It
 * carries nothing.
 */
public final class ViewSource {
    public static ViewSource MODULE$ = null;

    static {
        new ViewSource();
    }

    private ViewSource() {
        MODULE$ = this;
    }

    /**
     * All three accessors return the one instance, so any of them may be passed as evidence.
     */
    public ViewSource evidence() {
        return this;
    }

    public ViewSource source() {
        return this;
    }

    public ViewSource defaultSource() {
        return this;
    }
}
