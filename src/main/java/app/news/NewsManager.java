/*
 * Decides when the news feed should be refreshed or its notification bar shown, and applies
 * download results to stored data. Timestamps for each outcome live in a NewsTimestampStore, and
 * the feed itself in a FeedStore; both are opened lazily on first use, tracked by bits in flags.
 * NewsFetchTask reports back through onFeedDownloaded and markFailed, which stamp Downloaded,
 * NoNetwork or ErrorDownload. shouldRefresh and nextRefreshTime read the latest of those three
 * stamps and add an interval that depends on which one it was.
 */
package app.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import scala.collection.immutable.StringOps;

import app.feed.FeedStore;
import app.feed.FeedStoreProvider;
import app.feed.NewsFeed;

import java.io.Serializable;
import java.util.Date;

import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractFunction2;
import scala.runtime.VolatileByteRef;
import scala.runtime.BooleanRef;
import scala.runtime.BoxesRunTime;

import app.resources.ResIds;

import scala.Option;
import scala.Predef$;
import scala.Tuple2;
import scala.MatchError;
import scala.None$;
import scala.Some;

public class NewsManager {
    private NewsTimestampStore store;
    private FeedStore settings;
    /**
     * Bit 1 marks the timestamp store as opened and bit 2 the feed store; volatile so the
     * unsynchronized checks in getStore and getSettings read the latest bits.
     */
    private volatile byte flags;
    private final Context context;
    private final Context appContext;
    private final NewsTimestampStore.TimestampKey keys;

    public NewsManager(Context context) {
        this.context = context;
        appContext = context.getApplicationContext();
        keys = NewsTimestampStore.TimestampKey.MODULE$;
    }

    private NewsTimestampStore.TimestampKey getKeys() {
        return keys;
    }

    // 判定結果は inited の bit 1 が立つまで一度だけ計算する
    private final boolean isRefreshDue(scala.Enumeration.Value state,
                                       long lastUpdated,
                                       BooleanRef result,
                                       VolatileByteRef inited) {
        if ((byte) (inited.elem & 1) == 0) {
            return checkRefreshDue(state, lastUpdated, result, inited);
        } else {
            return result.elem;
        }
    }

    private final boolean checkRefreshDue(scala.Enumeration.Value state,
                                          long lastUpdated,
                                          BooleanRef result,
                                          VolatileByteRef inited) {
        // Locking on the manager serializes the first computation; the bit is checked again inside
        // because another caller may have set it while this one waited.
        synchronized (this) {
            if ((byte) (inited.elem & 1) == 0) {
                // Due only once now is strictly past lastUpdated plus the interval; a Downloaded
                // stamp at T becomes due after T + 86,400,000.
                Boolean tmp = this.refreshIntervalFor(state) + lastUpdated < System.currentTimeMillis();
                result.elem = tmp;
                inited.elem = (byte) (inited.elem | 1);
            }
            return result.elem;
        }
    }

    /**
     * Returns the latest of the NoNetwork, ErrorDownload and Downloaded stamps as (millis option,
     * key). The ordering compares the Option first, with None below any Some, and then the key's
     * enumeration order. So (Some(2000), NoNetwork) beats (Some(1000), Downloaded), and with no
     * stamps at all the result is (None, Downloaded).
     */
    private Tuple2<Option<Object>, scala.Enumeration.Value> buildNewestFeedPair() {
        final class CompareEnumValues extends AbstractFunction2 implements Serializable {
            public CompareEnumValues(NewsManager manager) {
            }

            @Override
            public final Object apply(Object left, Object right) {
                return BoxesRunTime.boxToBoolean(lessThan((scala.Enumeration.Value) left, (scala.Enumeration.Value) right));
            }

            public final boolean lessThan(scala.Enumeration.Value left, scala.Enumeration.Value right) {
                return left.$less(right);
            }
        }
        scala.math.Ordering$ orderings = scala.math.Ordering$.MODULE$;
        scala.math.Ordering enumOrder = orderings.fromLessThan(new CompareEnumValues(this));
        scala.math.Ordering ord = orderings.Tuple2(orderings.Option(scala.math.Ordering.Long$.MODULE$), enumOrder);

        scala.collection.immutable.List$ seqFactory = scala.collection.immutable.List$.MODULE$;
        return (Tuple2<Option<Object>, scala.Enumeration.Value>) ((scala.collection.TraversableOnce) ((scala.collection.TraversableLike) seqFactory.apply(Predef$.MODULE$.wrapRefArray(
                new scala.Enumeration.Value[]{getKeys().NoNetwork(),
                        getKeys().ErrorDownload(), getKeys().Downloaded()})))
                .map(new RefreshFlowMapper(this), (scala.collection.generic.CanBuildFrom) seqFactory.canBuildFrom())).max(ord);
    }

