/*
 * Reads byte ranges of a remote URI through HTTP GET requests, each capped at CHUNK_SIZE bytes,
 * and keeps the current response open so consecutive sequential reads reuse it. read asks canReuse
 * whether the stored span continues at the requested position; if not, it calls openRange, which
 * aborts any earlier request and sends a new Range request. readInto advances span.position after
 * every read, which is what lets the next call match. Checked exceptions are rethrown unchecked
 * through sneakyThrow.
 */
package app.stream;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;

import io.ChannelReader;
import app.logging.TaggedLogger;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class RangeChannel implements Channel {

	private static final int CHUNK_SIZE = 4 * 1024 * 1024;

	public final HttpClient client;

	public HttpGet request;
	/**
	 * The span describes the bytes the open stream delivers next; readInto advances its position
	 * in place.
	 */
	public RangeSpan span = RangeSpan.EMPTY;
	public InputStream stream;
	public final TaggedLogger log = TaggedLogger.forObject(this);

	public RangeChannel(HttpClient client) {
		this.client = client;
	}

	@Override
	public void close() {
		span = RangeSpan.EMPTY;
		stream = null;
		// The field is cleared before abort, so isOpen reports false even if abort throws.
		HttpGet request = this.request;
		this.request = null;
		if (request != null) {
			request.abort();
		}
	}

	public void closeQuietly() {
		try {
			close();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean isOpen() {
		return request != null;
	}

	public final int readInto(ByteBuffer buffer, int length) {
		try {
			int limit = buffer.limit();
			// The limit is narrowed so that at most length bytes are read, and the caller's limit
			// is restored in finally.
			int end = buffer.position() + length;
			if (limit != end) {
				buffer.limit(end);
			}
			try {
				int read = ChannelReader.readInto(stream, buffer);
				if (read < 0) {
					// A premature end of stream surfaces as EOFException; read then closes the
					// channel and reopens the range.
					throw new EOFException();
				}
				span.position += read;
				return read;
			}
			finally {
				if (limit != end) {
					buffer.limit(limit);
				}
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final void openRange(RangeSpan range) {
		try {
			closeQuietly();

			URI uri = range.uri;
			long position = range.position;
			// At most CHUNK_SIZE (4 MiB) is requested, and end is exclusive; e.g. position 0 and
			// end 10 give the header bytes=0-9.
			long end = Math.min(range.end, position + CHUNK_SIZE);
			range = new RangeSpan(uri, position, end);

			request = new HttpGet(uri);
			request.addHeader("Range", range.toHeader());
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// A 200 is accepted only at offset 0, because a server that ignores Range sends the
			// body from its start.
			if (status != HttpStatus.SC_PARTIAL_CONTENT && !(status == HttpStatus.SC_OK && position == 0)) {
				throw new IOException("Unexpected HTTP status " + status + " for range request");
			}
			InputStream responseStream = response.getEntity().getContent();

			stream = responseStream;
			span = range;
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public final boolean canReuse(RangeSpan range, int length) {
		if (request == null)
			return false;

		if (!range.uri.equals(span.uri))
			return false;

		// Reuse requires the stream to sit exactly at the requested position and the open chunk to
		// cover position + length.
		return span.position == range.position && range.position + length <= span.end;
	}

	public int read(ByteBuffer buffer, URI uri, long position, long end) {
		RangeSpan range = new RangeSpan(uri, position, end);
		// end is exclusive; a full buffer or a position already at end returns 0 without sending a
		// request.
		int bytesRemaining = (int) Math.min(buffer.remaining(), end - range.position);
		if (bytesRemaining <= 0)
			return 0;

		if (canReuse(range, bytesRemaining)) {
			try {
				return readInto(buffer, bytesRemaining);
			}
			catch (Exception e) {
				closeQuietly();
			}
		}

		try {
			openRange(range);

			assert canReuse(range, bytesRemaining);

			return readInto(buffer, bytesRemaining);
		}
		catch (Exception e) {
			closeQuietly();
			throw e;
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final class RangeSpan {

		public static final RangeSpan EMPTY = new RangeSpan(null, 0, 0);

		public final URI uri;
		public long position;
		public final long end;

		public RangeSpan(URI uri, long position, long end) {
			this.uri = uri;
			this.position = position;
			this.end = end;
		}

		public final String toHeader() {
			// Converts the exclusive end to HTTP's inclusive last-byte offset.
			return "bytes=" + position + "-" + (end - 1);
		}

	}

}
