/*
 * Holds the shopping module's global state and opens its screens. initShopping stores the host
 * callbacks, the context and the debug flag, then refreshToken loads the remote config through
 * initNetwork. That config, kept in mConfigInfo, supplies the default shop url that getBaseUrl
 * builds with the app key, ad zone id, token and installed-package list. Until initShopping runs,
 * refreshToken does nothing and mConfigInfo stays null, so opening the shop without an explicit
 * url shows the empty-link toast.
 */
package com.daltedex.mig.shopping

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.alibaba.baichuan.android.trade.AlibcTradeSDK
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback
import com.daltedex.mig.shopping.api.ShoppingApi
import com.daltedex.mig.shopping.bean.ConfigInfoRep
import com.daltedex.mig.shopping.bean.ConfigPro
import com.daltedex.mig.shopping.bean.HttpBaseResp
import com.daltedex.mig.shopping.debug.model.RequestNetCallBack
import com.daltedex.mig.shopping.debug.model.TestController
import com.daltedex.mig.shopping.js.ShoppingJsInterface
import com.daltedex.mig.shopping.net.rxLaunch
import com.daltedex.mig.shopping.ui.ShoppingWebActivity
import com.daltedex.mig.shopping.ui.viewmodel.ShoppingController
import com.daltedex.mig.shopping.utils.SLogUtils
import com.daltedex.mig.shopping.wheelpan.ui.WheelPanActivity
import kotlinx.coroutines.GlobalScope
import org.json.JSONObject

/**
 * The lint warning about holding a context in a static object is suppressed for mContext.
 */
@SuppressLint("StaticFieldLeak")
object ShoppingManager {

    var mContext: Application? = null

    private var mShoppingInterface: ShoppingInterface? = null

    private var mIsInitSdk = false

    var mIsDebug = false

    var mToken: String = ""//token

    /**
     * This stays null until a config request succeeds, and getBaseUrl reads it.
     */
    var mConfigInfo: ConfigPro? = null


    fun getShoppingInterface(): ShoppingInterface? {
        return mShoppingInterface
    }

    /*
    * 初始化
    * @param context 应用全局上下文
    * @param token
    * @param isDebug 是否是测试环境
    * @param showLog 日志是否打印
    * */
    fun initShopping(
        context: Application,
        token: String?,
        isDebug: Boolean,
        showLog: Boolean,
        shoppingInterface: ShoppingInterface
    ) {
        // These fields are set before refreshToken runs, because refreshToken does nothing while
        // mIsInitSdk is false.
        mIsInitSdk = true
        mContext = context
        mShoppingInterface = shoppingInterface
        mIsDebug = isDebug
        SLogUtils.setDebug(showLog)

        // A null token skips the config request, which is left to a later refreshToken call.
        token?.apply {
            refreshToken(this)
        }

        TestController.triggerList()
    }

    /**
     * 刷新token
     */
    fun refreshToken(token: String) {
        // Calls made before initShopping are dropped, not queued.
        if (mIsInitSdk) {
            initNetwork(token, false, null)
        }
    }

    //初始化网络请求
    fun initNetwork(token: String, isDev: Boolean, callback: RequestNetCallBack?) {

        // The token from the caller is replaced when the debug tool asks for its own token, and in
        // that case debug mode and logging are forced on.
        mToken = token

        if (isDev || TestController.isDevToken) {
            mToken = TestController.token
            mIsDebug = true
            SLogUtils.setDebug(true)
        }

        // The JSON string sent with the config request, for example {"test-env":"1","pre-env":"1"}
        // in debug on the pre-environment.
        val testObj = JSONObject()
        testObj.put("test-env", if (mIsDebug) "1" else "0")
        if (TestController.mIsPreEnv) {
            testObj.put("pre-env", "1")
        }

        rxLaunch<HttpBaseResp<ConfigInfoRep>>(GlobalScope) {

            onRequest = {
                ShoppingApi.getConfigInfo(mToken, testObj.toString())
            }

            // A success replaces mConfigInfo with scene.main from the response, which may be null.
            onSuccess = {
                SLogUtils.d(">>>>>>" + it?.data)
                mConfigInfo = it?.data?.scene?.main
                if (isDev) {
                    // The callback runs only for dev requests, because refreshToken always passes
                    // isDev false and a null callback.
                    callback?.success()
                }
            }

            onError = { throwable ->
                throwable.printStackTrace()
                SLogUtils.d(">>>>>>" + throwable)
                if (isDev) {
                    callback?.fail()
                }
            }
        }

        rxLaunch<Any>(GlobalScope) {
        }
    }

    /**
     * 初始化阿里百川sdk
     */
    fun initAlibcSdk(context: Application) {
        AlibcTradeSDK.asyncInit(context, object : AlibcTradeInitCallback {
            override fun onSuccess() {
            }

            override fun onFailure(code: Int, msg: String) {
            }
        })
    }

    /**
     * 销毁
     */
    fun destroy() {
    }

