package jp.co.ixnerex.drm.android.proton;

/**
 * The HTTP side of a rights transaction: Trans calls the Agent back for each request, and every
 * answer comes back as a Response.
 */
public class UrlTask
{
    /**
     * HTTP operations the native side calls back into; each returns a Response instead of throwing.
     */
    public interface Agent
    {
        public Response get(
                String url);

        public Response post(
                String url,
                byte[] body,
                String contentType);
    }

    /**
     * Either error is set with code 0 and no location or body, or error is null and the other fields
     * carry the reply.
     */
    public static class Response
    {
        /**
         * The constructor does not check the either/or rule; create and fromError build the two
         * shapes it describes.
         */
        public Response(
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

        public static Response create(
                int code,
                String location,
                byte[] body)
        {
            // error is always null here, even for a 4xx or 5xx code, so HTTP failures show only in
            // code.
            return new Response(null, code, location, body);
        }

        /**
         * Use this for failures so callers can test error first instead of reading a zero code.
         */
        public static Response fromError(Exception e)
        {
            // Code 0 is only a placeholder; callers test error before they read code.
            return new Response(e, 0, null, null);
        }

        public final int code;
        public final String location;
        /**
         * body may be null on success too, whenever create was given null.
         */
        public final byte[] body;
        public final Exception error;
    }
}
