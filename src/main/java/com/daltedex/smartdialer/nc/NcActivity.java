/*
 * Shows a plain shared page layout with this page's own title. start() opens it through IntentUtil
 * from any context.
 */
package com.daltedex.smartdialer.nc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.game.matrix_crazygame.R;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * The "withdraw without coupons" page.
 */
public class NcActivity extends AppCompatActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, NcActivity.class);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain plain_page_title; otherwise findViewById returns null and the
        // setText call below throws.
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.nc_page_title);
    }
}
