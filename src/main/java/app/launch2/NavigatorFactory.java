/*
 * create wraps the host in a new PagerNavigator on every call.
 */
package app.launch2;

public abstract class NavigatorFactory {

    public static void install(NavigatorHost host) {
    }

    public static Navigator create(NavigatorHost host) {
        return new PagerNavigator(host);
    }
}
