package com.daltedex.smartdialer.home.delivery;

/**
 * Delivery game states (GameBodyCell.deliveryStatus) and the action label of each.
 */
class DeliveryConstant {

    static final int STATUS_NOT_DOWNLOADED = 1;
    static final int STATUS_DOWNLOADING = 2;
    static final int STATUS_DOWNLOADED = 3;
    static final int STATUS_OPENED = 4;

    /** Indexed by the status; 0 is no status. */
    static final String[] STATUS_TO_STR = {"", "下载", "下载中", "安装", "打开"};
}
