package time.format;

import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class PatternCompiler {
	/**
	 * Compiled formatters keyed by pattern; all access is synchronized on the map, and entries are
	 * never removed.
	 */
	private static final Map /* <String, DateTimeFormatter> */ patternCache = new HashMap(7);
	private static final DateTimeFormatter[] fieldFormatters = new DateTimeFormatter[25];
	
	private static DateTimeFormatter parsePattern(String pattern) {
		// Null and empty patterns are rejected before the cache is consulted.
		if ((pattern == null) || (pattern.length() == 0)) {
			throw new IllegalArgumentException("Invalid pattern specification");
		}

		DateTimeFormatter formatter = null;
		// Lookup and build share one lock, so each pattern is compiled only once.
		synchronized (patternCache) {
			formatter = (DateTimeFormatter) patternCache.get(pattern);

			if (formatter == null) {
				final PatternBuilder builder = new PatternBuilder();
				PatternCompiler.parseInto(builder, pattern);
				formatter = builder.toFormatter();
				
				patternCache.put(pattern, formatter);
			}
		}

		return formatter;
	}
	
	public static DateTimeFormatter forPattern (String pattern) {
		return PatternCompiler.parsePattern(pattern);
	}
	
	/**
	 * True when the token is a numeric field, used to limit the digits a preceding year field may
	 * take.
	 */
	private static boolean isStandardField (String token) {
		// An empty token maps to case 0 and is never standard.
		switch (token.length() == 0 ? 0 : token.charAt(0)) {
			case 'C' :
			case 'Y' :
			case 'x' :
			case 'w' :
			case 'e' :
			case 'y' :
			case 'd' :
			case 'D' :
			case 'F' :
			case 'H' :
			case 'h' :
			case 'm' :
			case 's' :
			case 'S' :
			case 'c' :
			case 'k' :
			case 'K' :
			case 'W' :
				break;
			case 'M' :
				// MMM and longer are month text, not numbers.
				if (token.length() > 2)
					return false;
				break;
			default :
				return false;
		}
		return true;
	}
	
	/**
	 * Walks the pattern token by token; indexRef carries the scan position into and out of
	 * parseToken.
	 */
	private static void parseInto (PatternBuilder builder, String pattern) {
		final int length = pattern.length();
		final int[] indexRef = new int[1];

		for (int i = 0; i < length; ++i) {
			indexRef[0] = i;
			String token = PatternCompiler.parseToken(pattern, indexRef);
			// parseToken leaves the index on the token's last char, and the loop increment moves
			// past it.
			i = indexRef[0];

			final int tokenLen = token.length();
			
			if (tokenLen == 0) {
				break;
			}
			
			final char c = token.charAt(0);
			
			switch (c) {
				default :
					throw new IllegalArgumentException(
							"Illegal pattern component: " + token);
				
				case 'G' : // era designator (text)
						builder.appendEra();
						break;
					case 'C' : // century of era (number)
						builder.appendCenturyOfEra(tokenLen, tokenLen);
						break;
					case 'x' : // weekyear (number)
					case 'y' : // year (number)
					case 'Y' : // year of era (number)
						// The pivot is the current year minus 30, read at compile time and cached
						// with the formatter, so it stays fixed afterwards.
						if (tokenLen == 2) {
							// Parsing stays lenient unless a numeric field follows; "yyMMdd"
							// parses strictly, "yyMMM" leniently.
							boolean lenientParse = true;

							// Peek ahead to next token.
							if ((i + 1) < length) {
								// Lookahead only: the next pass resets indexRef from i, so this
								// scan never moves i.
								indexRef[0]++;
								if (isStandardField(parseToken(pattern, indexRef))) {
									// If next token is a standard numeric field,
									// then
									// don't use lenient parsing.
									lenientParse = false;
								}
								indexRef[0]--;
							}

							switch (c) {
								case 'x' :
									builder.appendTwoDigitWeekyear(new DateTime().getWeekyear() - 30, lenientParse);
									break;
								case 'y' :
									builder.appendTwoDigitYear(new DateTime().getYear() - 30, lenientParse);
									break;
								// A two-letter Y is handled like yy.
								default :
									builder.appendTwoDigitYear(new DateTime().getYear() - 30, lenientParse);
									break;
							}
						} else {
							// Up to 9 digits unless a numeric field follows; then the token length
							// caps it, so "yyyyMMdd" reads 4 year digits.
							int maxDigits = 9;

							// Peek ahead to next token.
							if ((i + 1) < length) {
								indexRef[0]++;
								if (isStandardField(parseToken(pattern, indexRef))) {
								// If next token is a standard numeric field,
								// then
								// cap the max digits.
								maxDigits = tokenLen;
							}
							indexRef[0]--;
						}

							switch (c) {
								case 'x' :
									builder.appendWeekyear(tokenLen, maxDigits);
									break;
								case 'y' :
									builder.appendYear(tokenLen, maxDigits);
									break;
								case 'Y' :
									builder.appendYearOfEra(tokenLen, maxDigits);
									break;
							}
						}
						break;
					case 'M' : // month of year (text and number)
						// Four or more letters give full text, three give short text, one or two
						// give a number.
						if (tokenLen >= 3) {
							if (tokenLen >= 4) {
								builder.appendMonthOfYearText();
							} else {
								builder.appendMonthOfYearShortText();
							}
						} else {
							builder.appendMonthOfYear(tokenLen);
						}
						break;
					case 'd' : // day of month (number)
						builder.appendDayOfMonth(tokenLen);
						break;
					case 'e' : // day of week (number)
						builder.appendDayOfWeek(tokenLen);
						break;
					case 'D' : // day of year (number)
						builder.appendDayOfYear(tokenLen);
						break;
					case 'w' : // week of weekyear (number)
						builder.appendWeekOfWeekyear(tokenLen);
						break;
					case 'a' : // am/pm marker (text)
						builder.appendHalfdayOfDayText();
						break;
					case 'h' : // clockhour of halfday (number)
						builder.appendClockhourOfHalfday(tokenLen);
						break;
					case 'H' : // hour of day (number)
						builder.appendHourOfDay(tokenLen);
						break;
					case 'k' : // clockhour of day (number)
						builder.appendClockhourOfDay(tokenLen);
						break;
					case 'K' : // hour of halfday (number)
						builder.appendHourOfHalfday(tokenLen);
						break;
					case 'm' : // minute of hour (number)
						builder.appendMinuteOfHour(tokenLen);
						break;
					case 's' : // second of minute (number)
						builder.appendSecondOfMinute(tokenLen);
						break;
					case 'S' : // fraction of second (number)
						// The token length is passed as both bounds, so SSS passes 3 and 3.
						builder.appendFractionOfSecond(tokenLen, tokenLen);
						break;
					case 'E' : // day of week (text)
						if (tokenLen >= 4) {
							builder.appendDayOfWeekText();
						} else {
							builder.appendDayOfWeekShortText();
						}
						break;
					case 'z' : // time zone (text)
						if (tokenLen >= 4) {
							builder.appendTimeZoneName();
						} else {
							builder.appendTimeZoneShortName();
						}
						break;
					case 'Z' : // time zone offset
						// One or two letters give an offset, three or more the zone id.
						if (tokenLen == 1) {
							builder.appendTimeZoneOffset(null, false, 2, 2);
						} else if (tokenLen == 2) {
							builder.appendTimeZoneOffset(null, true, 2, 2);
						} else {
							builder.appendTimeZoneId();
						}
						break;
					case '\'' : // literal text
						// Drops the leading quote marker that parseToken puts on every literal
						// token.
						String sub = token.substring(1);
						// A pattern of two quotes yields the token "''", which appends a single
						// quote char.
						if (sub.length() == 1) {
							builder.appendLiteral(sub.charAt(0));
						} else {
							builder.appendLiteral(new String(sub));
						}
						break;
				}
			}
		}
	
		/**
		 * Returns a run of one repeated letter, or literal text prefixed with a quote; leaves
		 * indexRef on the token's last char.
		 */
		private static String parseToken (String pattern, int[] indexRef) {
			final StringBuffer buf = new StringBuffer();
			int i = indexRef[0];
			final int length = pattern.length();
	
			// Requires indexRef[0] < length, or charAt throws.
			char c = pattern.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				// Scan a run of the same character, which indicates a time
				// pattern.
				buf.append(c);
	
				while ((i + 1) < length) {
					char peek = pattern.charAt(i + 1);
					if (peek == c) {
						buf.append(c);
						i++;
					} else {
						break;
					}
				}
			} else {
				// This will identify token as text.
				buf.append('\'');
	
				boolean inLiteral = false;
	
				// Quoted text may contain letters; an unquoted letter ends the literal, and an
				// unclosed quote runs to the end of the pattern.
				for (; i < length; i++) {
					c = pattern.charAt(i);
	
					if (c == '\'') {
						// Two quotes in a row yield one quote char, inside or outside quoted text.
						if ((i + 1) < length && pattern.charAt(i + 1) == '\'') {
							// '' is treated as escaped '
							i++;
							buf.append(c);
						} else {
							inLiteral = !inLiteral;
						}
					} else if (!inLiteral
							&& (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z')) {
						// Step back so this letter starts the next token.
						i--;
						break;
					} else {
						buf.append(c);
					}
				}
			}
	
			indexRef[0] = i;
			return buf.toString();
		}
}
