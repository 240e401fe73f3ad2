/*
 * Persists one millisecond timestamp per TimestampKey value in shared preferences, keyed by the
 * value's toString. A missing entry and a stored zero both read back as None, and writing None or
 * a zero time removes the entry. Absence is therefore the only form of no timestamp. Each write
 * opens an editor and commits it.
 */
package app.news;

import android.content.SharedPreferences;

import java.util.Date;

import scala.Option;
import scala.MatchError;
import scala.None$;
import scala.Some;

public class NewsTimestampStore {

    /**
     * Declaration order in the constructor sets the order NewsManager compares: EnforceRefresh,
     * NoNetwork, ErrorDownload, Downloaded, StoreUpdated, BarNotified.
     */
    public static class TimestampKey extends scala.Enumeration {

        public static TimestampKey MODULE$ = null;

        public TimestampKey() {
            // MODULE$ is assigned before the values are created; the static initializer below
            // builds the only instance when the class loads.
            MODULE$ = this;
            EnforceRefresh = Value();
            NoNetwork = Value();
            ErrorDownload = Value();
            Downloaded = Value();
            StoreUpdated = Value();
            BarNotified = Value();
        }

        public String keyName(scala.Enumeration.Value state) {
            return state.toString();
        }

        private final scala.Enumeration.Value EnforceRefresh;

        public scala.Enumeration.Value EnforceRefresh() {
            return EnforceRefresh;
        }

        private final scala.Enumeration.Value NoNetwork;

        public scala.Enumeration.Value NoNetwork() {
            return NoNetwork;
        }

        private final scala.Enumeration.Value ErrorDownload;

        public scala.Enumeration.Value ErrorDownload() {
            return ErrorDownload;
        }

        private final scala.Enumeration.Value Downloaded;

        public scala.Enumeration.Value Downloaded() {
            return Downloaded;
        }

        /**
         * DBに変更を加えた場合は、このkeyを使って時刻を上書きする.
         */
        private final scala.Enumeration.Value StoreUpdated;

        public scala.Enumeration.Value StoreUpdated() {
            return StoreUpdated;
        }

        private final scala.Enumeration.Value BarNotified;

        public scala.Enumeration.Value BarNotified() {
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
            scala.Enumeration.Value key, Option<Date> value) {
        long t;
        if (None$.MODULE$.equals(value)) {
            t = 0;
        } else if (value instanceof Some) {
            t = ((Date) ((Some) value).x()).getTime();
        } else { // unreachable
            throw new MatchError(value);
        }

        // A time of exactly 0 ms cannot be kept: it is treated like None and removes the key.
        if (t == 0) {
            e.remove(TimestampKey.MODULE$.keyName(key));
        } else {
            e.putLong(TimestampKey.MODULE$.keyName(key), t);
        }
    }

    public Option<Date> getLastUpdated(scala.Enumeration.Value key) {
        return readTimestamp(key);
    }

    public Option<Date> readTimestamp(scala.Enumeration.Value key) {
        // The default of 0 makes an absent key come back as None.
        long millis = prefs.getLong(TimestampKey.MODULE$.keyName(key), 0L);
        if (millis == 0) {
            return (Option<Date>) (Option) None$.MODULE$;
        }

        return new Some<Date>(new Date(millis));
    }

    public void markNow(scala.Enumeration.Value key) {
        putTimestamp(key, new Some<Date>(new Date()));
    }

    public void putTimestamp(scala.Enumeration.Value key, Option<Date> update) {
        SharedPreferences.Editor e = prefs.edit();
        writeTimestamp(e, key, update);
        // commit writes synchronously before returning, unlike apply.
        e.commit();
    }

    public void updateTimestamp(scala.Enumeration.Value key, Option<Date> update) {
        putTimestamp(key, update);
    }

}
