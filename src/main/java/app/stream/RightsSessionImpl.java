/*
 * Manages one playback session for protected content. open starts a LoadCallback for a URI, or
 * rechecks rights once a data source is set, and startDownload checks rights cached in
 * RightsStore. The listener then receives a playable URI, a request to acquire rights or an error.
 * Valid cached rights play through a local FileLoader while an HDMI monitor is registered, and
 * plugging HDMI with options.allowOffline set stops playback with HdmiForbiddenException. The
 * alreadyAcquired and countDecremented flags go through saveState and restoreState, so an
 * acquisition request or count decrement happens at most once per session.
 */
package app.stream;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import app.hdmi.HdmiMonitor;
import app.hdmi.HdmiStateStore;

import app.logging.TaggedLogger;

import drm.rights.AcquireStatus;
import drm.rights.ContentInfo;
import drm.rights.ContentRightsIntent;
import drm.rights.RightsSessions;

import errors.AcquireRightsException;
import errors.HdmiForbiddenException;
import errors.UnsupportedSchemeException2;

import metadata.HeaderMap;

import loader.BaseLoader;
import loader.DataSource2;
import loader.FileLoader;

public class RightsSessionImpl implements RightsSessions.Session {

	public static final String ALREADY_ACQUIRED_KEY = RightsSessionImpl.class.getName() + ".is_rights_already_acquired";
	public static final String COUNT_DECREMENTED_KEY = RightsSessionImpl.class.getName() + ".is_rights_count_decremented";
	@Override
	public void open(Uri uri, RightsSessions.SessionOptions options) {
		// stop() closes any running file loader and unregisters HDMI tracking, so each open
		// begins without previous playback.
		stop();
		if (options == null) options = RightsSessions.SessionOptions.DEFAULTS;
		this.options = options;
		boolean isRetry = options.allowStreaming;
		// Once a data source exists, only the same URI may be reopened. Rights are then checked
		// again without reloading.
		if (dataSource != null) {
			// Once a data source is loaded, the session only accepts the URI held in loadedUri.
			if (!uri.equals(loadedUri)) {
				throw new IllegalArgumentException("URI must be same.");
			}
			startDownload(isRetry);
		} else {
			try {
				(baseLoader = new LoadCallback(this, context, new URI(uri.toString()), uri, isRetry)).execute();
			} catch (URISyntaxException | UnsupportedSchemeException2 e) {
				listener.onError2(e);
			}
		}
	}

	@Override
	public PlaybackSource getState() {
        return dataSource != null? dataSource.openStream(): null;
	}

	@Override
	public ContentInfo getContentInfo() {
	    if (dataSource != null) {
            metadata.ContentInfo s = dataSource.getCache();
	        if (s != null) {
                return new ContentInfo(s);
            }
        }
        return null;
	}

	@Override
	public void close() {
		// fileLoader is cleared before shutdown, so the HDMI callback, which acts only while
		// fileLoader is set, stops calling tryRenew.
		baseLoader = null;
		FileLoader fileLoader = this.fileLoader;
		this.fileLoader = null;
		if (fileLoader != null) {
			fileLoader.shutdown();
		}
		getTracker().unregister(newStatsRecorder());
	}

