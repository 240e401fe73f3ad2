/*
 * Parses text into a context from a start position; a negative result encodes failure.
 */
package time.format;

public interface DateTimeParser
{
		int parseInto (ParseContext context, String text, int position);
		
		int estimateParsedLength ();
		
}
