package com.daltedex.smartdialer.chatreward.model.net;

/**
 * Result callback of a request.
 */
public interface IResponse<T> {

    void onSuccess(T data);

    void onFail(int code, String msg);
}
