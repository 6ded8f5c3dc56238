package com.daltedex.module_pixelpaint.net.retrofit;

/**
 * The module's name for the app's one server envelope (resultCode, result, errMsg).
 */
public class BaseResponse<T> extends com.daltedex.smartdialer.retrofit.model.BaseResponse<T> {
}
