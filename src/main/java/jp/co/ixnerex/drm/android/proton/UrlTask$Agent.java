package jp.co.ixnerex.drm.android.proton;

/**
 * HTTP operations the native side calls back into; each returns a Response instead of throwing.
 */
public interface UrlTask$Agent
{
    public UrlTask$Response get(
            String url);

    public UrlTask$Response post(
            String url,
            byte[] body,
            String contentType);
}
