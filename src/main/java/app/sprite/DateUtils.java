/*
 * Calendar arithmetic on Calendar month constants, where January is 0. It gives month lengths, a
 * running day count that includes all days of earlier years, and the difference between two such
 * counts. PlayStreak passes a day of the year together with January, so only the year term and the
 * day matter there.
 */
package app.sprite;

import java.util.Calendar;

public class DateUtils {
    public static int daysInMonth(int year, int month) {
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.FEBRUARY:
                return isLeapYear(year) ? 29 : 28;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            default:
                throw new IllegalArgumentException("Invalid month: " + month);
        }
    }

    /**
     * Any month outside the twelve Calendar constants makes daysBeforeMonth throw
     * IllegalArgumentException.
     */
    public static int dayOfYear(int year, int month, int day) {
        // daysBeforeMonth uses a common-year table, so one day is added from March on in a leap
        // year. For example, March 1 in a leap year is daysBeforeYear + 59 + 0 + 1.
        int days = daysBeforeYear(year) + daysBeforeMonth(month) + day - 1;
        if (month >= Calendar.MARCH && isLeapYear(year)) {
            days += 1;
        }
        return days;
    }

    public static int daysBetween(int year1, int month1, int day1, int year2, int month2, int day2) {
        // Only differences are meaningful. From day 365 of a common year to day 1 of the next, the
        // year terms differ by 365 and the days by -364, giving 1.
        return dayOfYear(year2, month2, day2) - dayOfYear(year1, month1, day1);
    }

    private static int daysBeforeMonth(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return 0;
            case Calendar.FEBRUARY:
                return 31;
            case Calendar.MARCH:
                return 59;
            case Calendar.APRIL:
                return 90;
            case Calendar.MAY:
                return 120;
            case Calendar.JUNE:
                return 151;
            case Calendar.JULY:
                return 181;
            case Calendar.AUGUST:
                return 212;
            case Calendar.SEPTEMBER:
                return 243;
            case Calendar.OCTOBER:
                return 273;
            case Calendar.NOVEMBER:
                return 304;
            case Calendar.DECEMBER:
                return 334;
            default:
                throw new IllegalArgumentException("Invalid month: " + month);
        }
    }

    private static int daysBeforeYear(int year) {
        int previousYear = year - 1;
        // Counts 365 days per earlier year, plus one for each earlier multiple of 4, minus
        // multiples of 100, plus multiples of 400.
        return previousYear * 365 + previousYear / 4 - previousYear / 100 + previousYear / 400 + 366;
    }

    public static boolean isLeapYear(int year) {
        // && binds tighter than ||, so a year divisible by 400 is leap and one otherwise divisible
        // by 100 is not: 400 is leap, 300 is not.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }
}
