package app.launch2;

import android.content.Context;
import android.net.Uri;

import java.io.Serializable;

import app.logging.TaggedLogger;
import app.resources.R;
import app.util.SideEffects;
import d5.o2_2;
import y4.g1_2;
import y4.i2_2;
import z4.j3_2;

/**
 * Matches commands by name and keeps the list of accepted package names, building that list once
 * on first use.
 */
public class CachedSchemeStore<A extends CommandEntry> implements ContentSource<A> {

    private final j3_2<A> source;
    private final Context context;

    private volatile boolean loaded;
    private c5.x_2<String> cachedNames;

    public CachedSchemeStore(j3_2<A> source, Context context) {
        this.source = source;
        this.context = context;
        Intents.prepare(this);
        SourceOps.init(this);
    }

    /**
     * Double-checked loading: loaded is volatile and is set only after cachedNames is assigned, so
     * a thread that sees true also sees the list.
     */
    private c5.x_2<String> loadNames() {
        synchronized (this) {
            if (!loaded) {
                String appHelper = context.getPackageName();
                c5.x_2 schemeHelper = g1_2.MODULE$.L(context.getResources().getStringArray(R.array.scheme_packages)).toList();
                // The list is ordered as the fixed package first, then the scheme_packages
                // resource entries, then this app's own package.
                cachedNames = c5.l0_2.MODULE$.M3("jp.co.ixnerex.toaster").N3(schemeHelper).M3(appHelper);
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
    public y4.a1_2<i2_2<A, String>> resolve(Uri uri) {
        return Intents.resolve(this, uri);
    }

    @Override
    public j3_2<String> getItems() {
        return SourceOps.mapItems(this);
    }

    @Override
    public c5.x_2<String> getFilters() {
        // The fast path skips the lock once loading has happened.
        return loaded ? cachedNames : loadNames();
    }

    @Override
    public y4.a1_2<A> lookupPrimary(String s) {
        return SourceOps.findFirst(this, s);
    }

    @Override
    public y4.a1_2<A> lookupSecondary(String s) {
        final String name = s;

        // Returns the first source entry whose name equals s. A null name matches only a null s.
        return source.find(new NameMatcher<A>(name));
    }

    @Override
    public y4.a1_2<i2_2<A, String>> resolveSource(y4.a1_2<Uri> uris) {
        y4.a1_2<i2_2<A, String>> stream = SourceOps.mapSuccess(this, uris);
        // Logs each resolved name and URL as a side effect and returns the stream unchanged.
        return SideEffects.MODULE$.tap(stream, new SchemeLogger(this));
    }

    private static final class NameMatcher<A extends CommandEntry> extends p5.l_2<A, Object> implements Serializable {
        private final String name;

        public NameMatcher(String name) {
            this.name = name;
        }

        @Override
        public final Object apply_2(A entry) {
            return p5.x_2.a(matches(entry));
        }

        public final boolean matches(A entry) {
            String e = entry.name();
            return e == null
                    ? name == null
                    : e.equals(name);
        }
    }

    public static final class SchemeLogger extends p5.l_2 implements Serializable {
        private final CachedSchemeStore owner;

        public SchemeLogger(CachedSchemeStore owner) {
            this.owner = owner;
        }

        public final void logAll(y4.a1_2 entries) {
            entries.foreach(new LogEntryFormatter(this));
        }

        @Override
        public final Object apply_2(Object o) {
            logAll((y4.a1_2) o);
            return p5.w_2.b;
        }

        public CachedSchemeStore getOwner() {
            return owner;
        }

        public static final class LogEntryFormatter extends p5.l_2 implements Serializable {
            private final SchemeLogger logger;

            public LogEntryFormatter(SchemeLogger logger) {
                this.logger = logger;
            }

            public final int formatEntry(i2_2 pair) {
                if (pair == null) throw new y4.x0_2(pair);
                CommandEntry entry = (CommandEntry) pair.c();
                String url = (String) pair.e();
                TaggedLogger log = TaggedLogger.forNamedObject("AppScheme", logger.getOwner());
                return log.info(new o2_2().Q3(entry.name()).Q3(": ").Q3(url).toString());
            }

            @Override
            public final Object apply_2(Object o) {
                return p5.x_2.f(formatEntry((i2_2) o));
            }
        }
    }
}
