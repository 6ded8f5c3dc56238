package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.common.ZhuitouUtil;
import com.mobutils.android.mediation.api.IEmbeddedMaterial;

/**
 * One direct-install / direct-open ad: the advertised app, its material and the coupons it gives.
 */
public class ZhuitouAdModel {
    public String pkgName;
    public int sspid;
    public String iconUrl;
    public String appName;
    /** True for an install ad, false for an open ad. */
    public boolean isInstall;
    public boolean isZhitouAd;
    public boolean isForNaga;
    public int nagaType;
    public int nagaPutType;
    public int couponNumber;
    public int couponSource;
    public IEmbeddedMaterial material;

    /** Zhitou ads give the staged install/open amount; other ads the number they came with. */
    public int getCouponNum() {
        if (isZhitouAd) {
            boolean forNaga = material != null && material.getZGSSPId() == 118;
            return isInstall ? ZhuitouUtil.getInstallRewardCouponNum(forNaga) : ZhuitouUtil.getOpenRewardCouponNum(forNaga);
        }
        return couponNumber;
    }
}
