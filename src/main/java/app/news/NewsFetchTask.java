/*
 * Runnable that downloads the news feed and reports the outcome to its NewsManager. run reads the
 * feed URL resource; an empty URL clears the stored feed. Otherwise downloadFeed checks
 * connectivity, fetches over HTTP with fetchUrl and parses the body with FeedReader. Success
 * passes the feed to onFeedDownloaded, while offline or failed fetches call markFailed. In
 * debuggable builds a failed fetch is repeated to log a preview of the raw response. fetchUrl
 * turns exceptions into Left values, so network and parse failures reach the manager through
 * markFailed.
 */
package app.news;

import android.content.Context;

import scala.collection.immutable.StringOps;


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

import scala.runtime.Nothing$;
import scala.runtime.AbstractFunction1;
import scala.runtime.RichInt$;
import scala.runtime.BoxesRunTime;

import scala.util.Right;

import app.resources.ResIds;

import app.storage3.PrefCategories;

import scala.Option;
import scala.Option$;
import scala.Function1;
import scala.Predef$;
import scala.package$;
import scala.Function0;
import scala.MatchError;
import scala.None$;
import scala.Some;

public class NewsFetchTask implements Runnable {

    private final NewsManager manager;
    private final Context context;

    public NewsFetchTask(NewsManager manager) {
        this.manager = manager;
        // The manager's application context is captured once; getContext returns it for resource
        // and preference lookups.
        this.context = manager.getAppContext();
    }

    /**
     * 指定URLからダウンロードし、readerで読み込む
     */
    private <T> scala.util.Either<Throwable, T> fetchUrl(String url,
            final Function1<InputStream, scala.util.Either<Throwable, T>> reader) {
        // Left holds the exception for any non-200 status, or for any Throwable from client
        // creation, the request or the reader; otherwise the reader's own result is returned. For
        // example, a 404 yields Left(Exception("HTTP Status Code 404")).
        scala.util.Either result;
        try {
            DefaultHttpClient client = createHttpClient();
            HttpGet rss = new HttpGet(url);
            try {
                HttpResponse res = client.execute(rss);
                int httpCode = res.getStatusLine().getStatusCode();
                if (httpCode != 200) {
                    result = package$.MODULE$.Left().apply(new Exception(
                            new scala.collection.mutable.StringBuilder().append("HTTP Status Code ").append(BoxesRunTime.boxToInteger(httpCode)).toString()
                    ));
                } else {
                    // The reader must consume the whole stream inside this call, because the
                    // finally block aborts the request as soon as it returns.
                    result = reader.apply(res.getEntity().getContent());
                }
            } finally {
                rss.abort();
            }
        } catch (Throwable t) {
            // Catching Throwable also turns errors thrown by the reader into Left, so callers only
            // need to inspect the Either.
            result = package$.MODULE$.Left().apply(t);
        }
        return result;
    }

    /**
     * フィードのダウンロードを行う
     */
    private void downloadFeed(String url) {
        final class LogDownloadFrom extends scala.runtime.AbstractFunction0<String> implements Serializable {
            private final String url;

            public LogDownloadFrom(NewsFetchTask task, String url) {
                this.url = url;
            }

            @Override
            public final String apply() {
                return new scala.collection.mutable.StringBuilder().append("Downloading from: ").append(url).toString();
            }
        }
        NewsLogger.MODULE$.logDebug((Function0) new LogDownloadFrom(this, url));
        // Connectivity is checked before any request; markFailed then records NoNetwork, because
        // the manager's isOffline is still true when it picks the state.
        if (manager.isOffline()) {
            final class LogNoNetwork extends scala.runtime.AbstractFunction0<String> implements Serializable {
                public LogNoNetwork(NewsFetchTask task) {
                }

                @Override
                public final String apply() {
                    return "NoNetworkInfo";
                }
            }
            NewsLogger.MODULE$.logDebug((Function0) new LogNoNetwork(this));
            manager.markFailed();
        } else {
            final class ParseFeedStream extends AbstractFunction1<InputStream, scala.util.Either<Throwable, NewsFeed>>
                    implements Serializable {
                public ParseFeedStream(NewsFetchTask task) {
                }

                @Override
                public final scala.util.Either<Throwable, NewsFeed> apply(InputStream stream) {
                    return FeedReader.MODULE$.parseStream(stream);
                }
            }
            // Left covers HTTP status errors, network errors and FeedReader parse failures alike;
            // all take the same branch below.
            scala.util.Either<Throwable, NewsFeed> result = fetchUrl(url, new ParseFeedStream(this));
            if (result instanceof scala.util.Left) {
                Throwable t = (Throwable) ((scala.util.Left) result).a();
                final class LogCatchThrowable extends scala.runtime.AbstractFunction0<String> implements Serializable {
                    public LogCatchThrowable(NewsFetchTask task) {
                    }

                    @Override
                    public final String apply() {
                        return "Catch Throwable: ";
                    }
                }
                NewsLogger.MODULE$.logDebugError((Function0) new LogCatchThrowable(this), t);
                // In debuggable builds this issues a second request to the same URL just to log
                // its body.
                logPreview(url);
                // Called after logging; markFailed chooses ErrorDownload or NoNetwork from
                // connectivity at this moment.
                manager.markFailed();
            } else if (result instanceof Right) {
                NewsFeed feed = (NewsFeed) ((Right) result).b();
                final class LogDownloaded extends scala.runtime.AbstractFunction0<String> implements Serializable {
                    private final NewsFeed feed;

                    public LogDownloaded(NewsFetchTask task, NewsFeed feed) {
                        this.feed = feed;
                    }

                    @Override
                    public final String apply() {
                        return new scala.collection.mutable.StringBuilder().append("Downloaded feed: ").append(feed).toString();
                    }
                }
                NewsLogger.MODULE$.logDebug((Function0) new LogDownloaded(this, feed));
                // Option.apply maps a null feed to None, which the manager handles by clearing its
                // stored feed.
                manager.onFeedDownloaded(Option$.MODULE$.apply(feed));
            } else { // unreachable
                throw new MatchError(result);
            }
        }
    }

