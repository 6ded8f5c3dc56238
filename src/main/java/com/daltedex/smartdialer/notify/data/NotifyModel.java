/*
 * Holds one page of notifications and a flag for whether more pages follow. Two static helpers
 * shape lists for display: getData puts recommended entries into a header row ahead of the list,
 * and cleanData drops entries that cannot be shown.
 */
package com.daltedex.smartdialer.notify.data;

import android.text.TextUtils;

import com.daltedex.smartdialer.home.mine.task.MineTaskAdapter;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NotifyModel implements Serializable {
    @SerializedName("noti_list")
    public List<ItemData> notifyList;

    @SerializedName("has_next")
    public boolean hasNext;

    /**
     * When listData is given, it is changed in place. For example, 3 recommended and 10 listed
     * items give 11 entries, and index 0 is a header whose quickList holds the 3. With no
     * recommendations, listData comes back as it is, which is null when none was passed.
     */
    public static List<ItemData> getData( List<ItemData> recommendData, List<ItemData> listData) {

        if (recommendData == null && listData == null) {
            return null;
        }

        if (recommendData != null && recommendData.size() > 0 && listData == null) {
            listData = new ArrayList<>();
            ItemData itemData = new ItemData();
            itemData.showType = 0;
            itemData.quickList = recommendData;
            listData.add(itemData);
        } else if (recommendData != null && recommendData.size() > 0 && listData != null) {

            ItemData itemData = new ItemData();
            itemData.showType = 0;
            itemData.quickList = recommendData;

            listData.add(0, itemData);
        }

        return listData;
    }



    /**
     * 过滤掉无效的item：空项、没有链接的h5项、以及没有已安装相关应用的任务项
     */
    public static List<ItemData> cleanData(List<ItemData> list){
        if (list == null || list.size() == 0) {
            return list;
        }
        // Builds a new list, so the input is returned itself only when it was null or empty.
        List<ItemData> reList = new ArrayList<>();
        for (ItemData itemData : list) {
            if (itemData == null) {
                continue;
            }
            if("h5".equals(itemData.cate) && TextUtils.isEmpty(itemData.url)){
                continue;
            }
            if (itemData.type == MineTaskAdapter.TYPE_SHOPPING_TASK || itemData.type == MineTaskAdapter.TYPE_SHOPPING_WHEEL_TASK) {
              if(itemData.detail == null || itemData.detail.appNames == null){
                  continue;
              }
              List<String> appNames = itemData.detail.appNames;
                if(ShoppingManager.getInstance().isNewWheelPan()){
                    appNames.add("com.tencent.mm");
                }
              // Joins the installed package names with commas and leaves a trailing comma, so two
              // installed apps a and b give "a,b,". The detail keeps this string, and an empty
              // string drops the task.
              String names= "";
              for(String name : appNames){
                  if(PackageUtil.isPkgInstalled(name)){
                      names = names + name + ",";
                  }
              }
              itemData.detail.hasInstalledAppName = names;

              if(names.isEmpty()){
                  continue;
              }
            }
            reList.add(itemData);
        }
        return reList;
    }
}