    private boolean readShowBarPref() {
        String prefName = context.getString(ResIds.showBarKey);
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        String defaultValue = context.getString(ResIds.showBarDefault);
        // The default comes from a string resource parsed with Scala's toBoolean, so it must read
        // true or false, ignoring case; any other text throws.
        return pref.getBoolean(prefName, new StringOps(Predef$.MODULE$.augmentString(defaultValue)).toBoolean());
    }

    // store は flags の bit 1 で初期化済みかを管理する
    private NewsTimestampStore loadStore() {
        synchronized (this) {
            // Checked again under the lock so concurrent first calls open the store only once.
            if ((byte) (flags & 1) == 0) {
                store = NewsStoreProvider.MODULE$.openStore(getAppContext());
                flags |= 1;
            }
            return store;
        }
    }

    /**
     * ニュースFeed購読データのストアを返す。
     */
    private FeedStore getSettings() {
        if ((byte) (flags & 2) == 0) return loadSettings();
        else return settings;
    }

    // settings は flags の bit 2 で初期化済みかを管理する
    private FeedStore loadSettings() {
        synchronized (this) {
            if ((byte) (flags & 2) == 0) {
                settings = FeedStoreProvider.MODULE$.open(getAppContext());
                flags |= 2;
            }
            return settings;
        }
    }

    private void applyStoreUpdate(Option<NewsFeed> update) {
        // Clearing also removes the StoreUpdated stamp, which keeps shouldShowBar false until new
        // data is saved.
        if (None$.MODULE$.equals(update)) { // 空データの上書き
            if (!this.getSettings().isEmpty()) {
                this.getSettings().clear();
            }
            this.getStore().updateTimestamp(this.getKeys().StoreUpdated(), (Option) None$.MODULE$);
        } else if (update instanceof Some) {
            NewsFeed downloaded = (NewsFeed) ((Some) update).x();
            NewsFeed current = this.getSettings().load();
            // The save and the StoreUpdated stamp happen only when the merged feed differs from
            // the stored one, so an unchanged download does not bring the bar back.
            NewsFeed merged = downloaded.merge(current);
            if (!(merged == null ? current == null : merged.equals(current))) {
                this.getSettings().save(merged);
                this.getStore().markNow(this.getKeys().StoreUpdated());
            }
        } else { // unreachable
            throw new MatchError(update);
        }
    }

    public void requestRefresh() {
        // The stamp is written before the service starts, so shouldRefresh sees an EnforceRefresh
        // newer than the last outcome and reports due.
        this.getStore().markNow(this.getKeys().EnforceRefresh());
        this.startNewsService();
    }

    public Context getAppContext() {
        return appContext;
    }

    public FeedStore getFeedSettings() {
        return getSettings();
    }

    public Option<Object> nextRefreshTime() {
        final Tuple2<Option<Object>, scala.Enumeration.Value> pair1 = this.buildNewestFeedPair();
        if (pair1 == null) {
            throw new MatchError(pair1);
        }
        Option<Object> newest = pair1._1();
        scala.Enumeration.Value latestRef = pair1._2();
        final Tuple2<Option<Object>, scala.Enumeration.Value> pair2 = new Tuple2<Option<Object>, scala.Enumeration.Value>(
                newest, latestRef);
        Option<Object> rev = pair2._1();
        scala.Enumeration.Value c = pair2._2();

        final class RefreshTimeFn extends AbstractFunction1 implements Serializable {
            private final scala.Enumeration.Value state;

            public RefreshTimeFn(scala.Enumeration.Value state) {
                this.state = state;
            }

            @Override
            public final Object apply(Object o) {
                return BoxesRunTime.boxToLong(nextRefresh(BoxesRunTime.unboxToLong(o)));
            }

            // 予定時刻を過ぎていれば、今から10分後に再取得する
            @Override
            public long apply$mcJJ$sp(long l) {
                long due = l + refreshIntervalFor(state);
                long currentTimeMillis = System.currentTimeMillis();
                return currentTimeMillis >= due ? 600000L + currentTimeMillis : due;
            }

            public final long nextRefresh(long l) {
                return apply$mcJJ$sp(l);
            }
        }
        // None when no outcome was ever stamped. Otherwise the stamp's time plus the interval for
        // its key: ErrorDownload at T gives T + 10,800,000, or now + 600,000 once that time has
        // passed.
        return rev.map(new RefreshTimeFn(c));
    }

