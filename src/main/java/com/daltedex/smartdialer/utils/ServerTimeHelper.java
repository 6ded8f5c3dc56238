package com.daltedex.smartdialer.utils;

/**
 * Keeps the difference between the server clock (seconds reported with the game list) and the
 * local clock.
 */
public class ServerTimeHelper {
    private static volatile long sOffsetMillis = 0;

    public static void setServerTime(int seconds) {
        sOffsetMillis = seconds * 1000L - System.currentTimeMillis();
    }
}
