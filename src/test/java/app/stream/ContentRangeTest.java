/*
 * Covers how a Range header is parsed against a content length of 100. It checks the start and end
 * offsets, which are inclusive, and the Content-Range value that the partial response would carry.
 * A request that cannot be served as a range falls back to the whole content, with no
 * Content-Range.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The Range header rule that the local content server's partial responses rest on. */
public class ContentRangeTest {

	@Test
	public void rangesAreClampedToTheContent() {
		// An open range ends at the last byte, index 99 for 100 bytes, and the header gives both
		// offsets and the total.
		ContentRange open = ContentRange.parse(100, "bytes=10-");
		assertEquals(10, open.start);
		assertEquals(99, open.end);
		assertEquals("bytes 10-99/100", open.contentRange);

		// A suffix range of 30 counts back from the end: 100 - 30 = 70 through 99.
		ContentRange suffix = ContentRange.parse(100, "bytes=-30");
		assertEquals(70, suffix.start);
		assertEquals(99, suffix.end);

		// A start past the end gives the whole content from 0 and no Content-Range, so the reply
		// is not a partial one.
		ContentRange beyond = ContentRange.parse(100, "bytes=150-160");
		assertEquals(0, beyond.start);
		assertNull(beyond.contentRange);

		// A unit other than bytes is ignored the same way, ending at 99 with no Content-Range.
		ContentRange garbage = ContentRange.parse(100, "items=1-2");
		assertEquals(99, garbage.end);
		assertNull(garbage.contentRange);
	}
}
