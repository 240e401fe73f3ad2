/*
 * Destinations that a PageHost can map to a fragment.
 */
package app.launch2;

public enum NavigationTarget {
    BROWSER,
    LIBRARY,
    DOWNLOAD,
    NEWS,
    HELP
}
