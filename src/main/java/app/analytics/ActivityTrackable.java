/*
 * Callbacks for per-activity start and stop tracking work, driven by ActivityLifecycleHelper.
 */
package app.analytics;

public interface ActivityTrackable
{
    void startTracking();
    void stopTracking();
}
