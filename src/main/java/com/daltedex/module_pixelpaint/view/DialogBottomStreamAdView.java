/*
 * Shows one ad material at the bottom of a host dialog. The host binds a listener, a source and
 * optionally its subscriptions and dismiss listener, then calls requestStreamAd. When the load
 * completes, the material is fetched by its tu and drawn either as a plain title view or as a
 * zhuitou holder. onDestroy raises a flag that makes late load callbacks do nothing, and releases
 * the material.
 */
package com.daltedex.module_pixelpaint.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.data.ZhuitouAdModel;
import com.daltedex.module_pixelpaint.dialog.ZhuitouAdViewHolderNew;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;

import rx.subscriptions.CompositeSubscription;

/**
 * Info-flow (stream) ad at the bottom of a dialog: requests a native material of a tu and shows it;
 * a tap runs its call to action. In the "zhuitou" binding a direct install/open material is shown
 * through ZhuitouAdViewHolderNew instead, with the host dialog's subscriptions and dismiss listener.
 */
public class DialogBottomStreamAdView extends FrameLayout {

    public interface BottomStreamListener {
        void onAdShow();

        void onAdClick();

        void onAdFailed();
    }

    private static final String TAG = "BottomStreamAd";
    /** Coupon source of the direct ad in the zhuitou dialogs (that of ZhuitouReceiveDialog). */
    private static final int ZHUITOU_COUPON_SOURCE = 142;

    private BottomStreamListener mListener;
    private String mSource = "";
    private IEmbeddedMaterial mMaterial;
    /**
     * Set by onDestroy and checked in both load callbacks, so a load that ends after teardown
     * neither shows a material nor reports failure.
     */
    private boolean mDestroyed = false;
    /**
     * These two are handed to ZhuitouAdViewHolderNew when it is created, so bindHost has to run
     * before the material arrives; otherwise the holder gets nulls.
     */
    private CompositeSubscription mSubscriptions;
    private DialogInterface.OnDismissListener mDismissListener;
    private ZhuitouAdViewHolderNew mZhuitouHolder;

    public DialogBottomStreamAdView(Context context) {
        super(context);
    }

    public DialogBottomStreamAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindListener(BottomStreamListener listener) {
        mListener = listener;
    }

    public void bindData(String source) {
        mSource = source;
    }

    public void bindHost(CompositeSubscription subscriptions, DialogInterface.OnDismissListener listener) {
        mSubscriptions = subscriptions;
        mDismissListener = listener;
    }

    /** The host dialog calls this when the user comes back to it. */
    public void onResume(Dialog dialog) {
        // The holder exists only after a zhuitou material was shown, so for plain materials or
        // before any load this does nothing.
        if (mZhuitouHolder != null) {
            mZhuitouHolder.onResume(dialog);
        }
    }

    public void requestStreamAd(final int tu, final int widthDp, final int heightDp) {
        TLog.i(TAG, "request stream ad, tu: " + tu + ", source: " + mSource);
        bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                if (mDestroyed) {
                    return;
                }
                // The callback only signals that loading ended; the material itself is fetched by
                // the same tu, and a null result is reported through onFailed like a failed load.
                IEmbeddedMaterial material = bbase.carrack().fetchEmbeddedMaterial(tu);
                if (material == null) {
                    onFailed();
                    return;
                }
                showMaterial(material, widthDp, heightDp);
            }

            @Override
            public void onFailed() {
                if (!mDestroyed && mListener != null) {
                    mListener.onAdFailed();
                }
            }
        });
    }

    private void showMaterial(final IEmbeddedMaterial material, int widthDp, int heightDp) {
        // Kept so that onDestroy can destroy it.
        mMaterial = material;
        // Clears whatever an earlier request showed before either branch adds its own view.
        removeAllViews();
        // The zhuitou layout is used only when the source is exactly "zhuitou" and the material
        // has a non-empty package name; any other case falls back to the title view.
        if ("zhuitou".equals(mSource) && !TextUtils.isEmpty(material.getPackageName())) {
            showZhuitouMaterial(material);
            return;
        }
        // Converts the requested dp size to pixels: at density 3, 300 by 100 dp gives a 900 by 300
        // px title view.
        float density = getResources().getDisplayMetrics().density;
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(material.getTitle());
        addView(title, new LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density)));
        // The impression is recorded against this whole view, which is also the view whose click
        // runs the call to action below.
        material.onImpressionForCallToAction(this);
        setOnClickListener(v -> {
            material.callToAction(v);
            if (mListener != null) {
                mListener.onAdClick();
            }
        });
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    private void showZhuitouMaterial(IEmbeddedMaterial material) {
        // Inflated without attaching (false), so it keeps the layout's own params and is added
        // only after the holder has bound it.
        View item = LayoutInflater.from(getContext()).inflate(R.layout.zhuitou_ad_item, this, false);
        ZhuitouAdModel model = new ZhuitouAdModel();
        model.pkgName = material.getPackageName();
        model.sspid = material.getSSPId();
        model.iconUrl = material.getIconUrl();
        model.appName = material.getTitle();
        model.isInstall = material.isInstall();
        model.isZhitouAd = true;
        model.couponSource = ZHUITOU_COUPON_SOURCE;
        model.material = material;
        model.couponNumber = model.getCouponNum();
        mZhuitouHolder = new ZhuitouAdViewHolderNew(getContext(), item, item.findViewById(R.id.ad_btn),
                mDismissListener, mSubscriptions);
        mZhuitouHolder.bindData(model, null, 0);
        addView(item);
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    public void onDestroy() {
        // The flag is set first so a pending load callback is ignored; the material is destroyed
        // and cleared, so a second call skips that step.
        mDestroyed = true;
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
        removeAllViews();
        setOnClickListener(null);
    }
}
