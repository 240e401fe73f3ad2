/*
 * Category marker whose MODULE$ is set by each construction, the first of which happens at class
 * initialization.
 */
package app.launch2;

public class LibraryCategory implements Category {
    public static LibraryCategory MODULE$ = null;

    static {
        new LibraryCategory();
    }

    public LibraryCategory() {
        MODULE$ = this;
    }
}
