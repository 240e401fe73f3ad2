/*
 * Serves decrypted byte ranges of a local encrypted file as HTTP entities. open() parses the file
 * header once into cache, and createEntity and openStream read that cache, so open() must run
 * first. Each FileEntity aligns its requested range to 16-byte cipher blocks, seeks a new file
 * channel there, and decrypts straight into the output stream.
 */
package app.stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;

import org.apache.http.HttpEntity;
import org.apache.http.entity.AbstractHttpEntity;

import app.logging.TaggedLogger;
import loader.DataSource2;
import metadata.ContentInfo;
import metadata.HeaderInputStream;

/**
 * DataSource for local files.
 */
public final class FileDataSource implements DataSource2 {
	
	public ContentInfo cache;
	
	public final File file;
	
	public FileDataSource(File path) {
		file = path;
	}
	
	@Override
	public HttpEntity createEntity(byte[] contentKey, long offset, Long limit) {
		return new FileEntity(contentKey, new EncryptedRange.ByteRange(offset, limit));
	}
	
	@Override
	public void open() throws FileNotFoundException {
		// The header is parsed only on the first call; later calls keep the existing cache.
		if (cache == null) {
			cache = new ContentInfo(HeaderInputStream.openFile(file));
		}
	}
	
	@Override
	public ContentInfo getCache() {
		return cache;
	}
	
	@Override
	public PlaybackSource openStream() {
		return new PlaybackSource(
			file,
			cache.headerLength,
			cache.contentLength);
	}
	
	@Override
	public boolean isCacheable() {
		return false;
	}
	
	@Override
	public boolean isStreaming() {
		return false;
	}
	
	public final class FileEntity extends AbstractHttpEntity {
		
		public final TaggedLogger closeGuard = TaggedLogger.forObject(this);
		
		public final byte[] key;
		public final EncryptedRange range;
		
		public FileEntity(byte[] contentKey, EncryptedRange.ByteRange byteRange) {
			key = contentKey;
			// The cache must already be set by open(), since the content length, header length and
			// content type are read from it here.
			range = EncryptedRange.create(cache, byteRange);
			setContentType(cache.kind);
		}
		
		@Override
		public InputStream getContent() {
			throw new UnsupportedOperationException();
		}
		
		@Override
		public long getContentLength() {
			return range.contentLength();
		}
		
		@Override
		public boolean isRepeatable() {
			// Every writeTo opens its own channel on the file, so the entity can be written again.
			return true;
		}
		
		@Override
		public boolean isStreaming() {
			return false;
		}
		
		@Override
		public void writeTo(OutputStream stream) throws IOException {
			EncryptedRange.ByteRange aligned = range.alignedRange();
			FileChannel input = null;
			try {
				long offset = aligned.start;
				input = (new FileInputStream(file)).getChannel();
				// The aligned start also takes in the previous 16-byte block as the IV and is
				// shifted by the header length: a start of 40 with a 100-byte header seeks to 116.
				input.position(offset); // jump to where we want to start
				range.decryptTo(Channels.newChannel(stream), input, key);
			}
			finally {
				// Errors from close are swallowed, so an exception from decryptTo is the one that
				// reaches the caller.
				if (input != null) {
					try {
						input.close();
					}
					catch (Exception ignored) {}
				}
			}
		}
		
	}
	
}
