/*
 * Android service that hands out the copy task manager through its binder and runs the manager's
 * housekeeping on a dedicated handler thread. Binding, rebinding and unbinding all mark activity
 * and start the service explicitly. The service therefore keeps running after clients leave, until
 * the handler finds it idle and stops it.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;

import app.logging.TaggedLogger;
import filecopy.CopyServiceHelper;
import filecopy.TaskManager;

public class FileCopyService extends Service {

    private final TaggedLogger log = TaggedLogger.forObject(this);
    private CopyServiceHandler handler;
    private final ServiceBinder binder = new ServiceBinder();

    public static Intent createIntent(Context context) {
        return new Intent(context, FileCopyService.class);
    }

    private void restartService() {
        handler.touch();
        startService(createIntent(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
    	log.debug("onBind()");
        restartService();
        return binder;
    }

    @Override
    public void onCreate() {
    	log.debug("onCreate()");
        super.onCreate();
        // The handler thread must exist before any bind or start callback, since each of those
        // calls the handler.
        HandlerThread thread = new HandlerThread(getClass().getName());
        thread.start();
        handler = new CopyServiceHandler(thread.getLooper(), this);
    }

    @Override
    public void onDestroy() {
    	log.debug("onDestroy()");
        handler.shutdown();
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
    	log.debug("onRebind()");
        super.onRebind(intent);
        restartService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	log.debug("onStartCommand()");
        handler.touch();
        // START_STICKY asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
    	log.debug("onUnbind()");
        restartService();
        // Returning true makes the system call onRebind for later binds.
        return true;
    }

    private class ServiceBinder extends Binder implements CopyServiceHelper.CopyBinder {

        @Override
        public TaskManager getManager() {
            return handler.touchAndGetJobs();
        }
    }
}
