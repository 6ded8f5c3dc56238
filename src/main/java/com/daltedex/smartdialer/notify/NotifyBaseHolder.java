/*
 * Base holder for rows of the notice list. It keeps the Context of the row view and an optional
 * click listener that subclasses reach through protected fields. Subclasses call openItem with a
 * row's ItemData. openItem dispatches on the item's type field: the known task types each start a
 * fixed page, tagged with SOURCE where the page takes one. Any other type falls back to the item's
 * url in the browser page, and opens nothing when that url is empty.
 */
package com.daltedex.smartdialer.notify;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.chatreward.view.ConversationActivity;
import com.daltedex.smartdialer.home.mine.task.MineTaskAdapter;
import com.daltedex.smartdialer.nc.NcActivity;
import com.daltedex.smartdialer.notify.data.ItemData;
import com.daltedex.smartdialer.shopping.ShoppingWheelPanActivity;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.walk.view.WalkActivity;

/**
 * Base of the notification list rows. A row's item carries the task types of the mine tab
 * (MineTaskAdapter.TYPE_*); openItem opens the page of that type, or the item's web page.
 */
public abstract class NotifyBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Passed as the source argument to the chat, walk and browser pages, and appended as the
     * position value of the shopping URL.
     */
    public static final String SOURCE = "notify";

    /**
     * Taken from the row view in the constructor, so every page opened from a row starts from the
     * row's own context.
     */
    protected Context mContext;
    /**
     * Stays null until setOnHolderListener is called.
     */
    protected OnHolderListener mOnHolderListener;

    public NotifyBaseHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
    }

    public void setOnHolderListener(OnHolderListener listener) {
        mOnHolderListener = listener;
    }

    /**
     * A null item opens nothing. The type checks run in order, so a type listed here never falls
     * through to the url.
     */
    protected void openItem(ItemData data) {
        if (data == null) {
            return;
        }
        // The url must already carry a query string, because the extra parameters are joined with
        // "&", not "?". For example, a url ending in "?id=1" with hasInstalledAppName "x" becomes
        // "?id=1&hasInstalledAppName=x&position=notify".
        if (data.type == MineTaskAdapter.TYPE_SHOPPING_TASK) {
            // cleanData kept only items with an installed app and listed them here.
            String hasInstalled = data.detail == null ? "" : data.detail.hasInstalledAppName;
            // A null detail sends hasInstalledAppName with an empty value rather than leaving it
            // out.
            ShoppingManager.getInstance().jumpShopping(mContext,
                    data.url + "&hasInstalledAppName=" + hasInstalled + "&position=" + SOURCE);
        } else if (data.type == MineTaskAdapter.TYPE_SHOPPING_WHEEL_TASK) {
            ShoppingWheelPanActivity.start(mContext, false);
        } else if (data.type == MineTaskAdapter.TYPE_NO_COUPON_WITHDRAW_TASK) {
            NcActivity.start(mContext);
        } else if (data.type == MineTaskAdapter.TYPE_CHAT_REWARD) {
            ConversationActivity.start(mContext, SOURCE);
        } else if (data.type == MineTaskAdapter.TYPE_WALK) {
            WalkActivity.start(mContext, SOURCE);
        } else if (!TextUtils.isEmpty(data.url)) {
            BrowserActivity.start(mContext, data.url, false, SOURCE);
        }
    }

    /**
     * Receives the adapter position together with the item of the clicked row.
     */
    public interface OnHolderListener {
        void onHolderItemClick(int position, ItemData data);
    }
}
