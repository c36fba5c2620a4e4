/*
 * Builds the home screen: a greeting and avatar for the current user, a horizontal strip of bound
 * devices with a child fragment holding the selected device's control panel, and a vertical
 * ConcatAdapter of cards whose order comes from the main user's card preference. Data arrives
 * through the activity-scoped HomePageViewModel LiveData that initListener observes, and through
 * DbHelper DAOs and MMKV. Taps route to other modules through CommonRouterManger and ARouter.
 * onViewCreated restores the guide step and calls init, which builds every card adapter before
 * showCard composes them and before initListener registers observers; onActivityCreated then runs
 * initViewModel. A first-run guide dialog walks through target views, and from step 1 it adds a
 * process-local sample device through GuideMockDeviceStore when no real device is bound.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.AccountUserService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicInfoService
import com.ralravan.common.service.ScanEquipmentService
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.impl.ConfirmPopupView
import com.lxj.xpopup.interfaces.OnSelectListener
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entity.MusicType
import com.jalralor.JalralorSmart.entiy.ActivityDayBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.Claim
import com.jalralor.JalralorSmart.entiy.ClaimResultBean
import com.jalralor.JalralorSmart.entiy.DeleteHistoryData
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.JalralorSmart.entiy.HomeToolItemList
import com.jalralor.JalralorSmart.entiy.LinkConfigBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.mainPage.editPage.DataItemEditActivity
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeActivityDataAdapter
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeDataAdapter
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeDeviceTabAdapter
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeHealthRecordAdapter
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeHealthTipsAdapter
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeMusicAdapter
import com.jalralor.JalralorSmart.mainPage.homePage.adapter.HomeToEditAdapter
import com.jalralor.JalralorSmart.mainPage.utils.getLinkConfigBean
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.service.DeviceDialogService
import com.jalralor.JalralorSmart.service.HistoryDataService
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.GuideMockDeviceStore
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getFeedBackReadStatus
import com.jalralor.JalralorSmart.utils.getHomeCardItemList
import com.jalralor.JalralorSmart.utils.getHomeControlTag
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.homepage.R
import com.jalralor.homepage.databinding.FragmentHomePageBinding
import com.tencent.mmkv.MMKV
import me.jessyan.autosize.AutoSizeConfig
import java.util.Calendar
import com.jalralor.common.R as CommonR

/**
 * Registered under this ARouter path so other modules can get the fragment by path instead of by
 * class.
 */
