/*
 * Holds one notification entry as Gson fills it from JSON through the serialized names below. It
 * is Serializable, so the whole entry can be passed along with its nested detail and game objects.
 */
package com.daltedex.smartdialer.notify.data;

import com.daltedex.smartdialer.gamecenter.model.GameBodyCell;
import com.daltedex.smartdialer.home.mine.task.MineTabInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemData implements Serializable {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("icon")
    public String icon;

    @SerializedName("content")
    public String content;

    @SerializedName("type")
    public int type;

    @SerializedName("cate")
    public String cate;

    @SerializedName("code")
    public String code;

    @SerializedName("release_time")
    public long releaseTime;

    @SerializedName("has_read")
    public boolean hasRead;

    @SerializedName("pic_url")
    public String picUrl;

    @SerializedName("h5_url")
    public String url;

    @SerializedName("detail")
    public MineTabInfo.MineTaskDetailInfo detail;

    @SerializedName("game_info")
    public GameBodyCell gameBodyCell;

    @SerializedName("show_type")
    public int showType;


    /**
     * Has no serialized name and is filled locally: NotifyModel.getData puts the recommended
     * entries here, on a header row whose showType is 0.
     */
    public List<ItemData> quickList;

    public boolean isExpBtn;
}
