/*
 * Decides what happens to URLs and downloads that come from a WebView: pass them to the app's main
 * operator, start a download or playback, open a local file, or open a mailto link. resolveAll
 * only picks an action, in a fixed order of preference, and returns it without running it.
 * canHandle tries the same kinds of handling straight away and stops at the first that reports
 * success. onDownloadStart sends one named MIME type, or a path with a supported extension, to
 * startDownload, and streams everything else.
 */
package app.webview2;

import android.content.Context;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import app.launch2.Command;
import app.launch2.HandlerProvider;
import app.launch2.MainOperatorFactory;
import app.launch2.MessageSender;
import app.launch2.PlayerIntentFactory;
import app.links.LocalDownloads;
import app.links.MailtoHandler;
import app.logging.TaggedLogger;
import app.storage2.FileExtensions;
import app.stream.StreamDownloader;


import java.io.Serializable;

import jp.co.ixnerex.toaster.model.AppConfigHelper;

import scala.Option;
import scala.Option$;
import scala.None$;
import scala.Some;

public class DownloadHandler implements DownloadListener {
    /**
     * Passed to the command sender in startDownload and to the main operator's dispatch;
     * DownloadAction also reads it when it runs.
     */
    public final HandlerProvider fileSource;

    public interface UrlOverrideListener {
        boolean shouldOverride(WebView view, String url);
    }

