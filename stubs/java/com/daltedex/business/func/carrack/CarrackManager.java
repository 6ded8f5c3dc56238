/* Stand-in for the ad manager ("carrack") of the business SDK, which can't be had. It behaves like a
 * filled ad network: a request fills the tu's cache (on the main looper, like the SDK's callbacks), a
 * shown incentive hands over its material, reports it shown, rewards, completes the video, reports the
 * end-card click and closes; a popup does the same without reward/video. A material's eCPM comes from
 * its tu (last three digits / 10), so the highest-eCPM pick answers from what was requested.
 * A native material takes its title and advertised app (package, icon, install or open) from the tu's
 * entry of the ad data file stubs/ad-data/materials.json (read per material); a tu without one has none.
 * The system property "stub.ads" makes it fail: "fail" = no fill (requests and shows fail),
 * "deny" = requests are refused (allowRequestMaterial() is false). */
package com.daltedex.business.func.carrack;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mobutils.android.mediation.api.IEmbeddedMaterial;
import com.mobutils.android.mediation.api.IIncentiveMaterial;
import com.mobutils.android.mediation.api.IIncentiveMaterialListener;
import com.mobutils.android.mediation.api.IIncentiveVideoListener;
import com.mobutils.android.mediation.api.IMaterial;
import com.mobutils.android.mediation.api.IPopupMaterial;
import com.mobutils.android.mediation.api.LoadMaterialCallBack;
import com.mobutils.android.mediation.api.OnMaterialClickListener;
import com.mobutils.android.mediation.api.OnMaterialCloseListener;
import com.mobutils.android.mediation.api.OnMaterialShownListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CarrackManager {

    public static final String MODE_PROPERTY = "stub.ads";
    private static final String DATA_FILE = "stubs/ad-data/materials.json";

    public interface OnIncentiveMaterialFetchCallback {
        void onFailed();

        void onSuccess(IIncentiveMaterial material);
    }

    public interface OnPopupMaterialFetchCallback {
        void onFailed();

        void onSuccess(IPopupMaterial material);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final MediationManager mMediationManager = new MediationManager();
    private final Set<Integer> mCache = new HashSet<>();

    private static boolean mode(String value) {
        return value.equals(System.getProperty(MODE_PROPERTY, ""));
    }

    public boolean allowRequestMaterial() {
        return !mode("deny");
    }

    public MediationManager getMediationManager() {
        return mMediationManager;
    }

    public void requestMaterialBySourceName(final int tu, final LoadMaterialCallBack callBack) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mode("fail") || tu <= 0) {
                    if (callBack != null) {
                        callBack.onFailed();
                    }
                    return;
                }
                synchronized (mCache) {
                    mCache.add(tu);
                }
                if (callBack != null) {
                    callBack.onFinished();
                }
            }
        });
    }

    public boolean hasCache(int tu) {
        synchronized (mCache) {
            return mCache.contains(tu);
        }
    }

    /** The cached tu of the list with the highest eCPM (the first on a tie), or 0 when none is cached. */
    public int getHighestEcpmMaterialSpace(List<Integer> tus) {
        int best = 0;
        if (tus == null) {
            return best;
        }
        for (Integer tu : tus) {
            if (tu != null && hasCache(tu) && (best == 0 || ecpmOf(tu) > ecpmOf(best))) {
                best = tu;
            }
        }
        return best;
    }

    public void destroy(IMaterial material) {
        if (material instanceof StubMaterial) {
            ((StubMaterial) material).destroy();
        }
    }

    public void showIncentive(final int tu, final IIncentiveMaterialListener incentiveListener,
                              final OnMaterialClickListener clickListener, final OnMaterialCloseListener closeListener,
                              final OnIncentiveMaterialFetchCallback fetchCallback, final OnMaterialShownListener shownListener,
                              final IIncentiveVideoListener videoListener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mode("fail") || !take(tu)) {
                    fetchCallback.onFailed();
                    return;
                }
                fetchCallback.onSuccess(new Incentive(tu));
                shownListener.onMaterialShown();
                incentiveListener.onRewarded(1f, "reward");
                videoListener.onVideoComplete();
                clickListener.onMaterialClick();
                incentiveListener.onDismissed();
                closeListener.onMaterialClose();
            }
        });
    }

    public void showMaterialByPopup(final int tu, final OnMaterialClickListener clickListener,
                                    final OnMaterialCloseListener closeListener,
                                    final OnPopupMaterialFetchCallback fetchCallback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mode("fail") || !take(tu)) {
                    fetchCallback.onFailed();
                    return;
                }
                Popup popup = new Popup(tu);
                fetchCallback.onSuccess(popup);
                if (popup.mShownListener != null) {
                    popup.mShownListener.onMaterialShown();
                }
                clickListener.onMaterialClick();
                closeListener.onMaterialClose();
            }
        });
    }

    /** A native material of a filled tu (taken from the cache), or null when the tu holds none. */
    public IEmbeddedMaterial fetchEmbeddedMaterial(int tu) {
        if (mode("fail") || !take(tu)) {
            return null;
        }
        return new Embedded(tu);
    }

    private boolean take(int tu) {
        synchronized (mCache) {
            return mCache.remove(tu);
        }
    }

    /** The tu's entry of the ad data file, or an empty one. */
    private static JSONObject dataOf(int tu) {
        try {
            String json = new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8);
            JSONObject entry = new JSONObject(json).optJSONObject(String.valueOf(tu));
            if (entry != null) {
                return entry;
            }
        } catch (IOException | JSONException e) {
            android.util.Log.w("carrack", "no material data: " + e);
        }
        return new JSONObject();
    }

    private static double ecpmOf(int tu) {
        return (tu % 1000) / 10.0;
    }

    private abstract static class StubMaterial implements IMaterial {
        final int mTu;
        boolean mDestroyed;

        StubMaterial(int tu) {
            mTu = tu;
        }

        @Override
        public int getSSPId() {
            return 100 + mTu % 10;
        }

        @Override
        public String getPlacement() {
            return "pid_" + mTu;
        }

        @Override
        public double getEcpm() {
            return mDestroyed ? 0 : ecpmOf(mTu);
        }

        public void destroy() {
            mDestroyed = true;
        }
    }

    private static class Incentive extends StubMaterial implements IIncentiveMaterial {
        Incentive(int tu) {
            super(tu);
        }
    }

    private static class Popup extends StubMaterial implements IPopupMaterial {
        OnMaterialShownListener mShownListener;

        Popup(int tu) {
            super(tu);
        }

        @Override
        public void setOnMaterialShownListener(OnMaterialShownListener listener) {
            mShownListener = listener;
        }
    }

    private static class Embedded extends StubMaterial implements IEmbeddedMaterial {
        private final JSONObject mData;

        Embedded(int tu) {
            super(tu);
            mData = dataOf(tu);
        }

        @Override
        public String getTitle() {
            return mData.optString("title", "ad " + getPlacement());
        }

        @Override
        public String getIconUrl() {
            return mData.optString("icon", null);
        }

        @Override
        public String getPackageName() {
            return mData.optString("package", null);
        }

        @Override
        public boolean isInstall() {
            return "install".equals(mData.optString("action"));
        }

        @Override
        public void callToAction(View view) {
            if (!mDestroyed && view != null) {
                // The SDK opens the advertised app or its download page; here the tap is only logged.
                android.util.Log.i("carrack", "call to action " + getPlacement());
            }
        }

        @Override
        public void onImpressionForCallToAction(View view) {
            android.util.Log.i("carrack", "impression " + getPlacement());
        }

        @Override
        public int getZGSSPId() {
            return getSSPId();
        }
    }
}
