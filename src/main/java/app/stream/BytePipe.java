package app.stream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousCloseException;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.concurrent.LinkedBlockingQueue;

import app.logging.TaggedLogger;
import io.ThreadUtil;

/**
 * A fixed pool of equal-sized chunks moves between two queues: the writer takes from freeBuffers
 * and fills, the reader takes from readyBuffers and drains, and each chunk goes back to
 * freeBuffers when done. The shared emptyBuffer marks end of stream in readyBuffers and is never
 * pooled.
 */
public final class BytePipe {
	public final LinkedBlockingQueue<ByteBuffer> freeBuffers = new LinkedBlockingQueue<ByteBuffer>();
	public final LinkedBlockingQueue<ByteBuffer> readyBuffers = new LinkedBlockingQueue<ByteBuffer>();
	
	public final ByteBuffer emptyBuffer = ByteBuffer.allocate(0);
	
	public final PipeSource source = new PipeSource();
	public final PipeSink sink = new PipeSink();
	public final TaggedLogger closeGuard = TaggedLogger.forObject(this);
	
	public final int chunkSize;
	
	public BytePipe() {
		// Every slice made by splitInto has this size, so a full chunk always holds 32768 bytes.
		chunkSize = 32 * 1024; // 32 KB
	}
	
	// copies as many bytes from sin as fit into din
	public static void transfer(ByteBuffer sin, ByteBuffer din) {
		if (sin.remaining() <= din.remaining()) {
			din.put(sin);
		}
		else {
			int limit = sin.limit();
			int position = sin.position();
			// Shrinking the source limit makes put copy exactly what fits, since put with a larger
			// source would throw BufferOverflowException. The old limit is restored afterwards, so
			// the source is left just past the copied bytes.
			sin.limit(position + din.remaining());
			din.put(sin); // will fill din
			sin.limit(limit); // reset
		}
	}
	
	/**
	 * Puts data that is ready to read in the queue, or recycles it if either end is closed.
	 * In that case an empty buffer is queued to signal the end, unless data is still waiting.
	 * 
	 * @param buffer - data that is ready to read
	 */
	public static void enqueue(BytePipe self, ByteBuffer buffer) {
		// check the state of the source, cause there wont be anyone to read
		if (!self.source.isOpen() || !self.sink.isOpen()) {
			self.recycle(buffer);
			// Queued data still waiting is left for the reader, and its end is signalled
			// separately; otherwise the empty marker makes a blocked reader return end of stream.
			buffer = (self.readyBuffers.peek() != null) ? null : self.emptyBuffer;
		}
		if (buffer != null) {
			self.readyBuffers.add(buffer);
		}
	}
	
	// discard empty buffers, and return the others to the free pool
	public final void recycle(ByteBuffer buffer) {
		// The shared end marker must never enter the free pool, or a writer would take a
		// zero-capacity chunk and loop without filling it.
		if (buffer != null && buffer != emptyBuffer) {
			freeBuffers.add(buffer);
		}
	}
	
	public WritableByteChannel getSink() {
		return sink;
	}
	
	/**
	 * Creates and distributes slices to the buffer pool.
	 * 
	 * @param buffer - pre-allocated buffer
	 * @return number of slices
	 */
	public int splitInto(ByteBuffer buffer) {
		int startPosition = buffer.position();
		int position = startPosition;
		final int limit = buffer.limit();
		final int segmentSize = chunkSize;
		// Only whole chunks are cut; a 4 MB buffer gives 128 slices of 32 KB, and any tail shorter
		// than a chunk stays unused.
		while (position + segmentSize <= limit) {
			// create a slice of the given size
			buffer.limit(position + segmentSize).position(position);
			freeBuffers.add(buffer.slice());
			position += segmentSize;
		}
		// The buffer is left positioned after the last slice, with its limit restored.
		buffer.limit(limit).position(position);

		int totalBytes = position - startPosition;
		int segmentCount = totalBytes / segmentSize;
		return segmentCount;
	}
	
