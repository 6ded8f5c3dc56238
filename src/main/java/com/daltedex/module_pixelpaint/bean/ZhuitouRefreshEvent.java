package com.daltedex.module_pixelpaint.bean;

/**
 * RxBus event: a zhuitou reward changed the user's coupons, so the benefit page reloads.
 */
public class ZhuitouRefreshEvent {
}
