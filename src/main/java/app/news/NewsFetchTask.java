package app.news;

import android.content.Context;

import c5.x1_2;

import d5.o2_2;

import app.feed.FeedReader;
import app.feed.NewsFeed;

import java.io.InputStream;
import java.io.Serializable;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import p5.e0_2;
import p5.l_2;
import p5.m0_2;
import p5.x_2;

import r5.n_2;

import app.resources.ResIds;

import app.storage3.PrefCategories;

import y4.a1_2;
import y4.b1_2;
import y4.g0_2;
import y4.g1_2;
import y4.m2_2;
import y4.q_2;
import y4.x0_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Fetches the configured feed once per run and reports success or failure to the manager.
 */
public class NewsFetchTask implements Runnable {

    private final NewsManager manager;
    private final Context context;

    public NewsFetchTask(NewsManager manager) {
        this.manager = manager;
        this.context = manager.getAppContext();
    }

    /**
     * 指定URLからダウンロードし、readerで読み込む
     */
    private <T> r5.c_2<Throwable, T> fetchUrl(String url,
            final g0_2<InputStream, r5.c_2<Throwable, T>> reader) {
        // Every outcome, including exceptions from client creation, becomes a failure value rather
        // than being thrown.
        r5.c_2 result;
        try {
            DefaultHttpClient client = createHttpClient();
            HttpGet rss = new HttpGet(url);
            try {
                HttpResponse res = client.execute(rss);
                int httpCode = res.getStatusLine().getStatusCode();
                // Any status other than 200, redirects included, is reported as an error carrying
                // the code.
                if (httpCode != 200) {
                    result = m2_2.MODULE$.e().a(new Exception(
                            new o2_2().Q3("HTTP Status Code ").Q3(x_2.f(httpCode)).toString()
                    ));
                } else {
                    // The reader must consume the stream here, before the request is aborted in
                    // finally.
                    result = reader.apply_2(res.getEntity().getContent());
                }
            } finally {
                // Aborting releases the connection whether or not the body was read.
                rss.abort();
            }
        } catch (Throwable t) {
            result = m2_2.MODULE$.e().a(t);
        }
        return result;
    }

    /**
     * フィードのダウンロードを行う
     */
    private void downloadFeed(String url) {
        final class LogDownloadFrom extends p5.e_2<String> implements Serializable {
            private final String url;

            public LogDownloadFrom(NewsFetchTask task, String url) {
                this.url = url;
            }

            @Override
            public final String apply() {
                return new o2_2().Q3("Downloading from: ").Q3(url).toString();
            }
        }
        // Log messages are built lazily inside these function objects.
        NewsLogger.MODULE$.logDebug((q_2) new LogDownloadFrom(this, url));
        // With no active network the fetch is skipped and recorded as a failure, which becomes
        // NoNetwork.
        if (manager.isOffline()) {
            final class LogNoNetwork extends p5.e_2<String> implements Serializable {
                public LogNoNetwork(NewsFetchTask task) {
                }

                @Override
                public final String apply() {
                    return "NoNetworkInfo";
                }
            }
            NewsLogger.MODULE$.logDebug((q_2) new LogNoNetwork(this));
            manager.markFailed();
        } else {
            final class ParseFeedStream extends l_2<InputStream, r5.c_2<Throwable, NewsFeed>>
                    implements Serializable {
                public ParseFeedStream(NewsFetchTask task) {
                }

                @Override
                public final r5.c_2<Throwable, NewsFeed> apply_2(InputStream stream) {
                    return FeedReader.MODULE$.parse(stream);
                }
            }
            r5.c_2<Throwable, NewsFeed> result = fetchUrl(url, new ParseFeedStream(this));
            if (result instanceof r5.f_2) {
                Throwable t = (Throwable) ((r5.f_2) result).f();
                final class LogCatchThrowable extends p5.e_2<String> implements Serializable {
                    public LogCatchThrowable(NewsFetchTask task) {
                    }

                    @Override
                    public final String apply() {
                        return "Catch Throwable: ";
                    }
                }
                NewsLogger.MODULE$.logDebugError((q_2) new LogCatchThrowable(this), t);
                // A second request is made only to log a preview of the body when debug config is
                // on.
                logPreview(url);
                manager.markFailed();
            } else if (result instanceof n_2) {
                NewsFeed feed = (NewsFeed) ((n_2) result).f();
                final class LogDownloaded extends p5.e_2<String> implements Serializable {
                    private final NewsFeed feed;

                    public LogDownloaded(NewsFetchTask task, NewsFeed feed) {
                        this.feed = feed;
                    }

                    @Override
                    public final String apply() {
                        return new o2_2().Q3("Downloaded feed: ").Q3(feed).toString();
                    }
                }
                NewsLogger.MODULE$.logDebug((q_2) new LogDownloaded(this, feed));
                // The parsed feed is wrapped as present, so the manager merges it rather than
                // clearing.
                manager.onFeedDownloaded(b1_2.MODULE$.a(feed));
            } else { // unreachable
                throw new x0_2(result);
            }
        }
    }

