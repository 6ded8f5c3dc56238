package com.daltedex.smartdialer.gamecenter.model;

/**
 * RxBus event: the benefit tab is stale and reloads on its next visible resume.
 */
public class BenefitTabNeedRefreshEvent {
}
