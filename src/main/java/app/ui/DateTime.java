/*
 * Does date and time arithmetic on a GregorianCalendar in the default time zone. Every set method
 * builds a new calendar and then calls syncFields, so the public fields are a copy: writing a
 * field does not change the calendar. addDay, addMonth and setToDayStart read those fields or the
 * calendar's millis and feed them back through a set method.
 */
package app.ui;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Wraps a GregorianCalendar plus cached fields that every set method refreshes through syncFields.
 * month is zero-based, as in the calendar.
 */
public class DateTime {
    public int second;
    public int minute;
    public int hour;
    public int monthDay;
    public int month;
    public int year;
    /**
     * Null until a set method, setToNow or toMillis runs. simpleFormat, toString and getDayOfWeek
     * need it set.
     */
    public GregorianCalendar calendar;

    public DateTime() {
    }

    public DateTime(long time) {
        this.set(time);
    }

    /**
     * Compares calendar dates in the default time zone, ignoring time of day.
     */
    public static boolean isSameDate(long time1, long time2) {
        DateTime t1 = new DateTime();
        DateTime t2 = new DateTime();
        t1.set(time1);
        t2.set(time2);
        // Day, month and year are all compared because the day of the month alone repeats every
        // month.
        return t1.monthDay == t2.monthDay && t1.month == t2.month && t1.year == t2.year;
    }

    public final void syncFields() {
        // Copies the calendar's values into the cached fields; every method that replaces calendar
        // must call this afterwards.
        this.year = this.calendar.get(1);
        this.month = this.calendar.get(2);
        this.monthDay = this.calendar.get(5);
        this.hour = this.calendar.get(11);
        this.minute = this.calendar.get(12);
        this.second = this.calendar.get(13);
    }

    /**
     * Adds whole 24-hour spans of milliseconds. For example, addDay(-1) subtracts 86,400,000 ms.
     */
    public void addDay(int day) {
        // Fixed 24-hour steps move the clock time by the shift when daylight saving changes in
        // between.
        this.set((long)day * 86400000L + this.toMillis(false));
    }

    public void addMonth(int month) {
        if (month > 0) {
            int _year = this.year;
            int _month = this.month + month;
            int _day = this.monthDay;
            // For example, month 10 plus 3 gives 13, which becomes month 1 of the following year.
            int rem = _month / 12;
            if (rem > 0) {
                _month %= 12;
                _year += rem;
            }

            // The calendar is lenient, so day 31 in a 30-day month rolls into the next month, and
            // the check below undoes that.
            this.set(this.second, this.minute, this.hour, _day, _month, _year);
            // The day overflowed into the next month: step back to the last day of the target month
            if (_month != this.month) {
                // For example, month 0 day 31 plus one month sets month 1 day 31. In a year where
                // month 1 has 28 days, this rolls to month 2 day 3, so monthDay is 3, and
                // addDay(-3) lands on month 1 day 28.
                this.addDay(-this.monthDay);
            }
        } else if (month < 0) {
            int _year = this.year;
            int _month = this.month + month;
            // Borrows a year when the month drops below zero. For example, month 1 minus 3 gives
            // month 10 of the previous year.
            while (_month < 0) {
                --_year;
                _month += 12;
            }

            int _day = this.monthDay;
            int rem = _month / 12;
            if (rem > 0) {
                _month %= 12;
                _year += rem;
            }

            this.set(this.second, this.minute, this.hour, _day, _month, _year);
            if (_month != this.month) {
                // For example, month 2 day 31 minus one month sets month 1 day 31, which rolls
                // over. The same step back then gives the last day of month 1.
                this.addDay(-this.monthDay);
            }
        }

    }

    public int getDayOfWeek() {
        return this.calendar.get(7);
    }

    public long getDiffTime(DateTime other) {
        // Milliseconds from other to this; positive when this is later.
        return this.toMillis(false) - other.toMillis(false);
    }

    public void noramlize(boolean b) {
    }

    public void set(long time) {
        this.calendar = new GregorianCalendar();
        this.calendar.setTimeInMillis(time);
        this.syncFields();
    }

    /**
     * Sets midnight with zero milliseconds.
     */
    public void set(int day, int month, int year) {
        this.calendar = new GregorianCalendar();
        // calendar.set leaves the current time of day in place, so the lines below zero it.
        this.calendar.set(year, month, day);
        this.calendar.set(11, 0);
        this.calendar.set(12, 0);
        this.calendar.set(13, 0);
        this.calendar.set(14, 0);
        this.syncFields();
    }

    /**
     * Arguments run from second to year, and milliseconds are zeroed.
     */
    public void set(int second, int minute, int hour, int day, int month, int year) {
        this.calendar = new GregorianCalendar();
        this.calendar.set(year, month, day, hour, minute, second);
        // The calendar starts at the current time, so without this the milliseconds would carry
        // over from now.
        this.calendar.set(14, 0);
        this.syncFields();
    }

    public void setToDayStart() {
        // Rebuilt from the cached date fields, which syncFields keeps in step with the calendar.
        this.set(0, 0, 0, this.monthDay, this.month, this.year);
    }

    public void setToNow() {
        this.calendar = new GregorianCalendar();
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.syncFields();
    }

    public String simpleFormat(String format) {
        // Uses the default locale, and calendar must already be set.
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(this.calendar.getTime());
    }

    /**
     * If the calendar was never set, it is initialised to the current time first.
     */
    public long toMillis(boolean b) {
        if (this.calendar == null) {
            // For example, addDay on a DateTime made with the no-argument constructor starts from
            // the current time.
            this.set(System.currentTimeMillis());
        }

        return this.calendar.getTimeInMillis();
    }

    @Override
    public String toString() {
        // After the field-based set methods, the milliseconds part is always 000.
        return this.simpleFormat("yyyyMMddHHmmssSSS");
    }
}
