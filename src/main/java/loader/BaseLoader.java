package loader;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.net.URI;

import app.stream.EmptyDataSource;
import app.stream.FileDataSource;
import app.stream.HttpDataSource2;
import errors.DcfHeaderException;
import errors.UnsupportedSchemeException2;
import identity.IdStore;
import identity.UserAgentBuilder;

/**
 * Picks the data source for a URI (file, http or https) and reads its content header in the
 * background; onLoadFinished then runs on the main thread.
 */
public abstract class BaseLoader {

	public final Context context;
	public final URI uri;
	public final DataSource2 dataSource;

	public BaseLoader(Context context, URI uri) throws UnsupportedSchemeException2 {
		this.context = context;
		this.uri = uri;
		// The scheme compare is case-sensitive. new File(uri) also needs an absolute, hierarchical
		// file URI.
		if ("file".equals(uri.getScheme())) {
			dataSource = new FileDataSource(new File(uri));
		} else if (isHttp()) {
			// The id is created on first use and reused afterwards, and it goes into the user
			// agent of every web request.
			String id = IdStore.forApplication(context).getOrCreateId();
			dataSource = new HttpDataSource2(context, uri, new UserAgentBuilder(context, id).forStreaming());
		} else {
			// Any other scheme fails at construction, so an existing loader always has a data
			// source.
			throw new UnsupportedSchemeException2(uri);
		}
	}

	/**
	 * @param result null when the header was read, otherwise the failure
	 */
	public abstract void onLoadFinished(DcfHeaderException result);

	public final boolean isHttp() {
		// "HTTP" in capitals does not count, because equals is case-sensitive.
		return "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
	}

	/**
	 * A source without header, for content that is played as it is.
	 */
	public DataSource2 createStreamingSource() {
		return new EmptyDataSource(isHttp());
	}

	public void execute() {
		new AsyncTask<Void, Void, DcfHeaderException>() {
			@Override
			protected DcfHeaderException doInBackground(Void... params) {
				try {
					// open may read a file or the network, so it runs off the main thread.
					dataSource.open();
					return null;
				} catch (Exception e) {
					return new DcfHeaderException(uri, e);
				}
			}

			@Override
			protected void onPostExecute(DcfHeaderException result) {
				// This runs on the main thread. A null result means the header was read.
				onLoadFinished(result);
			}
		}.execute();
	}
}
