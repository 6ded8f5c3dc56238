package com.daltedex.smartdialer.home.mine.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Payload of the mine-tab task grid (MineTaskService.getMineTabTask).
 */
public class MineTabInfo implements Serializable {

    @SerializedName("mine_task_list")
    public List<MineTaskInfo> mineTaskList;

    /**
     * One tile: type is one of MineTaskAdapter.TYPE_*, cate is "native" or "h5".
     */
    public static class MineTaskInfo implements Serializable {
        @SerializedName("type")
        public int type;

        @SerializedName("cate")
        public String cate;

        @SerializedName("title")
        public String title;

        @SerializedName("icon")
        public String icon;

        @SerializedName("url")
        public String url;

        @SerializedName("detail")
        public MineTaskDetailInfo detail;
    }

    /**
     * Extras of shopping and wheel tiles. hasInstalledAppName is filled on the client with the
     * installed packages of appNames, comma-terminated.
     */
    public static class MineTaskDetailInfo implements Serializable {
        @SerializedName("left_times")
        public int leftTimes;

        @SerializedName("app_names")
        public List<String> appNames;

        public String hasInstalledAppName;
    }
}
