package com.daltedex.dialer.base.baseutil.net;

/**
 * Optional HTTP proxy for NetHandler: used when isEnableLooop is set.
 */
public class LooopRequestConfig {
    public boolean isEnableLooop;
    public String looopProxyIp;
    public int looopProxyPort;
}
