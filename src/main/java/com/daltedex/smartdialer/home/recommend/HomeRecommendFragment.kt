/*
 * Drives the home recommendation tab. It shows a video gallery of today's recommended games with
 * claimable reward tasks, horizontal rows for recent, guess-like and good games, a two-column grid
 * of all games, an optional delivery-game child fragment, a countdown label, a withdraw guide
 * banner and, under the notify experiment, a search box with an unread badge. loadData and
 * refreshData start the same three loads; the game-info result goes through render, which fills
 * the lists, attaches the child fragment, triggers autoplay and restarts the countdown. Video
 * plays only while HomeActivity is on PAGE_RECOMMEND and no dialog is shown. It pauses on pause,
 * on hide and on focus loss, and the static needRefresh flag is consumed when the tab becomes
 * visible or focused.
 */
package com.daltedex.smartdialer.home.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.daltedex.dialer.base.RxBus
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor
import com.daltedex.dialer.base.ui.StatusBarUtil
import com.daltedex.module_pixelpaint.framework.stat.StatRec
import com.daltedex.module_pixelpaint.util.DensityUtil
import com.daltedex.smartdialer.DebugActivity
import com.daltedex.smartdialer.framework.fragment.BasicFragment
import com.daltedex.smartdialer.gamecenter.model.DeliveryGameInfo
import com.daltedex.smartdialer.gamecenter.model.GameBodyCell
import com.daltedex.smartdialer.gamecenter.presenter.GameBodyManager
import com.daltedex.smartdialer.gamecenter.util.CountDownTimerUtil
import com.daltedex.smartdialer.gamecenter.util.DialogManager
import com.daltedex.smartdialer.home.HomeActivity
import com.daltedex.smartdialer.home.delivery.DeliveryGameFragment
import com.daltedex.smartdialer.home.recommend.bean.RecommendGame
import com.daltedex.smartdialer.home.recommend.bean.RecommendTab
import com.daltedex.smartdialer.home.recommend.diff.GameCellBaseQuickDiffCallback
import com.daltedex.smartdialer.home.widget.VideoGallery
import com.daltedex.smartdialer.home.widget.VideoGalleryAdapter
import com.daltedex.smartdialer.home.widget.VideoItem
import com.daltedex.smartdialer.login.LoginChecker
import com.daltedex.smartdialer.notify.data.NotifyService
import com.daltedex.smartdialer.notify.data.UnReadNumModel
import com.daltedex.smartdialer.retrofit.NetHandler
import com.daltedex.smartdialer.retrofit.model.BaseResponse
import com.daltedex.smartdialer.retrofit.service.GameCenterService
import com.daltedex.smartdialer.utils.DaltedexUtils
import com.daltedex.smartdialer.utils.EzalterUtil
import com.daltedex.smartdialer.widget.NetErrorWidget
import com.daltedex.smartdialer.search.SearchActivity
import com.daltedex.smartdialer.notify.NotifyActivity
import com.game.baseutil.pages.PageManager
import com.game.baseutil.withdraw.WithdrawActivity
import com.game.baseutil.withdraw.util.WithdrawUtil
import com.game.baseutil.withdraw.model.WithdrawEvent
import com.game.idiomhero.util.TimeFormat
import com.game.idiomhero.net.IdiomHeroNetClient
import com.game.matrix_crazygame.R
import com.google.android.exoplayer2.ExoPlayer
import com.tencent.bugly.crashreport.CrashReport

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 游戏推荐 fragment
 *
 */
