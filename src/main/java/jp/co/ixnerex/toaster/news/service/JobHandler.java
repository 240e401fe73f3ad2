/*
 * Runs the news jobs one message at a time on the service's looper thread. Each message with code
 * 1 builds a fresh job list from the NewsManager flags, with a notifier when shouldShowBar is true
 * and a fetch task when shouldRefresh is true, runs those jobs in order and then posts itself
 * again. The loop ends on the first message that finds no job due: the handler then sets a wake-up
 * alarm for nextRefreshTime and stops the owning service. createAlarmIntent is shared with
 * AlarmScheduler, so both sides build the same PendingIntent.
 */
package jp.co.ixnerex.toaster.news.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.Serializable;

import app.news.NewsFetchTask;
import app.news.NewsLogger;
import app.news.NewsManager;

import scala.Function0;
import scala.Function1;
import scala.None$;
import scala.Option;
import scala.Predef$;
import scala.Some;
import scala.collection.immutable.List;
import scala.collection.immutable.List$;
import scala.collection.immutable.Nil$;
import scala.collection.mutable.StringBuilder;
import scala.runtime.AbstractFunction0;
import scala.runtime.AbstractFunction1;
import scala.runtime.AbstractPartialFunction;
import scala.runtime.BoxedUnit;
import scala.runtime.BoxesRunTime;

public class JobHandler extends Handler {

    private final Service service;

    /**
     * Fixed at 1 by the constructor; it is the only message code this handler acts on.
     */
    private final int what;

    private final NewsManager container;

    private int getWhat() {
        return what;
    }

    private Context getContext() {
        return service.getApplicationContext();
    }

    // Some(job) when the condition holds, None otherwise
    private final Option optionalStep(boolean condition, Function0 lazyJob) {
        // lazyJob is applied only when condition is true, so a job object is never built for a
        // step that is not due.
        return condition ? new Some<>(lazyJob.apply()) : None$.MODULE$;
    }

    /**
     * Builds the list of jobs due right now, each one read fresh from the container's flags.
     */
    private List<Runnable> createJobList() {
        List$ observableOps = List$.MODULE$;
        // Defined only on Some, so collect unwraps each present job and drops every None.
        final class RunnableFilter extends AbstractPartialFunction<Option<Runnable>, Runnable> implements Serializable {
            @Override
            public final <A1 extends Option<Runnable>, B1> B1 applyOrElse(A1 a1, Function1<A1, B1> defaultFunc) {
                if (a1 instanceof Some) {
                    Some<Runnable> someTyped = (Some<Runnable>) a1;
                    return (B1) someTyped.x();
                }
                return defaultFunc.apply(a1);
            }

            @Override
            public final boolean isDefinedAt(Option<Runnable> v) {
                return v instanceof Some;
            }
        }
        final class NewsNotifierFactory extends AbstractFunction0<NewsNotifier> implements Serializable {
            @Override
            public final NewsNotifier apply() {
                return new NewsNotifier(getContainer());
            }
        }
        final class NewsFetchFactory extends AbstractFunction0<NewsFetchTask> implements Serializable {
            @Override
            public final NewsFetchTask apply() {
                return new NewsFetchTask(getContainer());
            }
        }
        // Order here is run order: the notifier comes before the fetch task. Example:
        // shouldShowBar false and shouldRefresh true gives [None, None, Some(fetch)], which
        // collect turns into List(fetch). The leading None is always dropped.
        List jobList = observableOps.apply(Predef$.MODULE$.wrapRefArray(new Option[]{
            None$.MODULE$,
            optionalStep(getContainer().shouldShowBar(), new NewsNotifierFactory()),
            optionalStep(getContainer().shouldRefresh(), new NewsFetchFactory())
        }));
        // collect with List's canBuildFrom returns a new immutable List; it is Nil when no flag
        // holds.
        return (List<Runnable>) ((scala.collection.TraversableLike) jobList).collect(new RunnableFilter(), observableOps.canBuildFrom());
    }

