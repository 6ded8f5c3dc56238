package com.daltedex.smartdialer.gamecenter.view.delegate;

/**
 * RxBus event: the user's coupons changed; the benefit tab reloads user info and games.
 */
public class CouponUpdateEvent {
}
