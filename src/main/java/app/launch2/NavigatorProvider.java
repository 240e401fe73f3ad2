/*
 * Gives access to a Navigator.
 */
package app.launch2;

public interface NavigatorProvider {
    Navigator getNavigator();
}
