/*
 * Wraps an HttpURLConnection so try-with-resources disconnects it on close, and declares a
 * callback that receives a connection.
 */
package app.stream;

import java.io.Closeable;
import java.net.HttpURLConnection;

public final class ConnectionHandle implements Closeable {

	public final HttpURLConnection connection;

	public ConnectionHandle(HttpURLConnection connection) {
		this.connection = connection;
	}

	@Override
	public void close() {
		connection.disconnect();
	}

	@FunctionalInterface
	public interface ConnectionCallback {
		void onConnection(HttpURLConnection connection);
	}
}
