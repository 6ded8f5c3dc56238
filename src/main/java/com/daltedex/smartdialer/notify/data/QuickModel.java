package com.daltedex.smartdialer.notify.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The quick entries shown above the notices (NotifyService.getQuickList).
 */
public class QuickModel implements Serializable {

    @SerializedName("quick_list")
    public List<ItemData> quickList;
}
