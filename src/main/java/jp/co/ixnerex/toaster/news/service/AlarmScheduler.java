/*
 * Sets one wake-up alarm at a given wall-clock time, written as a Scala function over a boxed long
 * so that it can be handed to foreach. Each call asks the JobHandler for its broadcast
 * PendingIntent, cancels any alarm already set for that intent, sets a new RTC_WAKEUP alarm and
 * logs the time through a lazily built message.
 */
package jp.co.ixnerex.toaster.news.service;

import android.app.AlarmManager;
import android.app.PendingIntent;

import java.io.Serializable;

import app.news.NewsLogger;

import scala.Function0;
import scala.runtime.AbstractFunction1;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public final class AlarmScheduler extends AbstractFunction1 implements Serializable {

    private final JobHandler jobHandler;

    private final AlarmManager alarmManager;

    public AlarmScheduler(JobHandler jobHandler, AlarmManager alarmManager) {
        this.jobHandler = jobHandler;
        this.alarmManager = alarmManager;
    }

    public final void scheduleAt(long timeMillis) {
        apply$mcVJ$sp(timeMillis);
    }

    @Override
    public void apply$mcVJ$sp(long timeMillis) {
        PendingIntent alarmIntent = jobHandler.createAlarmIntent();
        // Cancel removes any alarm whose intent matches this one, so repeated calls move the
        // single alarm instead of stacking several.
        alarmManager.cancel(alarmIntent);
        alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, alarmIntent);
        // The message object is passed rather than a string, so the date text is built only if the
        // logger calls apply.
        NewsLogger.MODULE$.logDebug((Function0) new AlarmLogMessage(this, timeMillis));
    }

    @Override
    public final Object apply(Object v1) {
        // foreach hands the value over as a boxed Long; it is unboxed here, and BoxedUnit.UNIT
        // stands in for Scala's unit result.
        scheduleAt(BoxesRunTime.unboxToLong(v1));
        return BoxedUnit.UNIT;
    }
}
