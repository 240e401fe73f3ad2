/*
 * Runs one copy job on its own thread and turns the outcome into a CopyResult that is passed to
 * the job's finish. The main file is copied in 256 KiB chunks while a timer publishes progress and
 * a checker asks the error handler about space every 15 seconds. After that, a companion data or
 * index file is copied by memory mapping, and any failure runs deleteAll on the destination store.
 * Stop and space errors travel as checked exceptions rethrown unchecked, and execute maps each
 * kind to a result.
 */
package jp.co.ixnerex.toaster.content.copy.service;

import app.storage2.FileStore;
import filecopy.CopyItem;
import filecopy.CopyProgress;
import filecopy.CopyResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Timer;
import java.util.TimerTask;

class CopyWorker implements Runnable {
    
    public static interface ErrorHandlerFactory {
        ErrorHandler createHandler(CopyItem item);
    }
    
    public static interface ErrorHandler {
        String existingFileError();
        String spaceError(long requiredBytes);
        String errorFor(Exception exception);
    }
    
    /**
     * Progress ticks every 100 ms during the first 20 seconds of a copy and every 500 ms after
     * that, while space is rechecked at most every 15 seconds.
     */
    private static final long MAX_TIME_TO_CHECK = 20000;
    private static final long MIN_TIME_TO_CHECK = 15000;
    private static final int  MIN_TIME_TO_WAIT = 100;
    private static final int  MAX_TIME_TO_WAIT = 500;
    private static final int  COPY_BUFFER_SIZE = 256 * 1024;

    private static boolean forceCopyDelay = false;

    private static class StopException extends Exception {
    }

    private static class CancelException extends Exception {

        CancelException(String message) {
            super(message);
        }
    }

    private static class NullErrorHandler implements ErrorHandler {

        @Override
        public String existingFileError() {
            return null;
        }

        @Override
        public String spaceError(long requiredBytes) {
            return null;
        }

        @Override
        public String errorFor(Exception exception) {
            return null;
        }
    }

    private final ErrorHandler errorHandler;
    private final CopyJob job;
    private long totalSize;
    
    CopyWorker(CopyJob job, ErrorHandlerFactory factory) {
        this.job = job;
        // Without a factory every check returns null, so no pre-check blocks the copy and failures
        // report the exception's own message.
        this.errorHandler = factory != null ? factory.createHandler(job.getSource()) : new NullErrorHandler();
    }

    interface StreamAction<T> {
        void apply(T item) throws IOException;
    }

    interface ChannelAction {
        void copy(FileChannel in, FileChannel out) throws IOException;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Runs the action on the resource and closes it even when the action fails, ignoring errors
     * from the close in finally. Anything thrown escapes unchecked through sneakyThrow, so callers
     * up the chain can still catch StopException or CancelException by type.
     */
    static <T extends Closeable> void useAndClose(T closeable, StreamAction<T> use)
            throws FileNotFoundException {
        try {
            try {
                use.apply(closeable);
                closeable.close();
            } finally {
                try {
                    closeable.close();
                } catch (Throwable ignored) {}
            }
        } catch (Throwable e) {
            throw CopyWorker.<RuntimeException>sneakyThrow(e);
        }
    }

    private void checkNotCancelled() {
        if (!job.canContinue()) {
            // StopException is checked, so it goes through sneakyThrow to pass the stream stages
            // and reach execute, which maps it to CANCELLED.
            throw CopyWorker.<RuntimeException>sneakyThrow(new StopException());
        }
    }

    private static void copyFile(File in, File out, final ChannelAction action)
            throws FileNotFoundException {
        useAndClose(new FileOutputStream(out), new WriteStage(in, action));
    }

    private class CancelChecker {
        private long lastCheckTime;

        CancelChecker() {
            lastCheckTime = System.currentTimeMillis();
        }

        void check(long index) {
            long now = System.currentTimeMillis();
            // The first check happens only 15 seconds after the copy starts, so a quicker copy
            // never rechecks space here.
            if (now - lastCheckTime < MIN_TIME_TO_CHECK) {
                return;
            }
            lastCheckTime = now;

            // Example: a 100 MB file with 40 MB copied asks the handler whether 60 MB still fit.
            long remaining = (totalSize) - index;
            String error = errorHandler.spaceError(remaining);
            if (error != null) {
                throw CopyWorker.<RuntimeException>sneakyThrow(new CancelException(error));
            }
        }
    }

    private class ProgressTimer {
        private final long startTime;
        private Timer timer;
        private int intervalMs;
        private long position;

        ProgressTimer() {
            startTime = System.currentTimeMillis();
        }

        private int chooseInterval() {
            long now = System.currentTimeMillis();
            boolean fast = (now - startTime) < MAX_TIME_TO_CHECK;
            return fast ? MIN_TIME_TO_WAIT : MAX_TIME_TO_WAIT;
        }

        private Timer startTimer(int interval) {
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    reportProgress(position);
                    adjustInterval();
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, 0, interval);
            return timer;
        }

        private void adjustInterval() {
            int next = chooseInterval();
            // Example: a tick 21 seconds in chooses 500 against the running 100, so the timer is
            // stopped and the next updatePosition restarts it at 500 ms.
            if (intervalMs != next) {
                stop();
            }
        }