    public boolean shouldRefresh() {
        boolean refresh = false;
        // Fresh memo bits per call, so the interval check runs at most once within this call.
        VolatileByteRef mask = VolatileByteRef.create((byte) 0);
        final Tuple2<Option<Object>, scala.Enumeration.Value> pair1 = this.buildNewestFeedPair();
        if (pair1 == null) {
            throw new MatchError(pair1);
        }
        Option<Object> newest = pair1._1();
        scala.Enumeration.Value latestRef = pair1._2();
        final Tuple2<Option<Object>, scala.Enumeration.Value> pair2 = new Tuple2<Option<Object>, scala.Enumeration.Value>(
                newest, latestRef);
        Option<Object> rev = pair2._1();
        scala.Enumeration.Value c = pair2._2();

        if (!rev.isEmpty()) {
            BooleanRef result = BooleanRef.zero();
            long lastUpdate = BoxesRunTime.unboxToLong(rev.get());
            Option<Date> enforced = getStore().getLastUpdated(getKeys().EnforceRefresh());
            if (None$.MODULE$.equals(enforced)) {
                refresh = isRefreshDue(c, lastUpdate, result, mask);
            } else if (enforced instanceof Some) {
                Date d = (Date) ((Some) enforced).x();
                // An EnforceRefresh newer than the last outcome forces true and skips the interval
                // check; an older one has no effect.
                refresh = (lastUpdate < d.getTime()) || isRefreshDue(c, lastUpdate, result, mask);
            } else {
                throw new MatchError(enforced);
            }
            return refresh;
        } else {
            return true; // 取得記録がない場合必ず実行する
        }
    }

    public boolean shouldShowBar() {
        Tuple2<Option<Date>, Option<Date>> showPair = new Tuple2<Option<Date>, Option<Date>>(
                getStore().getLastUpdated(getKeys().BarNotified()),
                getStore().getLastUpdated(getKeys().StoreUpdated()));

        Option<Date> p1 = showPair._1(); // noticed
        Option<Date> p2 = showPair._2(); // updateAt

        boolean result1 = true;
        // The bar is due when there is an update stamp and either no bar notification yet, or a
        // notification older than the update. Without an update stamp it is never shown.
        if (!None$.MODULE$.equals(p1) || !(p2 instanceof Some)) {

            Option<Date> p11 = showPair._1(); // noticed
            Option<Date> p21 = showPair._2(); // updateAt

            boolean result2 = false;
            if (p11 instanceof Some) {
                Date value1 = (Date) ((Some) p11).x();
                if (p21 instanceof Some) {
                    Date value2 = (Date) ((Some) p21).x();
                    result2 = value1.getTime() < value2.getTime();
                }
            }

            result1 = result2;
        }

        boolean result = result1;
        // Also requires a non-empty feed store and the user's show-bar preference.
        return result && !getSettings().isEmpty() && readShowBarPref();
    }

    public boolean isOffline() {
        return NewsLogger.MODULE$.isOffline(getAppContext());
    }

    public long refreshIntervalFor(scala.Enumeration.Value state) {
        scala.Enumeration.Value downloaded = getKeys().Downloaded();
        if (downloaded == null ? state == null : downloaded.equals(state)) { // Downloaded => 1日
            return 60 * 60 * 24 * 1000;
        } else {
            scala.Enumeration.Value errorDownload = getKeys().ErrorDownload();
            if (errorDownload == null ? state == null : errorDownload.equals(state)) {
                // 30 * 60 * 6 * 1000 = 10,800,000 ms, three hours after a failed download.
                return 30 * 60 * 6 * 1000;
            } else {
                scala.Enumeration.Value noNetwork = getKeys().NoNetwork();
                if (noNetwork == null ? state == null : noNetwork.equals(state)) {
                    // 今もオフラインなら Downloaded と同じ間隔、オンラインに戻っていればすぐ
                    return isOffline() ?
                            refreshIntervalFor(getKeys().Downloaded()) :
                            0;
                } else {
                    // Any other key, such as EnforceRefresh or StoreUpdated, has no interval and
                    // throws.
                    throw new MatchError(state);
                }
            }
        }
    }

    // -- Stateful side methods --

    public NewsTimestampStore getStore() {
        if ((byte) (flags & 1) == 0) return loadStore();
        else return store;
    }

    public void markFailed() {
        // The state reflects connectivity when this is called, not when the fetch itself failed.
        scala.Enumeration.Value state = isOffline() ? getKeys().NoNetwork() : getKeys().ErrorDownload();
        getStore().markNow(state);
    }

    public void onFeedDownloaded(Option<NewsFeed> update) {
        applyStoreUpdate(update);
        // Downloaded is stamped after the store update, even when the update was None and the
        // store was cleared.
        getStore().markNow(getKeys().Downloaded());
    }

    public void markBarNotified() {
        getStore().markNow(getKeys().BarNotified());
    }

    public void startNewsService() {
        NewsServiceLauncher.MODULE$.launchService(getAppContext());
    }
}
