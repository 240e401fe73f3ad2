/*
 * Sleep helper that reports interruption as an IOException subclass. sleepMillis checks the
 * interrupt flag before and after sleeping and throws a new ThreadUtil without declaring it. An
 * interrupted read loop in ChannelReader therefore stops with an IOException.
 */
package io;

import java.io.IOException;

public class ThreadUtil extends IOException
{
    public ThreadUtil()
    {
        super("SneakyInterrupted");
    }

    public static void sleepMillis(long duration)
    {
        checkInterrupted();
        // Durations below 5 ms become Thread.sleep(0), so the zero waits from ChannelReader cost
        // little beyond the interrupt checks.
        if (duration < 5) {
            // We do not sleep such a short period.
            duration = 0;
        }
        try {
            Thread.sleep(duration);
        }
        catch (InterruptedException ie) {
            // Restores the flag that InterruptedException cleared, so the check that follows
            // throws.
            Thread.currentThread().interrupt();
        }
        checkInterrupted();
    }

    public static void checkInterrupted()
    {
        if (Thread.currentThread().isInterrupted()) {
            throw sneakyThrow(new ThreadUtil());
        }
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
