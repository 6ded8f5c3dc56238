/*
 * Provides a debug screen, opened only in QA or dev builds, where a tester can flip logging and
 * encryption preference flags, read or write one UserPref entry by key and chosen type, run test
 * actions, and launch a listed game. initWidget binds the views once. The type spinner stores its
 * choice in spType, which getSpValue and setSpValue read when apply runs from the apply button.
 * loadGame fetches the game list during setup, keeps only entries flagged isOwnU3dGame or
 * isU3dGame, and fills the game spinner through GameAdapter. The startGame button later passes the
 * selected entry to GameBodyManager.
 */
package com.daltedex.smartdialer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.airbnb.lottie.LottieAnimationView
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.ColorUtils
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.BaseUtil
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.pref.PrefEssentialUtil
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.base.pref.UserPref
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.module_pixelpaint.util.RandomUtils
import com.daltedex.module_pixelpaint.util.ToastUtil
import com.daltedex.module_pixelpaint.util.ValueOf
import com.daltedex.permission.utils.ResUtils
import com.daltedex.smartdialer.framework.activity.BasicActivity
import com.daltedex.smartdialer.framework.widget.funny.FunnyButton
import com.daltedex.smartdialer.framework.widget.funny.FunnyWidgetActivity
import com.daltedex.smartdialer.framework.widget.funny.drawable.FunnyDrawableBuilder
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.net.NetApiManager
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab
import com.daltedex.smartdialer.retrofit.NetHandler
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.retrofit.service.GameCenterService
import com.daltedex.smartdialer.thirdgame.ThirdGameManager
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.game.idiomhero.util.DateUtil
import com.game.idiomhero.util.LottieAnimHelper
import com.game.matrix_crazygame.R
import rx.android.schedulers.AndroidSchedulers

