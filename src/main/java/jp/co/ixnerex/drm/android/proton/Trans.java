/*
 * Holds an agent, an identifier and an Android context as public fields, and declares two native
 * calls that each take a URL and return a UrlTask.Response.
 */
package jp.co.ixnerex.drm.android.proton;

import android.content.Context;

public class Trans
{
    public Trans(
            UrlTask.Agent agent,
            String legacyId,
            Context context)
    {
        this.agent = agent;
        this.legacyId = legacyId;
        this.context = context;
    }

    public native UrlTask.Response first(String url);

    public native UrlTask.Response next(String url);

    public final UrlTask.Agent agent;
    public final String legacyId;
    public final Context context;

    static {
        // The library loads once when the class is initialized, before any constructor runs, so
        // first and next are bound before any instance can call them; a load failure throws
        // UnsatisfiedLinkError.
        System.loadLibrary("wsdprtn");
    }
}
