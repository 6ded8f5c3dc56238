package com.daltedex.dialer.base.baseutil.net.model;

/**
 * The server's envelope: resultCode (2000 is success) and the result it carries.
 */
public class BaseResponse<T> {
    public int resultCode;
    public T result;
}
