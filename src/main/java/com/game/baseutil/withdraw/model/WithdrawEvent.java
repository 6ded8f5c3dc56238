package com.game.baseutil.withdraw.model;

/**
 * RxBus event: the withdraw guide was closed.
 */
public class WithdrawEvent {
}