class HomeRecommendFragment : BasicFragment(), HomeActivity.HomeActivityBridge,
        VideoGallery.VideoGalleryBridge {

    /**
     * Created the first time render gets delivery-game data, then reused and rebound on later
     * renders, so the child fragment is added to its container at most once per instance; it also
     * receives slide-in and slide-out calls from onHiddenChanged.
     */
    private var deliveryGameFragment: DeliveryGameFragment? = null

    companion object {
        /**
         * Static flag set when a game is opened (RecentPlay.add) or after a sign-in, read and
         * cleared by refreshDataIfNeed.
         */
        @JvmStatic
        var needRefresh = false

        /**
         * Returns a fresh instance with no arguments set.
         */
        @JvmStatic
        fun newInstance() = HomeRecommendFragment()
    }

    /**
     * Seconds left on today's countdown: set from eventEndTodaySecond when a timer starts,
     * decremented on each tick and zeroed on finish.
     */
    private var mCountDownTimes = 0L
    /**
     * The active countdown. Every place that stops it detaches the callback before cancelling, and
     * startCountDown stops the old one before replacing it.
     */
    private var mTimerUtil: CountDownTimerUtil? = null

    override fun getLayoutResId(): Int {
        return R.layout.home_recommend_fragment
    }

    /**
     * Wires the views: a debug long-press in QA/dev builds, the video gallery with its own player
     * and click handling, the four game lists, scroll-based video resume, the header variant
     * picked by the notify experiment, and the withdraw guide banner with its bus subscription.
     */
    override fun initWidget() {
        // The listener returns false when there is no context, so the long-press is then not
        // consumed.
        if (DaltedexUtils.isQaOrDev()) {
            requireView().findViewById<ImageView>(R.id.ivLogo).setOnLongClickListener {
                context?.let {
                    DebugActivity.start(it)
                    true
                } ?: false
            }
        }

        context?.let {
            // Builds a new ExoPlayer for the gallery and passes this fragment as the bridge, so
            // the gallery can query the playControl and volume overrides below.
            requireView().findViewById<VideoGallery>(R.id.videoGallery).init(
                    ExoPlayer.Builder(it).build(),
                    bridge = this
            )
            requireView().findViewById<VideoGallery>(R.id.videoGallery).setAdapter(HomeRecommendTodayAdapter(it))
            (requireView().findViewById<VideoGallery>(R.id.videoGallery).adapter as HomeRecommendTodayAdapter).setOnItemViewClickListener(object : VideoGalleryAdapter.OnItemViewClickListener {
                override fun onItemClick(adapter: VideoGalleryAdapter, view: View, position: Int, item: VideoItem?) {
                    // Signed-out taps are only logged; LoginChecker.isNext gates every item action
                    // below it.
                    if (!LoginChecker.isNext(context)) {
                        StatRec.record("path_recommendation_page", "home_recommend_click_no_login")
                        return
                    }
                    when (view.id) {
                        // A tap on the task-status label claims a reward only when the item is a
                        // RecommendGame, its taskStatus equals TASK_CLAIMABLE and it has a code;
                        // in every other case the tap does nothing.
                        R.id.tvTaskStatusDesc -> item?.let { videoItem ->
                            if (videoItem is RecommendGame && videoItem.taskStatus == RecommendGame.TASK_CLAIMABLE) {
                                videoItem.code?.let { gameCode ->
                                    getReward("recommend_game_task", gameCode, videoItem.rewardCoin)
                                    StatRec.record("path_recommendation_page", "today_recommendation_reward_click", Pair("game", videoItem.code))
                                }
                            }
                        }
                        else -> {
                            // Any other view in the item opens the game through HomeActivity with
                            // source "recommend".
                            if (item is RecommendGame) {
                                homeActivity()?.clickGame(item, "recommend")
                                StatRec.record("path_recommendation_page", "today_recommendation_click", Pair("game", item.code))
                            }
                        }
                    }
                }
            })
        }

        // The three horizontal rows and the grid all share onItemChildClickListener, which tells
        // them apart by adapter type. Nested scrolling is turned off on each list placed inside
        // the outer NestedScrollView.
        requireView().findViewById<RecyclerView>(R.id.rvRecentPlay).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvRecentPlay).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvRecentPlay).adapter = HomeRecommendRecentPlayAdapter()
        (requireView().findViewById<RecyclerView>(R.id.rvRecentPlay).adapter as HomeRecommendRecentPlayAdapter).setOnItemChildClickListener(onItemChildClickListener)

        requireView().findViewById<RecyclerView>(R.id.rvGuessLike).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvGuessLike).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvGuessLike).adapter = HomeRecommendGuessLikeGameAdapter()
        (requireView().findViewById<RecyclerView>(R.id.rvGuessLike).adapter as HomeRecommendGuessLikeGameAdapter).setOnItemChildClickListener(onItemChildClickListener)

        requireView().findViewById<RecyclerView>(R.id.rvGoodGame).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvGoodGame).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvGoodGame).adapter = HomeRecommendGoodGameAdapter()
        (requireView().findViewById<RecyclerView>(R.id.rvGoodGame).adapter as HomeRecommendGoodGameAdapter).setOnItemChildClickListener(onItemChildClickListener)

        // A two-column grid for the full game list; render feeds it through a diff callback
        // instead of resetting its data.
        requireView().findViewById<RecyclerView>(R.id.rvAllGame).layoutManager = GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rvAllGame).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvAllGame).adapter = HomeRecommendAllGameAdapter()
        (requireView().findViewById<RecyclerView>(R.id.rvAllGame).adapter as HomeRecommendAllGameAdapter).setOnItemChildClickListener(onItemChildClickListener)


        // Scrolling to a position above 391.5dp asks for a resume. resumeVideo still checks for
        // dialogs and the current page, so it can run on every scroll event without starting
        // playback off the tab. Scrolling lower does not pause from here.
        requireView().findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY < DensityUtil.dp2px(391.5f)) {
                resumeVideo()
            }
        })

        // The plain search icon logs the click before the login check, so signed-out taps are
        // counted too; the experimental search box below checks login first.
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            StatRec.record("path_recommendation_page", "search_bar_click")
            if (!LoginChecker.isNext(context)) return@setOnClickListener
            SearchActivity.start(context)
        }
        // Under the notify experiment, the icon is replaced by a search box and a notification
        // bell. Otherwise the icon shows and both of those stay hidden.
        if (EzalterUtil.isNotifyTest()) {
            requireView().findViewById<ImageView>(R.id.ivSearch)?.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.flSearch)?.visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.flSearch).setOnClickListener {
                if (!LoginChecker.isNext(context)) return@setOnClickListener
                StatRec.record("path_game_center", "search_bar_click_new")
                SearchActivity.start(context)
            }
            requireView().findViewById<ImageView>(R.id.ivNotify)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivNotify).setOnClickListener {
                if (!LoginChecker.isNext(context)) return@setOnClickListener
                StatRec.record("path_game_center", "click_icon_notification")
                NotifyActivity.start(context)
            }
        } else {
            requireView().findViewById<ImageView>(R.id.ivSearch)?.visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivNotify)?.visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.flSearch)?.visibility = View.GONE
        }
        // The tap opens withdrawal, marks the guide closed and posts WithdrawEvent, which the
        // subscription below turns into hiding the banner. The stat reports amount "30" for guide
        // status 1 and "500" for any other status.
        requireView().findViewById<View>(R.id.layout_withdraw_guide).setOnClickListener {
            WithdrawActivity.start(context)
            WithdrawUtil.setGuideClosed(true)
            RxBus.getIns().post(WithdrawEvent())
            StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_click",
                    Pair("amount", if (WithdrawUtil.getGuideStatus() == 1) "30" else "500"),
                    Pair("page", "game_center"))
        }
        // Hides the banner on any WithdrawEvent, including the one this fragment posts itself.
        // Errors are reported to CrashReport, and the subscription is kept in `subscription`.
        subscription.add(RxBus.getIns().toObservable(WithdrawEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe({
            requireView().findViewById<View>(R.id.layout_withdraw_guide).visibility = View.GONE
        }, { throwable ->
            CrashReport.postCatchedException(throwable)
        }))

        // The banner is set up at start only while the guide is not closed; refreshWithdrawGuide
        // also overrides the HomeActivityBridge method, so it can be driven later.
        if (!WithdrawUtil.isGuideClosed()) {
            refreshWithdrawGuide(WithdrawUtil.getGuideStatus())
        }

        StatusBarUtil.setStatusBarView(this, requireView().findViewById(R.id.status_bar_translucent_view))
    }

    /**
     * isFirstLoad true lets fetchData and recentlyPlay record their impression stats; refreshData
     * runs the same three steps with false.
     */
    override fun loadData() {
        fetchData(true)
        recentlyPlay(true)
        fetchNotiUnreadNum()
    }

    /**
     * The row shows only when RecentPlay.data delivers a non-empty list. Null or empty hides the
     * title and the list and clears the adapter with setNewData(null). The impression stat fires
     * only on first load with data; onHiddenChanged logs it again when the tab reappears.
     */
    private fun recentlyPlay(isFirstLoad: Boolean) {
        RecentPlay.data {
            var isEmpty = true
            if (it != null && !it.isEmpty()) {
                isEmpty = false
            }

            if (isEmpty) {
                requireView().findViewById<ImageView>(R.id.ivRecentPlay)?.visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvRecentPlay)?.visibility = View.GONE
                (requireView().findViewById<RecyclerView>(R.id.rvRecentPlay)?.adapter as HomeRecommendRecentPlayAdapter?)?.setNewData(null)
            } else {
                requireView().findViewById<ImageView>(R.id.ivRecentPlay)?.visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvRecentPlay)?.visibility = View.VISIBLE
                (requireView().findViewById<RecyclerView>(R.id.rvRecentPlay)?.adapter as HomeRecommendRecentPlayAdapter?)?.setNewData(it)
                if (isFirstLoad) {
                    StatRec.record("path_recommendation_page", "home_recommend_recent_game_show")
                }
            }
        }
    }

    /**
     * Sends type, game code and coin amount as a post map. The result goes to GetRewardCallback,
     * which is given this fragment, and the subscription is tracked in `subscription`.
     */
    private fun getReward(rewardType: String, gameCode: String, valueCoins: Int) {
        val map = HashMap<String, Any>()
        map.put("type", rewardType)
        map.put("game", gameCode)
        map.put("coins", valueCoins)
        subscription.add(IdiomHeroNetClient.getInstance().post(map, GetRewardCallback(this)))
    }

    /**
     * Delegates to the default volume of VideoGalleryBridge, chosen explicitly with super<>.
     */
    override fun volume(): Float {
        return super<VideoGallery.VideoGalleryBridge>.volume()
    }

    /**
     * Loads the tab through GameBodyManager; a null tab and a failed fetch both show the error
     * cover. When eventStatus is 2, each recommended game's taskStatus is overwritten with 100
     * before render, and the first-load impression reports "close" for that status and "open" for
     * any other. A null subscription is simply not tracked.
     */
    private fun fetchData(isFirstLoad: Boolean) {
        val subscribe = GameBodyManager.getInstance().fetchGameInfo(
                object : GameBodyManager.IGameInfoFetchListener {
                    override fun ctx(): Context? {
                        return context
                    }

                    override fun onSuccessful(recommendTab: RecommendTab?) {
                        if (recommendTab != null) {
                            // 如果活动关闭
                            if (recommendTab.eventStatus == 2) {
                                recommendTab.recommendList?.forEach {
                                    it.taskStatus = 100
                                }
                            }
                            render(recommendTab)
                            if (isFirstLoad) {
                                StatRec.record("path_recommendation_page", "today_recommendations_impression", Pair("activity", if (recommendTab.eventStatus == 2) "close" else "open"))
                            }
                        } else {
                            showErrorPage()
                        }
                    }

                    override fun onFailed() {
                        showErrorPage()
                    }
                })
        subscribe?.let {
            subscription.add(it)
        }
    }

    /**
     * Refetches only the recommend list and pushes it into the video gallery. The other rows, the
     * error cover and the countdown are left as they are. Only resultCode 2000 with a non-null
     * result updates the gallery; errors produce no visible change.
     */
    fun fetchRecommendData() {
        subscription.add(
                NetHandler.createService(GameCenterService::class.java)
                        .recommendTab(AccountUtil.getAuthToken(), "beidou_basic_1", "recommend_list")
                        .subscribeOn(BackgroundExecutor.postui())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<BaseResponse<RecommendTab>>() {
                            override fun onCompleted() {
                            }

                            override fun onError(e: Throwable) {
                            }

                            override fun onNext(recommendTabBaseResponse: BaseResponse<RecommendTab>?) {
                                if (recommendTabBaseResponse?.resultCode == 2000 && recommendTabBaseResponse.result != null) {
                                    requireView().findViewById<VideoGallery>(R.id.videoGallery)?.setNewData(recommendTabBaseResponse.result.recommendList)
                                }
                            }
                        })
        )
    }

    /**
     * Removes any earlier error widget before adding a new one, so retries never stack. The retry
     * calls refreshData, so it records no first-load stats. Without a context nothing is shown.
     */
    fun showErrorPage() {
        context?.let {
            requireView().findViewById<FrameLayout>(R.id.errorCover)?.visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.errorCover)?.removeAllViews()
            val errorView = NetErrorWidget(it, View.OnClickListener { refreshData() })
            requireView().findViewById<FrameLayout>(R.id.errorCover)?.addView(errorView)
        }

    }

    /**
     * Hides the error cover, fills the gallery and the grid, then settles the delivery, guess-like
     * and good-game sections. notifyAutoPlay comes after the gallery has its new data, and
     * startCountDown runs last.
     */
    private fun render(recommendTab: RecommendTab) {
        requireView().findViewById<FrameLayout>(R.id.errorCover)?.visibility = View.GONE
        requireView().findViewById<VideoGallery>(R.id.videoGallery)?.setNewData(recommendTab.recommendList)
        (requireView().findViewById<RecyclerView>(R.id.rvAllGame)?.adapter as HomeRecommendAllGameAdapter?)?.setNewDiffData(GameCellBaseQuickDiffCallback(recommendTab.gameList))
        // 如果是 true 说明有数据
        if (DeliveryGameInfo.hasData(recommendTab.deliveryGameInfo)) {
            // The child fragment is added once, then rebound on every render with source
            // "recommend_tab".
            if (deliveryGameFragment == null) {
                deliveryGameFragment = DeliveryGameFragment.newInstance()
                PageManager.add(
                        childFragmentManager,
                        R.id.deliveryGameFragmentContainer,
                        deliveryGameFragment
                )
            }
            deliveryGameFragment?.bindData(recommendTab.deliveryGameInfo, "recommend_tab")
            requireView().findViewById<FrameLayout>(R.id.deliveryGameFragmentContainer).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.deliveryGameFragmentContainer)
                    .visibility = View.GONE
        }

        // The guess-like row needs more than one game: null or a single-item list hides it. While
        // hidden, its adapter keeps the previous data.
        if (recommendTab.guessLikeList != null && recommendTab.guessLikeList?.size!! > 1) {
            requireView().findViewById<TextView>(R.id.tvGuessLike)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvGuessLike)?.visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.rvGuessLike)?.adapter as HomeRecommendGuessLikeGameAdapter?)?.setNewDiffData(GameCellBaseQuickDiffCallback(recommendTab.guessLikeList))
        } else {
            requireView().findViewById<TextView>(R.id.tvGuessLike)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvGuessLike)?.visibility = View.GONE
        }

        // Unlike guess-like, the good-game row shows with a single game; only null or empty hides
        // it.
        if (recommendTab.goodGameList == null || recommendTab.goodGameList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvGoodGame)?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rvGoodGame)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvGoodGame)?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rvGoodGame)?.visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.rvGoodGame)?.adapter as HomeRecommendGoodGameAdapter?)?.setNewDiffData(GameCellBaseQuickDiffCallback(recommendTab.goodGameList))
        }
        notifyAutoPlay()

        startCountDown(recommendTab)
    }

    /**
     * Same steps as loadData with isFirstLoad false. It is reached from the error retry and from
     * refreshDataIfNeed when needRefresh is set.
     */
    override fun refreshData() {
        fetchData(false)
        recentlyPlay(false)
        fetchNotiUnreadNum()
    }

    private fun pauseVideo() {
        requireView().findViewById<VideoGallery>(R.id.videoGallery)?.pauseVideo()
    }

    /**
     * Autoplay and resume share the same guards: no dialog showing and HomeActivity on
     * PAGE_RECOMMEND. A null homeActivity() skips both.
     */
    private fun notifyAutoPlay() {
        if (DialogManager.getInstance().isDialogShow) {
            return
        }
        homeActivity()?.let {
            if (it.getCurrPage() == HomeActivity.PAGE_RECOMMEND) {
                requireView().findViewById<VideoGallery>(R.id.videoGallery)?.notifyAutoPlay()
            }
        }
    }

    private fun resumeVideo() {
        if (DialogManager.getInstance().isDialogShow) {
            return
        }
        homeActivity()?.let {
            if (it.getCurrPage() == HomeActivity.PAGE_RECOMMEND) {
                requireView().findViewById<VideoGallery>(R.id.videoGallery)?.resumeVideo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Only pausing happens on the lifecycle; playback resumes through refreshDataIfNeed on focus
     * gain or unhide, or through scroll, because onResume only calls super.
     */
    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onDestroyView() {
        destroy()
        super.onDestroyView()
    }

    override fun onDetach() {
        destroy()
        super.onDetach()
    }

    override fun onDestroy() {
        destroy()
        super.onDestroy()
    }

    /**
     * Runs from onDestroyView, onDestroy and onDetach, so it must tolerate later calls. The view
     * lookup and the timer are both null-checked. The callback is detached before cancel, so the
     * timer no longer references timerCallBack, which reads the view.
     */
    private fun destroy() {
        // the view is already gone by the time onDestroy/onDetach run, so onDestroyView releases it
        view?.findViewById<VideoGallery>(R.id.videoGallery)?.destroy()
        mTimerUtil?.setOnTimerCallBack(null)
        mTimerUtil?.cancel()
    }

    /**
     * Returns null while the fragment is not attached to an activity.
     */
    override fun homeActivity(): HomeActivity? {
        return activity as HomeActivity?
    }

    /**
     * Status 1 shows "0.3" and logs amount "30"; status 2 shows "5" and logs "500". Status 0, 3 or
     * any other value hides the banner. Each show records a banner-show stat.
     */
    override fun refreshWithdrawGuide(status: Int) {
        if (requireView().findViewById<View>(R.id.layout_withdraw_guide) == null) {
            return
        }
        when (status) {
            1 -> {
                requireView().findViewById<View>(R.id.layout_withdraw_guide).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_redeem_amount).text = "0.3"
                StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_show",
                        Pair("amount", "30"),
                        Pair("page", "game_center"))
            }
            2 -> {
                requireView().findViewById<View>(R.id.layout_withdraw_guide).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_redeem_amount).text = "5"
                StatRec.record("Path_withdraw_cash", "withdraw_guide_banner_show",
                        Pair("amount", "500"),
                        Pair("page", "game_center"))
            }
            0, 3 -> {
                requireView().findViewById<View>(R.id.layout_withdraw_guide).visibility = View.GONE
            }
            else -> {
                requireView().findViewById<View>(R.id.layout_withdraw_guide).visibility = View.GONE
            }
        }
    }

    /**
     * 设置倒计时不可用
     */
    private fun disableCountDown() {
        // Stops the timer and switches the label to its ended style, grey text on the bg_1
        // background, replacing the red running style that startCountDown sets.
        mTimerUtil?.setOnTimerCallBack(null)
        mTimerUtil?.cancel()
        requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.text = "限时奖励已结束，明日再来"
        requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.setTextColor(0xFF989895.toInt())
        requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.setBackgroundResource(R.drawable.home_recommend_today_time_bg_1)
    }

    /**
     * Signed out, or eventStatus 2: the label is hidden and any timer stopped. eventEndTodaySecond
     * at or below 0: the label shows in the ended state. Otherwise a red countdown runs; for
     * example, 3600 seconds becomes a 3,600,000 ms timer ticking every 1000 ms.
     */
    private fun startCountDown(recommendTab: RecommendTab) {
        // 如果未登录，不显示倒计时视图，并且停止倒计时
        if (!LoginChecker.isLogined()) {
            requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.visibility = View.GONE
            mTimerUtil?.setOnTimerCallBack(null)
            mTimerUtil?.cancel()
            return
        }

        // 如果活动关闭，不显示倒计时视图，并且停止倒计时
        if (recommendTab.eventStatus == 2) {
            requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.visibility = View.GONE
            mTimerUtil?.setOnTimerCallBack(null)
            mTimerUtil?.cancel()
            return
        }

        val eventEndTodaySecond = recommendTab.eventEndTodaySecond
        requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.visibility = View.VISIBLE
        // 时间已结束
        if (eventEndTodaySecond <= 0) {
            disableCountDown()
        } else {
            requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.setBackgroundResource(R.drawable.home_recommend_today_time_bg)
            requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)?.setTextColor(0xFFFF0101.toInt())

            // Stops the timer from an earlier render before creating a new one, so a refresh never
            // leaves two timers writing to the label.
            mTimerUtil?.setOnTimerCallBack(null)
            mTimerUtil?.cancel()
            mCountDownTimes = eventEndTodaySecond
            mTimerUtil = CountDownTimerUtil(mCountDownTimes * 1000, 1000)
            mTimerUtil!!.setOnTimerCallBack(timerCallBack)
            mTimerUtil!!.start()
        }
    }

    /**
     * onTick shows the remaining time passed in by the timer, not mCountDownTimes; onFinish
     * switches the label to the ended state. Because the callback is detached before every cancel,
     * a replaced timer no longer reaches it.
     */
    private val timerCallBack = object : CountDownTimerUtil.TimerCallBack {
        @SuppressLint("SetTextI18n")
        override fun onTick(time: Long) {
            mCountDownTimes--
            val tvClock = requireView().findViewById<TextView>(R.id.tvTodayRecommendTime)
            tvClock.text = "限时高额奖励：${TimeFormat.format(time)}"
        }

        override fun onFinish() {
            mCountDownTimes = 0
            disableCountDown()
        }
    }

    /**
     * Gates on login, ignores positions past the end of the data and null items, and opens the
     * game only for btnRect, itemLayout or ivCover; other child ids do nothing. The stat step is
     * picked by adapter type, and any unlisted adapter falls back to the recent-play step.
     */
    private val onItemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        if (!LoginChecker.isNext(context)) {
            StatRec.record("path_recommendation_page", "home_recommend_click_no_login")
            return@OnItemChildClickListener
        }

        if (position >= adapter.data.size) return@OnItemChildClickListener
        val item = adapter.data[position] as GameBodyCell? ?: return@OnItemChildClickListener
        view?.let {
            when (it.id) {
                R.id.btnRect,
                R.id.itemLayout,
                R.id.ivCover -> {
                    homeActivity()?.clickGame(item, "recommend")
                    val step = when (adapter) {
                        is HomeRecommendRecentPlayAdapter -> "home_recommend_recent_play_game_item_click"
                        is HomeRecommendGuessLikeGameAdapter -> {
                            "home_recommend_guess_like_game_item_click"
                        }
                        is HomeRecommendGoodGameAdapter -> {
                            "home_recommend_good_game_item_click"
                        }
                        is HomeRecommendAllGameAdapter -> {
                            "home_recommend_all_game_item_click"
                        }
                        else -> "home_recommend_recent_play_game_item_click"
                    }
                    StatRec.record("path_recommendation_page", step, Pair("game", item.code))
                }
            }
        }
    }

    /**
     * Hiding pauses the video and slides out the delivery fragment. Showing logs the recent-row
     * impression again if its adapter has data, slides the delivery fragment in, then either
     * reloads or resumes through refreshDataIfNeed.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        Log.i("delivery", String.format("HomeRecommendFragment hidden: %s", hidden))
        super.onHiddenChanged(hidden)
        if (hidden) {
            pauseVideo()
            deliveryGameFragment?.onSlideOut()
        } else {
            if (requireView().findViewById<RecyclerView>(R.id.rvRecentPlay)?.adapter != null) {
                requireView().findViewById<RecyclerView>(R.id.rvRecentPlay)?.adapter?.let {
                    it as HomeRecommendRecentPlayAdapter? // 如果存在最近玩过数据
                    if (!it.data.isNullOrEmpty()) {
                        StatRec.record("path_recommendation_page", "home_recommend_recent_game_show")
                    }
                }
            }
            deliveryGameFragment?.onSlideIn()
            refreshDataIfNeed()
        }
    }

    /**
     * Acts only while the recommend page is current. A set needRefresh triggers a full refresh and
     * is cleared; otherwise video resumes. In the refresh case, playback restarts through
     * notifyAutoPlay in render.
     */
    private fun refreshDataIfNeed() {
        homeActivity()?.let {
            if (it.getCurrPage() == HomeActivity.PAGE_RECOMMEND) {
                if (needRefresh) {
                    refreshData()
                    needRefresh = false
                } else {
                    resumeVideo()
                }
            }
        }
    }

    /**
     * Focus loss pauses; focus gain reuses the refresh-or-resume logic. whichFragment is not read.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean, whichFragment: Int) {
        if (!hasFocus) {
            pauseVideo()
        } else {
            refreshDataIfNeed()
        }
    }

    /**
     * Lets the gallery play only on the recommend page with no dialog showing. It returns false in
     * every other case, including when there is no HomeActivity.
     */
    override fun playControl(): Boolean {
        homeActivity()?.let {
            if (it.getCurrPage() == HomeActivity.PAGE_RECOMMEND) {
                if (!DialogManager.getInstance().isDialogShow) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Runs only under the notify experiment. A count of 0 or below hides the badge, 1 to 9 shows
     * the number, and anything above 9 shows "9+" (12 shows "9+"). Any other result code, a null
     * result or an error leaves the badge as it was.
     */
    private fun fetchNotiUnreadNum() {
        if (!EzalterUtil.isNotifyTest()) return
        subscription.add(
                NetHandler.createService(NotifyService::class.java)
                        .getUnreadNum(AccountUtil.getAuthToken())
                        .subscribeOn(BackgroundExecutor.postui())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Subscriber<BaseResponse<UnReadNumModel>>() {
                            override fun onCompleted() {
                            }

                            override fun onError(e: Throwable?) {
                            }

                            override fun onNext(response: BaseResponse<UnReadNumModel>?) {
                                response?.let {
                                    if (it.resultCode == 2000 && it.result != null) {
                                        with(it.result.unreadNum) {
                                            if (this > 0) {
                                                requireView().findViewById<TextView>(R.id.tvUnreadNum)?.visibility = View.VISIBLE
                                                if (this > 9) {
                                                    requireView().findViewById<TextView>(R.id.tvUnreadNum)?.text = "9+"
                                                } else {
                                                    requireView().findViewById<TextView>(R.id.tvUnreadNum)?.text = this.toString()
                                                }
                                            } else {
                                                requireView().findViewById<TextView>(R.id.tvUnreadNum)?.visibility = View.GONE
                                            }
                                        }
                                    }
                                }
                            }
                        })
        )
    }

}
