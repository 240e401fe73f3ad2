package app.stream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import app.logging.TaggedLogger;
import errors.ErrorCodeException;
import loader.DataSource2;
import metadata.ContentInfo;
import metadata.HeaderInputStream;
import network.NetworkUtil;
import io.ThreadUtil;

/**
 * Data source implementation for reading from a http web location.
 */
public final class HttpDataSource2 implements DataSource2 {
	
	public ContentInfo cache;
	
	public final StreamStats stats = new StreamStats();
	
	public final TaggedLogger closeGuard = TaggedLogger.forObject(this);
	
	public final Context context;
	public final URI uri;
	public final String userAgent;
	
	public HttpDataSource2(Context context, URI uri, String userAgent) {
		this.context = context.getApplicationContext();
		this.uri = uri;
		this.userAgent = userAgent;
	}
	
	@Override
	public HttpEntity createEntity(byte[] contentKey, long offset, Long limit) {
		return new RangeEntity(contentKey, new EncryptedRange.ByteRange(offset, limit));
	}
	
	@Override
	public void open() {
		try {
			if (cache != null) {
				return;
			}
			final HttpGet httpGet = new HttpGet(uri);
			// Only the first 64 KB is requested, enough for the header; the request is aborted
			// afterwards so the rest is not downloaded.
			httpGet.addHeader("Range", "bytes=0-65535");
			try {
				final HttpResponse httpResponse = newClient().execute(httpGet);
				// status code
				final StatusLine status = httpResponse.getStatusLine();
				final int statusCode = status.getStatusCode();
				if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
					final String statusMessage = String.format("HTTP %s %s", String.valueOf(statusCode), status.getReasonPhrase());
					throw new ErrorCodeException(statusCode, statusMessage);
				}
				// read headers
				final InputStream entityStream = httpResponse.getEntity().getContent();
				cache = new ContentInfo(new HeaderInputStream(entityStream, true));
			}
			finally {
				try {
					httpGet.abort();
				}
				catch (Throwable ignored) {}
			}
		}
		catch (Throwable thrown) {
			// Rethrows checked exceptions unchanged without declaring them.
			throw sneakyThrow(thrown);
		}
	}
	
	@Override
	public ContentInfo getCache() {
		return cache;
	}
	
	@Override
	public PlaybackSource openStream() {
		return null;
	}
	
	@Override
	public boolean isCacheable() {
		final StreamStats s = stats;
		// a recent stall with little data received since
		if (0L != s.stallStartTime) {
			final long duration = System.currentTimeMillis() - s.stallStartTime;
			// Caching is suggested only within 10 seconds of a stall that has received less than
			// 250 KB since.
			if (duration < 10 * 1000 && s.bytesSinceStall < 250 * 1024) {
				return true;
			}
		}
		return false;
	}
	
	public final DefaultHttpClient newClient() {
		// set up network request
		final DefaultHttpClient client = new DefaultHttpClient();
		final HttpParams httpParams = client.getParams();
		httpParams.setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		// Connection attempts fail after 3 seconds; a connected socket may stay silent for 30
		// seconds.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000); // connection timeout
		HttpConnectionParams.setSoTimeout(httpParams, 30000); // idle socket timeout
		return client;
	}
	
	@Override
	public boolean isStreaming() {
		return true;
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public final class StreamStats {
		public long stallStartTime;
		public long bytesSinceStall;
		
		public StreamStats() {}
	}
	
	// channel fed by a background download thread through a byte pipe
	public final class StreamPump implements ReadableByteChannel, Runnable {
		
		public final BytePipe pipe;
		public final Thread thread;
		public final TaggedLogger closeGuard = TaggedLogger.forObject(this);
		public final EncryptedRange.ByteRange range;
		
		/**
		 * Sets up a background download thread which saves byte stream to the pipe.
		 */
		public StreamPump(EncryptedRange.ByteRange limit) {
			pipe = new BytePipe();
			// set up the pool - split the writer array
			range = limit;
			// 4 MB of direct memory becomes 128 chunks of 32 KB, which caps how far the download
			// can run ahead of the reader.
			pipe.splitInto(ByteBuffer.allocateDirect(4096 * 1024));
			thread = new Thread(this);
			// Daemon thread so a stuck download does not keep the process alive.
			thread.setDaemon(true);
			thread.start();
		}
		
		// implement a bridge over the byte pipe
		@Override
		public void close() throws IOException {
			pipe.getSource().close();
			// Closing the source first makes a blocked sink write fail, and the interrupt wakes
			// blocking waits and sleeps.
			thread.interrupt();
		}
		
		@Override
		public boolean isOpen() {
			return pipe.getSource().isOpen();
		}
		
		@Override
		public int read(ByteBuffer buffer) throws IOException {
			return pipe.getSource().read(buffer);
		}
		
		// streamer runs on a background thread
		@Override
		public void run() {
			final RangeReader stream = new RangeReader(range);
			try {
				ByteBuffer buffer = ByteBuffer.allocate(32 * 1024); // 32 KB
				for (;;) {
					final int readCount = stream.read(buffer);
					if (readCount < 0) {
						break; // end of stream
					}
					buffer.flip();
					pipe.getSink().write(buffer);
					ThreadUtil.checkInterrupted(); // interrupt check
					buffer.clear();
				}
			} catch(Exception e) {
				// the download ends on error
			} finally {
				try {
					// Closing the sink queues the end marker, so the reader ends instead of
					// blocking, whether the download finished or failed.
					pipe.getSink().close();
					stream.close();
				}
				catch (Exception ignored) {}
			}
		}
		
	}
	
	public final class RangeEntity extends AbstractHttpEntity {
		
		public final EncryptedRange range;
		public final byte[] key;
		public boolean consumed = false;
		
		/**
		 * Starts reading from the source a new range of the source file.
		 * @param contentKey the encrypted content key
		 * @param byteRange the range to read from the source
		 */
		public RangeEntity(byte[] contentKey, EncryptedRange.ByteRange byteRange) {
			key = contentKey;
			range = EncryptedRange.create(cache, byteRange);
			setContentType(cache.kind);
		}
		
		@Override
		public InputStream getContent() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public boolean isRepeatable() {
			return false;
		}
		
		@Override
		public boolean isStreaming() {
			return !consumed;
		}
		
		@Override
		public long getContentLength() {
			return range.contentLength();
		}
		
		@Override
		public void consumeContent() throws IOException {
			super.consumeContent();
		}
		
		@Override
		public void writeTo(OutputStream stream) throws IOException {
			EncryptedRange.ByteRange aligned = range.alignedRange();
			StreamPump pump = new StreamPump(aligned);
			try {
				range.decryptTo(Channels.newChannel(stream), pump, key);
				// A full range written means the stall is over, so isCacheable stops reporting it.
				stats.stallStartTime = 0L;
			} catch (IOException ioe) {
				throw ioe; // -> caller
			} finally {
				try {
					// Always stops the download thread, even when decryption fails.
					pump.close();
				} catch (Exception ignored) {}
				// Not repeatable: the download is consumed once written.
				consumed = true;
			}
		}
		
	}
	
	/**
	 * Channel reading a byte range from a remote web location.
	 * <p>
	 * Retries failed reads, and waits for the network to come back when it is lost.
	 */
	public final class RangeReader implements ReadableByteChannel {
		public final RangeChannel stream = new RangeChannel(newClient());
		public final TaggedLogger closeGuard = TaggedLogger.forObject(this);
		public final long endOffset;
		
		public long position;
		
		/**
		 * Connects to a given range within the source stream.
		 * @param range offset and last byte for the read operation
		 */
		public RangeReader(EncryptedRange.ByteRange range) {
			// Stored as exclusive end; range.end is inclusive and must not be null here.
			endOffset = range.end + 1L;
			position = range.start;
		}
		
		@Override
		public void close() {
			stream.close();
		}
		
		@Override
		public boolean isOpen() {
			return stream.isOpen();
		}
		
		@Override
		public int read(ByteBuffer dst) throws IOException {
			if (dst.remaining() <= 0) {
				return 0;
			}
			// limit the amount to the end offset
			int route = (int) Math.min(dst.remaining(), endOffset - position);
			if (route <= 0) {
				// end of the stream (or range)
				return -1;
			}
			final int initialPosition = dst.position();
			// retry until the full amount is read
			for (int tries = 0; ; tries++) {
				try {
					if (route == stream.read(dst, uri, position, endOffset)) {
						position += route;
						stats.bytesSinceStall += route;
						// Advances only on a complete read; partial reads are retried from the
						// same position.
						return route;
					}
					else {
						throw new IOException("size mis-match");
					}
				}
				catch (ThreadUtil ie) {
					throw ie; // -> caller
				}
				catch (IOException ioe) {
					// retried below
				}
				catch (Exception o) {
					// other errors are retried as well
					new IOException(o.getMessage());
				}
				// reset the idle timer
				stats.bytesSinceStall = 0L;
				// Each failure marks a fresh stall for isCacheable.
				stats.stallStartTime = System.currentTimeMillis();
				// block until connection is back after lost connection
				if (NetworkUtil.isOnline(context)) {
					// delay grows by a factor of sqrt(2) per try, up to one second
					final double delay = 1000 / Math.pow(1.41421356,
							Math.max(0, 20 - tries));
					ThreadUtil.sleepMillis((int) delay);
				}
				else {
					// delay repeated checks until network comes back
					do {
						stats.bytesSinceStall = 0L;
						stats.stallStartTime = System.currentTimeMillis();
						ThreadUtil.sleepMillis(1000);
					} while (!NetworkUtil.isOnline(context));
				}
				// reset on the new tries
				dst.position(initialPosition);
			}
		}
		
	}
	
}
