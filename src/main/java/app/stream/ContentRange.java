/*
 * Turns an HTTP Range header and a known resource size into inclusive start and end offsets plus a
 * Content-Range value. parse matches the header against BYTES_PATTERN and hands explicit or suffix
 * bounds to bounded, which clamps them and falls back to full when they cannot be satisfied. A
 * null contentRange marks a whole-resource response.
 */
package app.stream;

import android.annotation.SuppressLint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public final class ContentRange {

	public static final Pattern BYTES_PATTERN = Pattern.compile("^bytes=(\\d+)?-(\\d+)?$");

	public final String header;
	public final String contentRange;
	public final long start;
	public final long size;
	public final long end;

	public ContentRange(long size, long start, long end, String header, String contentRange) {
		this.size = size;
		this.start = start;
		this.end = end;
		this.header = header;
		this.contentRange = contentRange;
	}

	public static ContentRange full(String header, long size) {
		return new ContentRange(size, 0, size - 1, header, null);
	}

	public static ContentRange bounded(String header, long size, long start, long end) {
		if (start < 0)
			start = 0;
		// An open end (-1) or an end past the last byte clamps to size - 1; e.g. size 100 with
		// bytes=10- gives 10-99 and Content-Range "bytes 10-99/100".
		if (end < 0 || size <= end)
			end = size - 1;
		// Unsatisfiable spans, such as start 150 with size 100, become a full response rather than
		// an error.
		if (end < start || size <= start)
			return full(header, size);
		return new ContentRange(size, start, end, header, String.format("bytes %d-%d/%d", start, end, size));
	}

	public static ContentRange parse(long size, String header) {
		// A zero or negative size skips header parsing, and full then sets end to -1.
		if (size <= 0)
			return full(header, 0);
		if (header != null) {
			Matcher matcher = BYTES_PATTERN.matcher(header);
			if (matcher.find()) {
				String group1 = matcher.group(1);
				String group2 = matcher.group(2);
				if (group1 != null) {
					return bounded(header, size, Long.parseLong(group1), group2 != null ? Long.parseLong(group2) : -1);
				}
				// With size 100, bytes=-20 asks for start 80; a suffix longer than the resource
				// gives a negative start, which bounded raises to 0.
				if (group2 != null) {
					// Suffix range: the last N bytes
					return bounded(header, size, size - Long.parseLong(group2), -1);
				}
			}
		}
		return full(header, size);
	}

	public boolean isPartial() {
		return contentRange != null;
	}

	@Override
	public String toString() {
		String string = "Range: " + header;
		if (!isPartial()) {
			return String.format("-/%d", size) + " " + string;
		}
		return string + " , " + "Content-Range: " + contentRange;
	}

}
