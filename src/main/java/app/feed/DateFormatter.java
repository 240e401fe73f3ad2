/*
 * Formats millisecond timestamps with one shared SimpleDateFormat, using the pattern yyyy-MM-dd
 * HH:mm:ss.SSS, through MODULE$.
 */
package app.feed;

import java.text.SimpleDateFormat;

import scala.runtime.BoxesRunTime;

/**
 DateFormatters are not threadsafe for updates.
 */
public final class DateFormatter {

   private DateFormatter() {}

   public static DateFormatter MODULE$ = new DateFormatter();

   private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

   public java.text.SimpleDateFormat getFormatter() {
      return formatter;
   }

   public String formatMillis(long millis) {
      // Zero prints as "0" rather than a formatted epoch date. Other values use the default time
      // zone of the JVM.
      return 0L == millis ? "0" : getFormatter().format(BoxesRunTime.boxToLong(millis));
   }

}
