/*
 * Checks one runtime permission against the static context that TPApplication sets in onCreate, so
 * it needs that to have run; it is true only for PERMISSION_GRANTED.
 */
package com.daltedex.permission.checker;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.daltedex.smartdialer.TPApplication;

/**
 * Runtime permission checks of the app.
 */
public class PermissionUtil {

    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(TPApplication.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }
}
