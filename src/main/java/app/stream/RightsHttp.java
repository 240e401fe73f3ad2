/*
 * Acquires rights over HTTP. DefaultHttpClient2 opens and configures HttpURLConnections,
 * UrlTaskAgent turns them into UrlTask responses, and a Trans built on both runs the first and
 * following steps of a rights transaction. acquireNext parses a successful XML body with
 * RightsParser and writes the rights to RightsStore under RightsStore.LOCK. Transport errors
 * travel inside the UrlTask response and are rethrown by the acquire methods, while XML errors
 * only leave the store untouched.
 */
package app.stream;

import android.content.Context;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

import drm.rights.AcquiringSession;

import identity.IdStore;
import identity.UserAgentBuilder;

import app.logging.TaggedLogger;

import jp.co.ixnerex.drm.android.proton.Trans;
import jp.co.ixnerex.drm.android.proton.UrlTask;

import lombok.SneakyThrows;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RightsHttp extends AcquiringSession {
	
	/**
	 * Configuraton to establish connection.
	 */
	public static final ConnectionHandle.ConnectionCallback CONNECTION_CONFIGURER = new ConnectionHandle.ConnectionCallback() {
		@Override
		public void onConnection(HttpURLConnection connection) {
			connection.setConnectTimeout(5000); // Connection timeout 5 sec.
			connection.setUseCaches(false); // Disable caches.
			connection.setAllowUserInteraction(false);
			connection.setInstanceFollowRedirects(false);
		}
	};
	
	/**
	 * Open URL.
	 */
	public interface Connector {
		ConnectionHandle openConnection(String url) throws IOException;
	}

	/**
	 * HTTP connector connect and disconnect from HTTP directly.
	 */
	public static final class DefaultHttpClient2 extends RightsClient implements RightsHttp.Connector {

		/**
		 * Create object.
		 * @param context The context of application.
		 */
		public DefaultHttpClient2(Context context) {
			super(context);
		}

		/**
		 * Applies the shared settings, then the identification headers. Both must be set before
		 * the connection connects, which happens later in UrlTaskAgent.request.
		 */
		private void configureConnection(HttpURLConnection connection) {
			// Configure connection.
			RightsHttp.CONNECTION_CONFIGURER.onConnection(connection);
			// Set identification headers.
			connection.setRequestProperty("User-Agent", userAgent);
			connection.setRequestProperty("X-WSDRM-Client-ID", clientId);
		}

		@Override
		public ConnectionHandle openConnection(String url) throws IOException {
			log.getClass();
			log.getClass();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			ConnectionHandle handle = new ConnectionHandle(connection);
			new ConnectionHandle.ConnectionCallback() {
				@Override
				public void onConnection(HttpURLConnection opened) {
					DefaultHttpClient2.this.configureConnection(opened);
				}
			}.onConnection(connection);
			return handle;
		}

		@Override
		@SneakyThrows
		public AcquiringSession.Response acquireFirst(String url) {
			UrlTask.Response result =
					new Trans(new RightsHttp.UrlTaskAgent(this), this.clientId, this.appContext).first(url);
			RightsHttp.CONNECTION_CONFIGURER.getClass();
			if (result.error != null) {
				throw result.error;
			}
			return new AcquiringSession.Response(result.code, result.location);
		}

		@Override
		@SneakyThrows
		public AcquiringSession.Response acquireNext(String url) {
			UrlTask.Response result = new Trans(new RightsHttp.UrlTaskAgent(this), this.clientId, this.appContext).next(url);
			// Only a 200 response with a body is parsed. The rights are stored under the uid the
			// parser read, and only when parse returns true.
			if (result.code == 200 && result.body != null) {
				ByteArrayInputStream in = new ByteArrayInputStream(result.body);
				RightsParser saver = new RightsParser();
				// Parse the XML and save rights entry to the file store.
				boolean ok = false;
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setInput(in, "UTF-8");
					ok = saver.parse(parser);
				} catch (XmlPullParserException e) {
					saver.log.getClass();
				} catch (IOException e2) {
					saver.log.getClass();
				}
				if (ok) {
					RightsStore store = new RightsStore(this.appContext);
					String str = saver.uid;
					RightsStore.Rights rights = saver.rights;
					synchronized (RightsStore.LOCK) {
						store.write(str, rights);
					}
				}
			}
			RightsHttp.CONNECTION_CONFIGURER.getClass();
			if (result.error != null) {
				throw result.error;
			}
			return new AcquiringSession.Response(result.code, result.location);
		}
	}

    /**
     * Returns the HTTP client, which also serves as the Connector its own UrlTaskAgent uses.
     */
    public static RightsClient create(Context context) {
        return new RightsHttp.DefaultHttpClient2(context);
    }

    protected RightsHttp() {
        super(null);
    }

    /**
     * URL task agent that performs requests through a connector.
     */
    public static final class UrlTaskAgent implements UrlTask.Agent {

        public final RightsHttp.Connector client;

        public UrlTaskAgent(RightsHttp.Connector conn) {
            client = conn;
        }

        @Override
        public UrlTask.Response get(String url) {
            return request(url, null, null);
        }

        @Override
        public UrlTask.Response post(String url, byte[] data, String mime) {
            return request(url, data, mime);
        }

        /**
         * Sends a GET when data is null and a POST with a fixed-length body otherwise, and
         * try-with-resources closes the handle on every path. The body is read only for status 200
         * and stays null for other codes. Any exception, including one from opening, becomes an
         * error response instead of being thrown.
         */
        public final UrlTask.Response request(String url, byte[] data, String mime) {
            UrlTask.Response resp = null;
            try {
                try (ConnectionHandle conn = client.openConnection(url)) {
                    // Set HTTP metadata
                    if (mime != null) {
                        conn.connection.setRequestProperty("Content-Type", mime);
                    }
                    // Write data to output stream if has data
                    if (data != null) {
                        conn.connection.setDoOutput(true);
                        // Fixed-length streaming sends the body without buffering it whole, and it
                        // must be set before the output stream is opened.
                        conn.connection.setFixedLengthStreamingMode(data.length);
                        conn.connection.getOutputStream().write(data);
                    }

                    final int code = conn.connection.getResponseCode();
                    final String loc = conn.connection.getHeaderField("Location");
                    byte[] body = null;
                    if (code == 200) {
                        // Read response data.
                        ByteArrayOutputStream b = new ByteArrayOutputStream(1024);
                        InputStream is = conn.connection.getInputStream();
                        byte[] bs = new byte[4096];
                        // read returns -1 at end of stream, which ends the copy.
                        for (int rd; (rd = is.read(bs)) > 0; ) {
                            b.write(bs, 0, rd);
                        }
                        body = b.toByteArray();
                    }

                    resp = UrlTask.Response.create(code, loc, body);
                }
            } catch (Exception ex) {
                resp = UrlTask.Response.fromError(ex);
            }
            return resp;
        }

    }
    /**
     * Base of clients that acquire rights over HTTP.
     */
    public abstract static class RightsClient {
        /** The context of application. */
        public final Context appContext;

        /** ID of application using this library. */
        public final String clientId;

        /** User agent string. */
        public final String userAgent;

        /** Logging. */
        public final TaggedLogger log = TaggedLogger.forNamedObject("RightsAcquisition.Session", this);

        /**
         * Create object.
         * @param context The context of application.
         */
        public RightsClient(Context context) {
            // Keeps the application context, not the one passed in; the ID stores and the user
            // agent builder also receive it.
            appContext = context.getApplicationContext();
            clientId = IdStore.forKey(appContext, "wsdrm_client_id").getOrCreateId();
            // Locale.ROOT keeps the decimal point in the formatted prefix independent of the
            // device locale.
            String prefix = String.format(
                    Locale.ROOT,
                    "IxneRex.drm.android/%s-b%.2f",
                    "2.0.0",
                    Double.valueOf(4331.07));
            String agentId = IdStore.forApplication(appContext).getOrCreateId();
            userAgent = new UserAgentBuilder(appContext, agentId).forPrefix(prefix);
        }

        /**
         * Acquire first.
         * @param url URL to call first.
         */
        public abstract AcquiringSession.Response acquireFirst(String url);

        /**
         * Continue the rights transaction.
         * @param url The URL to acquire rights.
         */
        public abstract AcquiringSession.Response acquireNext(String url);

    }

    /**
     * Encode URL.
     * @param from Text to encode.
     * @return Encoded string.
     */
    public static String encodeUrl(String from) {
        // Null is returned as null, and text the rewriter rejects with URISyntaxException is
        // returned unchanged.
        if (from != null) {
            try {
                from = new UrlRewriter().rewrite(from);
            } catch (URISyntaxException e) {
                // Give up, use original.
            }
        }
        return from;
    }



}
