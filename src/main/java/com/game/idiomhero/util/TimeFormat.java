package com.game.idiomhero.util;

import java.util.Locale;

/**
 * Countdown texts.
 */
public class TimeFormat {

    /**
     * millis as "HH:mm:ss", the seconds rounded down; hours go past 24 rather than wrap.
     */
    public static String format(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
