/*
 * Blocking read helpers that loop until the target is full or the source ends. They return the
 * number of bytes read, or -1 when the source was already at its end. Between short reads they
 * call ThreadUtil.sleepMillis, which throws when the thread is interrupted. IOExceptions from
 * InputStream reads are rethrown through sneakyThrow, so the stream helpers declare no checked
 * exception.
 */
package io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * Minimal sneaky reader replacements.
 */
public class ChannelReader
{
    /**
     * Executes as many as possible <em>read</em> operations to fill the buffer.
     */
    public static int readInto(InputStream is, ByteBuffer buffer)
    {
        // Direct buffers expose no array, so bytes go through a temporary array and put advances
        // the position by n.
        if (buffer.isDirect()) {
            int remaining = buffer.remaining();
            byte[] tmp = new byte[remaining];
            int n = readFully(is, tmp, 0, remaining);
            if (n > 0) {
                buffer.put(tmp, 0, n);
            }
            return n;
        }
        else {
            // Heap buffers are read straight into the backing array at arrayOffset plus position.
            // The position is then moved by hand, because writing to the array does not move it.
            int n = readFully(is,
                              buffer.array(),
                              buffer.arrayOffset() + buffer.position(),
                              buffer.remaining());
            if (n > 0) {
                ((Buffer) buffer).position(buffer.position() + n);
            }
            return n;
        }
    }

    public static int readAll(InputStream is, byte[] tmp)
    {
        return readFully(is, tmp, 0, tmp.length);
    }

    /**
     * Reads until len bytes are in b from off, or the stream ends. Example: with len 10, reads of
     * 4 then 6 return 10. If the stream ends after 4 bytes, the result is 4; if it ends before any
     * byte, the result is -1. A len of 0 returns 0 without reading.
     */
    public static int readFully(InputStream is, byte[] b, int off, int len)
    {
        try {
            int p = off;
            int end = off + len;
            while (p < end) {
                int r = is.read(b, p, end - p);
                if (r < 0) {
                    if (p == off) {
                        return -1;
                    }
                    else {
                        break;
                    }
                }
                else if (r < end - p) {
                    // A read of 0 bytes waits 10 ms before retrying; a short positive read retries
                    // at once, with only the interrupt checks.
                    ThreadUtil.sleepMillis((r != 0) ? 0 : 10);
                }
                p += r;
            }
            assert (p <= end);
            return (p - off);
        }
        catch (IOException ioe) {
            throw sneakyThrow(ioe);
        }
    }

    /**
     * Executes as many as possible <em>read</em> operations to fill the buffer.
     */
    public static int readChannel(ReadableByteChannel channel,
                                  ByteBuffer buffer) throws IOException
    {
        // Same contract as readFully but for a channel. The buffer's position tracks progress and
        // the result is how far it moved. A channel returning 0 is polled every 10 ms, and
        // IOExceptions propagate as declared.
        int position = buffer.position();
        int r;
        int remaining;
        while ((remaining = buffer.remaining()) > 0) {
            if ((r = channel.read(buffer)) >= 0) {
                if (r < remaining) {
                    ThreadUtil.sleepMillis((r != 0) ? 0 : 10);
                }
            }
            else {
                if (position == buffer.position()) {
                    return -1;
                }
                break;
            }
        }
        return buffer.position() - position;
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
