/*
 * Shows a URL in a WebView inside a layout built in code, with no layout file. start() packs the
 * url, the title flag and the source into the intent, and onCreate reads them back to decide on
 * the title bar and what to load. Back presses walk the web history before leaving the page, and
 * onDestroy releases the WebView.
 */
package com.daltedex.smartdialer.assist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.daltedex.smartdialer.utils.IntentUtil;

/**
 * In-app web page: loads "target_forward_url" and, when there is a title or the caller asked for
 * one, shows a bar with a back arrow and "target_forward_title".
 */
public class BrowserActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "target_forward_title";
    public static final String EXTRA_URL = "target_forward_url";
    public static final String EXTRA_SHOW_TITLE = "show_title";
    public static final String EXTRA_SOURCE = "source";

    private WebView mWebView;

    /**
     * No title is put into the intent here, so with showTitle true the bar shows only the back
     * arrow next to an empty title.
     */
    public static void start(Context ctx, String url, boolean showTitle, String source) {
        Intent intent = new Intent(ctx, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
        intent.putExtra(EXTRA_SOURCE, source);
        IntentUtil.startActivity(ctx, intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);
        // The bar appears when the flag is set or a non-empty title arrived; for example, flag
        // false with title "Help" still shows it.
        boolean showTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, false) || !TextUtils.isEmpty(title);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        if (showTitle) {
            // 12 dp in pixels, for example 36 px at density 3, used for the bar's padding and the
            // gap after the arrow.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            LinearLayout bar = new LinearLayout(this);
            bar.setOrientation(LinearLayout.HORIZONTAL);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setPadding(pad, pad, pad, pad);
            TextView back = new TextView(this);
            back.setText("\u2190");
            back.setTextSize(18);
            back.setPadding(0, 0, pad, 0);
            // Goes through onBackPressed, so the arrow also steps back in web history before
            // closing the page.
            back.setOnClickListener(v -> onBackPressed());
            TextView titleView = new TextView(this);
            titleView.setTextSize(17);
            titleView.setText(title == null ? "" : title);
            bar.addView(back);
            bar.addView(titleView);
            root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 lets the web view take all the height the title bar leaves.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // A missing or empty url closes the page without loading anything.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Hidden, destroyed and nulled before super.onDestroy, so onBackPressed's null check
            // skips it afterwards.
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
