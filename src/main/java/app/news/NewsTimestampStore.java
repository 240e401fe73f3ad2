package app.news;

import android.content.SharedPreferences;

import java.util.Date;

import y4.a1_2;
import y4.x0_2;
import y4.y0_2;
import y4.z1_2;

public class NewsTimestampStore {

    /**
     * Keys are enumeration values; their declaration order is the order used when times compare
     * equal.
     */
    public static class TimestampKey extends y4.e_2 {

        public static TimestampKey MODULE$ = null;

        public TimestampKey() {
            MODULE$ = this;
            EnforceRefresh = Value();
            NoNetwork = Value();
            ErrorDownload = Value();
            Downloaded = Value();
            StoreUpdated = Value();
            BarNotified = Value();
        }

        /**
         * The value's string form is used as the preference key, so renaming a value orphans
         * stored times.
         */
        public String keyName(y4.e_2.f_2 state) {
            return state.toString();
        }

        private final y4.e_2.f_2 EnforceRefresh;

        public y4.e_2.f_2 EnforceRefresh() {
            return EnforceRefresh;
        }

        private final y4.e_2.f_2 NoNetwork;

        public y4.e_2.f_2 NoNetwork() {
            return NoNetwork;
        }

        private final y4.e_2.f_2 ErrorDownload;

        public y4.e_2.f_2 ErrorDownload() {
            return ErrorDownload;
        }

        private final y4.e_2.f_2 Downloaded;

        public y4.e_2.f_2 Downloaded() {
            return Downloaded;
        }

        /**
         * DBに変更を加えた場合は、このkeyを使って時刻を上書きする.
         */
        private final y4.e_2.f_2 StoreUpdated;

        public y4.e_2.f_2 StoreUpdated() {
            return StoreUpdated;
        }

        private final y4.e_2.f_2 BarNotified;

        public y4.e_2.f_2 BarNotified() {
            return BarNotified;
        }

        static {
            new TimestampKey();
        }
    }

    private final SharedPreferences prefs;

    public NewsTimestampStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    private void writeTimestamp(SharedPreferences.Editor e,
            y4.e_2.f_2 key, a1_2<Date> value) {
        // An absent date and a date of 0 ms are both stored by removing the key.
        long t;
        if (y0_2.MODULE$.equals(value)) {
            t = 0;
        } else if (value instanceof z1_2) {
            t = ((Date) ((z1_2) value).x()).getTime();
        } else { // unreachable
            throw new x0_2(value);
        }

        if (t == 0) {
            e.remove(TimestampKey.MODULE$.keyName(key));
        } else {
            e.putLong(TimestampKey.MODULE$.keyName(key), t);
        }
    }

    public a1_2<Date> getLastUpdated(y4.e_2.f_2 key) {
        return readTimestamp(key);
    }

    public a1_2<Date> readTimestamp(y4.e_2.f_2 key) {
        // A stored 0 or missing key reads back as absent, matching the write rule.
        long millis = prefs.getLong(TimestampKey.MODULE$.keyName(key), 0L);
        if (millis == 0) {
            return (a1_2<Date>) (a1_2) y0_2.MODULE$;
        }

        return new z1_2<Date>(new Date(millis));
    }

    /**
     * Each mark commits on its own, synchronously.
     */
    public void markNow(y4.e_2.f_2 key) {
        putTimestamp(key, new z1_2<Date>(new Date()));
    }

    public void putTimestamp(y4.e_2.f_2 key, a1_2<Date> update) {
        SharedPreferences.Editor e = prefs.edit();
        writeTimestamp(e, key, update);
        e.commit();
    }

    public void updateTimestamp(y4.e_2.f_2 key, a1_2<Date> update) {
        putTimestamp(key, update);
    }

}
