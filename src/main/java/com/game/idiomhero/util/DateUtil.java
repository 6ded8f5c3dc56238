package com.game.idiomhero.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings, used as suffixes of daily preference keys.
 */
public class DateUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd";

    /** Today's date, e.g. "2024-05-01". */
    public static String today() {
        return format(System.currentTimeMillis(), DEFAULT_PATTERN);
    }

    /** timeMillis formatted with pattern; an empty pattern means the day pattern. */
    public static String format(long timeMillis, String pattern) {
        String p = TextUtils.isEmpty(pattern) ? DEFAULT_PATTERN : pattern;
        return new SimpleDateFormat(p, Locale.US).format(new Date(timeMillis));
    }
}
