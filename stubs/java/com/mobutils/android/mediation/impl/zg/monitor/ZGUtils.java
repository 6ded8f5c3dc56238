/* Stand-in for the mobutils mediation SDK's ZG monitor helper (not public): asks the package manager
 * whether an advertised app is installed. */
package com.mobutils.android.mediation.impl.zg.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class ZGUtils {

    public static boolean isPackageInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
