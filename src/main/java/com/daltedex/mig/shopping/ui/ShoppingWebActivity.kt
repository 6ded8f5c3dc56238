package com.daltedex.mig.shopping.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.mig.shopping.R
import com.daltedex.mig.shopping.ShoppingManager
import com.daltedex.mig.shopping.js.ShoppingJsInterface
import com.daltedex.mig.shopping.ui.base.BaseActivity

/**
 * WebView page of the mall and of plain links. Extras: "url", "source" (told to the host when the
 * page is destroyed), "title" and "bar_show" (shows the title bar).
 */
class ShoppingWebActivity : BaseActivity() {

    var webView: WebView? = null
        private set

    private var source: String? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        source = intent.getStringExtra("source")
        if (TextUtils.isEmpty(url)) {
            finish()
            return
        }
        setContentView(R.layout.shopping_activity_web)
        findViewById<View>(R.id.layout_title_bar).visibility =
            if (intent.getBooleanExtra("bar_show", false)) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title") ?: ""
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }

        val web = findViewById<WebView>(R.id.web_view)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.webViewClient = WebViewClient()
        web.addJavascriptInterface(ShoppingJsInterface(this), "shopping")
        web.loadUrl(url!!)
        webView = web
        // A caller that opened the mall for a result gets OK with the source once the page is left.
        setResult(Activity.RESULT_OK, intent)
    }

    override fun onBackPressed() {
        val web = webView
        if (web != null && web.canGoBack()) {
            web.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        webView?.destroy()
        ShoppingManager.getShoppingInterface()?.activityDestroy(source ?: "")
        super.onDestroy()
    }
}
