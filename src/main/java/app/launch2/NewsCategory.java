/*
 * News category marker; each construction, the first at class initialization, stores itself in
 * MODULE$.
 */
package app.launch2;

public class NewsCategory implements Category {
    public static NewsCategory MODULE$ = null;

    static {
        new NewsCategory();
    }

    public NewsCategory() {
        MODULE$ = this;
    }
}
