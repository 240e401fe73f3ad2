package app.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import c5.x1_2;

import app.feed.FeedStore;
import app.feed.FeedStoreProvider;
import app.feed.NewsFeed;

import java.io.Serializable;
import java.util.Date;

import p5.h_2;
import p5.n_2;
import p5.r0_2;
import p5.v_2;
import p5.x_2;

import app.resources.ResIds;

import y4.a1_2;
import y4.g1_2;
import y4.i2_2;
import y4.x0_2;
import y4.y0_2;
import y4.z1_2;

/**
 * Decides when the news feed is refetched and whether the update bar is shown, from stored
 * timestamps.
 */
public class NewsManager {
    private NewsTimestampStore store;
    private FeedStore settings;
    /**
     * Bit 1 marks store loaded, bit 2 marks settings loaded; reads outside the lock rely on
     * volatile.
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
    private final boolean isRefreshDue(y4.e_2.f_2 state,
                                       long lastUpdated,
                                       v_2 result,
                                       r0_2 inited) {
        if ((byte) (inited.b & 1) == 0) {
            return checkRefreshDue(state, lastUpdated, result, inited);
        } else {
            return result.b;
        }
    }

    private final boolean checkRefreshDue(y4.e_2.f_2 state,
                                          long lastUpdated,
                                          v_2 result,
                                          r0_2 inited) {
        synchronized (this) {
            if ((byte) (inited.b & 1) == 0) {
                // Due when last time plus the state's interval is already in the past.
                Boolean tmp = this.refreshIntervalFor(state) + lastUpdated < System.currentTimeMillis();
                result.b = tmp;
                inited.b = (byte) (inited.b | 1);
            }
            return result.b;
        }
    }

    /**
     * Returns the most recent of the NoNetwork, ErrorDownload and Downloaded times with its key;
     * absent times order lowest.
     */
    private i2_2<a1_2<Object>, y4.e_2.f_2> buildNewestFeedPair() {
        final class CompareEnumValues extends n_2 implements Serializable {
            public CompareEnumValues(NewsManager manager) {
            }

            @Override
            public final Object apply(Object left, Object right) {
                return x_2.a(lessThan((y4.e_2.f_2) left, (y4.e_2.f_2) right));
            }

            public final boolean lessThan(y4.e_2.f_2 left, y4.e_2.f_2 right) {
                return left.$less(right);
            }
        }
        n5.t_2 orderings = n5.t_2.MODULE$;
        n5.w_2 enumOrder = orderings.d(new CompareEnumValues(this));
        // Ties on time go to the later-declared key, so Downloaded wins over ErrorDownload and
        // NoNetwork.
        n5.w_2 ord = orderings.b(orderings.a(n5.w_2.g_2.MODULE$), enumOrder);

        c5.w_2 seqFactory = c5.w_2.MODULE$;
        return seqFactory.g(g1_2.MODULE$.j(
                new y4.e_2.f_2[]{getKeys().NoNetwork(),
                        getKeys().ErrorDownload(), getKeys().Downloaded()}))
                .map(new RefreshFlowMapper(this), seqFactory.h()).max(ord);
    }

    private boolean readShowBarPref() {
        String prefName = context.getString(ResIds.showBarKey);
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        String defaultValue = context.getString(ResIds.showBarDefault);
        return pref.getBoolean(prefName, new x1_2(g1_2.MODULE$.x(defaultValue)).toBoolean());
    }

