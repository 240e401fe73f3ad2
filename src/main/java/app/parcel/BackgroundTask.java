package app.parcel;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/**
 * Loader that runs acquireLicense() on a background thread as soon as it is started.
 */
public abstract class BackgroundTask<T> extends AsyncTaskLoader<T> {

    public BackgroundTask(Context context) {
        super(context);
    }

    public abstract T acquireLicense();

    @Override
    public T loadInBackground() {
        return acquireLicense();
    }

    @Override
    protected void onStartLoading() {
        // The loader does not load on start by itself. It also loads again on every start, since
        // no result is kept.
        forceLoad();
    }
}
