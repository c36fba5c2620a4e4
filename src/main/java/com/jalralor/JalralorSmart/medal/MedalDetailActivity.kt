/*
 * Shows the detail pages for one medal and lets the user wear or take off the medal shown. The
 * extras are turned into a list of LevelArray pages: either one config-matched page for a finished
 * Medal, or every level of a MedalInfo. Those pages feed a ViewPager, and showMedalInfo fills the
 * text and buttons each time a page is selected. The fields currentMedal, medalInfoItem and
 * currentMedalCode are shared by showMedalInfo, updateWearStates, getWearStates and getMedalBean.
 * Results from the view model's LiveData update the stored user and can open the score dialog, and
 * onDestroy asks MedalQueryService to refresh medal data.
 */
package com.jalralor.JalralorSmart.medal

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalQueryService
import com.ralravan.common.service.ScoreDialogService
import com.google.gson.reflect.TypeToken
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.LevelArray
import com.jalralor.JalralorSmart.entiy.Medal
import com.jalralor.JalralorSmart.entiy.MedalConfigBean
import com.jalralor.JalralorSmart.entiy.MedalInfo
import com.jalralor.JalralorSmart.entiy.MedalListBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.WearMedalBean
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.medal.R
import com.jalralor.medal.databinding.ActivityMedalDetailBinding
import com.tencent.mmkv.MMKV
import com.youth.banner.Banner

