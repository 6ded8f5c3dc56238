package com.daltedex.module_pixelpaint.util;

import java.util.Random;

public class RandomUtils {
    private static final Random RANDOM = new Random();

    /** A random int in [from, to); from when the range is empty. */
    public static int getInt(int from, int to) {
        if (to <= from) {
            return from;
        }
        return from + RANDOM.nextInt(to - from);
    }
}
