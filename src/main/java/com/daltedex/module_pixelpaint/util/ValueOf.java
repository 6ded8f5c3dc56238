/*
 * Turns loosely typed values (strings, numbers, null) into primitives without throwing. A Number
 * converts through its own xValue method, and any other object is parsed from its string form.
 */
package com.daltedex.module_pixelpaint.util;

/**
 * Lenient conversions: a value that cannot be read gives false, "", 0.
 */
public class ValueOf {

    /** "true" (any case) and "1" are true; everything else, null included, is false. */
    public static boolean toBoolean(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Parsing as a double lets "3.9" give 3 by truncation; a value past the int range is
            // clamped to Integer.MAX_VALUE or MIN_VALUE by the cast.
            return (int) Double.parseDouble(toString(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String s = toString(value).trim();
        try {
            // Whole-number strings are parsed exactly first, since a double loses digits past
            // 2^53; only text such as "12.5" falls through to the double parse, which gives 12.
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                return 0L;
            }
        }
    }

    public static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return Float.parseFloat(toString(value).trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