    private Context getContext() {
        return context;
    }

    private Option<String> loadFeedUrl() {
        String url = getContext().getString(ResIds.feedUrl);
        // A zero-length resource string means no feed is configured and yields None.
        if (new StringOps(Predef$.MODULE$.augmentString(url)).size() == 0) {
            return (Option<String>) (Option) None$.MODULE$;
        } else {
            return new Some<String>(url);
        }
    }

    private void logPreview(String url) {
        // Release builds skip the preview and its extra request entirely.
        if (AppConfigHelper.getConfig().isDebuggable()) {
            final class ReadPreviewStream extends AbstractFunction1<InputStream, Right<Nothing$, String>>
                    implements Serializable {
                public ReadPreviewStream(NewsFetchTask task) {
                }

                @Override
                public final Right<Nothing$, String> apply(InputStream stream) {
                    // The whole body is read as text with the platform fallback codec and always
                    // wrapped in Right, so a Left here can only come from fetchUrl itself.
                    return package$.MODULE$.Right().apply(
                            scala.io.Source$.MODULE$.fromInputStream(stream, scala.io.Codec$.MODULE$.fallbackSystemCodec()).mkString());
                }
            }
            scala.util.Either<Throwable, String> plane = fetchUrl(url, (Function1) new ReadPreviewStream(this));
            // Preview failures are dropped because the original failure has already been logged
            // and recorded.
            if (plane instanceof scala.util.Left) {
                // ignore Throwable
            } else if (plane instanceof Right) {
                String text = (String) ((Right) plane).b();
                final class LogPlanePreview extends scala.runtime.AbstractFunction0<String> implements Serializable {
                    private final String text;

                    public LogPlanePreview(NewsFetchTask task, String text) {
                        this.text = text;
                    }

                    @Override
                    public final String apply() {
                        Predef$ predef = Predef$.MODULE$;
                        // The count is the character length of the decoded text. A 300-character
                        // body logs its first 256 characters; a 100-character body logs its first
                        // 99.
                        return new scala.collection.mutable.StringBuilder().append("plane ").append(BoxesRunTime.boxToInteger(new StringOps(predef.augmentString(text)).size()))
                                .append(" bytes: ")
                                .append(text.substring(0,
                                        RichInt$.MODULE$.min$extension(predef.intWrapper(256), new StringOps(predef.augmentString(text)).size() - 1)))
                                .append("\n(...)").toString();
                    }
                }
                NewsLogger.MODULE$.logDebug((Function0) new LogPlanePreview(this, text));
            } else { // unreachable
                throw new MatchError(plane);
            }
        }
    }

    private DefaultHttpClient createHttpClient() {
        // The user agent is the value resolved for this context from PrefCategories' default key.
        String prefKey = PrefCategories.MODULE$.getDefaultKey().resolve(getContext());
        DefaultHttpClient http = new DefaultHttpClient();
        HttpParams params = http.getParams();
        params.setParameter("http.useragent", prefKey);
        // Allows 5 s to connect and 30 s of socket inactivity before the request fails into a
        // Left.
        HttpConnectionParams.setConnectionTimeout(params, 5000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        return http;
    }

    @Override
    public void run() {
        Option<String> url = loadFeedUrl();
        // With no configured URL the manager receives None, which clears the feed store and still
        // stamps Downloaded.
        if (None$.MODULE$.equals(url)) {
            final class LogClearStore extends scala.runtime.AbstractFunction0<String> implements Serializable {
                public LogClearStore(NewsFetchTask task) {
                }

                @Override
                public final String apply() {
                    return "Clear news store";
                }
            }
            NewsLogger.MODULE$.logDebug((Function0) new LogClearStore(this));
            manager.onFeedDownloaded((Option) None$.MODULE$);
        } else if (url instanceof Some) {
            String fetchUrl = (String) ((Some) url).x();
            downloadFeed(fetchUrl);
        } else { // unreachable
            throw new MatchError(url);
        }
    }
}
