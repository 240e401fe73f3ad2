/*
 * Parses a binary metadata header at the start of a stream: a version byte, length-prefixed kind
 * and source strings, a varint-framed block of text headers with a content length, and a 16-byte
 * checksum. The constructor runs readHeader at once, so a built instance already holds the parsed
 * fields and bytesRead then equals the header's size. Every read goes through readByte or
 * readChunk, which count consumed bytes and report a premature end as MetadataException. fullRead
 * chooses how block reads fill their buffer.
 */
package metadata;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.message.BasicLineParser;
import org.apache.http.util.CharArrayBuffer;

import io.ChannelReader;

public class HeaderInputStream extends FilterInputStream {
    /**
     * Largest block allocated at once; bigger counts are read in chunks of this size.
     */
    private static final int READ_CHUNK = 8192;

    public String kind;
    public String source;
    public long contentLength;
    public int bytesRead = 0;
    public HashMap headers;
    public byte[] checksum;
    /**
     * true reads each block with ChannelReader.readAll; false uses one read call, where a short
     * read counts as end of stream.
     */
    public final boolean fullRead;

    public HeaderInputStream(InputStream in, boolean fullRead) {
        super(in);
        this.fullRead = fullRead;
        readHeader();
    }

    /**
     * The file is closed in finally once the constructor has parsed the header, so the result is
     * used for its parsed fields; a failure while closing is ignored.
     */
    public static HeaderInputStream open(FileInputStream f) {
        try {
            return new HeaderInputStream(new BufferedInputStream(f), false);
        } finally {
            try {
                f.close();
            } catch (Throwable e) {
            }
        }
    }

    public static HeaderInputStream openFile(File f) throws FileNotFoundException {
        return open(new FileInputStream(f));
    }

    /**
     * Layout: version byte 1, kind length byte, source length byte, kind and source as UTF-8, the
     * headers block, then a 16-byte checksum; each length byte caps its string at 255 bytes.
     */
    public final void readHeader() {
        try {
            try {
                int version = readByte();
                if (version != 1) {
                    throw new MetadataException("Invalid version.");
                }
                int kindLen = readByte();
                int headerUriLen = readByte();
                kind = readString(kindLen);
                source = readString(headerUriLen);

                readHeaders();

                checksum = readBytes(16);
            } catch (RuntimeException e) {
                // Runtime failures, such as from the header parser, become MetadataException with
                // the same message; IOExceptions pass through unchanged via sneakyThrow.
                throw new MetadataException(e);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public final byte[] readBytes(int count) throws IOException {
        if (count < 0) {
            throw new MetadataException("Invalid length.");
        }
        if (count <= READ_CHUNK) {
            return readChunk(count);
        }
        // Larger blocks grow with the data actually received.
        ByteArrayOutputStream out = new ByteArrayOutputStream(READ_CHUNK);
        int remaining = count;
        while (remaining > 0) {
            // For example 20000 is read as chunks of 8192, 8192 and 3616 bytes.
            byte[] part = readChunk(Math.min(remaining, READ_CHUNK));
            out.write(part, 0, part.length);
            remaining -= part.length;
        }
        return out.toByteArray();
    }

    private byte[] readChunk(int count) throws IOException {
        byte[] bytes = new byte[count];
        int bytesRead;
        if (!fullRead) {
            bytesRead = in.read(bytes);
        } else {
            bytesRead = ChannelReader.readAll(in, bytes);
            // In full-read mode a short result is turned into -1, so it is not added to bytesRead
            // and is reported as EOF below.
            if (bytesRead < count) {
                bytesRead = -1;
            }
        }

        // In single-read mode a partial read is still counted before the EOF check throws.
        if (bytesRead != -1) {
            this.bytesRead += bytesRead;
        }
        if (bytesRead < count) {
            throw new MetadataException("Unexpected EOF.");
        }
        return bytes;
    }

    public final int readByte() throws IOException {
        int byt = in.read();
        if (byt == -1) {
            throw new MetadataException("Unexpected EOF.");
        }
        bytesRead++;
        return byt;
    }

    public final String readString(int len) throws IOException {
        return new String(readBytes(len), "UTF-8");
    }

    public final void readHeaders() {
        try {
            // Block layout: varint length of the header text, varint content length, then that
            // many bytes of UTF-8 header lines.
            long headerLength = readVarint();
            if (headerLength > Integer.MAX_VALUE) {
                throw new MetadataException("Headers length is too long.");
            }
            contentLength = readVarint();
            if (contentLength <= 0) {
                throw new MetadataException("Content length shall be positive.");
            }
            String headers = readString((int) headerLength);
            HashMap headerList = new HashMap();
            BufferedReader headersReader = new BufferedReader(new StringReader(headers));
            BasicLineParser lineParser = new BasicLineParser();
            CharArrayBuffer charBuf = new CharArrayBuffer(1024);
            String line;
            // Each line is parsed as a Name: value header; a repeated name keeps its last value.
            while ((line = headersReader.readLine()) != null) {
                charBuf.clear();
                charBuf.append(line);
                Header header = lineParser.parseHeader(charBuf);
                headerList.put(header.getName(), header.getValue());
            }

            this.headers = headerList;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Big-endian base-128 number; a byte with the high bit set means more bytes follow.
    public final long readVarint() throws IOException {
        // Example: bytes 0x81 0x00 give 1 after the first byte, then 1 shifted by 7 plus 0, i.e.
        // 128, after the second.
        long result = 0;
        while (true) {
            int value = readByte();
            result <<= 7;
            if (value < 128) {
                return result + value;
            } else {
                result += value - 128;
            }
        }
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getBytesRead() {
        return bytesRead;
    }

    public String getKind() {
        return kind;
    }

    public String getSource() {
        return source;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public HeaderMap getHeaders() {
        // Each call wraps the same map in a new HeaderMap, so the map is shared, not copied.
        return new HeaderMap(headers);
    }

    // Rethrows a checked exception from a method that does not declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
