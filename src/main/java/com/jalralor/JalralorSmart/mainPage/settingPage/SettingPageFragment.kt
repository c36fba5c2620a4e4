/*
 * Builds the personal-center settings screen: it fills the user header, links each entry row to an
 * activity or router path, and shows counts for favorites, medals and registration days plus a
 * read/unread badge for push messages. onViewCreated runs init and then initLanguage. init reads
 * the stored link config and region data, sets the click listeners, subscribes to view-model and
 * database LiveData, and starts the push, medal and favorite queries. When the link config enables
 * it, a looping banner ViewPager moves forward on its own through mLoopRunnable posted on
 * mHandler; start and stop are tied to the lifecycle callbacks so that only one loop is queued at
 * a time.
 */
package com.jalralor.JalralorSmart.mainPage.settingPage

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalQueryService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.jalralor.JalralorSmart.WebViewActivity
import com.jalralor.JalralorSmart.adapter.HealthTipsViewPageAdapter
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.MusicLike
import com.jalralor.JalralorSmart.entiy.BannerDataItem
import com.jalralor.JalralorSmart.entiy.HealthTipsItem
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.entiy.PushInfoData
import com.jalralor.JalralorSmart.entiy.PushInfoList
import com.jalralor.JalralorSmart.entiy.QueryMemberInfoDataBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.notifyInfo.PushInfoActivity
import com.jalralor.JalralorSmart.settingPage.PrivacyActivity
import com.jalralor.JalralorSmart.settingPage.ScoreDialog
import com.jalralor.JalralorSmart.setttingActivity.SettingActivityNew
import com.jalralor.JalralorSmart.support.HelpActivity
import com.jalralor.JalralorSmart.thirdData.ThirdDataShareActivity
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.OverlayTransformer
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.ViewPagerScroller
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.getAreaData
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getFormatLanguage
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPic
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.warranty.WarrantyAddActivity
import com.jalralor.JalralorSmart.warranty.WarrantyListActivity
import com.jalralor.setting.R
import com.jalralor.setting.databinding.FragmentSettingPageBinding
import com.tencent.mmkv.MMKV
import java.text.SimpleDateFormat

// Ignores clicks that arrive within 400 ms of the last accepted one.
private inline fun View.setSafeListener(crossinline action: (View) -> Unit) {
    // Each view that calls this gets its own lastClick, captured by its listener, so rows are
    // throttled separately; starting at 0 lets the first click through.
    var lastClick = 0L
    setOnClickListener {
        val gap = System.currentTimeMillis() - lastClick
        info("FragmentUtils", "setSafeListener:gapss " + gap + " 400")
        // A negative gap, as when the wall clock moves backwards, counts as 400 so the click is
        // accepted instead of blocked. Example: a gap of 250 returns early, and a gap of 400 or
        // more runs the action.
        if ((if (gap < 0L) 400L else gap) < 400L) {
            return@setOnClickListener
        }
        // The timestamp is set only for accepted clicks, so a burst of rejected taps does not keep
        // extending the block.
        lastClick = System.currentTimeMillis()
        action(it)
    }
}

/**
 * Registers the fragment under this path with the ARouter router so other modules can get it by
 * path.
 */
@Route(path = "/module_setting/SettingPageFragment")

