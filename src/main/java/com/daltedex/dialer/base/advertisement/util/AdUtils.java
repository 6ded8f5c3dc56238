package com.daltedex.dialer.base.advertisement.util;

import com.daltedex.smartdialer.utils.AdGateUtil;

/**
 * The global ad switch; the app keeps it in one place, AdGateUtil.
 */
public class AdUtils {

    public static boolean isAdOpen() {
        return AdGateUtil.isAdOpen();
    }
}
