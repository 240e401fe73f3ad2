/*
 * Opens a web page in an app through an ACTION_VIEW intent built from an in-app message URI. The
 * message path must equal the configured about path, and its query supplies the settings. launch
 * passes the message to parseQuery, which turns the query into a map of accepted names. resolveUri
 * turns that map into the target Uri by appending app details such as the version code.
 * buildIntent then wraps the Uri, and launch tries to start it, first in a chosen package and then
 * in any package. The package info is read once and cached behind a volatile flag.
 */
package app.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;

import app.codec.UrlDecoder;
import app.intents.UrlOpenerFactory;
import app.logging.TaggedLogger;
import app.storage3.ToastMessenger;

import scala.Array$;
import scala.Enumeration;
import scala.MatchError;
import scala.None$;
import scala.Option;
import scala.Option$;
import scala.Predef$;
import scala.Some;
import scala.Tuple2;
import scala.collection.GenTraversableOnce;
import scala.collection.JavaConverters$;
import scala.collection.Seq;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Map;
import scala.collection.immutable.MapLike;
import scala.collection.immutable.Nil$;
import scala.collection.immutable.StringOps;
import scala.collection.mutable.ArrayOps;
import scala.reflect.ClassTag$;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class BrowserLauncher {


    public final Context context;

    private final TaggedLogger logger;

    public BrowserLauncher(Context context) {
        this.context = context;

        logger = TaggedLogger.forObject(this);
    }




    /**
     * Broesera wo kidoukmasu.
     */
    public void launch(String message, Bundle extras) {

        // The raw message is logged before any parsing, so messages that are later rejected still
        // show up in the debug log.
        getLogger().debug(message);

        // Null extras only skip this log. buildIntent still copes with them, because Option(null)
        // is None and the own package name is used as the application id.
        if (extras == null) {
        } else {
            // Each extra is paired with its Bundle value by ExtraEntry and added to an empty
            // immutable Map. The map is printed one "key -> value" per line, so an extra named "a"
            // holding 1 logs as "a -> 1".
            getLogger().info("extra: " + ((MapLike) Predef$.MODULE$.Map().apply((Seq) Nil$.MODULE$))
                    .$plus$plus((GenTraversableOnce) ((scala.collection.mutable.Set) JavaConverters$.MODULE$.asScalaSetConverter(extras.keySet()).asScala())
                            .map(new ExtraEntry(extras), scala.collection.mutable.Set$.MODULE$.canBuildFrom()))
                    .mkString("\n"));
        }

        // Runs only when parseQuery returns Some, meaning the message path matched and the URI had
        // a query string. The extras field is filled from launch's argument so the nested
        // UriHandler can pass it on to buildIntent.
        final class ParamsHandler extends AbstractFunction1<Map<String, String>, BoxedUnit> {
            @Override
            public BoxedUnit apply(Map<String, String> params) {

                final class UriHandler extends AbstractFunction1<Uri, BoxedUnit> {
                    private final Map<String, String> params;

                    @Override
                    public BoxedUnit apply(Uri uri) {
                        getLogger().debug(uri.toString());

                        // A missing browser_package entry gives None, so the first attempt already
                        // has no target package.
                        launchWithFallback(params.get(BrowserSettings.INSTANCE.getBrowserPackageKey()), uri);
                        return BoxedUnit.UNIT;
                    }

                    public UriHandler(Map<String, String> params) {
                        this.params = params;
                    }

                    // Retries without a target package when the requested one cannot be launched.
                    private void launchWithFallback(Option<String> packageName, Uri uri) {
                        // There are at most two attempts. For example, with Some("pkg") and no
                        // activity started, the loop clears the package and tries again. If that
                        // second start also fails, the loop ends because isDefined is false. The
                        // intent is rebuilt on each pass so that the application id filter matches
                        // the current package.
                        while (!UrlOpenerFactory.MODULE$.createUrlOpener(context).tryStart(buildIntent(uri, packageName, extras)) && packageName.isDefined()) {

                            packageName = (Option<String>) (Option) None$.MODULE$;
                        }

                    }
                }

                // When the map has no browse_url entry, resolveUri returns None and nothing is
                // launched or logged as an error.
                resolveUri(params).foreach(new UriHandler(params));
                return BoxedUnit.UNIT;
            }

            private final Bundle extras;

            public ParamsHandler(Bundle extras) {
                this.extras = extras;
            }
        }

        parseQuery(message).foreach(new ParamsHandler(extras));

    }




    public Option<Uri> resolveUri(Map<String, String> params) {
        getLogger().debug(params.mkString("\n"));


        final class UriBuilderFunction extends AbstractFunction1<String, Uri> {
            public final Map<String, String> params;

            @Override
            public Uri apply(String templateUri) {
                // buildUpon keeps any query already in the template, and the new parameters are
                // appended after it.
                Uri.Builder builder = Uri.parse(templateUri).buildUpon();

                // Adds a query parameter for every query key that the parameters name.
                final class QueryAppender extends AbstractFunction1<Enumeration.Value, BoxedUnit> {
                    private final Uri.Builder builder;

                    @Override
                    public BoxedUnit apply(Enumeration.Value queryKey) {

                        final class QueryParamWriter extends AbstractFunction1<String, Uri.Builder> {
                            private final Enumeration.Value queryKey;

                            @Override
                            public Uri.Builder apply(String value) {

                                // The parameter name comes from the message, and the value is
                                // computed on the device, so the message only chooses what the
                                // field is called.
                                return builder.appendQueryParameter(value, getQueryValue(queryKey));
                            }


                            public QueryParamWriter(Enumeration.Value queryKey) {
                                this.queryKey = queryKey;
                            }
                        }

                        // A key that was not sent adds nothing, and a key sent twice was already
                        // reduced to one map entry by parseQuery.
                        params.get(queryKey.toString()).foreach(new QueryParamWriter(queryKey));
                        return BoxedUnit.UNIT;
                    }

                    public QueryAppender(Uri.Builder builder) {
                        this.builder = builder;
                    }
                }

                // An Enumeration iterates its values in creation order, so parameters are appended
                // as packageName, versionName, versionCode, appElement.
                QueryKeys.MODULE$.values().foreach(new QueryAppender(builder));


                return builder.build();
            }
            public UriBuilderFunction(Map<String, String> params) {
                this.params = params;
            }
        }

        return params.get(BrowserSettings.INSTANCE.getBrowseUrlKey()).map(new UriBuilderFunction(params));
    }



    /**
     * Maps each query key to a value taken from this app. Any Value that is not one of the four
     * QueryKeys ends in a MatchError.
     */
    public String getQueryValue(Enumeration.Value queryKey) {
        String value;

        if (QueryKeys.MODULE$.PackageName().equals(queryKey)) {
            value = context.getPackageName();
        } else if (QueryKeys.MODULE$.VersionName().equals(queryKey)) {
            // Reading package info can throw the PackageManager's checked exception, which is
            // rethrown unwrapped through sneakyThrow.
            value = getPackageInfo().versionName;
        } else if (QueryKeys.MODULE$.VersionCode().equals(queryKey)) {
            value = String.valueOf(getPackageInfo().getLongVersionCode());
        } else if (QueryKeys.MODULE$.AppElement().equals(queryKey)) {
            // A new ToastMessenger is created for every lookup, and its version() string is used
            // as the value as is.
            value = (new ToastMessenger(context)).version();
        } else {
            throw new MatchError(queryKey);
        }

        return value;
    }

    /**
     * Written only under the lock in loadPackageInfo, and read only after packageInfoLoaded is
     * seen as true.
     */
    private PackageInfo packageInfo;
    /**
     * The volatile write of this flag happens after packageInfo is assigned, so any reader that
     * sees true also sees the stored info.
     */
    private volatile boolean packageInfoLoaded;

    // パッケージ情報をキャッシュする。
    private PackageInfo getPackageInfo() {
        // A fast path with no locking once loaded. Otherwise the slow path takes the lock.
        return packageInfoLoaded ? packageInfo : loadPackageInfo();
    }

    private PackageInfo loadPackageInfo() {
        try {
            synchronized (this) {
                // The flag is checked again under the lock, so threads that race past the fast
                // path query the PackageManager only once.
                if (!packageInfoLoaded) {
                    packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    packageInfoLoaded = true;
                }
            }
            return packageInfo;
        } catch (Throwable thrown) {
            // If the lookup fails, the flag stays false, so the next call tries the lookup again.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is unchecked and the original throwable is thrown
        // unchanged. The RuntimeException return type only lets callers write "throw
        // sneakyThrow(...)"; the method never returns normally.
        throw (T) thrown;
    }

    /**
     * Scala-style singleton enumeration of the app details that can be added to the URL. The
     * static block runs the constructor, which publishes MODULE$ before it creates the values.
     */
    public static class QueryKeys extends Enumeration {
        public static QueryKeys MODULE$ = null;

        static {
            new QueryKeys();
        }

        public QueryKeys() {
            MODULE$ = this;
            PackageName = createQueryKey("packageName");
            VersionName = createQueryKey("versionName");
            VersionCode = createQueryKey("versionCode");
            AppElement = createQueryKey("appElement");
        }

        private Enumeration.Value createQueryKey(String name) {
            // Each value's name is its message parameter name, so PackageName's toString is
            // "query_packageName".
            return Value("query_" + name);
        }

        private final Enumeration.Value PackageName;
        private final Enumeration.Value VersionName;
        private final Enumeration.Value VersionCode;
        private final Enumeration.Value AppElement;

        public Enumeration.Value AppElement() {
            return AppElement;
        }

        public Enumeration.Value PackageName() {
            return PackageName;
        }

        public Enumeration.Value VersionCode() {
            return VersionCode;
        }

        public Enumeration.Value VersionName() {
            return VersionName;
        }
    }

    public TaggedLogger getLogger() {
        return logger;
    }

    /**
     * Singleton holding the message path and parameter names. Its constructor reads
     * QueryKeys.MODULE$, which triggers that class's static initialization first.
     */
    public static class BrowserSettings {
        public static BrowserSettings INSTANCE = null;

        static {
            new BrowserSettings();
        }

        public BrowserSettings() {
            INSTANCE = this;

            aboutPath = "/about/";
            browseUrlKey = "browse_url";
            browserPackageKey = "browser_package";

            final String browseUrl = getBrowseUrlKey();
            final String browserPackage = getBrowserPackageKey();

            // The resulting list is browse_url, browser_package, then the four query_ names in
            // enumeration order, because each prepend puts its item first.
            final class KeyNameMapper extends AbstractFunction1<Enumeration.Value, String> {
                @Override
                public String apply(Enumeration.Value queryKey) {
                    return queryKey.toString();
                }
            }

            // Accepted parameter names: the query keys plus the URL and package keys.
            browsers = ((List<String>) ((scala.collection.TraversableLike) QueryKeys.MODULE$.values().toList()).map(new KeyNameMapper(), List$.MODULE$.canBuildFrom()))
                    .$colon$colon(browserPackage).$colon$colon(browseUrl);
        }

        private final String aboutPath;
        private final String browseUrlKey;
        private final String browserPackageKey;
        private final Seq<String> browsers;

        public String getAboutPath() {
            return aboutPath;
        }

        public String getBrowseUrlKey() {
            return browseUrlKey;
        }

        public String getBrowserPackageKey() {
            return browserPackageKey;
        }

        public Seq<String> getBrowsers() {
            return browsers;
        }

        /**
         * Returns the accepted name equal to key, or None. Names are compared with equals, so
         * matching is case-sensitive, and a null key matches nothing because the list holds no
         * null.
         */
        public Option<String> findBrowser(String key) {
            final class KeyMatcher extends AbstractFunction1<String, Object> {
                @Override
                public Object apply(String value) {
                    return BoxesRunTime.boxToBoolean(value == null ? this.key == null : value.equals(this.key));
                }

                public KeyMatcher(String key) {
                    this.key = key;
                }

                private final String key;
            }


            return getBrowsers().find(new KeyMatcher(key));
        }
    }


    /**
     * Builds a VIEW intent for uri and sets EXTRA_APPLICATION_ID. The id comes from the incoming
     * extras when that is allowed; otherwise it is this app's own package name.
     */
    public Intent buildIntent(Uri uri, Option<String> packageName, Bundle extraInfo) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A null Bundle, or one without EXTRA_APPLICATION_ID, leaves this as None.
        Option extraValue = Option$.MODULE$.apply(extraInfo).flatMap(new ApplicationIdExtractor());
        if (!None$.MODULE$.equals(packageName)) {
            if (!(packageName instanceof Some)) {
                throw new MatchError(packageName);
            }
            String name = (String) ((Some) packageName).x();
            intent.setPackage(name);
            // With a target package, the incoming id is kept only when it equals that package. For
            // example, package "x" with incoming id "y" falls back to the own package name.
            extraValue = extraValue.filter(new PackageNameMatcher(name));
        }

        final class OwnPackageName extends AbstractFunction0<String> {
            @Override
            public String apply() {
                return context.getPackageName();
            }
        }

        return intent.putExtra(Browser.EXTRA_APPLICATION_ID, (String) extraValue.getOrElse(new OwnPackageName()));

    }

    public Option<Map<String, String>> parseQuery(String message) {
        Uri uri = Uri.parse(message);

        String path = uri.getPath();

        // This is an exact string match on the decoded path, so "/about" without the trailing
        // slash is rejected.
        boolean ret = BrowserSettings.INSTANCE.getAboutPath().equals(path);

        if (ret) {

            final class QueryStringParser extends AbstractFunction1<String, Map<String, String>> {
                @Override
                public Map<String, String> apply(String encodedQuery) {


                    // Splits "name=value" into the name and the rest starting at '='.
                    final class PairSplitter extends AbstractFunction1<String, Tuple2<String, Tuple2<String, String>>> {
                        @Override
                        public Tuple2<String, Tuple2<String, String>> apply(String v1) {
                            final class EqualsSignFilter extends AbstractFunction1<Object, Object> {
                                @Override
                                public Object apply(Object c1) {
                                    return BoxesRunTime.boxToBoolean(apply(BoxesRunTime.unboxToChar(c1)));
                                }

                                public boolean apply(char c1) {
                                    return c1 != '=';
                                }
                            }

                            // span splits at the first '=', so "a=b=c" becomes ("a", "=b=c"). The
                            // '=' stays at the start of the value part.
                            Tuple2<String, String> pair = new StringOps(Predef$.MODULE$.augmentString(v1)).span(new EqualsSignFilter());
                            return new Tuple2<>(v1, pair);

                        }
                    }

                    // Pairs are separated by ';', not '&'. The encoded query is used, so escaped
                    // separators inside values stay escaped until each value is decoded.
                    ArrayOps kvPairs = Predef$.MODULE$.refArrayOps(encodedQuery.split(";"));

                    // Keeps only parameters that have a non-empty value.
                    final class PairValidator extends AbstractFunction1<Tuple2<String, Tuple2<String, String>>, Object> {
                        @Override
                        public Object apply(Tuple2<String, Tuple2<String, String>> pair) {
                            String value = pair._2()._2();
                            // A value part of at least two characters means '=' followed by
                            // something. So "key=" and a bare "key" are both dropped.
                            return BoxesRunTime.boxToBoolean(1 < new StringOps(Predef$.MODULE$.augmentString(value)).size());
                        }
                    }


                    final class PairFlatMapper extends AbstractFunction1<Tuple2<String, Tuple2<String, String>>, scala.collection.Iterable<Tuple2<String, String>>> {
                        @Override
                        public scala.collection.Iterable<Tuple2<String, String>> apply(Tuple2<String, Tuple2<String, String>> pair) {
                            String key = pair._2()._1(), value = pair._2()._2();

                            final class PairDecoder extends AbstractFunction1<String, Tuple2<String, String>> {
                                private final String value;

                                @Override
                                public Tuple2<String, String> apply(String key) {
                                    // Removes the leading '=' kept by span.
                                    String a = (String) new StringOps(Predef$.MODULE$.augmentString(value)).drop(1);

                                    // Only the value is decoded. The name is compared in its
                                    // encoded form.
                                    String c = UrlDecoder.INSTANCE.decode(a);

                                    return new Tuple2<>(key, c);
                                }

                                public PairDecoder(String value) {
                                    this.value = value;
                                }
                            }

                            // Names outside BrowserSettings' list are dropped here, producing an
                            // empty Iterable instead of a pair.
                            Option<String> browserName = BrowserSettings.INSTANCE.findBrowser(key);

                            Option<Tuple2<String, String>> ret = browserName.map(new PairDecoder(value));

                            return Option$.MODULE$.option2Iterable(ret);
                        }
                    }

                    Tuple2[] pairs = (Tuple2[]) ((ArrayOps) Predef$.MODULE$.refArrayOps((Object[]) kvPairs
                            .map(new PairSplitter(), Array$.MODULE$.canBuildFrom(ClassTag$.MODULE$.apply(Tuple2.class)))))
                            .withFilter(new PairValidator())
                            .flatMap(new PairFlatMapper(), Array$.MODULE$.canBuildFrom(ClassTag$.MODULE$.apply(Tuple2.class)));

                    // In a Map built from pairs, a later entry with the same name replaces an
                    // earlier one, so "k=1;k=2" yields k -> "2".
                    return (Map<String, String>) Predef$.MODULE$.Map().apply((Seq) Predef$.MODULE$.wrapRefArray(pairs));
                }
            }

            // A URI without a query gives None, just as a wrong path does below.
            return Option$.MODULE$.apply(uri.getEncodedQuery()).map(new QueryStringParser());
        } else {
            return (Option<Map<String, String>>) (Option) None$.MODULE$;
        }
    }

    private final class PackageNameMatcher extends AbstractFunction1<String, Object> {
        private final String packageName;

        @Override
        public Object apply(String applicationId) {
            // A null-safe equality test used to filter the incoming application id against the
            // target package.
            return BoxesRunTime.boxToBoolean(applicationId == null ? packageName == null : applicationId.equals(packageName));
        }

        public PackageNameMatcher(String packageName) {
            this.packageName = packageName;
        }
    }

    private final class ApplicationIdExtractor extends AbstractFunction1<Bundle, Option<String>> {
        @Override
        public Option<String> apply(Bundle extras) {
            // Any id of the stock browser family is reported as the stock browser.
            final class ApplicationIdNormalizer extends AbstractFunction1<Object, String> {
                @Override
                public String apply(Object applicationId) {
                    // The Bundle value may be of any type, so it is turned into a String before
                    // comparison.
                    String id = applicationId.toString();
                    return id.startsWith("com.android.browser") ? "com.android.browser" : id;
                }
            }

            // A missing key gives null from Bundle.get, and Option turns that into None.
            return Option$.MODULE$.apply(extras.get(Browser.EXTRA_APPLICATION_ID)).map(new ApplicationIdNormalizer());
        }
    }

    private final class ExtraEntry extends AbstractFunction1<String, Tuple2<String, Object>> {
        private final Bundle extras;

        @Override
        public Tuple2<String, Object> apply(String key) {
            // Bundle.get returns the value as Object, so extras of any type can be shown in the
            // log.
            return new Tuple2<>(key, extras.get(key));
        }

        public ExtraEntry(Bundle extras) {
            this.extras = extras;
        }
    }
}
