package app.stream;

import errors.DcfHeaderException;
import errors.ErrorCodeException;
import errors.UnsupportedSchemeException2;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.net.URI;

import loader.BaseLoader;
import loader.DataSource2;

/**
 * Loader that hands its resulting data source to the rights session.
 */
public final class LoadCallback extends BaseLoader {
	public final RightsSessionImpl owner;
	public final Uri uri;
	public final boolean allowFallback;
	
	public LoadCallback(RightsSessionImpl master, Context context, URI scheme, Uri uriIn, boolean fallback)
			throws UnsupportedSchemeException2 {
		super(context, scheme);
		owner = master;
		uri = uriIn;
		allowFallback = fallback;
	}
	
	/**
	 * Checks the result after loading completes.
	 * On other errors, falls back to a streaming source if the policy allows it.
	 * @param result null if loading completed successfully
	 */
	@Override
	public void onLoadFinished(DcfHeaderException result) {
		// Results from a loader that is no longer active are ignored.
		if (owner.baseLoader != this) {
			return;
		}
		owner.baseLoader = null;
		DataSource2 nextSource;
		if (result == null) {
			// continue with the loaded source
			nextSource = dataSource;
		}
		else {
			// resolve source assigned
			Throwable cause = result.getCause();
			// Errors with a code and missing files are reported without falling back.
			if (ErrorCodeException.class.isInstance(cause)) {
				// notify client
				owner.listener.onError2((ErrorCodeException) cause);
				return;
			}
			if (FileNotFoundException.class.isInstance(cause)) {
				// fail
				owner.listener.onError2((FileNotFoundException) cause);
				return;
			}
			// Other failures fall back to streaming only if the session policy allows.
			if (!owner.options.allowStreaming) {
				// notify client
				owner.listener.onError2(result);
				return;
			}
			// fall back to streaming
			nextSource = createStreamingSource();
		}
		// The new source and uri are set before commit, which uses them.
		owner.dataSource = nextSource;
		owner.loadedUri = uri;
		owner.startDownload(allowFallback);
	}
	
}