class SettingPageFragment :
    BaseFragment<FragmentSettingPageBinding>(FragmentSettingPageBinding::inflate) {

    /**
     * Scoped to this fragment, so the view model and its LiveData are recreated along with the
     * fragment.
     */
    val viewModel: SettingPageViewModel by viewModels()
    /**
     * Scratch value written only by mLoopRunnable to hold the page it moves to next.
     */
    private var currentPosition: Int = 0
    private val TAG = "SettingPageFragment"

    /**
     * Read by getRealCount for the banner loop; initBanner replaces it with a new list before the
     * pager is set up.
     */
    var dataList = ArrayList<HealthTipsItem>()
        private set

    companion object {
        fun newInstance(): SettingPageFragment {
            return SettingPageFragment();
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    fun init() {

        // Link-config JSON cached in MMKV; when it is absent, initBanner is never called and the
        // banner views keep their layout defaults.
        val lincfingStr = MMKV.defaultMMKV().decodeString("KEY_Link")
        var shopUrl = "https://shop.m.jd.com/?shopId=24633"
        var areaData = getAreaData(requireContext())
        var list = arrayOf("86", "852", "853", "886")
        // The default store URL is kept when there is no area data or the area code is one of the
        // four listed codes. Any other code uses that area's storeLink, falling back to the
        // default when storeLink is null.
        if (areaData != null && !list.contains(areaData?.areaCode)) {
            shopUrl = areaData?.storeLink ?: "https://shop.m.jd.com/?shopId=24633"
        }

        if (lincfingStr != null) {
            val linkConfigBean: LinkConfigBean =
                Gson().fromJson(lincfingStr, LinkConfigBean::class.java)
            info(TAG, "init: " + shopUrl)
            initBanner(linkConfigBean)
        }

        setStatusBarDarkMode(true)
        // Puts the avatar block below the status bar: top margin = top window inset + 52 dp. The
        // insets are returned unconsumed so other views still receive them, and the cast needs the
        // parent to be a RelativeLayout.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rlSettingAvatar) { v, insets ->
            var layoutParams = v.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin =
                insets.systemWindowInsetTop + ScreenUtils.dip2px(requireContext(), 52f)
            insets
        }

        binding.btWarranty.setSafeListener {
            // Only tags containing "T6" are sent as analytics events, with the whole tag string as
            // the event name; the same check opens every click handler below.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            val dao = DbHelper.getInstance().warrantyDao
            val loadAllWarranty = dao?.loadAllWarranty()
            // A null DAO and an empty list both lead to the add screen, so the list screen only
            // opens when at least one warranty is stored.
            if (loadAllWarranty.isNullOrEmpty()) {
                startActivity(WarrantyAddActivity::class.java)
                return@setSafeListener
            }
            startActivity(WarrantyListActivity::class.java)

        }

        binding.btScore.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            showScoreDialog()
        }

        binding.btHelp.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            startActivity(HelpActivity::class.java)
        }

        binding.btPersimmion.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            startActivity(ThirdDataShareActivity::class.java)
        }

        binding.rlMedal.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            CommonRouterManger.getInstance()
                .navigationActivity("/module_medal/MedalListActivity")
        }

        binding.rlFav.setSafeListener {

            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            CommonRouterManger.getInstance().navigationActivity(
                "/module_media_player/FavoriteActivity"
            )
        }

        binding.btToBuy.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            // Chooses by the region stored under KEY_Region, not by the area code used above: "86"
            // goes through the in-app store flow, and anything else opens shopUrl with a plain
            // ACTION_VIEW intent.
            if (MMKV.defaultMMKV().decodeString("KEY_Region") == "86") {
                toMainLandShop(shopUrl)
            } else {
                val uri: Uri = Uri.parse(shopUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent);
            }
        }
        binding.btToAbout.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            startActivity(PrivacyActivity::class.java)
        }

        binding.btToSetting.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            startActivity(SettingActivityNew::class.java)
        }


        binding.ivSettingAvatar.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            CommonRouterManger.getInstance().navigationActivity("/module_account/UserInfoActivity")
        }
        binding.btToUserInfo.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            CommonRouterManger.getInstance().navigationActivity("/module_account/UserInfoActivity")
        }

        binding.btToPushInfo.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            startActivity(PushInfoActivity::class.java)
        }

        binding.ivSettingMedalWear.setSafeListener {
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            CommonRouterManger.getInstance()
                .navigationActivity("/module_medal/MedalListActivity")
        }

        // The observer expects a non-empty list and uses only its first entry; the isAdded guard
        // skips updates that arrive while the fragment is detached.
        viewModel.getUserInfo().observe(viewLifecycleOwner) {
            info(TAG, "init: ${isAdded}")
            if (!isAdded) return@observe
            val userInfo = it[0]
            val name = userInfo.nickname
            showUserAvatar(requireActivity(), userInfo, binding.ivSettingAvatar)
            showUserTime(userInfo.createTime)
            if (name != null) {
                binding.tvUserInfo.text = (name)
            }
            userInfo.medalCount?.let {
                showMedalSize(it)
            }
            // Runs after showMedalSize, so the worn-medal image's visibility ends up decided here
            // for this update.
            updateWearMedal(userInfo.currentMedal)

        }
        // Observers are attached before the push query starts; the medal and favorite queries
        // update the UI through their own callbacks.
        initPushInfoListener()
        queryPushInfo()
        queryMedalData()
        queryFav()
    }

    fun updateViewHeight(isShow: Boolean) {
        info(TAG, "updateViewHeight: ${isShow}")
        // Uses bindingOrNull so a call made while the view does not exist does nothing instead of
        // failing.
        val currentBinding = bindingOrNull ?: return
        val layoutParams = currentBinding.nestedScrollViewSet.layoutParams as FrameLayout.LayoutParams
        if (isShow) {
            // A 64 dp bottom margin keeps the scroll content above an overlay; the layout params
            // are reassigned below so the change takes effect on the next layout.
            layoutParams.bottomMargin = ScreenUtils.dip2px(requireContext(), 64f)
        } else {
            layoutParams.bottomMargin = ScreenUtils.dip2px(requireContext(), 0f)
        }
        currentBinding.nestedScrollViewSet.layoutParams = layoutParams

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before init because toMainLandShop uses diyPageName for its analytics page switch.
        diyPageName = getPageViewName("PersonalCenterPage")
        init()
        initLanguage()
    }


    fun initLanguage() {
        // Each label is replaced only when a localized string is found for its key; otherwise the
        // text from the layout stays.
        binding.tvFav.apply {
            getShowText("me_favorites", context)?.let {
                text = it
            }
        }
        binding.tvMedal.apply {
            getShowText("me_medal", context)?.let {
                text = it
            }
        }

        binding.btHelp.apply {
            getShowText("me_help_feedback", context)?.let {
                text = it
            }
        }

        binding.btWarranty.apply {
            getShowText("warranty_title", context)?.let {
                text = it
            }
        }

        binding.btPersimmion.apply {
            getShowText("setting_third_service", context)?.let {
                text = it
            }
        }
        binding.btScore.apply {
            getShowText("setting_score", context)?.let {
                text = it
            }
        }
        binding.btToAbout.apply {
            getShowText("setting_privacy_security", context)?.let {
                text = it
            }
        }
        binding.btToBuy.apply {
            getShowText("me_buy_jalralor", context)?.let {
                text = it
            }
        }

        binding.btToSetting.apply {
            getShowText("me_setting", context)?.let {
                text = it
            }
        }


    }

    /**
     * Counts liked tracks whose musicId matches an entry in the stored music list, using a nested
     * scan. Example: likes [a, b] against list [a, a, c] give 2, because each matching list entry
     * adds one. A missing list gives 0.
     */
    fun filterFavMusic(musicLikes: List<MusicLike>) {
        var size = 0
        val dao = DbHelper.getInstance().musicListDao
        val musicListInfo = dao?.allMusicInfo
        musicLikes.forEach {
            val musicId = it.musicId;
            if (null != musicListInfo) {
                musicListInfo.musicList?.forEach {
                    if (it.musicId == musicId) {
                        size += 1;
                    }
                }

            };
        }
        val sizeStr = size.toString()
        getShowText("me_favorites_count")
        binding.tvSettingFavCount.apply {
            // The count is inserted into the localized "me_favorites_count" template; when there
            // is no template the old text stays.
            getFormatLanguage(context, "me_favorites_count", sizeStr)?.let {
                text = (it)
            }
        }

    }

    fun showMedalSize(size: Int) {

        bindingOrNull?.apply {
            // With no medals, both the count and the worn-medal image are hidden; any other value
            // shows them, and updateWearMedal may later hide the image again.
            if (size == 0) {
                tvSettingMedalCount.isGone = true
                ivSettingMedalWear.isGone = true
            } else {
                tvSettingMedalCount.isGone = false
                ivSettingMedalWear.isGone = false
            }
            getShowText("me_medal_count")
            tvSettingMedalCount.apply {
                getFormatLanguage(context, "me_medal_count", size.toString())?.let {
                    text = (it)
                }
            }

        }


    }

    /**
     * Takes the first ten characters as yyyy-MM-dd, so createTime must be at least that long and
     * in that form. The date is parsed as local midnight in the default time zone.
     */
    fun showUserTime(createTime: String?) {
        if (createTime != null) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val time = createTime.substring(0, 10)

            val item = simpleDateFormat.parse(time)
            // Whole elapsed days, rounded down, plus one. Example: 36 hours after registration
            // gives 1 + 1 = 2. A future date gives zero or less and is clamped to 1.
            val days = (System.currentTimeMillis() - item.time) / 86400000
            var days_r = days + 1
            if (days_r < 1) {
                days_r = 1
            }
            getShowText("me_registration_days")
            binding.tvUserCreateTime.apply {
                getFormatLanguage(context, "me_registration_days", days_r.toString())?.let {
                    text = (it)
                }
            }

        }
    }

    fun toMainLandShop(shopUrl: String) {
        // The shop id is the text between the first and second "=". Example: "...?shopId=123"
        // gives "123", and a URL without "=" throws here before the try block.
        var shopId = shopUrl.split("=")[1]
        info(TAG, "init: ${shopId}")
        // Analytics switch from this page to the store page and back. Both happen in this call,
        // since starting an activity returns at once.
        AppLogAgent.onPageEnd(diyPageName)
        AppLogAgent.onPageStart(getPageViewName("PersonalCenterPage", "JalralorStorePage"))
        try {
            // Throws when the store app package is not installed, which sends control to the catch
            // block; a failure to start the deep-link intent also lands there.
            requireActivity().packageManager.getApplicationInfo(
                "com.jingdong.app.mall",
                PackageManager.GET_UNINSTALLED_PACKAGES
            )
            val uri: Uri =
                Uri.parse("openApp.jdMobile://virtual?params={\"category\":\"jump\",\"des\":\"jshopMain\",\"shopId\":\"${shopId}\",\"sourceType\":\"JSHOP_SOURCE_TYPE\",\"sourceValue\":\"JSHOP_SOURCE_VALUE\"}")
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            requireActivity().startActivity(intent);

        } catch (e: Exception) {
            // Fallback: opens the store URL inside WebViewActivity and passes the URL and a fixed
            // title under Key_Url.
            startActivity(
                WebViewActivity::class.java,
                "Key_Url",
                arrayOf(shopUrl, "示例旗舰店")
            )
        }
        AppLogAgent.onPageEnd(getPageViewName("PersonalCenterPage", "JalralorStorePage"))
        AppLogAgent.onPageStart(diyPageName)
    }

    fun showScoreDialog() {

        showDragDialog(ScoreDialog(requireContext()), false, false)
    }

    fun queryFav() {
        val musicLikeDao = DbHelper.getInstance().musicLikeDao
        musicLikeDao?.loadAllMusicLike()?.observe(viewLifecycleOwner) {
            it?.let {
                filterFavMusic(it)
            }

        }
    }

    fun updateWearMedal(currentMedal: String?) {
        // Takes the last medal-config entry whose code equals currentMedal, so with duplicate
        // codes the later entry wins; a null currentMedal matches entries whose code is null.
        val pictureEnabled =
            DbHelper.getInstance()?.linkConfigBean?.medalInfo?.lastOrNull { it.code == currentMedal }?.pictureEnabled;
        // Hidden first, so the image shows only when a matching picture is found.
        binding.ivSettingMedalWear.isGone = true
        if (pictureEnabled != null) {
            binding.ivSettingMedalWear.isGone = false
            loadPic(binding.ivSettingMedalWear, pictureEnabled, R.drawable.ic_setting_medal_default)

        }

    }

    fun showMsgReadState(msgArray: List<PushInfoData>) {
        val list = ArrayList<PushInfoData>()
        msgArray?.forEach {
            // Entries flagged as user-deleted are left out; a null flag counts as not deleted.
            if (it.isUserDeleted != true) {
                list.add(it)
            }
        }
        var allIsRead = true
        list.forEach {
            // Only an explicit false marks a message unread, so a null isRead counts as read, and
            // an empty or fully filtered list shows the plain icon.
            if (it.isRead == false) {
                allIsRead = false
            }
        }
        val res = if (allIsRead) {
            R.drawable.my_notice
        } else {
            R.drawable.my_notice_news_notread
        }
        binding.btToPushInfo.setImageResource(res)
    }

    fun initPushInfoListener() {
        // Two sources drive the same badge: locally stored push info and the online query result,
        // and whichever emits last sets the icon.
        viewModel.getPushInfo().observe(viewLifecycleOwner) { msgArray ->
            showMsgReadState(msgArray)

        }
        viewModel.pushInfoOnlineObservable.observe(viewLifecycleOwner) { listenerData ->
            info(TAG, "listenerData: ${listenerData}")
            // Only responses with code 0 are used, and their content is expected to be a
            // PushInfoList.
            if (listenerData?.code == 0) {
                (listenerData.content as PushInfoList?)?.msgArray?.let { msgArray ->
                    showMsgReadState(msgArray)

                }
            }
        }

    }

    fun queryPushInfo() {
        // The query runs only when a login result bean is stored; otherwise the badge keeps its
        // current state.
        MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)?.let {
                viewModel.queryPushInfoList(it)
            }
    }

    fun queryMedalData() {
        // Needs a current user whose token and mainUserId are both non-null, because both are
        // asserted with !!.
        val currentUser = DbHelper.getInstance().currentUser
        currentUser?.let {
            // The service is looked up through the router and initialized again on every call,
            // including each time the fragment is shown again.
            val medalQueryService =
                CommonRouteServiceManager.provide<MedalQueryService>(MedalQueryService::class.java)
                    ?.apply {
                        init(requireContext())
                    }
            medalQueryService?.queryMedal(
                QueryMemberInfoDataBean(
                    it.userId,
                    it.token!!,
                    it.mainUserId!!
                )
            ) { medalNum ->
                showMedalSize(medalNum)
            }
        }
    }

    fun initBanner(linkConfigData: LinkConfigBean) {
        val myBanner = linkConfigData.myBanner

        val defaultBanner: ArrayList<BannerDataItem> =
            ArrayList<BannerDataItem>()
        defaultBanner.addAll(myBanner ?: listOf())
        val isMyBannerShow = linkConfigData.isMyBannerShow

        info(TAG, "initBanner:${isMyBannerShow} " + myBanner)
        // The banner is hidden and the illustration block gets the rounded white background unless
        // the flag is exactly true and the list has at least one item.
        if (isMyBannerShow != true || myBanner.isNullOrEmpty()) {
            binding.banner.isVisible = false
            binding.bannerViewPager.isVisible = false
            binding.llIllustration.setBackgroundResource(com.jalralor.common.R.drawable.bg_round_white)
            return
        }

        binding.bannerViewPager.isVisible = true
        // Replaced before initViewPager, because getRealCount and getStartItem read this field and
        // not the parameter.
        dataList = ArrayList<HealthTipsItem>()
        defaultBanner.forEach { bannerDataItem ->
            val h = HealthTipsItem(
                bannerDataItem.index,
                bannerDataItem.link,
                bannerDataItem.linkKey,
                bannerDataItem.picture,
                bannerDataItem.pictureKey,
                "购买示例产品",
                // A banner has no title key (an empty one would not parse as "{#key}").
                null,
            )
            // Each banner entry keeps its index, link and picture fields and gets the same fixed
            // title.
            dataList.add(h)
        }
        val bannerViewPager = binding.bannerViewPager
        initViewPager(bannerViewPager, dataList)


    }


    fun initViewPager(mViewPager: ViewPager, dataList: List<HealthTipsItem>) {
        mViewPager.apply {

            adapter =
                HealthTipsViewPageAdapter(
                    dataList
                )

            // A single page or no page gets the adapter only, with no transformer, touch handling
            // or auto-scroll setup.
            if (dataList.size <= 1) {
                return@apply
            }
            // At most three pages are kept off screen and stacked by the transformer. Example: 2
            // items give 2, and 5 items give 3.
            var limit = if (dataList.size < 3) dataList.size else 3
            offscreenPageLimit = limit
            val overlayTransformer = OverlayTransformer(
                limit,
                40f,
                30f
            )

            // Touching or dragging pauses auto-advance, and lifting or cancelling restarts it.
            // Returning false lets the ViewPager still handle the swipe itself.
            this.setOnTouchListener { _, event ->
                when (event?.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        stop()
                    }

                    MotionEvent.ACTION_CANCEL,
                    MotionEvent.ACTION_OUTSIDE,
                    -> {
                        this@SettingPageFragment.start()
                    }

                    MotionEvent.ACTION_UP -> {
                        start()
                    }

                    MotionEvent.ACTION_MOVE -> {
                        stop()
                    }
                }
                if (event != null) {
                    info(TAG, "bindHealthTips: ${event.actionMasked}")
                }
                return@setOnTouchListener false
            }
            // Starts in the middle of the looped range so the user can swipe both ways before
            // reaching an end.
            currentItem = getStartItem()
            setPageTransformer(false, overlayTransformer)
            val scroller = ViewPagerScroller(requireContext())
            // Slows the programmatic page change to 1500 ms, well inside the 3500 ms auto-advance
            // interval.
            scroller.setScrollDuration(1500)
            scroller.initViewPagerScroll(this)
            start()

        }

    }

    private fun getStartItem(): Int {
        if (getRealCount() == 0) {
            return 0
        }
        // Rounds the midpoint up to a multiple of the real count. Example: 3 items and a product
        // of 1503 give 751, which moves on to 753.
        var currentIndex = getRealCount() * HealthTipsViewPageAdapter.mLooperCount / 2
        // 直到找到从0开始的位置
        while (currentIndex % getRealCount() != 0) {
            currentIndex++
        }
        return currentIndex
    }

    fun stop() {
        // Clears every callback and message on mHandler, which removes any queued mLoopRunnable.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null)
        }
    }

    fun start() {
        // Stopping first keeps repeated starts, such as onResume followed by onHiddenChanged, from
        // queuing two loops.
        this.stop()
        mHandler.postDelayed(mLoopRunnable, mDelayedTime)
    }

    /**
     * Created on the thread that constructs the fragment, so the loop runs on that thread's
     * looper.
     */
    private val mHandler = Handler()
    private val mDelayedTime = 3500L
    private fun getRealCount(): Int {
        return dataList.size
    }

    private val mLoopRunnable: Runnable = object : Runnable {
        override fun run() {
            // Each tick re-reads the current item, so a manual swipe changes where auto-advance
            // continues. When the next position equals the looped page count minus one, it jumps to 0
            // without animation. Either branch re-posts itself every 3500 ms.
            val healthTipsPage = binding.bannerViewPager
            if (healthTipsPage != null) {
                currentPosition = healthTipsPage.getCurrentItem()
                currentPosition++
                if (currentPosition == (healthTipsPage.adapter?.count ?: 0) - 1) {
                    currentPosition = 0
                    // 这里特殊处理一下，如果到了边界就恢复到初始位置
                    //  使用false 不要用平滑滚动，否则会出现从边界向左滚动的动画
                    healthTipsPage.setCurrentItem(currentPosition, false)
                    mHandler.postDelayed(this, mDelayedTime)
                } else {
                    healthTipsPage.setCurrentItem(currentPosition)
                    mHandler.postDelayed(this, mDelayedTime)
                }
            }
        }
    }

    /**
     * For show/hide transactions, showing the fragment again refreshes the status bar, push badge
     * and medal count and restarts the loop, and hiding it stops the loop.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatusBarDarkMode(true)
            queryPushInfo()
            queryMedalData()
            start()
        } else {
            stop()
        }

    }

    override fun onResume() {
        super.onResume()
        start()
    }

    override fun onPause() {
        super.onPause()
        stop()
    }

    override fun onDestroyView() {
        // Called before super so that no queued tick touches the binding after the view is gone.
        stop()
        super.onDestroyView()
    }
}
