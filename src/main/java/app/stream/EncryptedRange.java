package app.stream;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import jp.co.ixnerex.drm.android.crypto.AESCrypt;

import metadata.ContentInfo;
import io.ChannelReader;
import io.ThreadUtil;

public final class EncryptedRange {
	public final SourceInfo info;
	public final ByteRange range;
	
	public EncryptedRange(SourceInfo info, ByteRange range) {
		this.info = info;
		this.range = range;
	}
	
	/**
	 * Creates a range over the content described by the given header information.
	 * @param info the content length and block size
	 * @param range the range offset and limit
	 * @return range instance for the content
	 */
	public static EncryptedRange create(ContentInfo info, ByteRange range) {
		return new EncryptedRange(new SourceInfo(info), range);
	}
	
	public final long contentLength() {
		// Length of the plain range: inclusive end plus one, or the content length when
		// open-ended, minus the start.
		return (range.end != null ? range.end + 1L : info.offset) - range.start;
	}
	
	/**
	 * Decrypts the data read from the source channel and writes the plain bytes of the range
	 * to the destination channel.
	 * <p>
	 * The first 16 bytes read from the source are the initialization vector.
	 * @param dst the destination channel
	 * @param src the source channel, positioned at the aligned range
	 * @param keyBytes the encrypted AES key
	 * @throws IOException if reading or writing fails
	 */
	public final void decryptTo(WritableByteChannel dst, ReadableByteChannel src, byte[] keyBytes) throws IOException {
		try {
			ByteBuffer buffer = ByteBuffer.allocate(4096);
			ByteBuffer decipher = ByteBuffer.allocate(4096);
			ByteBuffer initialVector = ByteBuffer.allocate(16);
			// the first 16 read bytes from start of content is the init vector
			if (src.read(initialVector) < initialVector.capacity()) {
				return; // empty stream
			}
			keyBytes = AESCrypt.decryptKey(keyBytes);
			// Bytes before the requested start inside the first block are skipped; for start 37,
			// leading is 5.
			int leading = (int) (range.start % 16);
			long remaining = contentLength();
			// Stops after the requested length even if more blocks arrive, so the tail of the last
			// block is cut.
			while (0 < remaining) {
				decipher.clear(); // limit should always be at capacity
				final int blockSize = ChannelReader.readChannel(src, decipher);
				if (blockSize < 0) {
					break;
				}
				ThreadUtil.checkInterrupted();
				// decrypt the read block into buffer
				AESCrypt.cbcDecrypt(decipher.array(), buffer.array(),
					blockSize,
					initialVector.array(),
					keyBytes);
				final int off = leading;
				final int raw = Math.max(0, blockSize - off);
				final int available = (int) Math.min(raw, remaining);
				buffer.limit(off + available).position(off);
				do {
					// Loops because a channel write may take only part of the buffer.
					dst.write(buffer);
					ThreadUtil.checkInterrupted();
				} while (0 < buffer.remaining());
				remaining -= available;
				leading = 0;
			}
		}
		catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}
	
	/**
	 * From the preset starting offset, returns a range that is expanded to block boundaries,
	 * and that contains the initialization vector (the last block from previous segment).
	 * <p>
	 * While the return value is an updated range object, this object is not affected.
	 * @return range aligned to block boundaries
	 */
	public final ByteRange alignedRange() {
		long endOffset = (range.end != null ? range.end + 1L : info.offset) + 16L;
		// Adding 16 then clearing the low bits gives the next multiple of 16 strictly above the
		// end; 100 becomes 112.
		endOffset = (endOffset & ~15L); // round up
		// subtract block size from the range start - this will include
		// the expected initialization vector
		long startOffset = (range.start & ~15L) - 16L;
		// read up to and including the final block
		long endRange = info.blockSize + endOffset - 1L;
		// both ends are shifted by blockSize
		return new ByteRange(startOffset + info.blockSize, endRange);
	}
	
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	public static final class ByteRange {
		public final long start;
		public final Long end;
		
		public ByteRange(long offset, Long limit) {
			end = limit;
			start = offset;
		}
		
		public final String toHeaderValue() {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("bytes=");
			stringBuilder.append(start);
			stringBuilder.append("-");
			Long limit = end;
			if (limit != null) {
				stringBuilder.append(limit);
			}
			return stringBuilder.toString();
		}
	}
	
	// contains the key information about the raw source
	public static final class SourceInfo {
		public final long offset;
		public final int blockSize;
		
		public SourceInfo(ContentInfo info) {
			offset = info.contentLength;
			blockSize = info.headerLength;
		}
	}
	
}
