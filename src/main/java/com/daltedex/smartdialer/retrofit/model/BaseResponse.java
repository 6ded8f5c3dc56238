package com.daltedex.smartdialer.retrofit.model;

/**
 * The game server's reply envelope: resultCode 2000 means success and result holds the payload.
 * It is the base layer's envelope plus the fields the app's callers also read (errMsg for
 * failures, timestamp as the server time in seconds), so the app holds one envelope.
 */
public class BaseResponse<T> extends com.daltedex.dialer.base.baseutil.net.model.BaseResponse<T> {

    public String errMsg;

    /** Server time in seconds, as a decimal string. */
    public String timestamp;
}
