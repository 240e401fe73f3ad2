/*
 * Turns instants into text and text into instants by delegating to a printer and a parser, either
 * of which may be absent. Both paths first resolve a chronology from the argument, an override
 * chronology and an override zone. Printing then hands the printer local millis with a UTC
 * chronology and the zone offset, while parsing fills a ParseContext and turns it into millis.
 * Instances are immutable; withChronology returns a copy.
 */
package time.format;

import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.ReadableInstant;

public class DateTimeFormatter
{
	/**
	 * Passed to the printer and to each ParseContext; the public constructor leaves it null.
	 */
	private final Locale locale;
	/**
	 * Read only by parseDateTime, to decide whether to rezone the result.
	 */
	private final boolean offsetParsed;
	/**
	 * Override chronology; when set, it replaces the instant's own chronology in selectChronology.
	 */
	private final Chronology chronology;
	/**
	 * Override zone, applied after the chronology is chosen, so it wins over both the argument's
	 * zone and the override chronology's zone.
	 */
	private final DateTimeZone zone;
	private final DateTimePrinter printer;
	private final DateTimeParser parser;
	/**
	 * Passed unchanged into each ParseContext.
	 */
	private final Integer pivotYear;
	
	/**
	 * Every option other than printer and parser starts unset, so output uses the instant's own
	 * chronology and zone.
	 */
	public DateTimeFormatter (final DateTimePrinter printer, final DateTimeParser parser)
	{
		super();
		
		this.printer = printer;
		this.parser = parser;
		final Locale locale = null;
		this.locale = locale;
		final boolean offsetParsed = false;
		this.offsetParsed = offsetParsed;
		final Chronology chronology = null;
		this.chronology = chronology;
		final DateTimeZone zone = null;
		this.zone = zone;
		final Integer pivotYear = null;
		this.pivotYear = pivotYear;
	}
	
	/**
	 * Used by withChronology to copy every other setting unchanged.
	 */
	private DateTimeFormatter(final DateTimePrinter printer, final DateTimeParser parser, final Locale locale, final boolean offsetParsed, final Chronology chronology, final DateTimeZone zone, final Integer pivotYear)
	{
		super();
		
		this.printer = printer;
		this.parser = parser;
		this.locale = locale;
		this.offsetParsed = offsetParsed;
		this.chronology = chronology;
		this.zone = zone;
		this.pivotYear = pivotYear;
	}
	
	/**
	 * Prints local wall time: the selected zone's offset at the instant is added to the UTC
	 * millis, and the printer gets a UTC chronology so the time is not shifted twice. For example,
	 * instant 0 in a zone at +3600000 prints as 01:00 with that offset.
	 */
	private void printInstant (StringBuffer buf, long instant, Chronology chrono)
	{
		final DateTimePrinter printer = requirePrinter();
		
		final Chronology selectedChrono = selectChronology(chrono);
		
		DateTimeZone zone = selectedChrono.getZone();
		
		int offset = zone.getOffset(instant);
		long adjustedInstant = instant + offset;
		
		// Sign test for overflow: the sum changed sign even though the instant and the offset
		// share a sign. For example, Long.MAX_VALUE plus 3600000 wraps to negative, so the instant
		// is printed unshifted.
		if ((instant ^ adjustedInstant) < 0 && (instant ^ offset) >= 0) {
			// Adding the offset overflowed the millis range, so print in UTC.
			zone = DateTimeZone.UTC;
			offset = 0;
			adjustedInstant = instant;
		}
		
		printer.printTo(buf, adjustedInstant, selectedChrono.withUTC(), offset, zone, locale);
	}
	
	private DateTimeParser requireParser ()
	{
		final DateTimeParser parser = this.parser;
		
		if (parser == null)
			throw new UnsupportedOperationException("Parsing not supported");
		
		return parser;
	}
	
