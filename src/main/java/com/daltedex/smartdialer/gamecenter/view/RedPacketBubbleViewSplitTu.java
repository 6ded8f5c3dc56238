/*
 * Shows a red-packet bubble on the benefit page and lets the user claim it. The view starts
 * hidden. Each attach requests a bubble offer, and the bubble appears with its coin amount only
 * when the server answers resultCode 2000 with show set. A tap sends the offer's tag and bubble id
 * to sendCoins. On success the offer is forgotten, the view hides, and a refresh event for the
 * user-info part is posted. Fetch and claim requests share one subscription set that detach
 * clears. Because clear leaves the set usable, a later attach can fetch again.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.RxBus;
import com.daltedex.smartdialer.gamecenter.fragment.BenefitCenterFragment;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabRefreshEvent;
import com.daltedex.smartdialer.gamecenter.model.HomeRedpacketBoombInfo;
import com.daltedex.smartdialer.gamecenter.net.NetApiManager;
import com.daltedex.smartdialer.model.net.SendCoins;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.game.idiomhero.net.IdiomHeroNetClient;
import com.game.idiomhero.net.IdiomHeroResponse;

import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

/**
 * Red-packet bubble of the benefit page. While attached it asks the server for a bubble and shows
 * it when offered; a tap claims its coins, hides it and reloads the user info.
 */
public class RedPacketBubbleViewSplitTu extends FrameLayout {

    /**
     * Sent as the source of every claim made from this view.
     */
    static final String SOURCE = "homepage_bubble";

    private final TextView mBubble;
    private final CompositeSubscription mSubscription = new CompositeSubscription();
    private HomeRedpacketBoombInfo mInfo;

    public RedPacketBubbleViewSplitTu(Context context) {
        super(context);
        mBubble = new TextView(context);
        mBubble.setGravity(Gravity.CENTER);
        mBubble.setPadding(24, 12, 24, 12);
        // Placed at the end edge of the frame, sized to its text.
        addView(mBubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        mBubble.setOnClickListener(v -> claim());
        // Stays hidden until a fetch confirms an offer to show.
        setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mSubscription.add(NetApiManager.getInstance().getRedPacketBubble(new NetApiManager.ObserverCallBack<BaseResponse<HomeRedpacketBoombInfo>>() {
            @Override
            public void onNext(BaseResponse<HomeRedpacketBoombInfo> value) {
                // Any failure, including an answer with show false, hides the view rather than
                // leaving an earlier bubble visible.
                if (value == null || value.resultCode != 2000 || value.result == null || !value.result.show) {
                    setVisibility(GONE);
                    return;
                }
                mInfo = value.result;
                mBubble.setText(String.format(Locale.CHINA, "红包 +%d金币", mInfo.coins));
                setVisibility(VISIBLE);
            }

            @Override
            public void onError(Throwable e) {
                setVisibility(GONE);
            }
        }));
    }

    private void claim() {
        // With no offer yet, or after the last one was claimed, the tap does nothing.
        if (mInfo == null) {
            return;
        }
        mSubscription.add(NetApiManager.getInstance().sendCoins(SOURCE, mInfo.tag, mInfo.bubbleId,
                new IdiomHeroNetClient.IdiomHeroCallback<IdiomHeroResponse<SendCoins>>() {
                    @Override
                    public void onSuccess(IdiomHeroResponse<SendCoins> response) {
                        if (response == null || response.code != 2000) {
                            Toast.makeText(getContext(), "领取失败，请稍候重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Clearing the offer turns further taps into no-ops until a new fetch
                        // supplies one.
                        mInfo = null;
                        setVisibility(GONE);
                        RxBus.getIns().post(new BenefitTabRefreshEvent(BenefitCenterFragment.PART_USER_INFO));
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(getContext(), "网络异常，请稍候重试", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribes pending fetch and claim requests, so their callbacks no longer reach this
        // view after detach.
        mSubscription.clear();
    }
}
