package com.daltedex.metis;

import android.content.Context;

/**
 * Entry of the anti-fraud module; the Application sets mApplication at start.
 */
public class Metis {
    public static Context mApplication;
}
