/*
 * Serves command entries from a fixed sequence and filters URIs by a list of package names that is
 * built once, on first use, and then reused. getFilters reads the volatile loaded flag without
 * locking and enters the synchronized loadNames only while the list is not ready yet. Lookup by
 * exact name, item listing and source resolution delegate to SourceOps helpers. Each result of
 * resolveSource is passed to a logger that writes name and URL under the AppScheme tag.
 */
package app.launch2;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

import app.logging.TaggedLogger;
import app.resources.R;
import util.Taps;
import scala.Predef$;
import scala.Tuple2;
import scala.collection.Seq;

public class CachedSchemeStore<A extends CommandEntry> implements ContentSource<A> {

    private final Seq<A> source;
    private final Context context;

    /**
     * Volatile so that a thread which reads true also sees the cachedNames written before it in
     * loadNames.
     */
    private volatile boolean loaded;
    private scala.collection.immutable.List<String> cachedNames;

    public CachedSchemeStore(Seq<A> source, Context context) {
        this.source = source;
        this.context = context;
        IntentResolvers.prepare(this);
        SourceOps.init(this);
    }

    private scala.collection.immutable.List<String> loadNames() {
        synchronized (this) {
            // Checked again under the lock so that two threads which both missed the fast path in
            // getFilters build the list only once.
            if (!loaded) {
                String appHelper = context.getPackageName();
                scala.collection.immutable.List schemeHelper = Predef$.MODULE$.refArrayOps(context.getResources().getStringArray(R.array.scheme_packages)).toList();
                // Prepending gives the order: the app's own package name, then each resource entry
                // in array order, then a fixed package name last. With two resource entries a and
                // b, the list is [own package, a, b, fixed name].
                cachedNames = scala.collection.immutable.Nil$.MODULE$.$colon$colon("jp.co.ixnerex.toaster").$colon$colon$colon(schemeHelper).$colon$colon(appHelper);
                // Set after cachedNames so that the volatile write publishes the finished list.
                loaded = true;
            }
        }
        return cachedNames;
    }

    @Override
    public boolean accepts(String s) {
        return SourceOps.containsItem(this, s);
    }

    @Override
    public scala.Option<Tuple2<A, String>> resolve(Uri uri) {
        return IntentResolvers.resolveUri(this, uri);
    }

    @Override
    public Seq<String> getItems() {
        return SourceOps.mapItems(this);
    }

    @Override
    public scala.collection.immutable.List<String> getFilters() {
        return loaded ? cachedNames : loadNames();
    }

    @Override
    public scala.Option<A> lookupPrimary(String s) {
        return SourceOps.findFirst(this, s);
    }

    @Override
    public scala.Option<A> lookupSecondary(String s) {
        final String name = s;

        // Linear scan of the source that returns the first entry whose name equals s, or an empty
        // Option.
        return source.find(new NameMatcher<A>(name));
    }

    @Override
    public scala.Option<Tuple2<A, String>> resolveSource(scala.Option<Uri> uris) {
        scala.Option<Tuple2<A, String>> stream = SourceOps.mapSuccess(this, uris);
        return Taps.MODULE$.tap(stream, new SchemeLogger(this));
    }

    private static final class NameMatcher<A extends CommandEntry> extends scala.runtime.AbstractFunction1<A, Object> implements Serializable {
        private final String name;

        public NameMatcher(String name) {
            this.name = name;
        }

        @Override
        public final Object apply(A entry) {
            return scala.runtime.BoxesRunTime.boxToBoolean(matches(entry));
        }

        public final boolean matches(A entry) {
            String e = entry.name();
            // Null-aware comparison: a null name matches only entries whose name is also null.
            return e == null
                    ? name == null
                    : e.equals(name);
        }
    }

    public static final class SchemeLogger extends scala.runtime.AbstractFunction1 implements Serializable {
        private final CachedSchemeStore owner;

        public SchemeLogger(CachedSchemeStore owner) {
            this.owner = owner;
        }

        public final void logAll(scala.Option entries) {
            entries.foreach(new LogEntryFormatter(this));
        }

        @Override
        public final Object apply(Object o) {
            logAll((scala.Option) o);
            return scala.runtime.BoxedUnit.UNIT;
        }

        public CachedSchemeStore getOwner() {
            return owner;
        }

        public static final class LogEntryFormatter extends scala.runtime.AbstractFunction1 implements Serializable {
            private final SchemeLogger logger;

            public LogEntryFormatter(SchemeLogger logger) {
                this.logger = logger;
            }

            public final int formatEntry(Tuple2 pair) {
                // A null pair throws MatchError, as a Scala pattern match on it would.
                if (pair == null) throw new scala.MatchError(pair);
                CommandEntry entry = (CommandEntry) pair._1();
                String url = (String) pair._2();
                TaggedLogger log = TaggedLogger.forNamedObject("AppScheme", logger.getOwner());
                // Returns the int from the logger's info call; apply boxes it so the class can
                // serve as a Scala Function1.
                return log.info(new scala.collection.mutable.StringBuilder().append(entry.name()).append(": ").append(url).toString());
            }

            @Override
            public final Object apply(Object o) {
                return scala.runtime.BoxesRunTime.boxToInteger(formatEntry((Tuple2) o));
            }
        }
    }
}
