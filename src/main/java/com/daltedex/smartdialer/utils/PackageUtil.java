/*
 * Tells whether a package with the given name is installed by asking the package manager for its
 * package info.
 */
package com.daltedex.smartdialer.utils;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.daltedex.smartdialer.model.ModelManager;

public class PackageUtil {

    public static boolean isPkgInstalled(String pkg) {
        // A null or empty name returns false without any query.
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            ModelManager.getContext().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
