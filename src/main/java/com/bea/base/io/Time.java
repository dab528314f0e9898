package com.bea.base.io;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * Utilities relating to times and dates.
 */
public class Time {

    private static final String ID = "@(#)$header: /repos/sna/java/bea/base/io/Time.java,v 1.1 2000/03/01 23:14:00 devuser Exp $";
    private static final String COPYRIGHT = "\nCopyright \u00a92000, Acme Widgets, all rights reserved.\n";

    /**
     * Get the current time in milliseconds since 1970.
     */

    public static long getTime () {

        return (new java.util.Date()).getTime();
    }

    /**
     * Return a UTC calendar set to the given date.
     */

    public static java.util.Calendar GMTDate(java.util.Date d) {

        // A fixed zero-offset zone with no daylight rules, so the fields read later are pure UTC.
        java.util.SimpleTimeZone zulu = new java.util.SimpleTimeZone(0, "UTC");

        java.util.Calendar cal = new java.util.GregorianCalendar(zulu);

        cal.setTime(d);

        return cal;
    }

    /**
     * Convert milliseconds since 1970 to an ISO8601 formatted string in UTC.
     */

    public static String toISO8601 (long t) {
        return toISO8601(GMTDate(new java.util.Date(t)));
    }

    /**
     * Convert a date to an ISO8601 string in UTC.
     */

    public static String toISO8601 (java.util.Date d) {
        return toISO8601(GMTDate(d));
    }

    /**
     * Convert a date to ISO format.
     */

    public static String ISO8601 (java.util.Date d) {
        return toISO8601(d);
    }

    /**
     * Convert a calendar entry to ISO format.
     */

    public static String ISO8601 (java.util.Calendar cal) {
        return toISO8601(cal);
    }

    /**
     * Convert a calendar entry to ISO format.
     */

    public static String toISO8601 (java.util.Calendar cal) {

        char[] s = toISO8601C(cal);

        // Characters 0-22 of the buffer are "CCYY-MM-DD hh:mm:ss.fff", a space between date and
        // time and no zone suffix, in the calendar's own zone.
        return new String(s,0,23);
    }

    /**
     * Convert a date to an ISO 8601 UTC string.
     */

    public static String toISO8601Z (long t) {
        return toISO8601Z (GMTDate(new java.util.Date(t)));
    }

    /**
     * Convert a date to an ISO 8601 UTC string.
     * Do NOT give this a GMT date.
     */

    public static String toISO8601Z (java.util.Date d) {
        return toISO8601Z(GMTDate(d));
    }

    /**
     * Convert a calendar entry to an ISO 8601 UTC string.
     */

    public static String toISO8601Z (java.util.Calendar cal) {

        char[] s = toISO8601C (cal);

        // The buffer is 40 chars, so index 23 holds '\0' until this sets the zone mark; the 24
        // chars returned are "CCYY-MM-DDThh:mm:ss.fffZ".
        s[10] = 'T';
        s[23] = 'Z';

        return new String(s,0,24);

    }


    /**
     * CCYY-MM-DD
     */
    public final static java.util.Date CCYYMMDDtoDate(String spec)
	throws IllegalArgumentException
    {
	// The century is decoded only as 20xx.  Enforce the 20xx
	// restriction.
	
	if (spec.length() != 10 ||
	    spec.charAt(0)  <  '2' ||
	    spec.charAt(0)  >  '2' ||
	    spec.charAt(1)  <  '0' ||
	    spec.charAt(1)  >  '0' ||
	    spec.charAt(2)  <  '0' ||
	    spec.charAt(2)  >  '9' ||
	    spec.charAt(3)  <  '0' ||
	    spec.charAt(3)  >  '9' ||
	    spec.charAt(4)  !=  '-' ||
	    spec.charAt(5)  <  '0' ||
	    spec.charAt(5)  >  '9' ||
	    spec.charAt(6)  <  '0' ||
	    spec.charAt(6)  >  '9' ||
	    spec.charAt(7)  != '-' ||
	    spec.charAt(8)  <  '0' ||
	    spec.charAt(8)  >  '9' ||
	    spec.charAt(9)  <  '0' ||
	    spec.charAt(9)  >  '9' )
	    throw new IllegalArgumentException("Improper date: \"" + spec + "\"");
	
	int yr = 
	    (spec.charAt(0)-'0') * 1000 +
	    (spec.charAt(1)-'0') * 100  +
	    (spec.charAt(2)-'0') * 10   +
	    (spec.charAt(3)-'0');
	int mon =
	    (spec.charAt(5)-'0') * 10  +
	    (spec.charAt(6)-'0');
	int mday =
	    (spec.charAt(8)-'0') * 10  +
	    (spec.charAt(9)-'0');

	// The default-zone calendar is not lenient-checked here; an out-of-range month or day such as
	// "2000-13-40" rolls over into a later date instead of failing.
	Calendar cal = Calendar.getInstance();
	// The month field is zero-based, so 1-12 becomes 0-11. Noon in the default zone keeps the date
	// on the same day when it is moved by a few hours of zone offset; the milliseconds, which
	// set() leaves at the clock's, are cleared so one date always gives one time.
	cal.set(yr, mon-1, mday, 12, 0, 0);
	cal.set(Calendar.MILLISECOND, 0);
	Date when = cal.getTime();

	return when;
    }

