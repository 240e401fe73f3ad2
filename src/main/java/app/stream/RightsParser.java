/*
 * Pulls rights fields out of an XML document into a RightsStore.Rights and captures the uid
 * element. parse walks each event until END_DOCUMENT, fills fields by tag name, and reports
 * success only when key data and a non-empty uid were found. Malformed Base64, numbers or instants
 * throw IllegalArgumentException or a subclass, and those yield false instead of an exception.
 */
package app.stream;

import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;

import app.logging.TaggedLogger;
import org.joda.time.Instant;
import org.joda.time.Period;

public final class RightsParser {

	public final TaggedLogger log = TaggedLogger.forNamedObject("RightsParser", this);
	public final RightsStore.Rights rights = new RightsStore.Rights();
	public String uid;

	public final boolean parse(XmlPullParser parser) throws IOException {
		try {
			try {
				// expiry starts at the parse time because no tag sets it, and Rights.isValid
				// measures interval windows from it.
				rights.expiry = new Instant();

				// Tags are matched by name at any depth, so a repeated tag overwrites the earlier
				// value.
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					if (eventType == XmlPullParser.START_TAG) {
						if ("KeyValue".equals(parser.getName())) {
							rights.data = Base64.decode(parser.nextText(), 0);
						}
						else if ("count".equals(parser.getName())) {
							String string = parser.nextText();
							// An empty element leaves the field null, which isValid treats as no
							// limit.
							rights.count = TextUtils.isEmpty(string) ? null : Integer.parseInt(string);
						}
						else if ("start".equals(parser.getName())) {
							String string = parser.nextText();
							rights.start = TextUtils.isEmpty(string) ? null : Instant.parse(string);
						}
						else if ("end".equals(parser.getName())) {
							String string = parser.nextText();
							rights.end = TextUtils.isEmpty(string) ? null : Instant.parse(string);
						}
						else if ("interval".equals(parser.getName())) {
							String string = parser.nextText();
							// An ISO period such as PT1H becomes a fixed Duration of 3600000 ms.
							rights.interval = TextUtils.isEmpty(string) ? null : Period.parse(string).toStandardDuration();
						}
						else if ("uid".equals(parser.getName())) {
							uid = parser.nextText();
						}
					}
				}

				boolean success = rights.data != null && !TextUtils.isEmpty(uid);
				return success;
			}
			catch (IllegalArgumentException e) {
				// Malformed rights XML
				return false;
			}
		}
		catch (Throwable t) {
			// XmlPullParserException and IOException from the parser escape unchecked.
			throw sneakyThrow(t);
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
