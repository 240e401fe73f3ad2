package loader;

import java.io.FileNotFoundException;

import org.apache.http.HttpEntity;

import app.stream.PlaybackSource;
import metadata.ContentInfo;

/**
 * Where protected content comes from: a local file or a web location. open reads the content
 * header, after which getCache returns it and createEntity serves decrypted byte ranges.
 */
public interface DataSource2 {
	/**
	 * @param contentKey the encrypted content key
	 * @param offset first byte of the plain range
	 * @param limit last byte of the plain range (inclusive), null for the end of the content
	 */
	HttpEntity createEntity(byte[] contentKey, long offset, Long limit);

	/**
	 * Must run before getCache returns a header. It may block, so BaseLoader calls it off the main
	 * thread.
	 */
	void open() throws FileNotFoundException;

	/** The header read by open, null before open or when there is none. */
	ContentInfo getCache();

	/**
	 * Unlike createEntity, this takes no content key.
	 */
	PlaybackSource openStream();

	boolean isCacheable();

	boolean isStreaming();
}
