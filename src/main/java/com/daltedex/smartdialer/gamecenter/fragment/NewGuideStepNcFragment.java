/*
 * Shows a full-screen dialog that the user cannot cancel, with a tappable image that opens
 * NcActivity, and records close and image clicks as stats. Its layout handling matches the
 * withdraw guide: a global layout listener shifts the image below the status bar once the view is
 * found at the top of the screen, then removes itself. Tapping the image also posts a
 * BenefitTabNeedRefreshEvent on RxBus for any subscriber of that event before dismissing. Both
 * click handlers dismiss through the overridden dismissAllowingStateLoss, which also notifies
 * DialogManager, and onDestroyView cancels the gesture animation.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.RxBus;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.gamecenter.model.BenefitTabNeedRefreshEvent;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.daltedex.smartdialer.nc.NcActivity;
import com.game.idiomhero.util.LottieAnimHelper;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

public class NewGuideStepNcFragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "NewGuideStepNcFragment";
    /**
     * Assigned in onViewCreated and read in onDestroyView to cancel the looping animation.
     */
    private LottieAnimationView lottieView;

    public static NewGuideStepNcFragment newInstance() {
        return new NewGuideStepNcFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the close button and the
        // image are the only exits handled here.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen_no_anim);
        // Writes the same "show_new_guide_step_2" flag that NewGuideStep2Fragment writes, so
        // showing either dialog sets it.
        PrefUtil.setKey("show_new_guide_step_2", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_user_guide_nc, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        final ImageView bgNc = view.findViewById(R.id.bgNc);
        bgNc.setOnClickListener(this);
        lottieView = view.findViewById(R.id.gesture);
        // Playback loops until onDestroyView cancels it.
        LottieAnimHelper.playAnimation(lottieView, "lottie_animations/gesture_click", true);

        // The listener stays registered until a layout pass finds the view at y 0. At that point
        // the image's top margin grows by the status bar height once, and the listener is removed.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                if (loc[1] == 0) { // 视图位于屏幕顶端时才需要调整
                    // 添加状态栏高度
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgNc.getLayoutParams();
                    // The margin is added to rather than replaced. For example, a 16px layout
                    // margin with a 24px status bar becomes 40px.
                    params.topMargin += StatusBarUtil.getStatusBarHeight(view.getContext());
                    bgNc.setLayoutParams(params);

                    // 注意要移除监听，否则布局一旦更新就会重新监听
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Recorded when the view is built, not when the dialog becomes visible.
        StatRecorder.recordEvent("path_welfare_page", "no_need_coupons_show");
    }

    @Override
    public void onClick(final View v) {
        // A tap that ClickUtils reports as too fast is dropped before any stat or navigation.
        if(ClickUtils.isFastClick()){
            return;
        }
        if(v.getId() == R.id.iv_close){
            // The close button records two events: a plain "no_need_coupons_skip" under
            // "path_novice_guide", and the map event under "path_welfare_page".
            StatRecorder.recordEvent("path_novice_guide", "no_need_coupons_skip");
            final Map<String, Object> info = new HashMap<>(2);
            info.put("event", "no_need_coupons_click");
            info.put("location", "close");
            StatRecorder.record("path_welfare_page", info);
            dismissAllowingStateLoss();
        }else if(v.getId() == R.id.bgNc){
            final Map<String, Object> info = new HashMap<>(2);
            info.put("event", "no_need_coupons_click");
            info.put("location", "withdraw");
            StatRecorder.record("path_welfare_page", info);
            // The activity is started and the refresh event posted while the fragment is still
            // attached, and only then is the dialog dismissed.
            NcActivity.start(getActivity());
            RxBus.getIns().post(new BenefitTabNeedRefreshEvent());
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The window is dimmed by 0.8 and fills the screen. When the window is missing, both steps
        // are skipped.
        window.setDimAmount(0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Both click paths call this override, so DialogManager is notified after each dismissal
        // request.
        super.dismissAllowingStateLoss();
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the looping gesture animation when the view goes away.
        lottieView.cancelAnimation();
    }
}