	@Override
	public void restoreState(Bundle icicle) {
		// A null bundle leaves both flags as they are, and missing keys read as false.
		if (icicle != null) {
			alreadyAcquired = icicle.getBoolean(ALREADY_ACQUIRED_KEY, false);
			countDecremented = icicle.getBoolean(COUNT_DECREMENTED_KEY, false);
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, Intent data) {
		log.getClass();
		// Every status except ESCAPING reports the result as handled.
		switch (AcquireStatus.fromCode(requestCode)) {
			case ESCAPING:
				return false;
			default:
				return true;
		}
	}
	@Override
	public void stop() {
		close();
	}
	@Override
	public void saveState(Bundle outState) {
		// Uses the same keys that restoreState reads back.
		outState.putBoolean(COUNT_DECREMENTED_KEY, countDecremented);
		outState.putBoolean(ALREADY_ACQUIRED_KEY, alreadyAcquired);
	}
	@Override
	public Uri getUri() {
		return this.loadedUri;
	}
	@Override
	public String getContentId() {
		if (dataSource != null) {
			metadata.ContentInfo s = dataSource.getCache();
			if (s != null) {
				return s.getPackageId();
			}
		}
		return null;
	}
	@Override
	public boolean isStreaming() {
		if (dataSource != null) {
			return dataSource.isStreaming();
		}
		return false;
	}
	@Override
	public void setUri(Uri uri) {
		open(uri, null);
	}
	@Override
	public boolean isReady() {
		if (this.dataSource != null) {
			return this.dataSource.isCacheable();
		}
		return false;
	}
	public final String getContentUrl() {
		if (this.dataSource != null) {
			metadata.ContentInfo info = this.dataSource.getCache();
			if (info != null) {
				return info.source;
			}
		}
		return null;
	}

	public final void notifyAcquired(boolean markAsAcquired) {
		// Acquisition is requested only on the first call, and only when markAsAcquired is false;
		// a repeated call or a true argument reports AcquireRightsException. The rights issuer
		// comes from the cached content headers, so dataSource and its cache must be set.
		if (!markAsAcquired && !alreadyAcquired) {
			alreadyAcquired = true;
			String contentUrl = getContentUrl();
			String rightsIssuer = dataSource.getCache().headers.getHeader(HeaderMap.HeaderKey.RightsIssuer);
			log.getClass();
			listener.onSessionReady(new ContentRightsIntent(contentUrl, rightsIssuer));
		} else {
			listener.onError2(new AcquireRightsException());
		}
	}

	public final HdmiMonitor getTracker() {
		if (hdmiMonitor == null) {
			hdmiMonitor = new RetryListener();
		}
		return hdmiMonitor;
	}

	public final class RetryListener extends HdmiMonitor {
		@Override
		public void onHdmiChanged(boolean plugged) {
			if (fileLoader != null) {
				tryRenew(plugged);
			}
		}
	}

	/**
	 * Returns false and leaves playback alone unless HDMI is plugged and options.allowOffline is
	 * set. In that case it stops the session and reports HdmiForbiddenException.
	 */
	public final boolean tryRenew(boolean plugged) {
		if (!plugged || !options.allowOffline)
			return false;
		stop();
		listener.onError2(new HdmiForbiddenException());
		return true;

	}

	public final HdmiStateStore newStatsRecorder() {
		return new HdmiStateStore(context);
	}

	public final void startDownload(boolean isRetry) {
		// With no content URL there are no rights to check, so loadedUri goes to the listener
		// directly.
		if (getContentUrl() == null) {
			getTracker().register(newStatsRecorder());
			listener.onUriReady(loadedUri);
			return;
		}
		RightsStore.Rights cachedRights = null;
		try {
			cachedRights = new RightsStore(context).read(getContentUrl());
		} catch (IOException e) {
		}
		boolean needsAcquiring = false;
		if (cachedRights != null) {
			if (cachedRights.isValid()) {
				// The current HDMI state is checked before playback. If tryRenew stopped the
				// session, nothing else is reported.
				if (!tryRenew(newStatsRecorder().isPlugged())) {
					// The play count is lowered once per session: count 3 is written back as 2 and
					// countDecremented is set. A null count or a failed write leaves the flag
					// false, so a later start tries again.
					if (!countDecremented) {
						Integer count = cachedRights.count;
						if (count != null) {
							cachedRights.count = Integer.valueOf(Integer.valueOf(count.intValue() - 1).intValue());
							try {
								RightsStore store = new RightsStore(this.context);
								String contentUrl = getContentUrl();
								synchronized (RightsStore.LOCK) {
									store.write(contentUrl, cachedRights);
								}
								countDecremented = true;
							} catch (IOException e2) {
							}
						}
					}
					this.fileLoader = new FileLoader(this.context, this.dataSource, cachedRights.data);
					this.fileLoader.start();
					getTracker().register(newStatsRecorder());
					this.listener.onUriReady(Uri.parse(this.fileLoader.getUrl()));
					return;
				}
				return;
			}
			// needsAcquiring becomes true only for stored rights that are invalid while isRetry is
			// false, which reports an error. Missing rights, and invalid ones on retry, ask for
			// acquisition instead.
			if (!isRetry) {
				needsAcquiring = true;
			}
		}
		notifyAcquired(needsAcquiring);
	}

	public final Context context;
    public final RightsSessions.SessionListener listener;
	public DataSource2 dataSource;
	public FileLoader fileLoader;
	public BaseLoader baseLoader;
	/**
	 * open replaces this, substituting DEFAULTS for null options.
	 */
	public RightsSessions.SessionOptions options = RightsSessions.SessionOptions.DEFAULTS;
	public Uri loadedUri;
	public boolean alreadyAcquired;
	public boolean countDecremented;
	public RetryListener hdmiMonitor;
	public final TaggedLogger log = TaggedLogger.forObject(this);


	public RightsSessionImpl(Context context, RightsSessions.SessionListener listener) {
		this.context = context;
		this.listener = listener;
	}
}
