/*
 * Answers two questions from the active network that the connectivity service reports: whether the
 * device has a connected network, and whether that network is Wi-Fi.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.smartdialer.model.ModelManager;

public class NetworkUtil {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) ModelManager.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // If there is no connectivity service or no active network, this returns null, and both
        // checks below then report false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        // A connected network of any type other than TYPE_WIFI returns false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
