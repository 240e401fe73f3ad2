package jp.co.ixnerex.toaster;

/** Layout resource ids, from the generated R. */
public final class LayoutRes {
    public static final int list_with_empty = R.layout.list_with_empty;
}