class DebugActivity : BasicActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            // Outside QA or dev builds the call returns without doing anything, so callers need no
            // build check of their own.
            if (!DaltedexUtils.isQaOrDev()) {
                return
            }
            // A non-Activity context has no task to start into, so the application context is used
            // with FLAG_ACTIVITY_NEW_TASK. If neither application-context lookup yields a value,
            // nothing starts.
            if (context !is Activity) {
                val appContext = TPApplication.getAppContext() ?: BaseUtil.getAppContext()
                appContext?.let {
                    val intent = Intent(appContext, DebugActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(intent)
                }
            } else {
                context.startActivity(Intent(context, DebugActivity::class.java))
            }
        }
    }

    @SuppressLint("")
    override fun initWidget() {
        getView<TextView>(R.id.tv0)?.text =
                "ticket:" + AccountUtil.getTicket() + " \n" + "" + if (TestEnvUtil.isTestEnv()) "" else ""
        // Each click stores the negation of what isQaDebug reports at that moment under
        // game_center_ass. The label shows that negated value directly rather than reading the
        // flag again.
        getView<TextView>(R.id.btnDebug)?.let {
            it.text = "DEBUG: ${DaltedexUtils.isQaDebug()}"
            it.setOnClickListener { _ ->
                val isQaDebug = DaltedexUtils.isQaDebug()
                UserPref.setKey("game_center_ass", !isQaDebug)
                it.text = "DEBUG: ${!isQaDebug}"
            }
        }
        getView<TextView>(R.id.tvBuildTime)?.text = "build time: 2021-09-06 14:37:04"
        getView<TextView>(R.id.tvBuildType)?.text = "build type: release"
        getView<TextView>(R.id.tvLastGit)?.text = "last commit: 4fe50038f"

        val tintColors = arrayOf<Long>()
        // Each click first resets a UserPref key built from the formatted current time, then runs
        // apply, and only then tries the tint.
        getView<TextView>(R.id.btnApply)?.let {
            it.setOnClickListener { _ ->
                UserPref.setKey("key_task_news_you_meng_showed_${DateUtil.format(System.currentTimeMillis(), "")}", false)
                apply()
                // Tint with a random color from the list, if there is one at that index
                tintColors.getOrNull(RandomUtils.getInt(0, 8))?.let { color ->
                    it.backgroundTintList =
                            ColorStateList.valueOf(color.toInt())
                }
                Toast.makeText(it.context, "", Toast.LENGTH_SHORT).show()
            }
        }

        // Each spinner position indexes spTypes, so the order of this array is the mapping from
        // position to type name. Until a selection fires, spType stays null, and
        // getSpValue/setSpValue fall back to "int".
        getView<Spinner>(R.id.spSpinner)?.let {
            val spTypes = arrayOf("int", "String", "bool", "float", "long")
            // Application of the Array to the Spinner
            val spinnerArrayAdapter =
                    ArrayAdapter(this, android.R.layout.simple_spinner_item, spTypes)
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            it.adapter = spinnerArrayAdapter
            it.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        position: Int,
                        id: Long
                ) {
                    spType = spTypes[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
        }

        // This view id comes from the picture library's resource class. If the layout has no such
        // view, getView yields null and no back handler is set.
        getView<View>(com.luck.picture.lib.R.id.back)?.setOnClickListener { _ ->
            onBackPressed()
        }

        // Each tab button shows its own panel and hides the other two, so exactly one of tab0,
        // tab1 and tab2 is visible after any click.
        getView<View>(R.id.btnTab0)?.setOnClickListener{
            getView<View>(R.id.tab0)?.visibility = View.VISIBLE
            getView<View>(R.id.tab1)?.visibility = View.GONE
            getView<View>(R.id.tab2)?.visibility = View.GONE
        }

        getView<View>(R.id.btnTab1)?.setOnClickListener{
            getView<View>(R.id.tab0)?.visibility = View.GONE
            getView<View>(R.id.tab1)?.visibility = View.VISIBLE
            getView<View>(R.id.tab2)?.visibility = View.GONE
        }
        getView<View>(R.id.btnTab2)?.setOnClickListener{
            getView<View>(R.id.tab0)?.visibility = View.GONE
            getView<View>(R.id.tab1)?.visibility = View.GONE
            getView<View>(R.id.tab2)?.visibility = View.VISIBLE
        }

        // The flag is read with a default of true, so the first click on a fresh install writes
        // false. The label is then rebuilt from encryptSdkOpen, not from the written value.
        getView<Button>(R.id.btnEncrypt)?.let {
            it.text = "Encrypt开关:" + if (DaltedexUtils.encryptSdkOpen()) "" else ""
            it.setOnClickListener { _ ->
                PrefUtil.setKey(
                    "encrypt_sdk_open",
                    !PrefUtil.getKeyBoolean("encrypt_sdk_open", true)
                )
                it.text = "Encrypt开关:" + if (DaltedexUtils.encryptSdkOpen()) "" else ""
            }
        }
        // This uses the same toggle pattern as the encrypt button: invert the stored boolean, with
        // absence counting as true, then refresh the label from the DaltedexUtils getter.
        getView<Button>(R.id.btnBBase)?.let {
            it.text = "" + if (DaltedexUtils.logBBase()) "" else ""
            it.setOnClickListener { _ ->
                PrefUtil.setKey("bbase_log_open", !PrefUtil.getKeyBoolean("bbase_log_open", true))
                it.text = "" + if (DaltedexUtils.logBBase()) "" else ""
            }
        }
        getView<Button>(R.id.btnMediation)?.let {
            it.text = "mediation日志:" + if (DaltedexUtils.logMediation()) "" else ""
            it.setOnClickListener { _ ->
                PrefUtil.setKey(
                    "mediation_log_open",
                    !PrefUtil.getKeyBoolean("mediation_log_open", true)
                )
                it.text = "mediation日志:" + if (DaltedexUtils.logMediation()) "" else ""
            }
        }
        // This is the same inverted-boolean toggle, stored under usage_log_open, with the label
        // refreshed from logUsage after each write.
        getView<Button>(R.id.btnUsage)?.let {
            it.text = "" + if (!DaltedexUtils.logUsage()) "" else ""
            it.setOnClickListener { _ ->
                PrefUtil.setKey(
                    "usage_log_open",
                    !PrefUtil.getKeyBoolean("usage_log_open", true)
                )
                it.text = "" + if (DaltedexUtils.logUsage()) "" else ""
            }
        }
        // The test1 to test3 buttons each get a drawable built from the theme color and a 10dp
        // corner radius. test2 and test3 also start from a drawable resource, and test3 supplies a
        // four-color state list instead of a single color.
        getView<FunnyButton>(R.id.test1)?.let {
            it.setResource(
                FunnyDrawableBuilder.get()
                    .color(ResUtils.getColor(com.daltedex.ezdist.R.color.themeColor))
                    .cornerRadius(DensityUtil.dp2px(10f))
                    .apply()
            )
            it.setOnClickListener { test1() }
        }

        getView<FunnyButton>(R.id.test2)?.let {
            it.setResource(
                FunnyDrawableBuilder.get()
                    .drawableId(R.drawable.bg_button_upgrade)
                    .color(ResUtils.getColor(com.daltedex.ezdist.R.color.themeColor))
                    .cornerRadius(DensityUtil.dp2px(10f))
                    .apply()
            )
            it.setOnClickListener { test2() }
        }
        getView<FunnyButton>(R.id.test3)?.let {
            it.setResource(
                FunnyDrawableBuilder.get()
                    .drawableId(com.daltedex.business.R.drawable.bg_btn_privacy_policy_guide)
                    .colorStateList(
                        ColorUtils.createColorStateList(
                            ResUtils.getColor(com.daltedex.ezdist.R.color.themeColor),
                            ResUtils.getColor(com.daltedex.permission.R.color.red_400),
                            ResUtils.getColor(com.daltedex.permission.R.color.red_400),
                            ResUtils.getColor(com.daltedex.permission.R.color.red_100)
                        )
                    )
                    .cornerRadius(DensityUtil.dp2px(10f))
                    .apply()
            )
            it.setOnClickListener { test3() }
        }
        getView<FunnyButton>(R.id.test4)?.let {
            it.setResource(R.drawable.bg_button_upgrade)
            it.setOnClickListener { test4() }
        }
        getView<View>(R.id.test5)?.let {
            it.setOnClickListener { }
        }


        // This runs after the other views are bound. The request completes asynchronously, so the
        // game spinner stays empty until a successful response arrives.
        loadGame()

        getView<View>(R.id.startGame)?.setOnClickListener {
            // The spinner is looked up again on every click. The click is rejected when nothing is
            // selected or when the item is not a GameBodyCell, which also covers the case where
            // loadGame never filled the adapter.
            if (getView<Spinner>(R.id.gameSpinner)?.selectedItem == null
                || getView<Spinner>(R.id.gameSpinner)?.selectedItem !is GameBodyCell) {
                ToastUtil.showToast(this@DebugActivity, "先选择一个游戏！！！")
                return@setOnClickListener
            }
            ToastUtil.showToast(this@DebugActivity, "正在安装，请稍候...")
            // The Boolean returned by startDebugGame alone decides which result toast is shown;
            // the install toast above is shown before the call in every case.
            if (GameBodyManager.getInstance()
                .startDebugGame(this@DebugActivity, getView<Spinner>(R.id.gameSpinner)?.selectedItem as GameBodyCell)) {
                ToastUtil.showToast(this@DebugActivity, "启动成功！！！")
            } else {
                ToastUtil.showToast(this@DebugActivity, "启动失败，确定apk是否存在，和开启SD卡存储权限！")
            }
        }
    }

    /**
     * This holds the type name last chosen in the type spinner, one of the spTypes strings. It is
     * shared by getSpValue and setSpValue, and both set it to "int" if it is still null.
     */
    private var spType: String? = null

    /**
     * This reads the key with the getter that matches spType and returns a zero-like default when
     * the key is absent. For example, with "bool" selected, a missing key yields false, which
     * apply then shows as "false".
     */
    private fun getSpValue(key: String): Any {
        if (spType == null) {
            spType = "int"
        }
        return when (spType) {
            "String" -> UserPref.getKeyString(key, "")
            "int" -> UserPref.getKeyInt(key, 0)
            "bool" -> UserPref.getKeyBoolean(key, false)
            "long" -> UserPref.getKeyLong(key, 0L)
            "float" -> UserPref.getKeyFloat(key, 0f)
            else -> ""
        }

    }

    /**
     * This parses the text with the ValueOf converter that matches spType and stores the result
     * under key. For example, "12" with "int" selected stores the integer 12. A type outside the
     * five cases writes nothing.
     */
    private fun setSpValue(key: String, value: String) {
        if (spType == null) {
            spType = "int"
        }
        when (spType) {
            "String" -> UserPref.setKey(key, ValueOf.toString(value))
            "int" -> UserPref.setKey(key, ValueOf.toInt(value))
            "bool" -> UserPref.setKey(key, ValueOf.toBoolean(value))
            "long" -> UserPref.setKey(key, ValueOf.toLong(value))
            "float" -> UserPref.setKey(key, ValueOf.toFloat(value))
        }
    }

    /**
     * apply acts on the two fields. With a key and an empty value, it loads the stored value into
     * the value field. With both filled, it writes the value. With a value but no key, it shows a
     * toast. The value text v is captured before the load, so a load never triggers a write in the
     * same call.
     */
    @SuppressLint("")
    fun apply() {
        getView<EditText>(R.id.etSpValue)?.let { vSpValue ->
            val k = getView<EditText>(R.id.etSpKey)?.text?.toString()
            val v = vSpValue.text?.toString()
            if (v.isNullOrEmpty()) {
                if (!k.isNullOrEmpty()) {
                    vSpValue.setText(getSpValue(k).toString())
                }
            }
            if (!v.isNullOrEmpty() && !k.isNullOrEmpty()) {
                setSpValue(k, v)
            } else if (!v.isNullOrEmpty() && k.isNullOrEmpty()) {
                Toast.makeText(vSpValue.context, "", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This logs the coupon-limit check for "testsdk", then plays the coins-fly Lottie animation on
     * the iv view, if that view exists.
     */
    fun test1() {
        Log.d("", "isCouponMax:${ThirdGameManager.isCouponMax("testsdk")}")

        getView<LottieAnimationView>(R.id.iv)?.let {
            LottieAnimHelper.playAnimation(it, "lottie_animations/game_float_anim_coins_fly", true)
        }
    }

    fun test2() {
        FunnyWidgetActivity.start(this)
    }

    /**
     * This requests the recommend tab with the current auth token, subscribing on
     * BackgroundExecutor.postui() and observing on the main thread. It only logs the game list, or
     * "empty" when data or its list is null, and logs the message on error.
     */
    fun test3() {
        NetHandler.createService(GameCenterService::class.java)
                .recommendTab(AccountUtil.getAuthToken(), "beidou_basic_1", "all")
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : NetHandler.NetRequestSubscriber<RecommendTab?>() {
                            override fun onNext(data: RecommendTab?) {
                                Log.d("test", "onNext:${data?.gameList ?: "empty"}")
                            }

                            override fun onError(e: Throwable) {
                                Log.d("test", "onError:${e.message}")
                            }
                        }
                )
    }

    /**
     * This clears two guide-progress flags stored through two different preference helpers,
     * PrefUtil and PrefEssentialUtil, then confirms with a toast.
     */
    fun test4() {
        PrefUtil.setKey("show_new_guide_step_2", false)
        PrefEssentialUtil.setKey("key_has_guide_finished", false)
        ToastUtil.showToast(this, "引导数据清理成功")
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_game_center_debug
    }

    /**
     * Any response other than result code 2000, or one with no result or game list, is dropped
     * without feedback, and the spinner keeps its previous adapter.
     */
    private fun loadGame() {
        NetApiManager.getInstance().queryGameListConfig(object : NetApiManager.ObserverCallBack<BaseResponse<RecommendTab?>> {
            override fun onNext(response: BaseResponse<RecommendTab?>?) {
                if (response == null || response.resultCode != 2000) {
                    return
                }
                if (response.result == null || response.result!!.gameList == null) {
                    return
                }

                // The list is filtered in place through its iterator, which allows removal while
                // looping. The adapter then receives this same mutated list, so it holds only
                // entries with isOwnU3dGame or isU3dGame set.
                response.result?.gameList?.let { list ->
                    val iterator: MutableIterator<GameBodyCell> = list.iterator()
                    while (iterator.hasNext()) {
                        val bean = iterator.next()
                        if (!bean.isOwnU3dGame && !bean.isU3dGame) {
                            iterator.remove()
                        }
                    }

                    val gameAdapter = GameAdapter(this@DebugActivity, list)
                    getView<Spinner>(R.id.gameSpinner)?.adapter = gameAdapter
                    // Selecting position 0 makes the first game the default for startGame without
                    // any user action.
                    getView<Spinner>(R.id.gameSpinner)?.setSelection(0)
                    getView<Spinner>(R.id.gameSpinner)?.onItemSelectedListener =
                        object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View,
                                pos: Int,
                                id: Long
                            ) {
                                // This logs the apkUrl of the selected entry for inspection;
                                // selecting an item changes nothing else.
                                TLog.e("cloud_test", "选择的游戏是${gameAdapter.getItem(pos).apkUrl}")
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {}
                        }
                }
            }

            // Errors are only logged. The game spinner stays unfilled, so startGame keeps asking
            // the user to pick a game.
            override fun onError(e: Throwable) {
                TLog.e("cloud_test", "onError:${e.message}")
            }
        })
    }

    /**
     * This adapter backs the game spinner, showing each GameBodyCell's apkTitle in a one-line
     * platform row. getItem returns the cell itself, which is what startGame casts to
     * GameBodyCell.
     */
    inner class GameAdapter(private val ctx: Context, private val mDataList: ArrayList<GameBodyCell>) : BaseAdapter() {

        override fun getCount(): Int {
            return mDataList.size
        }

        override fun getItem(position: Int): GameBodyCell {
            return mDataList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * This follows the view-holder pattern. A new row inflates simple_list_item_1, and the
         * ViewHolder init stores itself as the row's tag, so a recycled row can cast its tag back.
         * convertView is non-null on both branches when it is returned.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                convertView = View.inflate(ctx, android.R.layout.simple_list_item_1, null)
                holder = ViewHolder(convertView)
            } else {
                holder = convertView.tag as ViewHolder
            }
            val gameItem = getItem(position)
            holder.itemView.text = gameItem.apkTitle
            return convertView!!
        }

        inner class ViewHolder(convertView: View) {
            var itemView: TextView

            init {
                itemView = convertView.findViewById(android.R.id.text1)
                convertView.tag = this
            }
        }
    }
}
