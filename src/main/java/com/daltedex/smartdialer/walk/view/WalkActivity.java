/*
 * Opens the walk page, which shows the shared plain page layout with the walk title; start passes
 * the caller's entry name along in the intent.
 */
package com.daltedex.smartdialer.walk.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.game.matrix_crazygame.R;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * The walk-to-earn page; source tells which entry opened it (e.g. "me_page").
 */
public class WalkActivity extends AppCompatActivity {

    public static final String EXTRA_SOURCE = "source";

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, WalkActivity.class);
        // The entry name is stored under EXTRA_SOURCE, so the page can read it back from its
        // intent.
        intent.putExtra(EXTRA_SOURCE, source);
        IntentUtil.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CouponCenterActivity and WithdrawActivity use the same layout; only the title text set
        // below makes this the walk page.
        setContentView(R.layout.activity_plain_page);
        ((TextView) findViewById(R.id.plain_page_title)).setText(R.string.walk_page_title);
    }
}
