package app.stream;

import java.io.File;

public class PlaybackSource {
    /** Content length in bytes. */
    public final long contentLength;

    /** File to read data. */
    public final File file;

    /** Offset bytes from beggining of file. */
    public final int contentOffset;

    public PlaybackSource(File file, int contentOffset, long contentLength) {
        // The assert runs only with assertions enabled. contentLength is a divisor in
        // getSafeProgress and updateProgress.
        assert 0L < contentLength;
        this.file = file;
        this.contentOffset = contentOffset;
        this.contentLength = contentLength;
    }

    /** Download progress of a playback source. */
    public static class Progress {
        public final PlaybackSource owner;
        public double progress;
        public long lastUpdate;

        public Progress(PlaybackSource owner) {
            this.owner = owner;
        }

        /**
         * Download progress reduced by a safety margin that depends on the content length.
         * @return Adjusted progress, never below 0.0.
         */
        public double getSafeProgress() {
            updateProgress();
            // x maps progress 0..1 to -1..1, so 0.04 * (1 - x²) is largest (0.04) at half
            // progress.
            double x = (progress * 2.0) - 1.0;
            // The margin is 16 MiB / length, at least 0.01. Example: 64 MiB at progress 0.5 gives
            // 0.5 - 0.04 - 0.25 = 0.21.
            double c = Math.max(0.01, 16.0 * (1024.0 * 1024.0) / owner.contentLength);
            return Math.max(progress - 0.04 * (1.0 - x * x) - c, 0.0);
        }

        /**
         * Downloading progress. The value range from 0.0 to 1.0.
         * @return Downloading progress. The value range from 0.0 to 1.0.
         */
        public double getProgress() {
            return progress;
        }

        /**
         * Get flag value.
         * @return true if downloading completed.
         */
        public boolean isComplete() {
            updateProgress();
            return 1.0 <= progress;
        }

        /** Calculate downloading status. */
        public synchronized void updateProgress() {
            // Checks the file at most once per second. After completion it checks only every 15
            // seconds. lastUpdate starts at 0, so the first call always checks.
            final long now = System.currentTimeMillis();
            long intv = now - lastUpdate;
            if (intv < 1000L) {
                return;
            } else if (15000L > intv && 1.0 <= progress) {
                // Download already finished; recheck only every 15 seconds.
                return;
            }
            lastUpdate = now;
            double prog = 0.0;
            if (owner.file.isFile()) {
                final long filled = owner.file.length() - owner.contentOffset;
                final long length = owner.contentLength;
                // Allows up to one padding block. Example: length 100 gives 112, and length 96
                // also gives 112.
                if ((length + 16L & ~0xF) < filled) {
                    // File is larger than the content rounded up to a 16-byte block.
                    throw new RuntimeException("Content length mis-match.");
                }
                // Clamped to 0..1, and a missing file counts as 0.
                prog = Math.max(0.0, Math.min((double)filled / (double)length, 1.0));
            }
            progress = prog;
        }

    }
}
