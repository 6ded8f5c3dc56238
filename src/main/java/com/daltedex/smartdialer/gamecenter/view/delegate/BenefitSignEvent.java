package com.daltedex.smartdialer.gamecenter.view.delegate;

/**
 * RxBus event: a sign task was claimed; the benefit tab reloads.
 */
public class BenefitSignEvent {
}
