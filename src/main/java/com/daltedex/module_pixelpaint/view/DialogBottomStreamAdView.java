package com.daltedex.module_pixelpaint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;

/**
 * Info-flow (stream) ad at the bottom of a dialog: requests a native material of a tu and shows it;
 * a tap runs its call to action.
 */
public class DialogBottomStreamAdView extends FrameLayout {

    public interface BottomStreamListener {
        void onAdShow();

        void onAdClick();

        void onAdFailed();
    }

    private static final String TAG = "BottomStreamAd";

    private BottomStreamListener mListener;
    private String mSource = "";
    private IEmbeddedMaterial mMaterial;
    private boolean mDestroyed = false;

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

    public void requestStreamAd(final int tu, final int widthDp, final int heightDp) {
        TLog.i(TAG, "request stream ad, tu: " + tu + ", source: " + mSource);
        bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                if (mDestroyed) {
                    return;
                }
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
        mMaterial = material;
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setText(material.getTitle());
        addView(title, new LayoutParams(Math.round(widthDp * density), Math.round(heightDp * density)));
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

    public void onDestroy() {
        mDestroyed = true;
        if (mMaterial != null) {
            mMaterial.destroy();
            mMaterial = null;
        }
        removeAllViews();
        setOnClickListener(null);
    }
}
