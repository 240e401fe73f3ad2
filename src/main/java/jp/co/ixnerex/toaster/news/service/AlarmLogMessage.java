/*
 * Builds the debug log line for a wake-up alarm only when apply is called: the alarm time in epoch
 * milliseconds is kept from construction and then formatted through java.util.Date.
 */
package jp.co.ixnerex.toaster.news.service;

import java.io.Serializable;
import java.util.Date;

import scala.collection.mutable.StringBuilder;
import scala.runtime.AbstractFunction0;

public final class AlarmLogMessage extends AbstractFunction0<String> implements Serializable {

    /**
     * Wall-clock alarm time in milliseconds since the epoch, as passed to AlarmManager.set.
     */
    private final long timeMillis;

    public AlarmLogMessage(AlarmScheduler alarmScheduler, long timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public final String apply() {
        StringBuilder builder = new StringBuilder();
        builder.append("Set wake-up alarm at ");
        // Date.toString formats in the device's default time zone, so the logged text depends on
        // where the device is set.
        builder.append(new Date(timeMillis));
        return builder.toString();
    }
}