    private final boolean tryLocalDownload(String str, Uri uri) {
        final class LocalExtensionCheck extends scala.runtime.AbstractFunction1 implements Serializable {
            public LocalExtensionCheck(DownloadHandler handler) {}

            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(isSupported((String) o));
            }

            public final boolean isSupported(String path) {
                return FileExtensions.MODULE$.hasSupportedExtension(path);
            }
        }
        // Option of a null path is None, so a URL without a path yields false and starts nothing.
        boolean exists = Option$.MODULE$.apply(uri.getPath()).exists(new LocalExtensionCheck(this));
        if (exists) {
            // The download starts here as a side effect, so a true result means the work has
            // already begun.
            startDownload(str);
        }
        return exists;
    }

    public final Option openFileSource(String str) {
        final class OpenLocalAction extends scala.runtime.AbstractFunction0 implements Serializable {
            private final String url;

            public OpenLocalAction(String url) {
                this.url = url;
            }

            @Override
            public final Object apply() {
                applyUnit();
                return scala.runtime.BoxedUnit.UNIT;
            }

            public final void applyUnit() {
                apply$mcV$sp();
            }

            @Override
            public void apply$mcV$sp() {
                LocalDownloads.MODULE$.openLocal(DownloadHandler.this.context, url);
            }
        }
        // Returns an action, not a result; nothing opens until the caller runs it.
        return LocalDownloads.MODULE$.isLocal(str) ? new Some<>(new OpenLocalAction(str)) : None$.MODULE$;
    }

    public final Option openMailto(String str) {
        final class OpenMailtoAction extends scala.runtime.AbstractFunction0 implements Serializable {
            private final String url;

            public OpenMailtoAction(String url) {
                this.url = url;
            }

            @Override
            public final Object apply() {
                applyUnit();
                return scala.runtime.BoxedUnit.UNIT;
            }

            public final void applyUnit() {
                apply$mcV$sp();
            }

            @Override
            public void apply$mcV$sp() {
                MailtoHandler.MODULE$.open(DownloadHandler.this.context, url);
            }
        }
        // The prefix test is case-sensitive, so "MAILTO:" yields None.
        return str.startsWith("mailto:") ? new Some<>(new OpenMailtoAction(str)) : None$.MODULE$;
    }

    public final Option resolveLink(String str, Uri uri) {
        final class LinkExtensionFilter extends scala.runtime.AbstractFunction1 implements Serializable {
            public LinkExtensionFilter(DownloadHandler handler) {}

            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToBoolean(isSupported((String) o));
            }

            public final boolean isSupported(String path) {
                return FileExtensions.MODULE$.hasSupportedExtension(path);
            }
        }
        // LinkMapper ignores the path it receives, and the action it builds downloads the whole
        // URL string. Example: a path with a supported extension becomes Some(action that calls
        // startDownload with the full URL); an unsupported path or a null path gives None.
        return Option$.MODULE$.apply(uri.getPath()).filter(new LinkExtensionFilter(this)).map(new LinkMapper(this, str));
    }

    public final Context context;

    public DownloadHandler(HandlerProvider handlerProvider, Context context) {
        this.fileSource = handlerProvider;
        this.context = context;
    }

    /**
     * Two config flags choose the outcome. With feature five off, ENTER_DOWNLOAD is sent with the
     * URL. With feature five and feature four both on, the URI is played. With feature five on and
     * feature four off, nothing happens.
     */
    public void startDownload(String str) {
        AppConfigHelper.AppConfig config = AppConfigHelper.getConfig();
        if (!config.isFeatureFive()) {
            new MessageSender(this.fileSource).send(Command.ENTER_DOWNLOAD, str);
        } else if (config.isFeatureFour()) {
            PlayerIntentFactory.MODULE$.play(this.context, Uri.parse(str));
        }
    }

    @Override
    public void onDownloadStart(String str, String str2, String str3, String str4, long j) {
        // The parameters follow DownloadListener order (url, user agent, content disposition, MIME
        // type, content length), so str4 is the MIME type logged here.
        TaggedLogger.forNamedObject("DownloadListener", this).info(new scala.collection.mutable.StringBuilder().append("onDownloadStart() mimetype=").append(str4).toString());
        // The named MIME type is compared case-insensitively and skips the extension test, going
        // straight to startDownload.
        if (!"application/vnd.wsdrm-contents".equalsIgnoreCase(str4)) {
            Uri parse = Uri.parse(str);
            final class DownloadExtensionCheck extends scala.runtime.AbstractFunction1 implements Serializable {
                public DownloadExtensionCheck(DownloadHandler handler) {}

                @Override
                public final Object apply(Object o) {
                    return scala.runtime.BoxesRunTime.boxToBoolean(isSupported((String) o));
                }

                public final boolean isSupported(String path) {
                    return FileExtensions.MODULE$.hasSupportedExtension(path);
                }
            }
            // A missing path, or a path without a supported extension, is fetched by the stream
            // downloader with its default options. The early return stops startDownload from also
            // running.
            if (!Option$.MODULE$.apply(parse.getPath()).exists(new DownloadExtensionCheck(this))) {
                StreamDownloader downloader = StreamDownloader.MODULE$;
                downloader.download(parse, downloader.defaultOptions()).start(this.context);
                return;
            }
        }
        startDownload(str);
    }

    public Option<scala.Function0<scala.runtime.BoxedUnit>> resolveAll(String str) {
        Uri parse = Uri.parse(str);
        final class LocalFallback extends scala.runtime.AbstractFunction0<Option<scala.Function0<scala.runtime.BoxedUnit>>> implements Serializable {
            private final String url;

            public LocalFallback(String url) {
                this.url = url;
            }

            @Override
            public final Option<scala.Function0<scala.runtime.BoxedUnit>> apply() {
                return DownloadHandler.this.openFileSource(url);
            }
        }
        final class MailtoFallback extends scala.runtime.AbstractFunction0<Option<scala.Function0<scala.runtime.BoxedUnit>>> implements Serializable {
            private final String url;

            public MailtoFallback(String url) {
                this.url = url;
            }

            @Override
            public final Option<scala.Function0<scala.runtime.BoxedUnit>> apply() {
                return DownloadHandler.this.openMailto(url);
            }
        }
        final class LinkFallback extends scala.runtime.AbstractFunction0<Option<scala.Function0<scala.runtime.BoxedUnit>>> implements Serializable {
            private final String url;
            private final Uri uri;

            public LinkFallback(String url, Uri uri) {
                this.url = url;
                this.uri = uri;
            }

            @Override
            public final Option<scala.Function0<scala.runtime.BoxedUnit>> apply() {
                return DownloadHandler.this.resolveLink(url, uri);
            }
        }
        // Order of preference: an action from the main operator, wrapped so it runs with
        // fileSource; then a supported-extension download; then mailto; then a local file. Each
        // orElse fallback is evaluated only when everything before it was None, and None is
        // returned when nothing matches.
        return MainOperatorFactory.MODULE$.create(this.context).resolveUris(parse).map(new DownloadMapper(this)).orElse(new LinkFallback(str, parse)).orElse(new MailtoFallback(str)).orElse(new LocalFallback(str));
    }

    public boolean canHandle(String str) {
        Uri parse = Uri.parse(str);
        // The || chain stops at the first true, and each step acts as it is tested. A URL
        // dispatched by the main operator is therefore never also downloaded or opened. Here local
        // files come before mailto, the reverse of the order in resolveAll.
        return MainOperatorFactory.MODULE$.create(this.context).dispatchUri(this.fileSource, parse) || tryLocalDownload(str, parse) || LocalDownloads.MODULE$.openLocal(this.context, str) || MailtoHandler.MODULE$.open(this.context, str);
    }
}
