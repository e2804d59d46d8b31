/*
 * Gives the local midnight that starts today, as epoch milliseconds, for counting days played.
 */
package app.calvenex;

import java.util.Calendar;

/**
 * The day clock behind the count of days played.
 */
public class Clock
{
	/**
	 * The start of the current day in local time, in milliseconds, so every call on one day
	 * returns the same value.
	 */
	public static long now()
	{
		// Uses the default time zone; for example, 14:35:12.500 becomes 00:00:00.000 of the same
		// date.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}
}
