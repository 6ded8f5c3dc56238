/*
 * Shows a full-screen guide dialog that the user cannot cancel, with a looping gesture animation
 * and two buttons. It records a show event when its view is built, and on each accepted tap it
 * records a click event with the login status and location. onCreate writes a preference flag
 * before any view exists. Both buttons end in the overridden dismissAllowingStateLoss, which also
 * notifies the DialogManager singleton; the action button first starts a login when the user is
 * not logged in. onDestroyView cancels the animation started in onViewCreated.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.BaseDialogFragment;
import com.daltedex.smartdialer.gamecenter.util.DialogManager;
import com.game.idiomhero.util.LottieAnimHelper;
import com.game.matrix_crazygame.R;

import java.util.HashMap;
import java.util.Map;

public class NewGuideStep1Fragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated and read in onDestroyView, so onDestroyView relies on
     * onViewCreated having run first.
     */
    private LottieAnimationView lottieView;


    public static NewGuideStep1Fragment newInstance() {
        return new NewGuideStep1Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so the two buttons handled in
        // onClick are the only exits here.
        setCancelable(false);
        setStyle(STYLE_NORMAL, R.style.dialog_fullscreen);
        // The flag is written on creation rather than on a click, so it is set even if the user
        // closes the dialog at once.
        PrefUtil.setKey("show_new_guide_step_1", true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_user_guide, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.iv_action).setOnClickListener(this);
        lottieView = view.findViewById(R.id.gesture);
        // Playback is started with the loop argument true, and nothing stops it until
        // onDestroyView cancels it.
        LottieAnimHelper.playAnimation(lottieView, "lottie_animations/gesture_click", true);

        ((TextView) view.findViewById(R.id.tvWelfareRoundRestTime)).setText(String.valueOf(0.3f));
        final Map<String, Object> info = new HashMap<>(2);
        info.put("event", "new_reward_show_not_login");
        // Login status is read when the view is built, so the show event reflects the state at
        // display time.
        info.put("status", AccountUtil.isLogged() ? "login" : "not_login");
        StatRecorder.record("path_welfare_page", info);
    }

    @Override
    public void onClick(final View v) {
        // A tap that ClickUtils reports as too fast is dropped entirely, with no stat and no
        // dismissal.
        if(ClickUtils.isFastClick()){
            return;
        }
        if(v.getId() == R.id.iv_close){
            final Map<String, Object> info = new HashMap<>(3);
            info.put("event", "new_reward_click");
            info.put("status", AccountUtil.isLogged() ? "login" : "not_login");
            info.put("location", "close");
            StatRecorder.record("path_welfare_page", info);
            dismissAllowingStateLoss();
        }else if(v.getId() == R.id.iv_action){
            final Map<String, Object> info = new HashMap<>(3);
            info.put("event", "new_reward_click");
            info.put("status", AccountUtil.isLogged() ? "login" : "not_login");
            info.put("location", "catch_reward");
            StatRecorder.record("path_welfare_page", info);
            // Login state is read again here instead of being reused from the stats map. Both
            // branches dismiss; the only difference is that a user who is not logged in is sent to
            // login with "login_strong" first.
            if (AccountUtil.isLogged()) {
                dismissAllowingStateLoss();
            } else {
                // Login starts before dismissal, while getContext() still returns the attached
                // context.
                AccountUtil.login(getContext(), "login_strong");
                this.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // The dim and full-screen size are applied here, after the dialog exists. When the window
        // is missing, both steps are skipped.
        window.setDimAmount(0.75f);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Both click paths in this class dismiss through this override, so DialogManager is told
        // after the fragment's own dismissal request.
        super.dismissAllowingStateLoss();
        DialogManager.getInstance().dismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        lottieView.cancelAnimation();
    }

}
