package com.daltedex.module_pixelpaint.benefit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BenefitUtil {

    /** The local date (yyyyMMdd) of a server time in milliseconds; the suffix of daily counters. */
    public static String getDate(long serverTime) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(serverTime));
    }
}
