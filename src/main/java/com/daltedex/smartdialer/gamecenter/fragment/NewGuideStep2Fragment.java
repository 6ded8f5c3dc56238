package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.pref.UserPref;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.game.baseutil.withdraw.WithdrawActivity;
import com.game.idiomhero.a.e;
import com.game.idiomhero.a.g;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Second guide step. It shows the coin total and leads to withdrawal, and is full screen and not
 * cancellable, with no window animation.
 */
public class NewGuideStep2Fragment extends BaseDialogFragment implements View.OnClickListener {

    private static final String TAG = "NewGuideStep2Fragment";
    private LottieAnimationView lottieView;

    private int showCoins;

    /**
     * Coins travel in the arguments, so the value survives when the fragment is re-created.
     */
    public static NewGuideStep2Fragment newInstance(int coins) {
        NewGuideStep2Fragment fragment = new NewGuideStep2Fragment();
        Bundle args = new Bundle();
        args.putInt("coins", coins);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments showCoins stays 0, so the stored user total is shown instead.
     */
    public static NewGuideStep2Fragment newInstance() {
        return new NewGuideStep2Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen_no_anim);
        Bundle args = getArguments();
        if (args != null) {
            // getInt returns 0 when "coins" is absent, which means "not supplied".
            showCoins =  args.getInt("coins");
        }
        PrefUtil.setKey("show_new_guide_step_2", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_user_guide_2, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        final ImageView bgCash = view.findViewById(R.id.bgCash);
        bgCash.setOnClickListener(this);
        TextView coinsText = view.findViewById(R.id.tvTotalCoins);
        TLog.i(TAG, "showCoins:" + showCoins);
        // A passed balance of 0 is treated as missing and replaced by the stored total. 3000 is
        // the default handed to UserPref.
        if (showCoins == 0) {
            showCoins = UserPref.getKeyInt("user_total_coins", 3000);
        }
        TLog.i(TAG, "after get user_total_coins, showCoins:" + showCoins);
        coinsText.setText(e.a(showCoins));
        lottieView = view.findViewById(R.id.gesture);
        g.a(lottieView, "lottie_animations/gesture_click", true);

        // Adds the status-bar height to bgCash's top margin once, then unregisters. For example, a
        // 40 px margin with a 63 px status bar becomes 103 px.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] loc = new int[2];
                view.getLocationOnScreen(loc);
                // While the view is not at y 0, the listener stays and is checked again on every
                // later layout pass.
                if (loc[1] == 0) { // 视图位于屏幕顶端时才需要调整
                    // 添加状态栏高度
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bgCash.getLayoutParams();
                    params.topMargin += StatusBarUtil.getStatusBarHeight(view.getContext());
                    bgCash.setLayoutParams(params);

                    // 注意要移除监听，否则布局一旦更新就会重新监听
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        StatRecorder.recordEvent("path_welfare_page", "withdraw_guide_show");
    }

    @Override
    public void onClick(final View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
        if(v.getId() == R.id.iv_close){
            final Map<String, Object> info = new HashMap<>(2);
            info.put("event", "withdraw_guide_click");
            info.put("location", "close");
            StatRecorder.record("path_welfare_page", info);
            dismissAllowingStateLoss();
        }else if(v.getId() == R.id.bgCash){
            final Map<String, Object> info = new HashMap<>(2);
            info.put("event", "withdraw_guide_click");
            info.put("location", "withdraw");
            StatRecorder.record("path_welfare_page", info);
            // The withdrawal screen opens before dismissing, while getActivity() still returns the
            // host.
            WithdrawActivity.start(getActivity());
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
        // Dims slightly more than the first step, which uses 0.75.
        window.setDimAmount(0.8f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lottieView.cancelAnimation();
    }
}