    // store は flags の bit 1 で初期化済みかを管理する
    private NewsTimestampStore loadStore() {
        synchronized (this) {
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

    private void applyStoreUpdate(a1_2<NewsFeed> update) {
        // An absent update clears stored news and removes the StoreUpdated time.
        if (y0_2.MODULE$.equals(update)) { // 空データの上書き
            if (!this.getSettings().isEmpty()) {
                this.getSettings().clear();
            }
            this.getStore().updateTimestamp(this.getKeys().StoreUpdated(), (a1_2) y0_2.MODULE$);
        } else if (update instanceof z1_2) {
            NewsFeed downloaded = (NewsFeed) ((z1_2) update).x();
            NewsFeed current = this.getSettings().load();
            NewsFeed merged = downloaded.merge(current);
            // StoreUpdated moves only when merging changes the stored feed, so the bar appears
            // only for real changes.
            if (!(merged == null ? current == null : merged.equals(current))) {
                this.getSettings().save(merged);
                this.getStore().markNow(this.getKeys().StoreUpdated());
            }
        } else { // unreachable
            throw new x0_2(update);
        }
    }

    /**
     * The EnforceRefresh time makes shouldRefresh true until a later fetch result is recorded.
     */
    public void requestRefresh() {
        this.getStore().markNow(this.getKeys().EnforceRefresh());
        this.startNewsService();
    }

    public Context getAppContext() {
        return appContext;
    }

    public FeedStore getFeedSettings() {
        return getSettings();
    }

    /**
     * Absent when no fetch result was ever recorded.
     */
    public a1_2<Object> nextRefreshTime() {
        final i2_2<a1_2<Object>, y4.e_2.f_2> pair1 = this.buildNewestFeedPair();
        if (pair1 == null) {
            throw new x0_2(pair1);
        }
        a1_2<Object> newest = pair1.c();
        y4.e_2.f_2 latestRef = pair1.e();
        final i2_2<a1_2<Object>, y4.e_2.f_2> pair2 = new i2_2<a1_2<Object>, y4.e_2.f_2>(
                newest, latestRef);
        a1_2<Object> rev = pair2.c();
        y4.e_2.f_2 c = pair2.e();

        final class RefreshTimeFn extends h_2 implements Serializable {
            private final y4.e_2.f_2 state;

            public RefreshTimeFn(y4.e_2.f_2 state) {
                this.state = state;
            }

            @Override
            public final Object apply_2(Object o) {
                return x_2.g(nextRefresh(x_2.z(o)));
            }

            // 予定時刻を過ぎていれば、今から10分後に再取得する
            @Override
            public long apply$mcJJ$sp(long l) {
                long due = l + refreshIntervalFor(state);
                long currentTimeMillis = System.currentTimeMillis();
                // Example: Downloaded at t with a 1 day interval gives t+86400000; if that has
                // passed, now+600000 (10 minutes).
                return currentTimeMillis >= due ? 600000L + currentTimeMillis : due;
            }

            public final long nextRefresh(long l) {
                return apply$mcJJ$sp(l);
            }
        }
        return rev.r(new RefreshTimeFn(c));
    }

    public boolean shouldRefresh() {
        boolean refresh = false;
        // Lets the due check run at most once per call.
        r0_2 mask = r0_2.a((byte) 0);
        final i2_2<a1_2<Object>, y4.e_2.f_2> pair1 = this.buildNewestFeedPair();
        if (pair1 == null) {
            throw new x0_2(pair1);
        }
        a1_2<Object> newest = pair1.c();
        y4.e_2.f_2 latestRef = pair1.e();
        final i2_2<a1_2<Object>, y4.e_2.f_2> pair2 = new i2_2<a1_2<Object>, y4.e_2.f_2>(
                newest, latestRef);
        a1_2<Object> rev = pair2.c();
        y4.e_2.f_2 c = pair2.e();

        if (!rev.isEmpty()) {
            v_2 result = v_2.b();
            long lastUpdate = x_2.z(rev.o());
            a1_2<Date> enforced = getStore().getLastUpdated(getKeys().EnforceRefresh());
            if (y0_2.MODULE$.equals(enforced)) {
                refresh = isRefreshDue(c, lastUpdate, result, mask);
            } else if (enforced instanceof z1_2) {
                Date d = (Date) ((z1_2) enforced).x();
                // A refresh requested after the newest result forces a fetch regardless of
                // interval.
                refresh = (lastUpdate < d.getTime()) || isRefreshDue(c, lastUpdate, result, mask);
            } else {
                throw new x0_2(enforced);
            }
            return refresh;
        } else {
            return true; // 取得記録がない場合必ず実行する
        }
    }

    public boolean shouldShowBar() {
        i2_2<a1_2<Date>, a1_2<Date>> showPair = new i2_2<a1_2<Date>, a1_2<Date>>(
                getStore().getLastUpdated(getKeys().BarNotified()),
                getStore().getLastUpdated(getKeys().StoreUpdated()));

        a1_2<Date> p1 = showPair.c(); // noticed
        a1_2<Date> p2 = showPair.e(); // updateAt

        boolean result1 = true;
        // Shown when never notified but updated, or when notified before the last update; then
        // also needs stored news and the user preference on.
        if (!y0_2.MODULE$.equals(p1) || !(p2 instanceof z1_2)) {

            a1_2<Date> p11 = showPair.c(); // noticed
            a1_2<Date> p21 = showPair.e(); // updateAt

            boolean result2 = false;
            if (p11 instanceof z1_2) {
                Date value1 = (Date) ((z1_2) p11).x();
                if (p21 instanceof z1_2) {
                    Date value2 = (Date) ((z1_2) p21).x();
                    result2 = value1.getTime() < value2.getTime();
                }
            }

            result1 = result2;
        }

        boolean result = result1;
        return result && !getSettings().isEmpty() && readShowBarPref();
    }

    public boolean isOffline() {
        return NewsLogger.MODULE$.isOffline(getAppContext());
    }

    public long refreshIntervalFor(y4.e_2.f_2 state) {
        y4.e_2.f_2 downloaded = getKeys().Downloaded();
        if (downloaded == null ? state == null : downloaded.equals(state)) { // Downloaded => 1日
            // 86400000 ms, one day.
            return 60 * 60 * 24 * 1000;
        } else {
            y4.e_2.f_2 errorDownload = getKeys().ErrorDownload();
            if (errorDownload == null ? state == null : errorDownload.equals(state)) {
                // 10800000 ms, three hours.
                return 30 * 60 * 6 * 1000;
            } else {
                y4.e_2.f_2 noNetwork = getKeys().NoNetwork();
                if (noNetwork == null ? state == null : noNetwork.equals(state)) {
                    // 今もオフラインなら Downloaded と同じ間隔、オンラインに戻っていればすぐ
                    return isOffline() ?
                            refreshIntervalFor(getKeys().Downloaded()) :
                            0;
                } else {
                    // Only the three fetch-result keys have intervals; any other key throws.
                    throw new x0_2(state);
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
        // Failure kind depends on connectivity now, not at fetch time.
        y4.e_2.f_2 state = isOffline() ? getKeys().NoNetwork() : getKeys().ErrorDownload();
        getStore().markNow(state);
    }

    public void onFeedDownloaded(a1_2<NewsFeed> update) {
        // Store changes are applied before the Downloaded time is recorded.
        applyStoreUpdate(update);
        getStore().markNow(getKeys().Downloaded());
    }

    public void markBarNotified() {
        getStore().markNow(getKeys().BarNotified());
    }

    public void startNewsService() {
        NewsServiceLauncher.MODULE$.launchService(getAppContext());
    }
}
