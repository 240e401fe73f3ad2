package jp.co.ixnerex.drm.android.proton;

/**
 * Either error is set with code 0 and no location or body, or error is null and the other fields
 * carry the reply.
 */
public class UrlTask$Response
{
    public UrlTask$Response(
            Exception error,
            int code,
            String location,
            byte[] body)
    {
        this.error = error;
        this.code = code;
        this.location = location;
        this.body = body;
    }

    public static UrlTask$Response create(
            int code,
            String location,
            byte[] body)
    {
        return new UrlTask$Response(null, code, location, body);
    }

    /**
     * Use this for failures so callers can test error first instead of reading a zero code.
     */
    public static UrlTask$Response fromError(Exception e)
    {
        return new UrlTask$Response(e, 0, null, null);
    }

    public final int code;
    public final String location;
    public final byte[] body;
    public final Exception error;
}