        void updatePosition(long pos) {
            position = pos;
            synchronized (this) {
                if (timer == null) {
                    intervalMs = chooseInterval();
                    timer = startTimer(intervalMs);
                }
            }
        }

        synchronized void stop() {
            intervalMs = 0;
            if (timer == null) {
                return;
            }
            timer.cancel();
            timer = null;
        }
    }

    private void copyChunks(FileChannel in, FileChannel out) throws IOException {
        CancelChecker checker = new CancelChecker();
        ProgressTimer timer = new ProgressTimer();
        ByteBuffer buffer = ByteBuffer.allocateDirect(COPY_BUFFER_SIZE);
        long size = in.size();
        // totalSize is kept in a field because the checker and reportProgress read it.
        totalSize = size;
        try {
            // Position advances by the bytes actually read each pass, and the loop ends early at
            // end of stream.
            for (long position = 0; position < size; ) {
                checker.check(position);
                timer.updatePosition(position);
                buffer.clear();
                int available = in.read(buffer);
                if (available < 0) {
                    break;
                }
                buffer.flip();
                out.write(buffer);
                position += available;
                checkNotCancelled();
            }
        } finally {
            // Stopping in finally keeps the timer thread from outliving a failed or cancelled
            // copy.
            timer.stop();
        }
        // A final report at full size makes the last published progress exact even when ticks
        // lagged behind.
        reportProgress(size);
    }
    
    private void copyContents(final CopyItem item) throws FileNotFoundException {
        copyFile(item.getSource(), item.getDestination(), new ChannelAction() {
            
            @Override
            public void copy(FileChannel in, FileChannel out) throws IOException {
                copyChunks(in, out);
            }
        });
    }

    private static void copyMapped(File in, File out)
            throws FileNotFoundException {
        copyFile(in, out, new ChannelAction() {
            @Override
            public void copy(FileChannel in, FileChannel out) throws IOException {
                long size = in.size();
                // Each pass maps at most one buffer size; e.g. a 600 KiB file maps 256, 256 and 88
                // KiB.
                for (long position = 0; position < size; position += COPY_BUFFER_SIZE) {
                    long trunc = Math.min(COPY_BUFFER_SIZE, size - position);
                    ByteBuffer buffer = in.map(FileChannel.MapMode.READ_ONLY, position, trunc);
                    out.write(buffer);
                }
            }
        });
    }

    private void copyWithDelay() throws StopException {
        // Copies nothing: it only reports progress in 512,000-byte steps every half second until
        // the source length is reached, checking for a stop at each step.
        totalSize = job.getSource().getSource().length();
        
        for (long position = 0; position < totalSize; position += 512000) {
            reportProgress(position);
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignore) {}
            checkNotCancelled();
        }
        reportProgress(totalSize);
    }

    private CopyResult execute() { 
        // A destination that already exists, or any other pre-check error, fails the job before
        // any file is opened.
        String error = errorHandler.existingFileError();
        if (error != null) {
            return CopyResult.error(error);
        }

        try {
            if (forceCopyDelay) {
                copyWithDelay();
            } else {
                copyWithBackup();
            }
            return CopyResult.COMPLETED;
        } catch (StopException e) {
            return CopyResult.CANCELLED;
        } catch (CancelException e) {
            return CopyResult.error(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            // The handler re-runs its file checks to give a clearer message; when it finds
            // nothing, the exception's own message is used.
            String message = errorHandler.errorFor(e);
            if (message == null) {
                message = e.getMessage();
            }
            return CopyResult.error(message);
        }
    }

    // StopException and CancelException reach the caller through sneakyThrow
    private void copyWithBackup() throws FileNotFoundException, StopException, CancelException {
        CopyItem item = job.getSource();
        final FileStore in = FileStore.directoryOf(item.getSource());
        final FileStore out = FileStore.directoryOf(item.getDestination());
        
        Runnable backupAction = new Runnable() {
            @Override
            public void run() {
                out.deleteAll();
            }
        };
        try {
            copyContents(item);
            item.getDestination()
                    .setLastModified(item.getSource().lastModified());
            
            // Only one companion file is copied, and the data file takes precedence over the index
            // file; with neither present, deleteFiles is called on the destination store.
            if (in.getDataFile().exists()) {
                copyMapped(in.getDataFile(), out.getDataFile());
            } else if (in.getIndexFile().exists()) {
                copyMapped(in.getIndexFile(), out.getIndexFile());
            } else {
                out.deleteFiles();
            }
            
            // A recursive item also calls deleteAll on the source store once everything has
            // copied.
            if (item.isRecursive()) {
                in.deleteAll();
            }
        } catch (Throwable e) {
            // On any failure, a stop included, the destination store's deleteAll runs before the
            // throwable is rethrown for execute to map.
            backupAction.run();
            throw e;
        }
    }

    private void reportProgress(long position) {
        // Only forward movement is reported, so a late timer tick never moves published progress
        // backward.
        if (position > job.getState().progress.bytesCopied) {
            job.reportProgress(new CopyProgress(position, totalSize, 0));
        }
    }

    @Override
    public void run() {
        job.finish(execute());
    }
}
