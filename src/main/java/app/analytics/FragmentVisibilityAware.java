/*
 * Callbacks FragmentVisibilityHelper drives to set up tracking, send a screen view and store
 * visibility.
 */
package app.analytics;

public interface FragmentVisibilityAware
{
    void onCreateTracking();
    void trackScreen();
    void setUserVisible(boolean isVisibleToUser);
}
