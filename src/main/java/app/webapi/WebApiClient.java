package app.webapi;

import android.content.Context;

import app.launch.PlaybackSource;

/**
 * A web API client the player loads by class name; it connects while a player exists.
 */
public interface WebApiClient {

    /**
     * Receives the client's events; every callback is optional.
     */
    interface WebApiListener {
    }

    /**
     * The source is the playback the client works with while it is connected.
     */
    void initialize(Context context, PlaybackSource source);

    void setListener(WebApiListener listener);

    void connect();

    /**
     * Ends the connection that connect opened.
     */
    void disconnect();
}