	public ReadableByteChannel getSource() {
		return source;
	}
	
	// stream adapter methods
	
	public final class PipeSink implements WritableByteChannel {
		public ByteBuffer current;
		public boolean closed = false;
		
		public PipeSink() {
			current = null;
		}
		
		@Override
		public void close() {
			if (!closed) {
				ByteBuffer dispatch = current;
				current = null;
				if (dispatch != null) {
					// put away the current buffer - send empty buffer
					dispatch.flip();
					// The partial chunk is sent before the end marker, so the reader sees the last
					// bytes before end of stream.
					enqueue(BytePipe.this, dispatch);
				}
				enqueue(BytePipe.this, emptyBuffer);
				closed = true;
			}
		}
		
		@Override
		public boolean isOpen() {
			return closed == false;
		}
		
		@Override
		public int write(ByteBuffer src) throws IOException {
			if (closed) {
				throw new ClosedChannelException();
			}
			final int startPosition = src.position();
			while (src.hasRemaining()) {
				if (current == null) {
					// get the next available chunk
					if (!source.isOpen()) {
						ByteBuffer temp;
						while ((temp = readyBuffers.poll()) != null) {
							recycle(temp);
						}
					}
					try {
						// wait for a chunk to be recycled
						current = freeBuffers.take();
						current.clear();
					}
					catch (InterruptedException e) {
						throw new ThreadUtil();
					}
				}
				// Checked after the blocking take, since close can happen while waiting.
				if (closed) {
					throw new AsynchronousCloseException();
				}
				if (!getSource().isOpen()) {
					throw new IOException("Pipe source closed.");
				}
				transfer(src, current);
				// Only a full chunk is handed over; a partial one waits for more writes or for
				// close.
				if (!current.hasRemaining()) {
					ByteBuffer dispatch = current;
					current = null;
					if (dispatch != null) {
						// hand the full buffer to the reader
						dispatch.flip();
						enqueue(BytePipe.this, dispatch);
					}
				}
			}
			return src.position() - startPosition;
		}
		
	}
	
	public final class PipeSource implements ReadableByteChannel {
		public ByteBuffer current;
		public boolean closed = false;
		
		public PipeSource() {
			current = null;
		}
		
		@Override
		public void close() {
			if (!closed) {
				ByteBuffer temp = current;
				current = null;
				// Chunks held by the reader or still queued go back to the free pool, so a writer
				// blocked in take can wake up and then fail on the closed source.
				recycle(temp);
				closed = true;
				for (;;) {
					temp = readyBuffers.poll();
					if (temp == null) {
						break;
					}
					recycle(temp);
				}
			}
		}
		
		@Override
		public boolean isOpen() {
			return closed == false;
		}
		
		@Override
		public int read(ByteBuffer dst) throws ClosedChannelException, ThreadUtil {
			if(closed) {
				throw new ClosedChannelException();
			}
			final int startPosition = dst.position();
			while (dst.hasRemaining()) {
				if (current == null) {
					// With the writer closed and nothing queued, no marker may ever come, so end
					// of stream is taken directly instead of blocking.
					if (!sink.isOpen() && readyBuffers.peek() == null) {
						current = emptyBuffer;
					}
					else {
						try {
							// wait for a chunk to come in
							current = readyBuffers.take();
						}
						catch (InterruptedException e) {
							throw new ThreadUtil();
						}
					}
				}
				if (closed) {
					throw new AsynchronousCloseException();
				}
				// The marker stays in current, so every later read also returns end of stream.
				if (current == emptyBuffer) {
					break;
				}
				transfer(current, dst);
				if (!current.hasRemaining()) {
					ByteBuffer temp = current;
					current = null;
					recycle(temp);
				}
			}
			// Bytes already copied in this call are returned first; -1 comes only when nothing was
			// read.
			if (current == emptyBuffer && startPosition == dst.position()) {
				return -1;
			}
			else {
				return dst.position() - startPosition;
			}
		}
		
	}
	
}
