package com.daltedex.dialer.base.baseutil.net;

import okhttp3.ConnectionPool;

/**
 * One ConnectionPool for the whole process, so every OkHttp client built on it reuses connections.
 */
public class SharedOkHttpConnectPool {

    private static final ConnectionPool sPool = new ConnectionPool();

    public static ConnectionPool getInst() {
        return sPool;
    }
}
