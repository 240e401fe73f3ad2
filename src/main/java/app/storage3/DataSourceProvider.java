/*
 * Singleton whose static initializer installs the one instance in MODULE$; createSource builds a
 * new preferences-backed folder source on each call.
 */
package app.storage3;

import android.content.Context;

public class DataSourceProvider {
    public static DataSourceProvider MODULE$ = null;
    static {
        new DataSourceProvider();
    }

    public DataSourceProvider() {
        MODULE$ = this;
    }

    public SourceBase createSource(Context context) {
        return new PrefsDataSource(context);
    }
}