@Route(path = "/module_homepage/HomePageFragment")
class HomePageFragment :
    BaseFragment<FragmentHomePageBinding>(FragmentHomePageBinding::inflate) {

    /**
     * Scoped to the host activity, so the LiveData and its latest values outlive this fragment's
     * view and are shared with anything else that uses the same activity's ViewModel.
     */
    private val viewModel by activityViewModels<HomePageViewModel>()
    /**
     * Kept so that a new claim result dismisses the previous claim dialog before another one is
     * shown.
     */
    private var offlineDataDialog: ConfirmPopupView? = null
    /**
     * Non-null while a guide dialog exists; showGuide checks it to avoid stacking a second dialog,
     * and onFinished and onDestroyView clear it.
     */
    private var onboardingDialog: FirstRunGuideDialog? = null
    /**
     * -1 means no guide is in progress; any other value is the last step reached. It is saved
     * under "Last_Guide" in onSaveInstanceState and read back in onViewCreated, so a recreated
     * fragment resumes the guide at that step.
     */
    private var lastGuide: Int = -1

    /**
     * Runs after onViewCreated, so initViewModel can use viewLifecycleOwner and the host activity.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        AutoSizeConfig.getInstance().restart()
        initViewModel()
    }

    /**
     * Sets the bottom margin of rlHomePage to 64dp when the flag is true and to 0 when it is
     * false. Going through bindingOrNull makes a call made while no view exists do nothing.
     */
    fun updateViewHeight(boolean: Boolean){
        bindingOrNull?.let { binding1 ->
            val layoutParams = binding1.rlHomePage.layoutParams as FrameLayout.LayoutParams
            layoutParams.bottomMargin = ScreenUtils.dip2px(requireContext(), if (boolean) 64F else 0F)
            binding1.rlHomePage.layoutParams = layoutParams
        }
    }


    /**
     * Gets the device dialog service, then observes memberListObservable. Only a result whose code
     * is exactly 0 is treated as a ClaimResultBean and shown through showClaimDataDialog; null and
     * non-zero codes are ignored. Finally it sets the status bar mode from the host's dark mode
     * flag.
     */
    fun initViewModel() {
        // Used later by showDeviceListDialog; if no provider is registered it stays null and those
        // calls do nothing because of the safe calls.
        deviceDialogIml = CommonRouteServiceManager.provide(DeviceDialogService::class.java)
        deviceDialogIml?.init(requireContext())

        val loginObserve = viewModel.memberListObservable
        loginObserve.observe(viewLifecycleOwner) {
            if (it.code != null) {
                if (it.code == 0) {
                    // A null content is passed over by the let below, so a successful response
                    // with no body shows nothing.
                    val resultBean = it.content as ClaimResultBean?
                    resultBean?.let { data -> showClaimDataDialog(data) }
                }
            }
        }
        (requireActivity() as BaseActivity<*>).let {
            // The host must be a BaseActivity; the cast throws ClassCastException for any other
            // activity.
            val darkMode = it.isDarkMode()
            info(TAG, "initViewModel: $darkMode")
            setStatusBarDarkMode(!darkMode)
        }
    }

    /**
     * Reads the feedback list string stored under KEY_FEEDBACK_LIST in the user's MMKV store and
     * shows the new-reply badge only when getFeedBackReadStatus reports unread content. It is
     * called from onResume, so coming back from the feedback screen refreshes the badge.
     */
    fun updateFeedBackList() {
        val feedBackList = getUserDataMMkv()?.decodeString("KEY_FEEDBACK_LIST")
        val feedBackReadStatus = getFeedBackReadStatus(feedBackList)
        if (feedBackReadStatus) {
            binding.ivFeedBackNewReply.visibility = View.GONE
        } else {
            binding.ivFeedBackNewReply.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the claim dialog only when the result holds at least one claim. While the dialog is
     * up, page tracking moves from HomePage to OfflineDataPage. Discard deletes the listed claims
     * through deleteData and switches tracking back to HomePage; confirm opens
     * OffLineDataActivity.
     */
    fun showClaimDataDialog(data: ClaimResultBean) {
        var claimHealthList = data.claimHealthList
        if (!claimHealthList.isNullOrEmpty()) {
            AppLogAgent.onPageEnd("HomePage")
            //进入离线数据页面代码Tag
            AppLogAgent.onPageStart(getPageViewName("HomePage", "OfflineDataPage"))
            val size = claimHealthList?.size
            // Only one claim dialog is kept; a newer result replaces one that is still open.
            offlineDataDialog?.dismiss()
            offlineDataDialog = showTitleDialog(
                requireContext(),
                title = "健康数据认领",
                content = "您有${size}条体重数据与上次测量的体重相差较大，需要认领，请前往确认",
                cancelText = "舍弃",
                confirmText = "去确认",
                cancelListener = {
                    deleteData(claimHealthList as ArrayList<Claim>)
                    //离开当前页面代码Tag
                    AppLogAgent.onPageEnd(getPageViewName("HomePage", "OfflineDataPage"))
                    //返回首页继续进入当前首页代码Tag
                    AppLogAgent.onPageStart("HomePage")
                    //舍弃按钮的点击记录
                    pushEvent(requireContext(), getHomeControlTag("OfflineDataAbandonClick"))

                }, confirmListener = {
                    //离线数据的确认按钮的点击记录
                    pushEvent(requireContext(), getHomeControlTag("OfflineDataConfirmClick"))
                    CommonRouterManger.getInstance()
                        .navigationActivity("/module_healthdata/OffLineDataActivity")

                })
        }

    }

    /**
     * Collects the healthId of each claim and sends them to viewModel.deleteData along with the
     * token and userId of the login bean stored under KEY_LoginResult_Bean. Example: claims with
     * healthIds 7, null and 9 produce the id list [7, 9].
     */
    fun deleteData(dataList: ArrayList<Claim>) {
        val kv = MMKV.defaultMMKV()
        val userInfo =
            kv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        val ids = ArrayList<Int>()
        // Claims without a healthId are skipped.
        dataList.forEach { claim -> claim.healthId?.let { ids.add(it) } }
        // Both `!!` make a stored login bean with a non-null token and userId a precondition; if
        // either is missing, this throws NullPointerException before any request is made.
        val data = DeleteHistoryData(ids, userInfo?.token!!, userInfo?.userId!!)

        viewModel.deleteData(data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be restored before init, because init calls showGuide and showGuide reads
        // lastGuide; with no saved state it stays -1.
        lastGuide = savedInstanceState?.getInt("Last_Guide",-1)?:-1
        setPageName("HomePage")
        init()
    }

    /**
     * Returns the text before the first colon as an hour, ignoring minutes: "07:30" gives 7 and
     * "9" gives 9. A non-numeric hour such as "ab:00" throws NumberFormatException.
     */
    fun getTimeInt(timeString: String): Int {
        val split = timeString.split(":")
        return split[0].toInt()
    }
    /**
     * Picks a greeting for the current hour from the LinkConfigBean JSON stored under KEY_Link.
     * Every configured entry whose hour range contains the current hour overwrites the result, so
     * the last match wins. Example: at hour 9, entries 06:00–10:00 "A" and 08:00–12:00 "B" give
     * "B". If nothing matches or the chosen text is empty, it falls back to the home_greetings
     * string array.
     */
    fun getGreetingText(): String {
        var greeting = ""
        val jsonStr = MMKV.defaultMMKV().decodeString("KEY_Link")
        val calendar: Calendar = Calendar.getInstance()

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        jsonStr?.let {
            val json = Gson().fromJson(jsonStr, LinkConfigBean::class.java)
            json.greetings?.forEach {
                // An entry with a missing or empty startTime or endTime is skipped; return@forEach
                // moves on to the next entry and does not end the method.
                val startTimeInt = it.startTime?.takeIf { s -> s.isNotEmpty() }?.let { s -> getTimeInt(s) } ?: return@forEach
                val endTimeInt = it.endTime?.takeIf { s -> s.isNotEmpty() }?.let { s -> getTimeInt(s) } ?: return@forEach
                val key = getLanguageKey(it.textKey)
                // The localized text for textKey wins over the entry's own text; with neither
                // present the entry yields "", which leads to the fallback below.
                var text = getShowText(key) ?: it.text ?: ""
                // The start hour counts and the end hour does not. A range that wraps past
                // midnight, such as 22 to 2, can never match because no hour is both at least 22
                // and below 2.
                if (hour >= startTimeInt && hour < endTimeInt) {
                    greeting = text
                }
            }
        }
        info(TAG, "getGreetingText: $greeting")
        if (!TextUtils.isEmpty(greeting)) {
            return greeting
        } else {
            val defaultGreetings = resources.getStringArray(R.array.home_greetings)
            // The fallback needs at least six array items. Index 5 covers 0–5 and 22–23; for
            // example, hour 23 lands in else and gets the same text as 3 a.m.
            return when (hour) {
                in 0..5 -> defaultGreetings[5]
                in 6..7 -> defaultGreetings[0]
                in 8..11 -> defaultGreetings[1]
                in 12..13 -> defaultGreetings[2]
                in 14..17 -> defaultGreetings[3]
                in 18..21 -> defaultGreetings[4]
                else -> defaultGreetings[5]
            }
        }
    }

    /**
     * Records the avatar tap, then opens the account page for the main user or the member editor
     * for any other user. Without a current user in the database, only the event is sent.
     */
    fun toEditUserInfo() {
        pushEvent(requireContext(), getHomeControlTag("AvatarClick"))
        val user = DbHelper.getInstance().getCurrentUser()
        user?.let {
            if (it.isMain == true) {
                CommonRouterManger.getInstance().navigationActivityParams(
                    "/module_account/UserInfoActivity",
                    Pair("KEY_FirstPageName", diyPageName)
                )

            } else {
                // The member editor gets the whole user as JSON. It is started with
                // RequestCode_MEMBERLIST, so onActivityResult reloads the current user when it
                // returns.
                val userStr = Gson().toJson(it)
                val postcard = ARouter.getInstance().build("/module_account/MemberEditActivity")
                    .withString("KEY_USER", userStr)
                ARouter.getInstance().fragmentNavigation(this, postcard, RequestCode_MEMBERLIST)
            }

        }
    }

    /**
     * Switches on the sample device only when the bound-device DAO exists and holds no devices, so
     * a real binding is never shadowed by the sample.
     */
    private fun prepareGuideMockDevice() {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao ?: return
        if (bindEquipmentInfoDao.loadAllBindDevices().isNotEmpty()) {
            return
        }
        GuideMockDeviceStore.INSTANCE.activate()
        info(
            TAG,
            "首次引导已启用进程内临时设备数据，equipmentId=${GuideMockDeviceStore.INSTANCE.device().equipmentId}"
        )
    }

    /**
     * Redraws the device tabs, where renderHomeDevices adds the sample device to an empty list
     * while the store is active, and shows the control fragment for the database's current device
     * or, failing that, the active sample device.
     */
    private fun refreshGuideDevices() {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao ?: return
        renderHomeDevices(bindEquipmentInfoDao.loadAllBindDevices())
        val guideDevice = bindEquipmentInfoDao.currentDevice
            ?: GuideMockDeviceStore.INSTANCE.device().takeIf { GuideMockDeviceStore.INSTANCE.isActive }
        showFragment(guideDevice)
    }

    /**
     * Same as refreshGuideDevices but with no sample fallback for the fragment. Once the store is
     * no longer active, an empty database hides the device area and removes the child fragments.
     */
    fun refreshAfterGuideMockCleared() {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao ?: return
        renderHomeDevices(bindEquipmentInfoDao.loadAllBindDevices())
        showFragment(bindEquipmentInfoDao.currentDevice)
    }

    fun init() {
        // Saved before any device is shown, because showFragment clears the background for one
        // product and puts this drawable back for all others.
        homeToolBackground = binding.rlHomeTool.background
        binding.tvHomeDeviceEnter.let { tv ->
            getShowText("common_enter", tv.context)?.let { tv.text = it }
        }
        binding.tvEmptyAddDevice.let { tv ->
            getShowText("device_add_device", tv.context)?.let { tv.text = it }
        }
        binding.viewHomeAvatar.setSafeListener {
            toEditUserInfo()
        }
        // The guide work is posted to the root view, so it runs after the rest of init has built
        // the views and adapters it points at.
        showGuide()


        // Used by the help icon for the FAQ and by toScan to start scanning.
        deviceIml = CommonRouteServiceManager.provide(ScanEquipmentService::class.java)
        deviceIml?.init(requireContext())
        Log.i(TAG, "init: ")

        // Runs on each insets dispatch, so the title bar keeps its top margin equal to the current
        // top system inset. The insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rlHomeTitle) { view, windowInsets: WindowInsetsCompat ->
            // 状态栏高度作为标题栏的顶部外边距
            (view.layoutParams as RelativeLayout.LayoutParams).topMargin =
                windowInsets.systemWindowInsetTop
            windowInsets
        }

        binding.ivHomeHelp.setSafeListener {
            pushEvent(requireContext(), getHomeControlTag("HelpClick"))
            deviceIml?.toFQA(requireContext())

        }
        binding.ivHomeScan.setSafeListener {
            pushEvent(requireContext(), getHomeControlTag("ScanClick"))
            showDeviceActionPopup(binding.ivHomeScan)
        }
        binding.buttonHomeEmptyAddDevice.setSafeListener {
            pushEvent(requireContext(), getHomeControlTag("AddDeviceClick"))
            toAddDevice()
        }
        // Each adapter must exist before showCard at 344 puts the cards into the ConcatAdapter,
        // and initActivityAdapter must run before initListener's observers use adapterActivity.
        initDataAdapter()
        initToolAdapter()
        initHealthTips()
        initToEditAdapter()
        initHealthAndGoalAdapter()
        initActivityAdapter()
        initDeviceTabs()

        spanCount = 4

        // Must stay a LinearLayoutManager: initHealthTipsRunnable casts the layout manager to that
        // type to find the last fully visible position.
        homeTopManager = LinearLayoutManager(requireContext())

        binding.RecyclerViewHomeTop.layoutManager = homeTopManager

        // Fills musicAdapters, which initAdapter reads, so this has to come before showCard.
        queryMusic()
        initListener()

        showCurrentUser()
        showCard()

        // The results come back through currentDeviceLiveData and musicInfoLiveData, whose
        // observers initListener has already registered.
        viewModel.getCurrentDevice()
        viewModel.getAllMusicInfo()

        queryTodayActivityData()

        binding.RecyclerViewHomeTop.apply {
            // Turns off item animations, so the full-list notifies from updateAdapterData redraw
            // in place.
            itemAnimator = null
        }

        binding.swipeRefreshLayout.setColorSchemeColors(resources.getColor(CommonR.color.mainRedTextColor))

        // 兼容性处理：移除下拉刷新指示器的阴影
        removeRefreshIndicatorShadow()


        // The spinner is hidden after a fixed 1000 ms, whether or not the new calendar data has
        // arrived.
        binding.swipeRefreshLayout.setOnRefreshListener {
            val swipeRefreshLayout = binding.swipeRefreshLayout
            swipeRefreshLayout.postDelayed({
                // If the view was detached within that second, for example because the fragment's
                // view was destroyed, the delayed task leaves the layout alone.
                if (!swipeRefreshLayout.isAttachedToWindow) return@postDelayed
                swipeRefreshLayout.isRefreshing = false
            }, 1000L)
            viewModel.getTodayAcCalendarData()
        }
    }

    fun showGuide(){
        // The guide opens on a first run (guide1 still 0), or whenever lastGuide shows a guide cut
        // off by recreation. Example: after rotating at step 2, lastGuide is 2 and the guide
        // reopens at step 2 even if guide1 had been set.
        val prefs = requireActivity().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
        if (prefs.getInt("guide1", 0) != 0&&lastGuide == -1) return
        binding.root.post {
            // The fragment can be detached or its view gone by the time the posted task runs.
            if (!isAdded || bindingOrNull == null) return@post
            // Stops init from opening a second dialog while one is still on screen.
            if (onboardingDialog?.isShowing == true) return@post
            // Resuming at step 1 or later needs the device panel that step 1 points at, so the
            // sample device is set up again here.
            if (lastGuide >= 1) {
                prepareGuideMockDevice()
                refreshGuideDevices()
            }
            if (lastGuide == 3) {
                (activity as? BaseActivity<*>)?.guideNext(3)
            }
            // The dialog starts at the saved step, or at 0 when lastGuide is -1. Step 0 targets
            // the scan icon, step 1 the first child of the device panel's first child, and later
            // steps ask the host activity for a target.
            onboardingDialog = FirstRunGuideDialog(
                activity = requireActivity(),
                initialStep = lastGuide.coerceAtLeast(0),
                targetForStep = { step ->
                    when (step) {
                        0 -> bindingOrNull?.ivHomeScan
                        // Returns null when the device frame has no child fragment view yet, or
                        // when its first child is not a ViewGroup.
                        1 -> bindingOrNull?.frameLayoutHomeMassage?.getChildAt(0)?.let { child ->
                            (child as? ViewGroup)?.getChildAt(0)
                        }
                        else -> (activity as? BaseActivity<*>)?.guideTarget(step)
                    }
                },
                onStepChanged = { step ->
                    lastGuide = step
                    pushEvent(requireContext(), getHomeControlTag("UserGuideNextClick"))
                    if (step == 1) {
                        prepareGuideMockDevice()
                        refreshGuideDevices()
                    }
                    if (step == 3) {
                        (activity as? BaseActivity<*>)?.guideNext(3)
                    }
                    info(TAG, "首次引导进入第${step + 1}步")
                },
                onFinished = {
                    prefs.edit().putInt("guide1", 1).apply()
                    lastGuide = -1
                    onboardingDialog = null
                    info(TAG, "首次引导完成，清理进程内示例设备")
                    (activity as? BaseActivity<*>)?.guideNext(4)
                }
            )
            onboardingDialog?.show()
        }
    }

    /**
     * Shows the device tabs and selects one of them. An empty list becomes a list holding only the
     * sample device while the guide store is active. Devices marked current sort first, since true
     * sorts above false in sortedByDescending. If no device is marked current yet, the first
     * device is written as current through selectHomeDevice.
     */
    internal fun renderHomeDevices(devices: List<BindDeviceResultBean>?) {
        val resolvedDevices = (devices.orEmpty()).toMutableList()
        if (resolvedDevices.isEmpty() && GuideMockDeviceStore.INSTANCE.isActive) {
            resolvedDevices.add(GuideMockDeviceStore.INSTANCE.device())
        }
        val sortedDevices = resolvedDevices.sortedByDescending { it.isCurrentDevice }
        val selectedDevice = if (hasInitializedDeviceSelection) {
            sortedDevices.firstOrNull { it.isCurrentDevice } ?: sortedDevices.firstOrNull()
        } else {
            sortedDevices.firstOrNull()
        }
        // Becomes true on the first render that selects a device and never goes back to false.
        hasInitializedDeviceSelection = hasInitializedDeviceSelection || selectedDevice != null
        homeDeviceTabAdapter.submitDevices(sortedDevices, selectedDevice?.equipmentId)

        val hasDevices = sortedDevices.isNotEmpty()
        binding.run {
            // With devices, the card list sits below the tool area; without them, it sits below
            // the empty-state layout, and the tool area is hidden.
            recyclerViewHomeDevices.visibility = if (hasDevices) View.VISIBLE else View.GONE
            rlHomeTool.visibility = if (hasDevices) View.VISIBLE else View.GONE
            layoutHomeEmptyDevice.visibility = if (hasDevices) View.GONE else View.VISIBLE
            RecyclerViewHomeTop.layoutParams =
                (RecyclerViewHomeTop.layoutParams as RelativeLayout.LayoutParams).apply {
                    addRule(RelativeLayout.BELOW, if (hasDevices) rlHomeTool.id else layoutHomeEmptyDevice.id)
                }
        }

        if (!hasDevices) {
            // With no devices at all, every device control fragment is removed at once;
            // commitNowAllowingStateLoss lets this run even after the state has been saved.
            childFragmentManager.fragments.forEach {
                childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
            return
        }
        // 已选设备即为当前设备时无需再写库
        if (sortedDevices.any { it.isCurrentDevice && selectedDevice != null && it.equipmentId == selectedDevice.equipmentId }) {
            return
        }
        // The selected device is non-null here because sortedDevices is not empty.
        selectHomeDevice(selectedDevice!!)
    }

    /**
     * Puts a single music type into the first music card: the first RELIEVE_STRESS type if there
     * is one, otherwise the first type in the list. With no stored music info, an empty type list
     * or no music adapter, the card is left unchanged.
     */
    fun updateMusicInfo() {
        val musicListDao = DbHelper.getInstance().musicListDao
        val allMusicInfo = musicListDao?.getAllMusicInfo()
        info(TAG, "updateMusicInfo: $allMusicInfo")
        allMusicInfo?.let {
            val musicTypeList = it.musicTypeList
            if (musicTypeList.isEmpty()) return
            val strings = musicAdapters.toMutableList()
            if (strings.isEmpty()) return

            val homeMusicAdapter: HomeMusicAdapter = strings.first()
            val mutableList = musicTypeList.filter { it.typeCode == "RELIEVE_STRESS" }.toMutableList()
            val firstOrNull = mutableList.firstOrNull()
            val musicType: MusicType = firstOrNull ?: musicTypeList.first()
            homeMusicAdapter.setList(mutableListOf(musicType))
        }
    }

    fun getLastGuide() = lastGuide


    /**
     * Saves the guide step so onViewCreated can resume it after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("Last_Guide",lastGuide)
    }

    /**
     * Requests today's activity for the given equipment, using -1 when there is no equipment or
     * its equipmentId is null.
     */
    fun getTodayActivityData(info: HistoryEquipmentInfo?) {
        info?.let {
            viewModel.getTodayActivityData(it.equipmentId ?: -1)

        } ?: run {
            viewModel.getTodayActivityData(-1)
        }
    }

    fun updateAcHistoryData(item: ActivityDayBean?) {
        item?.let {
            it.singleDayStatistics?.let {
                val waistSupportSum = it.waistSupportSum
                val onSeatSum = it.onSeatSum
                val offSeatSum = it.offSeatSum
                val massageSum = it.massageSum
                val musicSum = it.musicSum
            }
        }
    }


    /**
     * The stored measure is what toDetailActivity and the report shortcut send on; a null value
     * makes checkHasData refuse to open the report.
     */
    fun updateHealthData(maxBean: HealthMeasureBean?) {
        adapterData.healthMeasureBean = maxBean
        updateAdapterData(adapterData)

    }

    /**
     * Needs both a stored login bean and a current user from the database; otherwise it does
     * nothing. The history service is queried with the login token and login userId, while the
     * ViewModel is asked for the current database user's profile and latest health record. Those
     * results come back through currentUserLiveData and healthHistoryData.
     */
    fun showCurrentUser() {
        val kv = MMKV.defaultMMKV()
        val user = DbHelper.getInstance().getCurrentUser()
        val userInfo = kv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        if (userInfo != null && user != null) {
            val accountId = user.userId
            val historyService = CommonRouteServiceManager.provide(HistoryDataService::class.java)
            historyService?.init(requireContext())
            userInfo.token?.let { token ->
                userInfo.userId?.let { userId ->
                    historyService?.queryHistoryData(token, userId)
                    viewModel.queryCurrentUser(accountId)
                    viewModel.getLastHealthHistory(accountId)
                }
            }
        }
    }

    /**
     * Works only with a stored login bean. A null user falls back to the main user and stores that
     * user's id as KEY_Current_USERID; a missing main user makes `!!` throw. A given user gets the
     * login token and its own userId as memberId.
     */
    fun updateCurrentUser(currentUser: User?) {
        val kv = MMKV.defaultMMKV()
        val userInfo = kv.decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        userInfo?.let {
            var user = currentUser
            if (user == null) {
                user = DbHelper.getInstance().userDao?.getMainUser()
                kv.encode("KEY_Current_USERID", user!!.userId)

            } else {
                user.token = userInfo.token
                user.memberId = user.userId
            }
            user?.let { currentUserLet ->
                showUserAvatar(requireActivity(), currentUserLet, binding.ivHomeAvatar)
                val greetingText = getGreetingText()
                // A nickname of up to 10 characters, or a null one (length 0), is used as is; a
                // longer one is cut to its first 10 characters plus "...". Example: "abcdefghijkl"
                // becomes "abcdefghij...".
                val userName = if ((currentUserLet.nickname?.length ?: 0) in 0..10) {
                    currentUserLet.nickname
                } else {
                    "${currentUserLet.nickname?.subSequence(0,10)}..."
                }
                binding.tvHomeWelcome.text = getShowText("home_welcome_jalralor")?:"欢迎使用Acme"
                // The greeting and name are joined with a full-width comma, and blank parts are
                // dropped; with a null nickname only the greeting is shown.
                binding.tvHomeTitle.text = listOf(greetingText,userName).filterNot { str -> str.isNullOrBlank() }.joinToString("，")
            }


        }
    }


    fun queryTodayActivityData() {
        val historyService = CommonRouteServiceManager.provide(HistoryDataService::class.java)
        historyService?.init(requireContext())
        historyService?.queryTodayActivityData()
    }

    /**
     * Starts a music info download, then resets musicAdapters to one new HomeMusicAdapter, so a
     * later initAdapter always adds exactly one music card.
     */
    fun queryMusic() {
        val service = CommonRouteServiceManager.provide(MusicInfoService::class.java)
        service?.init(context)
        service?.downloadMusicInfo()
        musicAdapters.clear()
        val homeMusicAdapter = HomeMusicAdapter()
        musicAdapters.add(homeMusicAdapter)
    }

    fun initActivityAdapter() {
        // One placeholder item makes the card draw a single row; its content comes from
        // currentEquipment, which the calendar observer sets.
        adapterActivity = HomeActivityDataAdapter()
        adapterActivity.setList(arrayListOf(""))
    }

    /**
     * 初始化设备选项
     */
    private fun initDeviceTabs() {
        // 创建设备选项Adapter
        homeDeviceTabAdapter = HomeDeviceTabAdapter { device ->
            selectHomeDevice(device)
        }

        // 设置RecyclerView
        binding.recyclerViewHomeDevices.apply {
            // Horizontal tab strip; each tab tap goes through selectHomeDevice, which marks that
            // device current in the database.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = homeDeviceTabAdapter
            itemAnimator = null
        }

        // 加载设备列表
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao ?: return
        // Draws the tabs once right away from the DAO, then again on every change the DAO's
        // LiveData reports, including the write that selectHomeDevice makes.
        renderHomeDevices(bindEquipmentInfoDao.loadAllBindDevices())
        bindEquipmentInfoDao.loadAllBindDevice().observe(viewLifecycleOwner) { deviceList ->
            renderHomeDevices(deviceList)
        }
    }

    /**
     * Highlights the tapped tab and then makes exactly that equipmentId the current device in the
     * stored list. It writes only when a flag actually changes. Example: A is current and B is
     * tapped, so A becomes false, B becomes true and both are written; tapping A while A is
     * current writes nothing. With an empty database, as when only the sample device is shown, it
     * returns before highlighting.
     */
    internal fun selectHomeDevice(device: BindDeviceResultBean) {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao ?: return
        val deviceList = bindEquipmentInfoDao.loadAllBindDevices()
        if (deviceList.isEmpty()) return

        homeDeviceTabAdapter.selectDevice(device.equipmentId)
        var needsDatabaseUpdate = false
        deviceList.forEach { bindDevice ->
            val selected = bindDevice.equipmentId == device.equipmentId
            if (bindDevice.isCurrentDevice != selected) {
                bindDevice.isCurrentDevice = selected
                needsDatabaseUpdate = true
            }
        }
        if (needsDatabaseUpdate) {
            bindEquipmentInfoDao.updateDevice(deviceList)
        }
    }


    /**
     * Null until initHealthTips runs; every start and stop call goes through safe calls.
     */
    var adapterHealthTips: HomeHealthTipsAdapter? = null

    /**
     * The tips card gets the LinkConfigBean from getLinkConfigBean as its single item; if there is
     * none, the card has no items.
     */
    fun initHealthTips(){
        adapterHealthTips = HomeHealthTipsAdapter()
        getLinkConfigBean()?.let {
            adapterHealthTips?.setList(arrayListOf(it))
        }
    }

    /**
     * Any pending tips check is removed before a new one is posted, so only one is queued. The
     * check runs after layout and decides whether the tips animation should run. Calendar data and
     * the feedback badge are refreshed on each resume.
     */
    override fun onResume() {
        super.onResume()
        binding?.RecyclerViewHomeTop?.removeCallbacks(healthTipsRunnable)
        binding?.RecyclerViewHomeTop?.post(healthTipsRunnable)
        viewModel.getTodayAcCalendarData()
        updateFeedBackList()
    }

    override fun onPause() {
        super.onPause()
        // Cancels a check that has not run yet so it cannot start the animation while paused.
        binding?.RecyclerViewHomeTop?.removeCallbacks(healthTipsRunnable)
        adapterHealthTips?.stop()
    }

    /**
     * 延时启动健康提示动画，等待首页可见内容完成 layout 后再工作。
     */
    private val healthTipsRunnable: Runnable = Runnable { initHealthTipsRunnable() }

    /**
     * Starts the tips animation only when the last fully visible row's position is at least the
     * tips adapter's index in the ConcatAdapter, and stops it otherwise. Example: with the tips
     * adapter at index 2, a last fully visible position of 3 starts it and a position of 1 stops
     * it. It bails out when the fragment is detached, has no view or has no tips adapter.
     */
    fun initHealthTipsRunnable(){
        if (!isAdded || view == null || adapterHealthTips == null) {
            return
        }
        val lastVisibleItemPosition =
            (view?.findViewById<RecyclerView>(R.id.RecyclerViewHomeTop)?.layoutManager as? LinearLayoutManager)
                ?.findLastCompletelyVisibleItemPosition() ?: return

        if (lastVisibleItemPosition >= concatAdapter.adapters.indexOf(adapterHealthTips)) {
            adapterHealthTips?.start()
        } else {
            adapterHealthTips?.stop()
        }
    }

    override fun onDestroyView() {
        // The guide dialog and device popup are dismissed before super.onDestroyView, while the
        // views they point at still exist.
        onboardingDialog?.dismiss()
        onboardingDialog = null
        deviceActionPopup?.dismiss()
        deviceActionPopup = null
        view?.findViewById<RecyclerView?>(R.id.RecyclerViewHomeTop)?.removeCallbacks(healthTipsRunnable)
        adapterHealthTips?.stop()
        super.onDestroyView()
    }

    fun initToEditAdapter(){
        adapterToEdit = HomeToEditAdapter()
        adapterToEdit.setList(arrayListOf(""))
        // Opens the data-card editor for the current user through launcherData; a RESULT_OK return
        // rebuilds the cards through showCard.
        adapterToEdit.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                launcherData.launch(DbHelper.getInstance().getCurrentUser())
            }
        })
    }

    fun initHealthAndGoalAdapter() {
        // Single placeholder row; its health-record callback opens the health records screen.
        adapterHomeHealthRecord = HomeHealthRecordAdapter()
        adapterHomeHealthRecord.setList(arrayListOf(""))
        adapterHomeHealthRecord.healthGoalItemClickListener = object: HomeHealthRecordAdapter.HealthRecordItemClickListener{
            override fun onHealthRecord() {
                super.onHealthRecord()
                CommonRouterManger.getInstance().navigationActivity("/module_healthrecords/HealthRecordsActivity")
            }
        }
    }

    fun initToolAdapter() {
        info(TAG, "initToolAdapter: ${childFragmentManager.fragments}")
        // Removes any child fragments already attached, such as ones the FragmentManager restored
        // with saved state, so showFragment starts from an empty device frame. This commit is not
        // immediate.
        if (childFragmentManager.fragments.isNotEmpty()) {
            info(TAG, "initToolAdapter: clear")
            val fragmentTransaction = childFragmentManager.beginTransaction()
            childFragmentManager.fragments.forEach { fragment ->
                fragmentTransaction.remove(fragment)
            }
            fragmentTransaction.commit()
        }
    }

    fun initAdapter(
        homeToolItemList: HomeToolItemList
    ) {

        // Rebuilt on each call. Example: a toolDataList of [3, 0] gives the tips card, then health
        // records, then the edit tile; other codes add nothing.
        val adapters: MutableList<RecyclerView.Adapter<out RecyclerView.ViewHolder>> = ArrayList()

        // The cards that the data-card editor shows, in its order (0: health records, 2: music, 3: health tips), then
        // its edit tile.
        homeToolItemList.toolDataList.forEach { card ->
            when (card) {
                0 -> adapters.add(adapterHomeHealthRecord)
                2 -> adapters.addAll(musicAdapters)
                3 -> adapterHealthTips?.let {
                    adapters.add(it)
                }
            }
        }
        adapters.add(adapterToEdit)

        // A new ConcatAdapter replaces the RecyclerView's adapter each time, so every card is
        // bound again in the new order.
        concatAdapter = ConcatAdapter(adapters)
        binding.RecyclerViewHomeTop.adapter = concatAdapter
    }


    /**
     * Triggers a full rebind of the given adapter. Its position in the ConcatAdapter is only
     * logged and is -1 when the adapter is not part of it.
     */
    fun updateAdapterData(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        val indexOf = concatAdapter.adapters.indexOf(adapter)
        info(TAG, "updateAdapterData: $indexOf")

        adapter.notifyDataSetChanged() // Notify the adapter that the data has changed
    }


    fun toDetailActivity(title: String) {
        // Without a stored measure, the detail page gets an empty string as its value.
        val healthMeasureBeanString = adapterData.healthMeasureBean?.let { Gson().toJson(it) } ?: ""
        CommonRouterManger.getInstance().navigationActivityParams(
            "/module_healthdata/DataDetailActivity", Pair(
                "KEY_DATA_TYPE", title
            ), Pair(
                "KEY_DATA_Value", healthMeasureBeanString
            )
        )

    }


    fun initDataAdapter() {
        adapterData = HomeDataAdapter()
        // Goal and member-list pages are opened through ARouter's fragmentNavigation with request
        // codes, so their results come back to onActivityResult; only the member-list code is
        // handled there. The report opens only when checkHasData finds a stored measure.
        adapterData.setDataClickListener(object : HomeDataAdapter.OnDataItemClickListener {
            override fun onItemClick(title: String) {
                super.onItemClick(title)
                toDetailActivity(title)
            }

            override fun onGoalItemClick() {
                super.onGoalItemClick()
                val postcard = ARouter.getInstance().build("/module_account/GoalSettingActivity")
                ARouter.getInstance().fragmentNavigation(this@HomePageFragment, postcard, getRequestCode_GOAL_SET())
            }

            override fun onMoreItemClick() {
                super.onMoreItemClick()
                if (checkHasData()){
                    CommonRouterManger.getInstance().navigationActivityParams(
                        "/module_healthdata/ReportActivity", Pair(
                            "KEY_HEALTH_DATA", Gson().toJson(adapterData.healthMeasureBean)
                        ))
                }
            }

            override fun toMeasure() {
                super.toMeasure()
            }

            override fun onMemberClick() {
                super.onMemberClick()
                val postcard = ARouter.getInstance().build("/module_account/MemberListActivity")
                ARouter.getInstance().fragmentNavigation(this@HomePageFragment, postcard, getRequestCode_MEMBERLIST())
            }

        })
    }

    private var spanCount = 0
    /**
     * Filled by queryMusic and read by initAdapter and updateMusicInfo; only its first element is
     * ever given music data.
     */
    private var musicAdapters = ArrayList<HomeMusicAdapter>()
    private lateinit var homeTopManager: LinearLayoutManager
    private lateinit var adapterData: HomeDataAdapter
    private lateinit var adapterActivity: HomeActivityDataAdapter
    private lateinit var homeDeviceTabAdapter: HomeDeviceTabAdapter
    /**
     * Set once renderHomeDevices has selected any device.
     */
    private var hasInitializedDeviceSelection = false
    /**
     * Kept so that a second tap, or onDestroyView, dismisses the open popup.
     */
    private var deviceActionPopup: BasePopupView? = null
    /**
     * The tool area's original background, saved in init and put back by showFragment.
     */
    private var homeToolBackground: Drawable? = null
    private lateinit var adapterToEdit: HomeToEditAdapter
    private lateinit var adapterHomeHealthRecord: HomeHealthRecordAdapter
    /**
     * Assigned by initAdapter; updateAdapterData and initHealthTipsRunnable read it, so showCard
     * must have run before either is called.
     */
    private lateinit var concatAdapter: ConcatAdapter


    fun getRequestCode_MEMBERLIST(): Int {
        return RequestCode_MEMBERLIST
    }

    fun getRequestCode_GOAL_SET(): Int {
        return RequestCode_GOAL_SET
    }

    // ActivityResultLauncher for starting DataItemEditActivity for result
    var launcherData =
        registerForActivityResult(DataEditResultContract()) { result: Boolean ->
            if (result) {
                // Registered while the fragment is constructed, as launchers must be. A RESULT_OK
                // return rebuilds the cards, because the editor may have changed the card
                // preference.
                showCard()
            }
        }
    /**
     * Sent with the member editor and member list navigations; onActivityResult reloads the
     * current user when this code comes back.
     */
    private var RequestCode_MEMBERLIST = 10001
    private var RequestCode_GOAL_SET = 10002
    /**
     * Passed to the scan service's startScan.
     */
    private var RequestCode_Scan = 10003
    private var deviceDialogIml: DeviceDialogService? = null

    private var deviceIml: ScanEquipmentService? = null
    val TAG = "HomePageFragment"
    /**
     * Registered at construction; any result, whatever its code, reloads the current user through
     * showCurrentUser.
     */
    private var launcherMemberList: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            showCurrentUser()
        }
    private var showDeviceList = ArrayList<Any>()

    /**
     * Shows a small menu anchored below the given view, with "scan" at index 0 and "add device" at
     * index 1; the onSelect positions follow that order. Any menu still open is dismissed first.
     */
    fun showDeviceActionPopup(view: View) {
        deviceActionPopup?.dismiss()

        val addDevice = getShowText("device_add_device") ?: "添加设备"
        val scan = getShowText("common_scan") ?: "扫一扫"
        val items = arrayOf(
            scan,
            addDevice
        )
        deviceActionPopup = XPopup.Builder(requireContext())
            .atView(view)
            .popupPosition(PopupPosition.Bottom)
            .offsetX(ScreenUtils.dip2px(requireContext(), 12F))
            .popupWidth(calculateDeviceActionPopupWidth(*items))
            .borderRadius(ScreenUtils.dip2px(requireContext(), 12F).toFloat())
            .hasShadowBg(false)
            .isViewMode(true)
            .asAttachList(
                items,
                null,
                object : OnSelectListener {
                    override fun onSelect(position: Int, text: String) {
                        when (position) {
                            0 -> {
                                pushEvent(requireContext(), getHomeControlTag("ScanQrCodeClick"))
                                toScan()
                            }

                            1 -> toAddDevice()
                        }
                    }
                },
                R.layout.popup_home_device_action,
                R.layout.item_home_device_action,
                3
            )
            .show()
    }

    /**
     * Width is the widest item's text, measured with a 15sp TextView paint, plus 50dp, kept
     * between 120dp and the screen width minus 32dp. Example at 3 px per dp: a widest text of
     * 150px gives 300px, which is raised to the 360px minimum. On a screen narrower than 152dp the
     * upper bound falls below the lower one and coerceIn throws IllegalArgumentException.
     */
    private fun calculateDeviceActionPopupWidth(vararg items: String): Int {
        val paint = TextView(requireContext()).apply { textSize = 15f }.paint
        val maxTextWidth = items.maxOf { paint.measureText(it).toInt() }
        val contentWidth = maxTextWidth + ScreenUtils.dip2px(requireContext(), 50F)
        return contentWidth.coerceIn(
            ScreenUtils.dip2px(requireContext(), 120F),
            resources.displayMetrics.widthPixels - ScreenUtils.dip2px(requireContext(), 32F)
        )
    }

    fun toScan() {
        val activity = activity ?: return
        // Scanning starts only while the fragment is attached and at least RESUMED; taps in any
        // other state are ignored.
        if (!isAdded || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        deviceIml?.startScan(activity, RequestCode_Scan)
    }

    fun toAddDevice() {
        // Opens the device-scan page through the route with pageName DeviceScanPager, using a
        // slide transition.
        CommonRouterManger.getInstance().navigationActivityParams("/kuiklytest/KuiklyRenderActivity", Pair("pageName", "DeviceScanPager"))
        activity?.overridePendingTransition(CommonR.anim.push_right_in, CommonR.anim.push_left_out)

    }

    /**
     * Sends the user as JSON under KEY_CURRENT_USER, where Gson writes "null" for a null user, and
     * reports true only for RESULT_OK.
     */
    class DataEditResultContract : ActivityResultContract<User?, Boolean>() {
        override fun createIntent(context: Context, user: User?): Intent {
            val intent = Intent(context, DataItemEditActivity::class.java)
            intent.putExtra("KEY_CURRENT_USER", Gson().toJson(user))
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
            return resultCode == Activity.RESULT_OK
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the member-list request code is handled; results for the goal-setting code reach
        // this method and are ignored.
        if (requestCode == RequestCode_MEMBERLIST) {
            showCurrentUser()
        }
    }

    private fun checkHasData(): Boolean {
        // With no stored measure, a top toast is shown and the caller does not open the report.
        val hasData =  adapterData.healthMeasureBean != null
        if (!hasData){
            (requireActivity() as BaseActivity<*>).showTopToast("暂无历史记录~")
        }
        return hasData
    }

    /**
     * Called when the host shows or hides this fragment with a transaction. Hiding stops the tips
     * animation; showing starts it without the visibility check that onResume uses, and reapplies
     * the status bar mode.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            adapterHealthTips?.stop()
        } else {
            adapterHealthTips?.start()
            setStatusBarDarkMode(!(requireActivity() as BaseActivity<*>).isDarkMode())
        }
    }

    fun showDeviceName(currentDevice: BindDeviceResultBean?){
        currentDevice?.let {
            // Replaces the default chair name only when the device supplies a display name.
            it.getDeviceShowName(requireContext())?.let { name ->
                binding.tvHomeEditDeviceName.text = name
            }
        }
    }

    /**
     * Shows the control panel for the device. Child fragments are tagged with the device's MAC
     * address, or "Empty" when it has none. All of them are hidden, then the tagged one is shown
     * or a new one is built from a route chosen by spu. A null device hides the tool area and
     * removes every child fragment.
     */
    fun showFragment(currentDevice: BindDeviceResultBean?) {
        if (currentDevice == null ){
            binding.rlHomeTool.visibility= View.GONE
            childFragmentManager.fragments.forEach {
                childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
            }
            return
        }
        binding.rlHomeTool.visibility = View.VISIBLE
        binding.tvHomeEditDeviceName.text = getShowText("common_jalralor_chair", requireContext()) ?: "Acme智能人体工学椅"
        var macAddress = currentDevice.macAddress ?: "Empty"
        showDeviceName(currentDevice)
        val fragmentManager = childFragmentManager
        var fragment: Fragment? = null
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragments = fragmentManager.fragments
        // Looked up before the transaction is committed; the last transaction is applied at once
        // with commitNow, so a later call finds a fragment added by an earlier one.
        fragment = fragmentManager.findFragmentByTag(macAddress)

        // 先隐藏所有已存在的 fragment
        fragments.forEach { f ->
            info(
                TAG,
                "showFragment: $f"
            )
            fragmentTransaction.hide(f)
        }

        var flag = "/module_equipment/HomeMassageFragment"
        // Restored on every call, so the transparent background set for C05A01A11 does not carry
        // over to the next device.
        binding.rlHomeTool.background = homeToolBackground
        // Example: C05A01A13 routes to the B100i fragment, and an spu not listed here keeps the
        // default HomeMassageFragment route.
        when(currentDevice.spu){
            "C05A01A02","C05A01A03","C05A04A01" ->{
                flag =  "/module_c300i/HomeC300iFragment"
            }
            "C05A01A11"->{
                binding.rlHomeTool.setBackgroundColor(0)
                flag = "/module_h300/HomeH300Fragment"
            }
            "C05A01A13","C05A01A14"->{
                flag =  "/module_B100i/HomeB100iFragment"
            }
            //Smart桌子
            "C05A02A02"->{
                flag = "/module_desk/HomeDeskFragment"
            }
            "C05A07A01","C05A07A02","C05A07A03"->{
                flag =  "/module_lamp/MainLampFragment"
            }
        }
        // For these spu values, both the device frame and the tool area wrap their content; every
        // other spu gets a full-height frame and a fixed tool height.
        var isOptimizeAdaptationDevice = setOf("C05A01A02", "C05A04A01", "C05A01A03", "C05A02A02", "C05A01A01", "C05A01A11").contains(currentDevice.spu)

        // 优化适配设备使用WRAP_CONTENT，其他设备撑满
        (binding.frameLayoutHomeMassage.layoutParams as RelativeLayout.LayoutParams).let {
            it.topMargin = ScreenUtils.dip2px(requireContext(), 0F)
            it.height = if (isOptimizeAdaptationDevice) {
                ViewGroup.LayoutParams.WRAP_CONTENT 
            } else {
                ViewGroup.LayoutParams.MATCH_PARENT
            }
            binding.frameLayoutHomeMassage.layoutParams = it
        }

        // 设置设备控制区域的基础高度
        val baseMinHeightDp = when(currentDevice.spu) {
            "C05A01A01" -> 573F
            "C05A01A02", "C05A01A03", "C05A01A13","C05A01A14","C05A04A01"-> 401F
            "C05A01A11", "C05A02A02"-> 201F
            else -> 190F
        }

        // Example: C05A01A13 is not in the wrap-content set, so the tool area becomes exactly
        // 401dp tall with a 401dp minimum. C05A01A01 is in the set, so its 573dp base never
        // applies and the area follows its content.
        info(TAG, "首页设备区域高度：spu=${currentDevice.spu}，基准高度=${baseMinHeightDp}dp，内容自适应=${isOptimizeAdaptationDevice}")
        
        binding.apply {
            rlHomeTool.layoutParams = rlHomeTool.layoutParams.apply {
                // 优化适配设备使用WRAP_CONTENT，其他设备使用固定高度
                height = if (!isOptimizeAdaptationDevice) {
                    ScreenUtils.dip2px(requireContext(),baseMinHeightDp)
                } else {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            // 优化适配设备不需要最小高度
            rlHomeTool.minimumHeight = if (isOptimizeAdaptationDevice) {
                0 // 优化适配设备高度跟随内容
            } else {
                ScreenUtils.dip2px(requireContext(),baseMinHeightDp) // 其他设备使用固定最小高度
            }
        }

        // A new fragment gets the device as JSON under BIND_DEVICE. navigation() returns null when
        // the route has no target, and then nothing is added even though the hides are still
        // committed. A target that is not a BaseFragment makes the cast throw.
        if (fragment == null ) {
            // 创建新的 fragment
            val navigation = ARouter.getInstance().build(flag)
                .withString("BIND_DEVICE", Gson().toJson(currentDevice))
                .navigation()
            navigation?.let {
                fragmentTransaction.add(binding.frameLayoutHomeMassage.id, it as BaseFragment<*>, macAddress)

            }
            info(
                TAG,
                "showFragment: add"
            )
        } else {
            // 显示该 fragment
            info(
                TAG,
                "showFragment: show"
            )
            fragmentTransaction.show(fragment)
        }
        info(
            TAG,
            "showFragment: commit"
        )
        // Applied synchronously, even after the state has been saved, so the device frame is
        // correct as soon as this method returns.
        fragmentTransaction.commitNowAllowingStateLoss()
    }

    /**
     * Builds the default card layout from two lists (0–4 and 5–12) and replaces it with
     * getHomeCardItemList of the main user's cardPreference when that preference is non-empty. It
     * then rebuilds the card adapter and refreshes the activity card. The main user is used even
     * while another member is current.
     */
    fun showCard() {

        val currentUser = DbHelper.getInstance().userDao?.getMainUser()

        var defaultMiddleList = ArrayList<Int>()
        defaultMiddleList.add(0)
        defaultMiddleList.add(1)
        defaultMiddleList.add(2)
        defaultMiddleList.add(3)
        defaultMiddleList.add(4)

        var defaultTopList = ArrayList<Int>()
        defaultTopList.add(5)
        defaultTopList.add(6)
        defaultTopList.add(7)
        defaultTopList.add(8)
        defaultTopList.add(9)
        defaultTopList.add(10)
        defaultTopList.add(11)
        defaultTopList.add(12)

            var homeToolItemList = HomeToolItemList(
                defaultMiddleList,
                defaultTopList
            )
            currentUser?.let { user ->
                val cardPreference = user.cardPreference
                if (!cardPreference.isNullOrEmpty()){
                    homeToolItemList = getHomeCardItemList(cardPreference)
                }
            }

        initAdapter(
            homeToolItemList
        )

        initToolList()
    }

    /**
     * 首页展示工具的集合
     */
    fun initToolList() {
        // Refreshes the activity card so it redraws with the latest currentEquipment.
        info(TAG, "initToolList: ")
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val allBindDevices = bindEquipmentInfoDao?.loadAllBindDevices()
        info(TAG, "initToolList: notifyDataSetChanged")
        updateAdapterData(adapterActivity)

    }

    fun initListener() {

        // Each time music info arrives, the first music card is given its type again from the
        // database.
        viewModel.musicInfoLiveData.observe(viewLifecycleOwner) {
            updateMusicInfo()
        }

        viewModel.localCalendarLiveData.observe(viewLifecycleOwner) {
            // Only the first equipment of the first calendar entry is used. A null or empty list,
            // or a missing entry, clears currentEquipment and requests today's data with -1.
            val activityCalendar = it?.getOrNull(0)
            val calendar = activityCalendar?.todayEquipmentInfoList?.getOrNull(0)
            val info = if (it.isNullOrEmpty() || activityCalendar == null || calendar == null) {
                null
            } else {
                calendar
            }
            adapterActivity.currentEquipment = info
            getTodayActivityData(info)
            adapterActivity.let {
                updateAdapterData(it)
            }
        }

        viewModel.currentUserLiveData.observe(viewLifecycleOwner) {
            updateCurrentUser(it)
        }

        viewModel.healthHistoryData.observe(viewLifecycleOwner) {
            // The list's first element is taken as the latest measure; an empty list stores null,
            // which turns off the report shortcut.
            val lastItem = if (it.isEmpty()) null else it[0]
            updateAdapterData(adapterHomeHealthRecord)

            val accountService = CommonRouteServiceManager.provide(AccountUserService::class.java)
            accountService?.init(requireContext())
            accountService?.queryUserInfo()

            updateHealthData(lastItem)
            info(TAG, "initListener: healthHistoryData")

        }

        // Holds the last device this observer showed. An emission with the same MAC address only
        // refreshes the name, while a new address, or a null on either side, rebuilds the cards
        // and the control fragment. Example: X arrives first, so the cards and X's fragment are
        // built; X again with a new name only updates the title; Y then rebuilds everything.
        var bindDeviceResultBean: BindDeviceResultBean? = null
        viewModel.currentDeviceLiveData.observe(viewLifecycleOwner) {
            // Falls back to the sample device only while the guide store is active; otherwise a
            // null value reaches showFragment and clears the panel.
            val deviceEntityList = it ?: GuideMockDeviceStore.INSTANCE.device().takeIf { GuideMockDeviceStore.INSTANCE.isActive }
            info(TAG, "initListener: device ${bindDeviceResultBean?.macAddress} ${deviceEntityList?.macAddress}")
            queryTodayActivityData()
            // Guards the tab update in case the observer fires before initDeviceTabs has created
            // the tab adapter.
            if (::homeDeviceTabAdapter.isInitialized) {
                homeDeviceTabAdapter.selectDevice(deviceEntityList?.equipmentId)
            }
            if (bindDeviceResultBean != null && deviceEntityList != null && bindDeviceResultBean!!.macAddress == deviceEntityList.macAddress) {
                showDeviceName(deviceEntityList)
            } else {
                showCard()
                bindDeviceResultBean = deviceEntityList
                showFragment(bindDeviceResultBean)
            }

        }

        viewModel.acHistoryData.observe(viewLifecycleOwner) {
            updateAcHistoryData(it)
        }

        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        // Shows the panel right away, without waiting for LiveData. The first
        // currentDeviceLiveData emission still goes down the rebuild branch, because
        // bindDeviceResultBean starts as null, but showFragment then finds the fragment by its MAC
        // tag and shows it instead of creating it again.
        val currentDevice = bindEquipmentInfoDao?.currentDevice
            ?: GuideMockDeviceStore.INSTANCE.device().takeIf { GuideMockDeviceStore.INSTANCE.isActive }
        showFragment(currentDevice)
        initHomeToolListener()
    }


    fun initHomeToolListener() {
        // The tool area and its arrow use the 700 ms overload defined below; the change-device
        // button uses the imported setSafeListener with its own interval.
        binding.rlHomeTool.setSafeListener(700L) {
            toDmPage(it.context)
        }
        binding.ivHomeMassageNext.setSafeListener(700L) {
            toDmPage(it.context)
        }
        binding.viewHomeChangeDevice.setSafeListener {
            showDeviceListDialog(it.context)

        }
    }

    /**
     * Zeroes the elevation of every direct child of the SwipeRefreshLayout, which includes the
     * content view as well as the refresh indicator.
     */
    private fun removeRefreshIndicatorShadow() {
        // 遍历 SwipeRefreshLayout 的所有子视图并移除其阴影
        for (i in 0 until binding.swipeRefreshLayout.childCount) {
            val child = binding.swipeRefreshLayout.getChildAt(i)
            // 移除子视图的阴影
            ViewCompat.setElevation(child, 0f)
        }
        Log.i(TAG, "首页下拉刷新指示器阴影已移除")
    }

    /**
     * With no bound devices in the database, it asks whether to bind and, on confirm, opens the
     * device-scan page with a zoom transition; the sample device does not count here. Otherwise it
     * records the tap and opens the route for the database's current device. If there is no
     * current device, nothing opens, and a current device with a null spu makes `!!` throw.
     */
    fun toDmPage(context: Context) {
        val devices = DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
        if (devices.isNullOrEmpty()) {
            showMsgDialog(context, getShowText("device_unbind_tips", context)?:"您还未绑定Acme智能人体工学座椅，是否现在绑定？", getCancelText(context), getConfirmText(context)) {
                CommonRouterManger.getInstance().navigationActivityParams("/kuiklytest/KuiklyRenderActivity", Pair("pageName", "DeviceScanPager"))
                requireActivity().overridePendingTransition(CommonR.anim.zoomin, CommonR.anim.fade_out)
            }
            return
        } else {
            pushEvent(context, getHomeControlTag("DeviceCardClick"))
            val device = DbHelper.getInstance().bindEquipmentInfoDao?.currentDevice
            device?.let {
                info(TAG,"首页设备卡片跳转：spu=${it.spu}，设备ID=${it.equipmentId}")
                DeviceRouteContext().getProductRoute(it.spu!!)
                toKuiklyActivity(it)
            }
        }
    }

    fun showDeviceListDialog(context: Context) {
        // Records the switch tap, then hands off to the device dialog service; if no such service
        // was found, nothing opens.
        pushEvent(context, getHomeControlTag("SwithDeviceClick"))
        deviceDialogIml?.showDeviceListDialog(context)
    }

    fun toKuiklyActivity(it: BindDeviceResultBean) {
        // Delegates to DeviceRouteContext with the device and a true flag.
        DeviceRouteContext().toKuiklyActivity(it,true)
    }


    companion object {
        /**
         * Returns a plain instance with no arguments; everything the fragment shows is loaded from
         * the database, MMKV and the ViewModel.
         */
        fun newInstance(): HomePageFragment {
            return HomePageFragment()
        }
    }

}

/**
 * setSafeListener with its own gap: a click within gapMillis of the last accepted one is dropped.
 */
private fun View.setSafeListener(gapMillis: Long, action: (View) -> Unit) {
    // One timestamp per listener, starting at 0, so the first click always passes. Example with a
    // 700 ms gap: a click at 1000 is accepted, one at 1500 is dropped and one at 1800 is accepted
    // again.
    var lastClick = 0L
    setOnClickListener { view ->
        val gap = System.currentTimeMillis() - lastClick
        // A negative gap (the clock went back) lets the click through.
        if (gap in 0 until gapMillis) {
            return@setOnClickListener
        }
        // Updated only for accepted clicks, so dropped clicks do not push the window further out.
        lastClick = System.currentTimeMillis()
        action(view)
    }
}
