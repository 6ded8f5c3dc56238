package com.daltedex.smartdialer.notify;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time label of a notice from its release time (seconds since the epoch, as the server sends it):
 * "刚刚", "x分钟前", "x小时前", "x天前" within a week, else the date.
 */
public class NotifyTimeUtil {
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String getTimeStr(long releaseTime) {
        long elapsed = System.currentTimeMillis() / 1000 - releaseTime;
        if (elapsed < MINUTE) {
            return "刚刚";
        } else if (elapsed < HOUR) {
            return elapsed / MINUTE + "分钟前";
        } else if (elapsed < DAY) {
            return elapsed / HOUR + "小时前";
        } else if (elapsed < 7 * DAY) {
            return elapsed / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(releaseTime * 1000));
    }
}
