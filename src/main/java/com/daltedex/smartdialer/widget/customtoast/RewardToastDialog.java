/*
 * Shows a short toast in the middle of the screen, with a custom view that holds a reward amount
 * and a title.
 */
package com.daltedex.smartdialer.widget.customtoast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.game.matrix_crazygame.R;

/**
 * A toast that shows a reward: the amount in large type over a title.
 */
public class RewardToastDialog {

    public static void showToast(Context context, String amount, String title) {
        // The view is inflated with no parent, so it becomes the toast's own root view.
        View view = LayoutInflater.from(context).inflate(R.layout.reward_toast_dialog, null);
        ((TextView) view.findViewById(R.id.tv_reward_toast_amount)).setText(amount);
        ((TextView) view.findViewById(R.id.tv_reward_toast_title)).setText(title);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        // CENTER gravity with zero x and y offsets puts the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
