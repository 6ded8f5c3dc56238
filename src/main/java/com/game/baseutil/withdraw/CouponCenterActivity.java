/*
 * Opens the coupon center page and shows the stored withdraw coupon count below the page title.
 * The count is read from preferences once, in onCreate, so a change made while the page is open
 * appears only when the page is opened again.
 */
package com.game.baseutil.withdraw;

import com.daltedex.dialer.base.pref.PrefUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.game.matrix_crazygame.R;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * The withdraw coupon center page.
 */
public class CouponCenterActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CouponCenterActivity.class);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.coupon_center_page_title);
        // The withdraw coupon total the benefit page stored on its last load.
        TextView body = new TextView(this);
        // These paddings are raw pixels, not scaled by density, so the text's distance from the
        // top of the content frame changes with screen density.
        body.setPadding(48, 220, 48, 0);
        // The count is 0 when none has been stored.
        body.setText("我的提现券 " + PrefUtil.getKeyInt("shopping_wheel_ticket", 0) + "张");
        ((android.view.ViewGroup) findViewById(android.R.id.content)).addView(body);
    }
}