    /**
     * Convert a date to the format CCYY-MM-DD
     */

    public final static String dateToCCYYMMDD(java.util.Date when)
	throws IllegalArgumentException
    {
	// Reads the fields in the default zone, the same zone CCYYMMDDtoDate uses when parsing.
	Calendar cal = Calendar.getInstance();
	cal.setTime(when);

	int yr   = cal.get(Calendar.YEAR);
	int mon  = cal.get(Calendar.MONTH) + 1;
	int mday = cal.get(Calendar.DATE);

	// The output has two digits for month and day and four for the year, and only 20xx is
	// accepted, to match what CCYYMMDDtoDate will parse back.
	if (yr < 2000 ||
	    yr > 2099 ||
	    mon < 1 ||
	    mon > 12 ||
	    mday < 1 ||
	    mday > 31)
	    throw new IllegalArgumentException("Improper date: \"" + when.toString() + "\"");

	char[] s = new char[20];
	int i = 0;

	s[i++] = (char) (yr/1000%10 +'0');
	s[i++] = (char) (yr/100%10 +'0');
	s[i++] = (char) (yr/10%10 +'0');
	s[i++] = (char) (yr%10 +'0');
	s[i++] = '-';
	s[i++] = (char) (mon/10%10 +'0');
	s[i++] = (char) (mon%10 +'0');
	s[i++] = '-';
	s[i++] = (char) (mday/10%10 +'0');
	s[i++] = (char) (mday%10 +'0');

	return new String(s, 0, i);
    }


    public final static java.util.Date addDays (java.util.Date when, int n) {

	long ticks = when.getTime();

	// A day is always taken as 86,400,000 ms, so across a daylight change the local clock time
	// moves by an hour. The long cast keeps large n from int overflow, e.g. 30 days is
	// 2,592,000,000.
	ticks += (long) n * (24*60*60*1000);

	// The given Date is changed in place and the same object is returned; callers sharing it see
	// the change.
	when.setTime(ticks);

	return when;
    }


    public static void main (String[] argv) {

        java.util.Date now = new java.util.Date();

        System.out.println(now.getTime());
        System.out.println(toISO8601(now));
        System.out.println(toISO8601Z(now));
        System.exit(0);
    }

    /**
     * Convert a calendar entry to ISO8601 characters in the calendar's time zone.
     */

    private static char[] toISO8601C (java.util.Calendar cal) {

        int year = cal.get(Calendar.YEAR);
        int mon = cal.get(Calendar.MONTH)+1;
        int mday = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY); // XXX "Before" problem
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);
        int msec = cal.get(Calendar.MILLISECOND);

        // A negative year is printed without its sign.
        if (year < 0) year = -year; //XXX Deal with BC!

        char[] s = new char[40];
        int i = 0;

        // Each field is written as a fixed number of digits, so years above 9999 or a millisecond
        // value of 1000 or more would give non-digit chars.
        s[i++] = (char) (year/1000 + '0');
        s[i++] = (char) ((year/100)%10 + '0');
        s[i++] = (char) ((year/10)%10 + '0');
        s[i++] = (char) ((year%10 + '0'));
        s[i++] = '-';
        s[i++] = (char) (mon/10 + '0');
        s[i++] = (char) (mon%10 + '0');
        s[i++] = '-';
        s[i++] = (char) (mday/10 + '0');
        s[i++] = (char) (mday%10 + '0');
        s[i++] = ' ';
        s[i++] = (char) (hour/10 + '0');
        s[i++] = (char) (hour%10 + '0');
        s[i++] = ':';
        s[i++] = (char) (min/10 + '0');
        s[i++] = (char) (min%10 + '0');
        s[i++] = ':';
        s[i++] = (char) (sec/10 + '0');
        s[i++] = (char) (sec%10 + '0');
        s[i++] = '.';
        s[i++] = (char) (msec/100 + '0');
        s[i++] = (char) ((msec/10)%10 + '0');
        s[i++] = (char) (msec%10 + '0');

        return s;
    }

    private Time () {
    }
}