	private DateTimePrinter requirePrinter ()
	{
		final DateTimePrinter printer = this.printer;
		
		if (printer == null)
			throw new UnsupportedOperationException("Printing not supported");
		
		return printer;
	}
	
	/**
	 * DateTimeUtils.getChronology turns null into the ISO chronology in the default zone. A set
	 * override chronology then replaces the result outright, and a set override zone is applied
	 * last.
	 */
	private Chronology selectChronology (Chronology chrono)
	{
		Chronology result = chrono;
		
		result = DateTimeUtils.getChronology(result);
		
		if (chronology != null)
			result = chronology;
		
		if (zone != null)
			result = result.withZone(zone);
		
		return result;
	}
	
	public DateTimeParser getParser ()
	{
		return parser;
	}
	
	public DateTimePrinter getPrinter ()
	{
		return printer;
	}
	
	/**
	 * The parser returns the position just past the text it consumed, or the bitwise complement of
	 * the position where it failed. Only a parse that consumes the whole text succeeds; for
	 * example, stopping at 10 of 11 characters throws with position 10.
	 */
	public DateTime parseDateTime (String text)
	{
		final DateTimeParser parser = requireParser();
		
		// With null, the default ISO chronology is used unless an override chronology or zone is
		// set.
		final Chronology chrono = selectChronology(null);
		final ParseContext ctx = new ParseContext(0, chrono, locale, pivotYear);
		int newPos = parser.parseInto(ctx, text, 0);
		
		if (newPos >= 0) {
			if (newPos >= text.length()) {
				long millis = ctx.computeMillis(true, text);
				
				Chronology resolved = chrono;
				
				if (offsetParsed && ctx.getParsedOffset() == null) {
					final DateTimeZone zone = DateTimeZone.forOffsetMillis(ctx.getParsedOffsetMillis());
					resolved = resolved.withZone(zone);
				}
				
				return new DateTime(millis, resolved);
			}
		} else {
			// Undoes the complement: a parser result of -4 means failure at index 3.
			newPos = ~newPos;
		}
		
		throw new IllegalArgumentException(ParseErrors.formatError(text, newPos));
	}
	
	/**
	 * Uses the same success rule as parseDateTime, but returns the millis without building a
	 * DateTime or rezoning.
	 */
	public long parseMillis (String text)
	{
		final DateTimeParser parser = requireParser();
		
		// Passing the override chronology gives the same choice either way: null falls back to the
		// default ISO chronology, and a set override is picked anyway.
		final Chronology chrono = selectChronology(chronology);
		final ParseContext ctx = new ParseContext(0, chrono, locale, pivotYear);
		int newPos = parser.parseInto(ctx, text, 0);
		
		if (newPos >= 0) {
			if (newPos >= text.length())
				return ctx.computeMillis(true, text);
		} else {
			newPos = ~newPos;
		}
		
		throw new IllegalArgumentException(ParseErrors.formatError(text, newPos));
	}
	
	public String print (ReadableInstant instant)
	{
		// Fails early with UnsupportedOperationException if there is no printer; the printer's
		// estimate only sizes the buffer, which still grows if the output is longer.
		final StringBuffer buf = new StringBuffer(requirePrinter().estimatePrintedLength());
		printTo(buf, instant);
		return buf.toString();
	}
	
	public void printTo (StringBuffer buffer, ReadableInstant instant)
	{
		// DateTimeUtils maps a null instant to the current time and the ISO chronology.
		final long millis = DateTimeUtils.getInstantMillis(instant);
		final Chronology chrono = DateTimeUtils.getInstantChronology(instant);
		printInstant(buffer, millis, chrono);
	}
	
	/**
	 * The comparison is by identity: the same chronology object returns this, and any other
	 * object, even an equal one, makes a new formatter.
	 */
	public DateTimeFormatter withChronology (Chronology newChronology)
	{
		if (chronology == newChronology)
			return this;
		
		return new DateTimeFormatter(printer, parser, locale, offsetParsed, newChronology, zone, pivotYear);
	}
}
