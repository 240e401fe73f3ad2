package app.stream;

import org.apache.http.HttpEntity;

import loader.DataSource2;
import metadata.ContentInfo;

/**
 * Data source without any content.
 */
public final class EmptyDataSource implements DataSource2 {
	
	/**
	 * Only this flag differs between instances; all content accessors return null.
	 */
	public final boolean streaming;
	
	/**
	 * @param networkBackup the value reported by {@link #isStreaming()}
	 */
	public EmptyDataSource(boolean networkBackup) {
		streaming = networkBackup;
	}
	
	@Override
	public HttpEntity createEntity(byte[] contentKey, long offset, Long limit) {
		// no content
		return null;
	}
	
	@Override
	public void open() {
		// nothing to open
	}
	
	@Override
	public ContentInfo getCache() {
		return null;
	}
	
	@Override
	public PlaybackSource openStream() {
		return null;
	}
	
	@Override
	public boolean isCacheable() {
		// nothing to cache in the source
		return false;
	}
	
	@Override
	public boolean isStreaming() {
		return streaming;
	}
	
}
