/*
 * Time helpers that work on epoch milliseconds: a fixed-pattern date-time string, a relative-time
 * label in Chinese, a check of whether the current clock time lies in a daily HH:mm window, and
 * same-day tests. Current time always comes from System.currentTimeMillis. Calendar, Time and the
 * formatter all use the default time zone.
 */
package com.beltador.gamelib.utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static final String TLOG_DATE = "yyyy-MM-dd";
    public static final String TLOG_TIME = TLOG_DATE + " HH:mm:ss";

    /**
     * Formats with TLOG_TIME in the default time zone. A new formatter is made on each call, so no
     * SimpleDateFormat instance is shared between threads.
     */
    public static String getTLogSendTime(long milli) {
        return new SimpleDateFormat(TLOG_TIME, Locale.CHINA).format(new Date(milli));
    }

    /**
     * Buckets the elapsed time with integer division, so 150000 ms ago gives 2 minutes and 90
     * minutes ago gives 1 hour. A time in the future gives a negative difference and so the first
     * label.
     */
    public static String getTimeString(long time) {
        String timeText;
        long t = System.currentTimeMillis() - time;
        if (t < 1000 * 60) {
            timeText = "刚刚";
        } else if (t < 1000 * 60 * 60) {
            t /= (1000 * 60);
            timeText = t + "分钟前";
        } else if (t < 1000 * 60 * 60 * 24) {
            t /= (1000 * 60 * 60);
            timeText = t + "小时前";
        } else {
            t /= (1000 * 60 * 60 * 24);
            timeText = t + "天前";
        }
        return timeText;
    }


    /**
     * 判断当前时间是否在[beginTime, endTime]区间，注意时间格式要一致
     *
     * @param beginTime 开始时间，如 08:00
     * @param endTime   结束时间，如 10:45
     */
    public static boolean isCurrentInTimeScope(String beginTime, String endTime) {
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        // Both bounds are copies of now with only hour and minute replaced, so they share today's
        // date and keep the current second. A bound without a colon throws
        // StringIndexOutOfBoundsException.
        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);

        startTime.hour = Integer.valueOf(beginTime.substring(0, beginTime.indexOf(":")));
        startTime.minute = Integer.valueOf(beginTime.substring(beginTime.indexOf(":") + 1));

        Time finishTime = new Time();
        finishTime.set(currentTimeMillis);

        finishTime.hour = Integer.valueOf(endTime.substring(0, endTime.indexOf(":")));
        finishTime.minute = Integer.valueOf(endTime.substring(endTime.indexOf(":") + 1));


        // A start that is not before the finish is read as a window across midnight. With 22:00 to
        // 06:00, now is accepted between yesterday 22:00 and today 06:00, or from today 22:00
        // onward. Equal bounds therefore match every time of day.
        if (!startTime.before(finishTime)) {
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(finishTime);      // startTime <= now <= finishTime
            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            result = !now.before(startTime) && !now.after(finishTime);   // startTime <= now <= finishTime
        }
        return result;
    }

    /**
     * Compares calendar year and day of year in the default time zone, so two instants a few
     * minutes apart on either side of midnight count as different days.
     */
    public static boolean isSameDay(long a, long b) {
        Calendar calDateA = Calendar.getInstance();
        calDateA.setTime(new Date(a));

        Calendar calDateB = Calendar.getInstance();
        calDateB.setTime(new Date(b));
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(long a) {
        return isSameDay(a, System.currentTimeMillis());
    }
}
