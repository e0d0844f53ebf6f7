/*
 * Formats epoch-millisecond timestamps as short local date-times and counts whole elapsed 365-day
 * periods.
 */
package net.zalteren.analytics;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

	public static String formatDate(long luDate){
		Calendar gc = Calendar.getInstance(TimeZone.getDefault());
        gc.setTimeInMillis(luDate);
        DateFormat formater = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault());
        
        String output = formater.format(gc.getTime());
        // Shortens the years 2012 to 2015 to two digits wherever they appear in the formatted
        // text; other years pass through unchanged.
        output = output.replace("2012", "12")
        				.replace("2013", "13")
        				.replace("2014", "14")
        				.replace("2015", "15");
        return output;		
	}

	public static int daysSince(long luDate) {
		// disregarding multiples of leap years ;-)
		long msForLeapYear = 365L * 1000 * 60 * 60 * 24;
		long msNow = Calendar.getInstance().getTimeInMillis();
		// Integer division truncates toward zero: 400 days ago gives 1, 364 days gives 0, and a
		// time 400 days ahead gives -1.
		int result = (int)((msNow-luDate) / msForLeapYear);
		return result;
		}
}