    private void scheduleAlarm() {
        // "alarm" is the value of Context.ALARM_SERVICE; the instanceof test below is also false
        // when the lookup returns null.
        Object systemService = getContext().getSystemService("alarm");
        if (systemService instanceof AlarmManager) {
            AlarmManager alarmManager = (AlarmManager) systemService;
            // foreach runs the scheduler once for each value nextRefreshTime yields, so an empty
            // result sets no alarm.
            getContainer().nextRefreshTime().foreach(new AlarmScheduler(this, alarmManager));
        } else {
            final class NoAlarmLog extends AbstractFunction0<String> implements Serializable {
                @Override
                public final String apply() {
                    return "No AlarmManager";
                }
            }
            NewsLogger.MODULE$.logDebug((Function0) new NoAlarmLog());
        }
    }

    public JobHandler(Looper looper, Service service) {
        super(looper);
        this.service = service;
        this.what = 1;
        // Must come after service is assigned, because getContext reads it.
        container = NewsLogger.MODULE$.createManager(getContext());
    }

    public NewsManager getContainer() {
        return container;
    }

    /**
     * Request code 0 and the same intent yield a matching PendingIntent on each call, which is
     * what lets AlarmScheduler cancel the previous alarm.
     */
    public PendingIntent createAlarmIntent() {
        Intent intent = NewsReceiver.Actions.MODULE$.getWakeup().createIntent(getContext());
        int flags = PendingIntent.FLAG_ONE_SHOT;
        // Android 12 and later require an explicit mutability flag, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(getContext(), 0, intent, flags);
    }

    public void enqueueMessage() {
        // Skips posting when a message with this code is already queued, so a burst of start
        // requests collapses into one pending run.
        if (!hasMessages(getWhat())) {
            sendMessage(obtainMessage(getWhat()));
        }
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        // Messages with any other code fall through to the base Handler.
        if (what != getWhat()) {
            super.handleMessage(message);
            return;
        }
        List<Runnable> jobs = createJobList();
        // An empty list means nothing is due: the alarm is set first, then the service stops.
        if (Nil$.MODULE$.equals(jobs)) {
            scheduleAlarm();
            final class StopLog extends AbstractFunction0<String> implements Serializable {
                @Override
                public final String apply() {
                    return "stopSelf()";
                }
            }
            NewsLogger.MODULE$.logDebug((Function0) new StopLog());
            // stopSelf with no start id stops the service whatever start requests came in before.
            this.service.stopSelf();
        } else {
            final class JobListLog extends AbstractFunction0<String> implements Serializable {
                private final List jobList;

                public JobListLog(List jobList) {
                    this.jobList = jobList;
                }

                @Override
                public final String apply() {
                    StringBuilder b = new StringBuilder();
                    b.append("getJobList() returned: ");
                    // With two jobs the logged text reads "List(2){\n", then job1, "\n", job2,
                    // then "\n}".
                    String start = new StringBuilder().append("List(").append(BoxesRunTime.boxToInteger(jobList.size())).append("){\n").toString();
                    String sep = "\n";
                    String joined = jobList.mkString(start, sep, String.valueOf('\n') + '}');
                    b.append(joined);
                    return b.toString();
                }
            }
            NewsLogger.MODULE$.logDebug((Function0) new JobListLog(jobs));
            final class RunnableRunner extends AbstractFunction1 implements Serializable {
                public final void runTask(Runnable runnable) {
                    runnable.run();
                }

                @Override
                public final Object apply(Object v1) {
                    runTask((Runnable) v1);
                    return BoxedUnit.UNIT;
                }
            }
            Function1<Runnable, BoxedUnit> func = new RunnableRunner();
            // Jobs run synchronously on this handler's thread, in list order.
            jobs.foreach(func);
            // Posting again makes the next message rebuild the list from the updated flags; the
            // cycle stops only once both flags read false.
            enqueueMessage();
        }
    }
}