    private Context getContext() {
        return context;
    }

    private a1_2<String> loadFeedUrl() {
        String url = getContext().getString(ResIds.feedUrl);
        // An empty feed URL resource means the feed is disabled.
        if (new x1_2(g1_2.MODULE$.x(url)).size() == 0) {
            return (a1_2<String>) (a1_2) y0_2.MODULE$;
        } else {
            return new z1_2<String>(url);
        }
    }

    private void logPreview(String url) {
        if (AppConfigHelper.getConfig().isDebug()) {
            final class ReadPreviewStream extends l_2<InputStream, n_2<e0_2, String>>
                    implements Serializable {
                public ReadPreviewStream(NewsFetchTask task) {
                }

                @Override
                public final n_2<e0_2, String> apply_2(InputStream stream) {
                    // The whole body is read into one string for the preview.
                    return m2_2.MODULE$.h().a(
                            m5.h_2.MODULE$.f(stream, m5.e_2.MODULE$.c()).mkString());
                }
            }
            r5.c_2<Throwable, String> plane = fetchUrl(url, (g0_2) new ReadPreviewStream(this));
            if (plane instanceof r5.f_2) {
                // ignore Throwable
            } else if (plane instanceof n_2) {
                String text = (String) ((n_2) plane).f();
                final class LogPlanePreview extends p5.e_2<String> implements Serializable {
                    private final String text;

                    public LogPlanePreview(NewsFetchTask task, String text) {
                        this.text = text;
                    }

                    @Override
                    public final String apply() {
                        g1_2 predef = g1_2.MODULE$;
                        // Logs at most the first 256 characters; the limit is also capped at
                        // length minus one, so the last character is always dropped.
                        return new o2_2().Q3("plane ").Q3(x_2.f(new x1_2(predef.x(text)).size()))
                                .Q3(" bytes: ")
                                .Q3(text.substring(0,
                                        m0_2.MODULE$.b(predef.e(256), new x1_2(predef.x(text)).size() - 1)))
                                .Q3("\n(...)").toString();
                    }
                }
                NewsLogger.MODULE$.logDebug((q_2) new LogPlanePreview(this, text));
            } else { // unreachable
                throw new x0_2(plane);
            }
        }
    }

    /**
     * Each fetch builds a new client with the stored user agent string.
     */
    private DefaultHttpClient createHttpClient() {
        String prefKey = PrefCategories.MODULE$.getDefaultKey().userAgent(getContext());
        DefaultHttpClient http = new DefaultHttpClient();
        HttpParams params = http.getParams();
        params.setParameter("http.useragent", prefKey);
        // Connection timeout 5 seconds, read timeout 30 seconds.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return http;
    }

    @Override
    public void run() {
        a1_2<String> url = loadFeedUrl();
        if (y0_2.MODULE$.equals(url)) {
            final class LogClearStore extends p5.e_2<String> implements Serializable {
                public LogClearStore(NewsFetchTask task) {
                }

                @Override
                public final String apply() {
                    return "Clear news store";
                }
            }
            NewsLogger.MODULE$.logDebug((q_2) new LogClearStore(this));
            // A disabled feed clears stored news and still counts as a successful download.
            manager.onFeedDownloaded((a1_2) y0_2.MODULE$);
        } else if (url instanceof z1_2) {
            String fetchUrl = (String) ((z1_2) url).x();
            downloadFeed(fetchUrl);
        } else { // unreachable
            throw new x0_2(url);
        }
    }
}
