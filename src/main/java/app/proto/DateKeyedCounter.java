/*
 * Stores a per-day integer count under a "yyyy-MM-dd" string key, leaving the storage itself to a
 * subclass through getCount and putCount; one StringBuilder is reused for every key.
 */
package app.proto;

import app.sprite.DateUtils;

public abstract class DateKeyedCounter {
	private StringBuilder builder = new StringBuilder(10);
	
	// Builds a "yyyy-MM-dd" key; month is zero-based
	private String formatDateKey(int year, int month, int dayOfMonth) {
		StringBuilder b = builder;
		b.setLength(0);
		
		b.append(year);
		b.append('-');
		// Turns the zero-based month into a calendar month: year 2016, month 0, day 5 gives
		// "2016-01-05".
		month++;
		if (month < 10) {
			b.append('0');
		}
		b.append(month);
		b.append('-');
		if (dayOfMonth < 10) {
			b.append('0');
		}
		b.append(dayOfMonth);
		
		return b.toString();
	}
	
	protected abstract int getCount(String key, int defaultValue);
	
	public int getCountForDate(int year, int month, int dayOfMonth) {
		// A date that was never stored reads as 0.
		return getCount(formatDateKey(year, month, dayOfMonth), 0);
	}
	
	protected abstract void putCount(String key, int value);
	
	public void setCountForDate(int year, int month, int dayOfMonth, int count) {
		putCount(formatDateKey(year, month, dayOfMonth), count);	
	}

	public static final int dayNumber(int year, int month, int dayOfMonth) {
		// Counts days from 1 January 2016 (month 0), using the same zero-based month as the other
		// methods.
		return DateUtils.daysBetween(2016, 0, 1, year, month, dayOfMonth);
	}
}