    /**
     * 跳转至大转盘
     * @param context 上下文，跳转需要
     * @param isAutoShow 是否自动弹出
     */
    fun openWheelPanPage(context: Context?, isAutoShow: Boolean) {
        // A null context ends the call without showing anything.
        if (context == null) {
            return
        }
        val intent = Intent(context, WheelPanActivity::class.java);
        intent.putExtra("is_auto_show", isAutoShow)
        // Contexts other than Activity get FLAG_ACTIVITY_NEW_TASK, because Android rejects
        // starting an activity from the Application or a Service context without it.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * open 商城
     * @param context 上下文跳转需要
     * @param url 商城地址 当为空的时候取默认商城地址给webview加载
     */
    fun openShoppingActivity(context: Context, url: String? = null) {
        // An empty result means no url was given and no config has loaded yet.
        val baseUrl = getBaseUrl(url, context)

        if (TextUtils.isEmpty(baseUrl)) {
            Toast.makeText(context, "商城链接为空", Toast.LENGTH_SHORT).show()
            return;
        }

        //商城 webView
        val intentShopping = Intent(context, ShoppingWebActivity::class.java);
        intentShopping.putExtra("url", baseUrl);
        intentShopping.putExtra("source", "shopping")
        if (context !is Activity) {
            intentShopping.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intentShopping)

        // The token refresh reuses the current mToken and runs only after the activity has been
        // started.
        if (ShoppingController.needRequestNet()) {
            refreshToken(mToken)
        }
    }

    /**
     * open普通网页
     * @param context 上下文跳转需要
     * @param url 链接 不能为空
     */
    fun openWebUrlActivity(
        context: Context?,
        url: String? = null,
        title: String? = null,
        source: String? = null,
        barShow: Boolean? = false
    ) {
        // Unlike openShoppingActivity, the url given here is used as it is, with no query
        // parameters added.
        if (context == null) {
            return
        }

        if (TextUtils.isEmpty(url)) {
            Toast.makeText(context, "商城链接为空", Toast.LENGTH_SHORT).show()
            return;
        }
        val intentShopping = Intent(context, ShoppingWebActivity::class.java);
        intentShopping.putExtra("url", url);
        intentShopping.putExtra("source", source)
        intentShopping.putExtra("title", title)
        intentShopping.putExtra("bar_show", barShow)
        if (context !is Activity) {
            intentShopping.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intentShopping)
    }

    /**
     * 打开商城，结果通过onActivityResult返回
     * @param context 上下文跳转需要
     * @param requestCode 请求码
     */
    fun openShoppingActivity(context: Activity, requestCode: Int) {

        //商城 webView
        val intentShopping = Intent(context, ShoppingWebActivity::class.java);
        // The context is an Activity here, so no new-task flag is needed, and the result comes
        // back to the caller's onActivityResult with requestCode.
        intentShopping.putExtra("url", getBaseUrl(null, context));
        intentShopping.putExtra("source", "shopping")
        context.startActivityForResult(intentShopping, requestCode)
    }

    /**
     * @param url 链接
     * 判断url后需要拼接的字符
     */
    private fun hasQuestionMark(url: String?): String {
        // Returns "" when the url already contains "?", and "?" otherwise, including for null. For
        // example, "a/b" gives "?" and "a/b?x=1" gives "".
        return if ((url?.indexOf("?") ?: -1) >= 0) "" else "?"
    }

    /**
     * 取基础url
     * @param url 链接 为空时取配置中的商城地址
     */
    private fun getBaseUrl(url: String?, context: Context): String {

        var baseUrl = ""
        if (TextUtils.isEmpty(url)) {

            mConfigInfo?.apply {
                // The separator becomes "&" when the config url already has a query and "?"
                // otherwise. So config url "a/b" gives
                // "a/b?appKey=K&adZoneId=P&token=T&hasInstalledAppName=...", while "a/b?x=1" gives
                // "a/b?x=1&appKey=K&...".
                baseUrl = this.url + hasQuestionMark(this.url).ifEmpty { "&" }
                val key: String = this.app_id
                val adZoneId: String = this.pid

                baseUrl += "appKey=$key"
                baseUrl += ("&adZoneId=$adZoneId")
                baseUrl += "&token=$mToken"
                baseUrl += ("&hasInstalledAppName=${hasInstalledAppName(context)}")
            }
        } else {
            // A caller's url gets "?" only when it has none, then always the installed-package
            // parameter.
            baseUrl = url + hasQuestionMark(url) + "&hasInstalledAppName=${hasInstalledAppName(context)}";
        }

        return baseUrl
    }

    /**
     * 获取已安装的微信、淘宝包名 格式：包名,包名
     */
    private fun hasInstalledAppName(context: Context): String {
        var pkgStr = ""
        // Each installed package is added with a trailing comma. The two checks run in a fixed
        // order, so both installed gives "com.tencent.mm,com.taobao.taobao," before trimming.
        pkgStr = if (ShoppingJsInterface.isPkgInstalled(
                context,
                "com.tencent.mm"
            )
        ) "${pkgStr}com.tencent.mm," else pkgStr
        pkgStr = if (ShoppingJsInterface.isPkgInstalled(
                context,
                "com.taobao.taobao"
            )
        ) "${pkgStr}com.taobao.taobao," else pkgStr
        // The last trailing comma is dropped, and when neither package is installed the result
        // stays empty.
        if (!TextUtils.isEmpty(pkgStr)) {
            pkgStr = pkgStr.substring(0, pkgStr.length - 1)
        }

        return pkgStr
    }
}
