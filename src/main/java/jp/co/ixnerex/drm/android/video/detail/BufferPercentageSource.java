package jp.co.ixnerex.drm.android.video.detail;

/**
 * Supplies the buffer percentage that a video view reports to its controller.
 */
public interface BufferPercentageSource
{
    /**
     * Read as a value from 0 to 100; ProgressLimiter reports 100 when nothing limits it.
     */
    int getBufferPercentage();
}
