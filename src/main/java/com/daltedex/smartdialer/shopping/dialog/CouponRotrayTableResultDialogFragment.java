/*
 * Shows the outcome of one wheel draw, read from a serialized WheelResult in the fragment
 * arguments. onViewCreated shows one of three panels based on the result type, fills it in and
 * records a show event. Clicks on the close, go-use and retry views enter onClick, which builds an
 * AspectJ join point and passes control to ClickTracerAspect. OnClickClosure then calls back into
 * onClickBody. The retry view also gets a touch listener that calls mCouponStatCallback, and every
 * dismissal goes through the overridden dismissAllowingStateLoss so the listener hears of it.
 */
package com.daltedex.smartdialer.shopping.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.cloud.autotrack.tracer.aspect.ClickTracerAspect;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.metis.event.MetisEventMonitor;
import com.daltedex.module_pixelpaint.anti.CouponStatCallback;
import com.daltedex.module_pixelpaint.anti.OnStatTouchListener;
import com.daltedex.smartdialer.shopping.model.WheelResult;
import com.daltedex.smartdialer.shopping.util.ShoppingManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.idiomhero.util.MoneyUtil;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.subscriptions.CompositeSubscription;

/**
 * 转盘抽奖结果弹窗
 */
public class CouponRotrayTableResultDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Built once in preClinit and reused as the static part of the join point for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private WheelResult mResult;

    private OnCouponLuckyResultDialogClickListener mListener;

    /**
     * Holds the subscriptions made by the retry view's touch listener; onDestroy clears them.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * Handed to the OnStatTouchListener on the retry view. When a listener is set, it asks for
     * another draw and records a retry event tagged with the result type. It dismisses in both
     * cases, so the listener gets luckyDrawOnceMore and then dismissDialog.
     */
    private CouponStatCallback mCouponStatCallback = new CouponStatCallback() {
        @Override
        public void onSuc(View view, int id) {
            if (mListener != null) {
                mListener.luckyDrawOnceMore();

                Map<String, Object> map = new HashMap<>();
                map.put("event", "shopping_lottery_result_retry_click");
                map.put("type", String.valueOf(mResult.type));
                StatRecorder.record("path_shopping", map);
            }

            dismissAllowingStateLoss();
        }
    };

    static {
        // Runs once when the class loads, so onClickStaticPart is set before any onClick can run.
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("CouponRotrayTableResultDialogFragment.java", CouponRotrayTableResultDialogFragment.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.shopping.dialog.CouponRotrayTableResultDialogFragment",
                        "android.view.View", "v", "", "void"), 176);
    }

    /**
     * A null result stores no key, so onCreate reads null and onViewCreated dismisses at once.
     */
    public static CouponRotrayTableResultDialogFragment newInstance(WheelResult result) {
        CouponRotrayTableResultDialogFragment fragment = new CouponRotrayTableResultDialogFragment();
        Bundle bundle = new Bundle();
        if (result != null) {
            bundle.putSerializable("result", result);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Despite its name, this listener receives both the retry and the dismiss callbacks. It lives
     * only in a field, so a recreated fragment has none until it is set again.
     */
    public void setOnDismissListener(OnCouponLuckyResultDialogClickListener listener) {
        this.mListener = listener;
    }

    private Bundle arguments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is kept in the arguments bundle, so it is read back again after the fragment
        // is recreated.
        this.arguments = getArguments();
        if (this.arguments != null) {
            mResult = (WheelResult) this.arguments.getSerializable("result");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_center_dialog_coupon_rotarytable_result, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a result there is nothing to show; returning early keeps the code below from
        // dereferencing a null mResult.
        if (mResult == null) {
            dismissAllowingStateLoss();
            return;
        }

        View centerView = view.findViewById(R.id.crt_centerView);
        ImageView couponLightView = centerView.findViewById(com.daltedex.mig.shopping.R.id.crt_coupon_light);
        // The light shows for types 3 and 4. The three panel toggles below show exactly one panel:
        // the cash-coupon panel for 3, the cash panel for 4, and the goods-coupon panel for any
        // other type.
        couponLightView.setVisibility((mResult.type == 3 || mResult.type == 4) ? View.VISIBLE : View.GONE);

        View cashCouponView = view.findViewById(R.id.crt_cash_coupon_view);
        cashCouponView.setVisibility(mResult.type == 3 ? View.VISIBLE : View.GONE);

        View cashView = view.findViewById(R.id.crt_cash_view);
        cashView.setVisibility(mResult.type == 4 ? View.VISIBLE : View.GONE);

        View couponView = view.findViewById(R.id.crt_coupon_view);
        couponView.setVisibility((mResult.type == 3 || mResult.type == 4) ? View.GONE : View.VISIBLE);

        // Cases 3 and 4 still match even though default is written first; every other type takes
        // the default branch.
        switch (mResult.type) {
            default:
                if (mResult.shoppingCouponInfo != null) {
                    ImageView goodsIconView = couponView.findViewById(R.id.crt_goods_icon);
                    if (goodsIconView != null && mResult.shoppingCouponInfo.imageUrl != null) {
                        Glide.with(this)
                                .load(mResult.shoppingCouponInfo.imageUrl)
                                .dontAnimate()
                                .into(goodsIconView);
                    }

                    TextView originPriceView = couponView.findViewById(R.id.crt_goods_origin_price);
                    if (originPriceView != null) {
                        originPriceView.setText("原价：" + getCashCountWithPrice(mResult.shoppingCouponInfo.originPrice) + "元");
                    }

                    TextView couponPriceView = couponView.findViewById(R.id.crt_goods_coupon_price);
                    if (couponPriceView != null) {
                        couponPriceView.setText(getCashCountWithPrice(mResult.shoppingCouponInfo.discountPrice) + "元");
                    }

                    TextView goodsTitleView = couponView.findViewById(R.id.crt_goods_title);
                    if (goodsTitleView != null && mResult.shoppingCouponInfo.name != null) {
                        goodsTitleView.setText(mResult.shoppingCouponInfo.name);
                    }

                    TextView couponCountView = couponView.findViewById(R.id.crt_goods_coupon_count);
                    if (couponCountView != null) {
                        // Saving = originPrice − (discountPrice − giftAmount), all in fen. For
                        // example, 5990 − (3990 − 500) = 2500 fen, which is then turned into yuan
                        // text.
                        couponCountView.setText(getCashCountWithPrice(mResult.shoppingCouponInfo.originPrice - (mResult.shoppingCouponInfo.discountPrice - mResult.shoppingCouponInfo.giftAmount)));
                    }
                }
                break;
            case 4:
                TextView cashCountView = cashView.findViewById(R.id.cash_count);
                if (cashCountView != null) {
                    cashCountView.setText(getCashCountWithPrice(mResult.num) + "元");
                }
                break;
            case 3:
                TextView cashCouponCountView = cashCouponView.findViewById(R.id.crt_cash_coupon_count);
                if (cashCouponCountView != null) {
                    cashCouponCountView.setText("提现券*" + mResult.num);
                }
                break;
        }

        ImageView closeView = view.findViewById(R.id.crt_close);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }

        ImageView retryView = view.findViewById(R.id.crt_retry);
        if (retryView != null) {
            retryView.setOnClickListener(this);
        }

        // The touch listener, not onClickBody, carries out the retry through mCouponStatCallback.
        // The click listener set above only dismisses.
        retryView.setOnTouchListener(OnStatTouchListener.newInstance(55, getContext(), mCouponStatCallback, mCompositeSubscription));
        MetisEventMonitor.register(getContext(), retryView, "other", "shopping_wheel_result_dialog");

        ImageView goUseCouponView = view.findViewById(R.id.crt_go_use_coupon);
        if (goUseCouponView != null) {
            goUseCouponView.setOnClickListener(this);
        }

        // Recorded once each time the view is created, with the type sent as a string.
        Map<String, Object> map = new HashMap<>();
        map.put("event", "shopping_lottery_result_show");
        map.put("type", String.valueOf(mResult.type));
        StatRecorder.record("path_shopping", map);
    }

    /**
     * All amounts are integers in fen; converting them to yuan text is left to MoneyUtil.
     */
    private String getCashCountWithPrice(int fen) {
        return MoneyUtil.fenToYuanTrimmed(fen);
    }

    /**
     * Reached through OnClickClosure. Only the go-use view opens the product page and logs a
     * click. Every click, including close and retry, ends in a dismissal.
     */
    static final void onClickBody(CouponRotrayTableResultDialogFragment fragment, View v, JoinPoint joinPoint) {
        if (v.getId() == R.id.crt_go_use_coupon) {
            fragment.goToTaobao(v);

            StatRecorder.recordEvent("path_shopping", "shopping_lottery_result_gouse_click");

        }

        fragment.dismissAllowingStateLoss();
    }

    // The click is handed to the tracer aspect, which proceeds into onClickBody.
    @Override
    public void onClick(View v) {
        // The fragment is passed as both this and target, with the clicked view as the argument.
        // The state array order (fragment, view, join point) must match the casts in
        // OnClickClosure.run.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ClickTracerAspect tracer = ClickTracerAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        tracer.aroundClick(new OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void goToTaobao(View view) {
        // Reads shoppingCouponInfo, which only default-type results fill in. The coupon link is
        // URL-encoded and appended to BASE_URL.
        String url = ShoppingManager.BASE_URL + ShoppingManager.getInstance().getURLEncoderString(mResult.shoppingCouponInfo.url);

        // Both login outcomes open the same URL in the third-party app, so a failed login still
        // leads to the page.
        ShoppingManager.ILoginCallback callback = new ShoppingManager.ILoginCallback() {
            @Override
            public void loginSuccess() {
                ShoppingManager.getInstance().startWithThirdPartyApp(view.getContext(), url, "淘宝");
            }

            @Override
            public void loginFail() {
                ShoppingManager.getInstance().startWithThirdPartyApp(view.getContext(), url, "淘宝");
            }
        };

        // The page opens only from the callback, after goTaobaoDetail reports a login result.
        ShoppingManager.getInstance().goTaobaoDetail(callback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null) {
            // clear unsubscribes the pending subscriptions and leaves the composite usable.
            mCompositeSubscription.clear();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        if (mListener != null) {
            mListener.dismissDialog();
        }
    }

    public interface OnCouponLuckyResultDialogClickListener {
        void luckyDrawOnceMore();

        void dismissDialog();
    }

}
