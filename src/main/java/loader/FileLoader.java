/*
 * Starts an HTTP server on the loopback address that answers any path with decrypted bytes of the
 * data source. start reads getCache().contentLength, so the source must be opened first. getUrl
 * and shutdown need start to have run, since server is null until then. Each request's Range
 * header is parsed against that size, and the matching slice is asked of createEntity; a partial
 * range gets status 206 and a Content-Range header.
 */
package loader;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;

import app.stream.ContentRange;

/**
 * Serves the decrypted content of a data source over HTTP on 127.0.0.1, with byte ranges, so
 * that the player can read it from getUrl.
 */
public final class FileLoader {

	public final Context context;
	public final DataSource2 dataSource;
	public final byte[] key;
	public HttpServer server;

	public FileLoader(Context context, DataSource2 dataSource, byte[] key) {
		this.context = context;
		this.dataSource = dataSource;
		this.key = key;
	}

	public void start() {
		final long size = dataSource.getCache().contentLength;
		server = ServerBootstrap.bootstrap()
				.setLocalAddress(InetAddress.getLoopbackAddress())
				.registerHandler("*", (request, response, httpContext) -> {
					Header header = request.getFirstHeader("Range");
					ContentRange range = ContentRange.parse(size, header == null ? null : header.getValue());
					response.setEntity(dataSource.createEntity(key, range.start, Long.valueOf(range.end)));
					response.addHeader("Accept-Ranges", "bytes");
					if (range.isPartial()) {
						response.setStatusCode(HttpStatus.SC_PARTIAL_CONTENT);
						response.addHeader("Content-Range", range.contentRange);
					}
				})
				.create();
		try {
			server.start();
		} catch (IOException e) {
			// Wrapped so that start declares no checked exception.
			throw new RuntimeException(e);
		}
	}

	public void shutdown() {
		server.stop();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getLocalPort() + "/content";
	}
}