@Route(path = "/module_medal/MedalDetailActivity")
class MedalDetailActivity :
    BaseActivity<ActivityMedalDetailBinding>(ActivityMedalDetailBinding::inflate) {

    private var bannerHome: Banner<*, *>? = null
    /**
     * The level page shown right now, set only by showMedalInfo; the share button serializes it
     * into the MEDAL_INFO extra.
     */
    var currentMedal: LevelArray? = null
        private set
    /**
     * The medal code the user wears, as last passed to updateWearStates from the user LiveData;
     * page changes pass it back in unchanged so the label is recomputed for the new page.
     */
    var currentMedalCode: String? = null
        private set
    /**
     * Medal record of the shown level (its medalFinish), null when that level is not earned; its
     * medalCode is what getMedalBean sends and what getWearStates compares against.
     */
    private var medalInfoItem: Medal? = null

    // 获取当前用户已完成的勋章总数（用于决定是否触发打分弹窗）
    private fun getFinishedMedalCount(): Int {
        // Returns 0 when there is no main user or no cached list; otherwise it counts entries in
        // the per-user MMKV list that have a createTime. For example, three entries with two
        // createTimes give 2.
        val mainUser = DbHelper.getInstance().getMainUser() ?: return 0
        val userId = mainUser.userId.toString()
        val savedMedalInfo = MMKV.mmkvWithID(userId).decodeString("KEY_Medal_Finish", "")
        if (savedMedalInfo.isNullOrEmpty()) return 0
        // A null parse result or a null medalList also yields 0.
        return gson(true).fromJson<MedalListBean>(savedMedalInfo, object : TypeToken<MedalListBean>() {}.type)?.let { bean ->
            bean.medalList?.count { it.createTime != null } ?: 0
        } ?: 0
    }

    /**
     * Created lazily on first access and kept across configuration changes by the viewModels
     * delegate.
     */
    val medalDetailViewModel: MedalDetailViewModel by viewModels()
    private val TAG = "MedalDetailActivity"

    /**
     * Builds levelList from the extras before the adapter is set; the buttons, LiveData observers,
     * first updateMedal call and touch forwarding are only set up when levelList is not empty.
     */
    fun init() {
       bannerHome = findViewById(R.id.medalBanner)
        setFitsSystemWindows(
            false,
            binding.constraintLayoutMedalDetail,
            binding.tvHistoryTitle
        )

        // A non-empty KEY_MEDAL_FINISH extra takes the Medal branch; otherwise MEDAL_INFO is read
        // as a MedalInfo.
        val medalInfo = intent.getStringExtra("KEY_MEDAL_FINISH")
        val levelList: ArrayList<LevelArray> = ArrayList()
        if (TextUtils.isEmpty(medalInfo)) {
            val morePersonMedalInfo = intent.getStringExtra("MEDAL_INFO")
            // Every level from toDetailLevelList becomes a page, and the MedalInfo nameKey sets
            // the top title.
            val medalInfo = morePersonMedalInfo?.let { gson(true).fromJson<MedalInfo>(it, object :
                TypeToken<MedalInfo>() {}.type) }
            if (medalInfo != null) {
                val titleKey = getLanguageKey(medalInfo.nameKey)
                getShowText(titleKey, binding.tvMedalCodeTitle.context)?.let {
                    binding.tvMedalCodeTitle.text = it
                }
            }
            if (medalInfo != null) {
                levelList.addAll(medalInfo.toDetailLevelList())
            }
        } else {
            val medalInfoBean = medalInfo?.let { gson(true).fromJson<Medal>(it, object :
                TypeToken<Medal>() {}.type) }
            medalInfoBean?.medalCode
            this.medalInfoItem = medalInfoBean

            // 静态勋章
            val medalConfig  = MMKV.defaultMMKV().decodeString("MEDAL")
            val medalConfigBean = medalConfig?.let {gson(true).fromJson<MedalConfigBean>(it, object :
                TypeToken<MedalConfigBean>() {}.type)  }
            // With no cached config or no match, levelList stays empty, so the pager has no pages
            // and init sets up nothing after the pager.
            val displayMatch = medalConfigBean?.findDisplayMatch(medalInfoBean)
            val titleKey = displayMatch?.let {
                levelList.add(it.levelArray)
                it.medalInfo.nameKey
            }
            // 勋章标题
            titleKey?.let {
                val titleShowKey = getLanguageKey(titleKey)
                getShowText(titleShowKey, binding.tvMedalCodeTitle.context)
                    ?.let {
                        binding.tvMedalCodeTitle.text = it
                    }
            }

        }

        val mainUser = DbHelper.getInstance().getMainUser()!!
        val userId = mainUser.userId
        val savedMedalInfo = MMKV.mmkvWithID(userId.toString()).decodeString("KEY_Medal_Finish", "")

        val medalDetailFragmentAdapter = MedalDetailFragmentAdapter(supportFragmentManager)
        // 平板端边距调整
        if (isPad(this)) {
            val layoutParams = binding.medalViewPager.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.leftMargin = ScreenUtils.dip2px(this, 130f)
            layoutParams.rightMargin = ScreenUtils.dip2px(this, 130f)
        }
        medalDetailFragmentAdapter.setMedalInfoList(levelList)
        binding.medalViewPager.adapter = medalDetailFragmentAdapter
        // The 80dp page margin and MedalScaleTransformer set the look of neighbouring pages, and
        // offscreenPageLimit 3 keeps up to three pages on each side alive.
        binding.medalViewPager.pageMargin = ScreenUtils.dip2px(this@MedalDetailActivity, 80f)
        binding.medalViewPager.setPageTransformer(true, MedalScaleTransformer())
        binding.medalViewPager.offscreenPageLimit = 3
        binding.medalViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Position indexes levelList directly, so the adapter must hold this same list in
                // the same order.
                val levelArray = levelList.get(position)
                info(TAG,"onPageSelected: $levelArray")
                showMedalInfo(levelArray)
                updateWearStates(currentMedalCode)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        if (levelList.isNotEmpty()) {
            info(TAG,"init: $levelList")
            // 获取最后一个已获得的勋章
            val currentMedal = levelList.findLast { it.medalFinish != null }
            if (currentMedal == null) {
                showMedalInfo(levelList[0])
            } else {
                showMedalInfo(currentMedal)
                binding.medalViewPager.currentItem=levelList.indexOf(currentMedal)
            }

            binding.ivCancel.setSafeClickListener { v ->
                // 打点
                if (v.tag!=null && v.tag.toString().contains("T6")) {
                    pushEvent(v.context,v.tag.toString())
                }
                finish()
            }

            // 分享
            binding.ivShare.setSafeClickListener { v ->
                // 打点
                if (v.tag!=null && v.tag.toString().contains("T6")) {
                    pushEvent(v.context,v.tag.toString())
                }
                // Nothing happens when no page has been shown yet.
                this@MedalDetailActivity.currentMedal?.let {
                    val intent = Intent(this@MedalDetailActivity, MedalShareActivity::class.java)
                    intent.putExtra("MEDAL_INFO", it.toJson());
                    intent.putExtra("KEY_FirstPageName", diyPageName)
                    startActivity(intent)
                }
            }

            // 佩戴/卸下勋章
            binding.btWearMedal.setSafeClickListener { v ->
                // 打点
                if (v.tag!=null && v.tag.toString().contains("T6")) {
                    pushEvent(v.context,v.tag.toString())
                }
                // If the shown medal's code equals the worn code, the button takes it off;
                // otherwise it wears the shown medal.
                if (medalInfoItem?.medalCode == currentMedalCode) {
                    removeMedal()
                } else {
                    wearMedal()
                }

            }


            // Observers are registered before updateMedal so its result reaches
            // updateMedalStatusLiveData's observer.
            listenUser()
            medalDetailViewModel.updateMedal(getMedalBean())


            // Touches on the whole container are forwarded to the pager, so swipes outside it
            // still page; MOVE events below the pager's bottom edge are consumed without
            // forwarding.
            binding.constraintLayoutMedalDetail.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val evY = event.getY()
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (evY > binding.medalViewPager.bottom) {
                            return true
                        } else {
                            return binding.medalViewPager.dispatchTouchEvent(event)
                        }
                    } else {
                        return binding.medalViewPager.dispatchTouchEvent(event)
                    }
                }
            })


        }



    }

    // 防重复点击：与上次点击间隔不足 400ms 时忽略（时间回拨时放行）
    private fun View.setSafeClickListener(onClick: (View) -> Unit) {
        // Each call keeps its own lastClick, so every view is throttled separately.
        var lastClick = 0L
        setOnClickListener { v ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A click is skipped while less than 400ms has passed since the last accepted one, and
            // skipping does not reset the timer. For example, clicks at 1000, 1300 and 1450 ms run
            // the first and the third. A negative gap counts as 400 and passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            onClick(v)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page name is set before init so views and events created there use it.
        setPageName(getPersonalCenterPage("MedalIntroducePage"))
        fitEdgeToEdge(binding.root)
        init()
    }


    /**
     * Shows one level and records it as current; the main title changes only for levels with a
     * level value. Every text falls back to a built-in literal when getShowText returns null.
     */
    fun showMedalInfo(medalInfo: LevelArray) {
        currentMedal = medalInfo
        medalInfoItem=medalInfo.medalFinish
        val nameKey = getLanguageKey(medalInfo.nameKey)
        val medalDescKey = getLanguageKey(medalInfo.medalDescKey)
        info(TAG,"showMedalInfo: $nameKey $medalDescKey")
        if (medalInfo.level!=null){
            getShowText(nameKey,binding.tvMedalMainTitle.context)?.let {
                binding.tvMedalMainTitle.text = it
            }
        }
        getShowText(medalDescKey,binding.tvMedalSubTitle.context)?.let {
            binding.tvMedalSubTitle.text = it
        }
        // An unearned level (no createTime) hides wear, share and rank and shows the not-obtained
        // text.
        if (medalInfoItem?.createTime == null) {
            binding.btWearMedal.visibility= View.GONE
            binding.ivShare.visibility= View.GONE
            binding.tvMedalRank.visibility = View.GONE
            binding.tvMedalTime.text = getShowText("mddal_detail_not_get", this) ?: "暂未获得"
        } else {
            binding.btWearMedal.visibility= View.VISIBLE
            binding.ivShare.visibility= View.VISIBLE
            binding.tvMedalRank.visibility = View.VISIBLE
            // Keeps the part of the time before the first space, turns '-' into '.', and appends
            // the localized obtained suffix.
            binding.tvMedalTime.text = getMedalCreateTime(medalInfoItem!!).split(" ")[0].replace("-",".")+
                    (getShowText("medal_detail_get_time") ?: "获得")
            // This literal rank text stays only when userRank is null or no localized format is
            // found.
            binding.tvMedalRank.text = "第" + medalInfoItem?.userRank + "位获得此勋章"
            medalInfoItem?.userRank?.let {
                getFormatLanguage(binding.tvMedalRank.context,"medal_detail_get_rank",it.toString())
                    ?.let {
                        binding.tvMedalRank.text = it
                    }
            }
        }
    }

    // 返回获得时间
    fun getMedalCreateTime(medalInfoItem: Medal): String {
        // Callers must pass a Medal with a createTime; showMedalInfo only calls this in its earned
        // branch.
        val time = medalInfoItem.createTime!!
        var utcTimeString:String?=null
        medalInfoItem.createTimeUtc?.let {
            utcTimeString = getUtcTimeString(it.toLong())
            info(TAG,"getMedalCreateTime: $utcTimeString")
        }

        // A UTC timestamp, when present, is converted by getUtcTimeString and wins over the raw
        // createTime text.
        return utcTimeString ?: time
    }

    fun listenUser() {
        // Read once here; its token is later copied onto each user returned by the server before
        // that user is stored.
        val mainUser = DbHelper.getInstance().getCurrentUser()
        DbHelper.getInstance().getUserDao()?.loadMainUser()?.observe(this@MedalDetailActivity,object:
            Observer<User> {
            override fun onChanged(user: User) {
                // Fires on every change to the main user row, including the insert done after a
                // wear or remove succeeds, so the button label follows the stored user.
                updateWearStates(user.currentMedal)

            }
        })

        medalDetailViewModel.medalSourceLiveData.observe(this@MedalDetailActivity,object:
            Observer<NetResultData<*>> {
            override fun onChanged(data: NetResultData<*>) {
                // The progress dialog closes on every result, but only code 0 changes state.
                disMissProgressDialog()
                if (data.code == 0) {
                    val user = data.content as User? ?: return
                    user.token = mainUser?.token

                    // 传入的是currentMedal
                    val toastContent = if (getWearStates(user.currentMedal)) {
                        getShowText("medal_wear_tips") ?: "佩戴成功,会在昵称旁显示"
                    } else {
                        getShowText("medal_removed") ?: "已卸下勋章"
                    }
                    runOnUiThread {
                        showCenterToast(toastContent)
                    }
                    val userDao = DbHelper.getInstance().getUserDao()
                    // Storing the user makes the main-user LiveData above fire and refresh the
                    // button label.
                    userDao?.insert(user)
                }
            }
        })

        // 上报成功后检查是否需要弹出打分弹窗
        medalDetailViewModel.updateMedalStatusLiveData.observe(this@MedalDetailActivity) { result ->
            if (result.code == 0) {
                // Only a successful updateMedal result can lead to the score dialog.
                queryScoreDialogIfSecondMedalReceived()
            }
        }
    }

    fun updateWearStates(medalCode:String?) {
        currentMedalCode = medalCode
        // A null or empty code always shows the wear label.
        if (TextUtils.isEmpty(medalCode)) {
            binding.btWearMedal.text = getShowText("medal_wear_medal") ?: "佩戴勋章"
        } else {
            binding.btWearMedal.text = if (getWearStates(currentMedalCode)) {
                getShowText("medal_unwear_medal") ?: "卸下勋章"
            } else {
                getShowText("medal_wear_medal") ?: "佩戴勋章"
            }
        }
    }

    fun getWearStates(medalCode:String?): Boolean {
        // 判断当前显示的勋章是否有在昵称旁显示
        if (medalInfoItem?.medalCode == medalCode) {
            return true
        }
        return false
    }

    fun wearMedal() {
        showProgressDialog("")
        medalDetailViewModel.wearMedal(getMedalBean())
    }

    /**
     * Sends the shown medal's code, or "" when no medal record is shown; with no main user the
     * token is "" and the userId is -1.
     */
    fun getMedalBean(): WearMedalBean {
        val mainUser = DbHelper.getInstance().getMainUser()
        val medalItem = medalInfoItem
        val medalCode = if (medalItem != null) medalItem.medalCode!! else ""
        val token = if (mainUser != null) mainUser.token!! else ""
        return WearMedalBean(token, mainUser?.userId ?: -1, medalCode)
    }

    fun removeMedal() {
        showProgressDialog("")
        medalDetailViewModel.removeMedal(getMedalBean())
    }


    /**
     * 获得两个及以上勋章时弹出打分弹窗
     * 触发条件：当前勋章已完成 + 用户已完成总数 >= 2
     */
    private fun queryScoreDialogIfSecondMedalReceived() {
        val hasFinishedCurrent = medalInfoItem?.createTime != null
        // The count comes from the cached MMKV list, not from the result just received.
        if (hasFinishedCurrent && getFinishedMedalCount() >= 2) {
            val scoreService = CommonRouteServiceManager
                .provide(ScoreDialogService::class.java) as? ScoreDialogService
            scoreService?.init(this)
            scoreService?.queryScoreDialog(this, "MEDAL")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 退出后刷新勋章数据
        val medalQueryService = CommonRouteServiceManager
            .provide(MedalQueryService::class.java) as? MedalQueryService
        medalQueryService?.init(this)
        // Medal data is refreshed each time this screen is destroyed, so other screens get the
        // latest wear and earned state.
        medalQueryService?.queryMedalData()
    }

    companion object

}
