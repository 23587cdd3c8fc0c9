/*
 * Turns epoch-millisecond timestamps into display strings with DateFormatUtils patterns, and
 * compares a timestamp with the current moment by calendar year, by day, or by the previous day.
 * Formatting and Calendar fields follow the default time zone and locale. Each comparison method
 * overwrites the shared static Date objects today and target with the current time and the
 * argument before reading them, so those fields only mean something during a call.
 */
package app.gallery;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.time.DateFormatUtils;

public final class DateUtils {

    public static final Date today = new Date();
    public static final Date target = new Date();
    public static final DateUtils INSTANCE = new DateUtils();

    public final synchronized String formatYearMonth(long timeMillis) {
        String formatted = DateFormatUtils.format(timeMillis, "yyyy.MM");
        return formatted;
    }

    public final synchronized String formatDate(long timeMillis) {
        String formatted = DateFormatUtils.format(timeMillis, "MMM dd, yyyy");
        return formatted;
    }

    /**
     * Leaves out the year when isSameYear reports that the timestamp falls in the current calendar
     * year; otherwise the four-digit year follows the month abbreviation.
     */
    public final synchronized String formatMonthShort(long timeMillis) {
        String formatted;
        if (isSameYear(timeMillis)) {
            formatted = DateFormatUtils.format(timeMillis, "MMM");
        } else {
            formatted = DateFormatUtils.format(timeMillis, "MMM yyyy");
        }
        return formatted;
    }

    public final synchronized String formatYear(long timeMillis) {
        String formatted = DateFormatUtils.format(timeMillis, "yyyy");
        return formatted;
    }

    /**
     * Renders the duration as minutes:seconds, and minutes are not capped at 59. For example,
     * 75,500 ms becomes 75 s, which is 1 min 15 s and gives "01:15". 3,725,000 ms gives "62:05".
     * The value -1 yields "00:00".
     */
    public final String formatDuration(long durationMillis) {
        StringBuilder sb = new StringBuilder();
        if (durationMillis != -1) {
            int totalSeconds = (int) (durationMillis / 1000);
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            boolean padMinutes = false;
            if (minutes >= 0 && minutes < 10) {
                padMinutes = true;
            }
            if (padMinutes) {
                sb.append("0");
            }
            sb.append(minutes);
            sb.append(":");
            if (seconds >= 0 && seconds < 10) {
                sb.append("0");
            }
            sb.append(seconds);
        } else {
            sb.append("00:00");
        }
        String result = sb.toString();
        return result;
    }

    public final String formatTime(long timeMillis) {
        String formatted = DateFormatUtils.format(timeMillis, "HH:mm");
        return formatted;
    }

    public final String formatDateTime(long timeMillis) {
        String formatted = DateFormatUtils.format(timeMillis, "yyyy/MM/dd HH:mm:ss");
        return formatted;
    }

    /**
     * The cast to long before multiplying keeps the product exact: 30 days is 2,592,000,000 ms,
     * which is beyond int's 2,147,483,647. Every day counts as a flat 86,400,000 ms, not as a
     * calendar day.
     */
    public final long daysAgoMillis(int days) {
        return System.currentTimeMillis() - (((long) days) * 1000 * 3600 * 24);
    }

    /**
     * Integer division truncates toward zero, so 129,600,000 ms (36 hours) becomes 1 day.
     */
    public final int toDays(long millis) {
        return (int) ((millis / 1000) / ((long) 3600) / ((long) 24));
    }

    public final synchronized boolean isYesterday(long timeMillis) {
        boolean yesterday;
        Date todayDate = today;
        todayDate.setTime(System.currentTimeMillis());
        Date targetDate = target;
        targetDate.setTime(timeMillis);
        // Adding -1 to DAY_OF_YEAR rolls across year ends. On a year's first day, the shifted
        // calendar lands on the previous year's last day, so the YEAR check still matches.
        Calendar todayCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        todayCalendar.setTime(todayDate);
        targetCalendar.setTime(targetDate);
        // Calendar field 6 is DAY_OF_YEAR and 1 is YEAR. Today is moved back one day, and the result
        // is true only when its year and day-of-year then match the target's.
        todayCalendar.add(6, -1);
        int todayOfYear = todayCalendar.get(6);
        int targetDayOfYear = targetCalendar.get(6);
        if (todayCalendar.get(1) == targetCalendar.get(1) && todayOfYear == targetDayOfYear) {
            yesterday = true;
        } else {
            yesterday = false;
        }
        return yesterday;
    }

    public final synchronized boolean isSameDay(long timeMillis) {
        Date todayDate = today;
        todayDate.setTime(System.currentTimeMillis());
        Date targetDate = target;
        targetDate.setTime(timeMillis);
        // The name is fully qualified because this class is also called DateUtils. The
        // commons-lang helper compares era, year and day of year.
        return org.apache.commons.lang3.time.DateUtils.isSameDay(todayDate, targetDate);
    }

    /**
     * Only the YEAR field is compared, so any two instants in the same calendar year match
     * whatever their month or day.
     */
    public final boolean isSameYear(long timeMillis) {
        Date todayDate = today;
        todayDate.setTime(System.currentTimeMillis());
        Date targetDate = target;
        targetDate.setTime(timeMillis);
        Calendar todayCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        todayCalendar.setTime(todayDate);
        targetCalendar.setTime(targetDate);
        if (todayCalendar.get(1) == targetCalendar.get(1)) {
            return true;
        }
        return false;
    }
}
