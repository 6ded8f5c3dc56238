/*
 * Renders the benefit center's activities as a vertical stack of full-width banner images, each
 * 80dp high. setData rebuilds all banners from the list it is given and loads each picture through
 * Glide. A banner with a link opens it in a browser when tapped.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.game.baseutil.withdraw.model.BenefitCenterActivitiesBean;

import java.util.List;

/**
 * Banners of the benefit center: one picture per activity; a tap opens its link.
 */
public class BannerView extends LinearLayout {

    private static final int BANNER_HEIGHT_DP = 80;

    public BannerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setData(List<BenefitCenterActivitiesBean> activities) {
        // Existing banners are removed first, so a null list leaves the view empty.
        removeAllViews();
        if (activities == null) {
            return;
        }
        // Converts dp to pixels. At density 2.0 the banners are 160px high, and the cast drops any
        // fraction.
        int height = (int) (BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        for (final BenefitCenterActivitiesBean bean : activities) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setContentDescription(bean.title);
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            if (!TextUtils.isEmpty(bean.imageUrl)) {
                Glide.with(getContext()).load(bean.imageUrl).into(image);
            }
            if (!TextUtils.isEmpty(bean.linkUrl)) {
                image.setOnClickListener(v -> IntentUtil.startBrowserActivity(getContext(), bean.linkUrl));
            }
        }
    }
}
