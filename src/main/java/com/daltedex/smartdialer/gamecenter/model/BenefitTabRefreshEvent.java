package com.daltedex.smartdialer.gamecenter.model;

/**
 * RxBus event: reload the named parts of the benefit tab (none = all).
 */
public class BenefitTabRefreshEvent {

    private final String[] params;

    public BenefitTabRefreshEvent(String... params) {
        this.params = params;
    }

    public String[] getParams() {
        return params;
    }
}
