/*
 * Drives the health home screen, which shows the current user's recent body measurements as a grid
 * of report cards plus a short history list, and links to measuring, trends, offline data,
 * history, goal setting, member switching and screenshot sharing. init builds both adapters and
 * the click handlers, then initUser loads the user's last-seven-day records once from the DAO and
 * keeps observing a LiveData for later changes. Every load goes through renderUserHealthData,
 * which feeds the same list to the report adapter, the card header and the three-item history
 * list. Results from the goal and member screens return through onActivityResult, which refreshes
 * the cards or reloads the user. The measure button picks a bound device by its spu before opening
 * the measuring route.
 */
package com.jalralor.JalralorSmart.healthHome

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MedalQueryService
import com.ralravan.common.service.MedalShowService
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.dataDetail.DataDetailActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dialog.MeasureFailTipsDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.ReportMultiItemEntity
import com.jalralor.JalralorSmart.history.HealthHomeHistoryDataAdapter
import com.jalralor.JalralorSmart.history.HealthTrendActivity
import com.jalralor.JalralorSmart.history.HistoryActivity
import com.jalralor.JalralorSmart.mainPage.utils.showUserAvatar
import com.jalralor.JalralorSmart.offline.OffLineDataActivity
import com.jalralor.JalralorSmart.report.ReportActivity
import com.jalralor.JalralorSmart.report.ReportAdapter
import com.jalralor.JalralorSmart.report.ReportItemDecoration
import com.jalralor.JalralorSmart.report.ShareActivity
import com.jalralor.JalralorSmart.service.DeviceDialogService
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDataDetailArrays
import com.jalralor.JalralorSmart.utils.getHealthManageControlTag
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.JalralorSmart.utils.shareFile
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.common.R.color
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.ActivityHealthHomeBinding

/**
 * @describe 健康首页
 */
@Route(path = "/module_healthdata/HealthHomeActivity")
class HealthHomeActivity() :
    BaseActivity<ActivityHealthHomeBinding>(ActivityHealthHomeBinding::inflate) {
    /**
     * Set up in initHealthHistoryAdapter, which init calls before initUser, so it is ready before
     * any data is rendered into it.
     */
    lateinit var historyAdapter: HealthHomeHistoryDataAdapter
    /**
     * The LiveData observed for the current user; kept so initUser can detach it before switching
     * users and stop the previous user's updates from reaching the screen.
     */
    private var observedHealthData: LiveData<List<HealthMeasureBean>>? = null
    lateinit var titles: ArrayList<String>
    /**
     * Equipment type of the first record in the last render, or this default when there are none;
     * passed to the share screen.
     */
    private var equipmentType: Int? = 101010101
    /**
     * Backs the report grid: position 0 is the header, 1 is the body goal card and 2 to 11 are the
     * data cards.
     */
    private var reportAdapter = ReportAdapter()
    /**
     * Request codes that onActivityResult matches to tell goal-setting results apart from
     * member-list results.
     */
    private var RequestCode_GOAL_SET = 10002
    private var RequestCode_MEMBERLIST = 10001
    /**
     * Tracking names indexed by adapter position: index 1 is the goal card and indexes 2 to 11
     * match the ten data cards, so the 12 entries cover every position in the 12-item report list.
     */
    private var healthActionName = arrayOf(
        "WeightCardClick",
        "TargetWeightCardClick",
        "HeartRateCardClick",
        "BMICardClick",
        "BodyFatRateCardClick",
        "MoistureCardClick",
        "MuscleMassCardClick",
        "VisceralFatGradeCardClick",
        "BMRCardClick",
        "ProteinRateCardClick",
        "SubcutaneousFatCardClick",
        "BoneMassCardClick"
    )

    private val TAG = "HealthHomeActivity"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage", "HealthManagePage"))
        init()

    }

    /**
     * Order matters: the history adapter must exist before initUser renders data into it, and
     * titles and icons are assigned to the report adapter before the grid is given a layout
     * manager.
     */
    fun init(){
        // Assigned to a member not declared in this class; a null service is tolerated by the safe
        // call.
        medalIml = CommonRouteServiceManager.provide(MedalShowService::class.java)
        medalIml?.init(this)
        queryMedal()

        getShowText(
            "common_show_more",
            binding.tvToHealthMore.context
        )?.let { binding.tvToHealthMore.text = it }
        initHealthHistoryAdapter()

        initUser()
        // Card titles; onHealthDataClick indexes this with position minus one to name the detail
        // page's data type.
        titles = getDataDetailArrays(this) as ArrayList<String>
        val img = getResourcesImageArray(
            this,
            R.array.dataReport_iconIds
        )
        reportAdapter.iconArray = img
        reportAdapter.titleArray = titles
        var manager = GridLayoutManager(this, 2)
        val list = ArrayList<ReportMultiItemEntity>()
        list.add(ReportMultiItemEntity(ReportMultiItemEntity.TYPE_HEADER))
        list.add(ReportMultiItemEntity(ReportMultiItemEntity.TYPE_BODY_GOAL))
        // Ten content cards after the header and goal card give 12 items, one per tracking name in
        // healthActionName.
        for (i in 0 until 10) {
            list.add(ReportMultiItemEntity(ReportMultiItemEntity.TYPE_CONTENT))
        }
        reportAdapter.setList(list)
        //前两项占满一行
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // In a two-column grid the header and goal card take a full row each, and every
                // data card takes half a row.
                return if (position == 0 || position == 1) 2 else 1
            }
        }
        reportAdapter.addChildClickViewIds(R.id.btToGoal)
        reportAdapter.addChildClickViewIds(R.id.ivReportAvatar)
        reportAdapter.addChildClickViewIds(R.id.btErrorClick)
        // Only the three view IDs registered above reach this listener; any other child view is
        // ignored.
        reportAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.btToGoal) {
                toGoalSetting()
            } else if (view.id == R.id.ivReportAvatar) {
                //打开账户切换页面
                openMemberSelection()
            } else if (view.id == R.id.btErrorClick) {
                //测量失败提示
                showMeasureFailed()
            }
        }
        //防止重复点击，间隔300ms
        var lastItemClick = 0L
        reportAdapter.setOnItemClickListener { _, view, position ->
            val gap = System.currentTimeMillis() - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // A click within 300 ms of the last accepted one is dropped: accepted at 1000, a tap
            // at 1250 gives a gap of 250 and returns, and since the timestamp is only updated on
            // accepted clicks, a tap at 1310 gives 310 and passes. A negative gap (clock moved
            // back) counts as 300 and passes.
            if ((if (gap < 0L) 300L else gap) < 300L) return@setOnItemClickListener
            lastItemClick = System.currentTimeMillis()
            //打点
            if (view.tag != null) pushEvent(view.context, view.tag.toString())
            onHealthDataClick(position)

        }
        binding.recyclerViewReport.layoutManager = manager
        binding.recyclerViewReport.addItemDecoration(ReportItemDecoration())
        //分享，以下点击均间隔400ms防止重复点击
        var lastShareClick = 0L
        binding.tvShare.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastShareClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Same debounce as the grid, with a 400 ms window and its own timestamp, so a quick
            // tap on a different button is not blocked.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastShareClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
                view.context,
                view.tag.toString()
            )
            startScreenShot()
        }
        //关闭当前页面
        var lastCancelClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastCancelClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
                view.context,
                view.tag.toString()
            )
            finish()
        }
        //跳转账户切换页面
        var lastUserSwitchClick = 0L
        binding.layoutHealthUserSwitch.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastUserSwitchClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastUserSwitchClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
                view.context,
                view.tag.toString()
            )
            openMemberSelection()
        }
        //跳转健康趋势
        var lastTrendClick = 0L
        binding.btHealthTrend.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastTrendClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastTrendClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
                view.context,
                view.tag.toString()
            )
            // Sends a fixed trend event in addition to the tag-based event above.
            pushEvent(
                this, getHealthManageControlTag("HealthTrendTabClick")
            )
            startActivity(HealthTrendActivity::class.java)
        }
        //跳转健康测量
        var lastMeasureClick = 0L
        binding.btHealthMeasure.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastMeasureClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastMeasureClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
                view.context,
                view.tag.toString()
            )
            //打点
            pushEvent(
                this,
                getHealthManageControlTag("HealthDetectionTabClick")
            )
            // Device selection and the binding prompt are handled in toMeasure.
            toMeasure()
        }
        //跳转离线数据
        var lastOfflineClick = 0L
        binding.btHealthOfflineData.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastOfflineClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastOfflineClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
                view.context,
                view.tag.toString()
            )
            pushEvent(
                this,
                getHealthManageControlTag("OfflineDataTabClick")
            )
            startActivity(OffLineDataActivity::class.java)
        }
        //跳转更多
        var lastMoreClick = 0L
        binding.tvToHealthMore.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastMoreClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastMoreClick = System.currentTimeMillis()
            if (view.tag != null && view.tag.toString().contains("T6")) pushEvent(
                view.context,
                view.tag.toString()
            )
            pushEvent(
                this,
                getHealthManageControlTag("MoreHistoryCardClick")
            )
            // Uses the same debounce and tag tracking as the other buttons, then records the
            // history event and opens the full history.
            startActivity(HistoryActivity::class.java)
        }
    }

    /**
     * Runs each time the window regains focus, so the status bar color is applied again after
     * returning from other screens.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val barColor = ContextCompat.getColor(this, color.activity_history)
            window.statusBarColor = barColor
            // From Android Q onward the system contrast scrims on the status and navigation bars
            // are turned off so the set color shows as it is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isStatusBarContrastEnforced = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }
        }
    }

    /**
     * Each label is replaced only when a localized string is found; on null the text from the
     * layout stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        getShowText(
            "health_health_report",
            binding.tvHistoryTitle.context
        )?.let { binding.tvHistoryTitle.text = it }
        getShowText(
            "device_health_measure",
            binding.btHealthMeasure.context
        )?.let { binding.btHealthMeasure.text = it }
        getShowText(
            "health_data_offline_data",
            binding.btHealthOfflineData.context
        )?.let { binding.btHealthOfflineData.text = it }
        getShowText(
            "health_health_trend",
            binding.btHealthTrend.context
        )?.let { binding.btHealthTrend.text = it }
        getShowText(
            "health_data_record_last",
            binding.tvHealthHistoryTitle.context
        )?.let { binding.tvHealthHistoryTitle.text = it }
    }

    /**
     * The first element becomes the card data and the second, when present, is given to the
     * adapter as the next record; the next record is reset first so a shorter list cannot keep a
     * stale one.
     */
    fun showHealthData(healthList: ArrayList<HealthMeasureBean>?) {
        var healthData: HealthMeasureBean? = null
        var nextData: HealthMeasureBean? = null
        reportAdapter.setNextHealth(null)
        if (!healthList.isNullOrEmpty()) {
            healthData = healthList[0]
            if (healthList.size > 1) {
                nextData = healthList[1]
                reportAdapter.setNextHealth(nextData)
            }
        }
        reportAdapter.setHealthHome(true)
        reportAdapter.health = healthData
        // Setting the adapter again on every call makes the grid bind the new data.
        binding.recyclerViewReport.adapter = reportAdapter
    }
    /**
     * Shows at most three records: five inputs list the first three. An empty or null list clears
     * the adapter and hides the whole section.
     */
    fun showHealthHistoryData(healthList: ArrayList<HealthMeasureBean>?) {
        if (!healthList.isNullOrEmpty()) {
            historyAdapter.setList(healthList.take(3).toMutableList())
            historyAdapter.notifyDataSetChanged()
            binding.healthHistorySection.visibility = View.VISIBLE
        }else{
            historyAdapter.setList(arrayListOf())
            historyAdapter.notifyDataSetChanged()
            binding.healthHistorySection.visibility = View.GONE
        }
    }

    /**
     * Call again whenever the current user may have changed; it detaches the old observer before
     * loading anything.
     */
    fun initUser() {
        observedHealthData?.removeObservers(this)
        observedHealthData = null

        val currentUser = DbHelper.getInstance().currentUser
        val healthHistoryDao = DbHelper.getInstance().healthHistoryDao
        reportAdapter.setUser(currentUser)

        //用户头像
        Glide.with(binding.ivHealthUserAvatar)
            .clear(binding.ivHealthUserAvatar)
        binding.ivHealthUserAvatar.setImageResource(R.drawable.icon_report_icon)
        if (currentUser != null) {
            showUserAvatar(this, currentUser, binding.ivHealthUserAvatar)
        }
        info(TAG, "健康首页切换当前用户：userId=${currentUser?.userId}")
        // With no current user the screen is rendered empty and nothing is observed.
        if (currentUser == null) {
            renderUserHealthData(emptyList())
            return
        }

        // Synchronous first load so the screen fills at once, before the LiveData delivers its
        // first value.
        val initialData = healthHistoryDao?.getLastSevenDayDataReal(currentUser.userId) as List<HealthMeasureBean>?
        renderUserHealthData(initialData ?: emptyList())
        observedHealthData = (healthHistoryDao?.getLastSevenDayData(currentUser.userId) as LiveData<List<HealthMeasureBean>>?)?.also { liveData ->
            liveData.observe(this) { healthList ->
                //只刷新仍为当前用户的数据
                val activeUser = DbHelper.getInstance().currentUser
                // The LiveData is bound to the user captured here; its updates are drawn only
                // while that user is still the current one in the database helper.
                if (activeUser?.userId == currentUser.userId) {
                    renderUserHealthData(healthList ?: emptyList())
                }
            }
        }
    }
    /**
     * The one path by which records reach the screen, so the cards, the history list and
     * equipmentType always come from the same list.
     */
    private fun renderUserHealthData(healthList: List<HealthMeasureBean>) {
        reportAdapter.setMeasurementHistory(healthList, 0)
        showHealthData(ArrayList(healthList))
        showHealthHistoryData(ArrayList(healthList))
        // An empty list resets equipmentType to the default instead of keeping the previous user's
        // value.
        equipmentType = healthList.firstOrNull()?.equipmentType ?: 101010101
        reportAdapter.notifyDataSetChanged()
    }

    fun openMemberSelection() {
        val postcard =
            ARouter.getInstance().build("/module_account/MemberListActivity")
        // Passes this screen's page name to the member list.
        postcard.extras.putString("KEY_FirstPageName", diyPageName)
        // Started with a request code so the chosen member comes back through onActivityResult,
        // which then calls initUser.
        ARouter.getInstance().fragmentNavigation(
            this, postcard, RequestCode_MEMBERLIST
        )
        pushEvent(
            this,
            getHealthManageControlTag("FamilyMemberHomeClick")
        )
    }

    /**
     * Runs once from init; a null service means nothing is queried.
     */
    fun queryMedal(){
        val route =
            CommonRouteServiceManager.provide(MedalQueryService::class.java)
        route?.init(this)

        route?.queryMedalData()
    }

    /**
     * Vibrates, then shows the failure tips in a centered popup that is destroyed on dismiss, so
     * each call builds a new dialog.
     */
    fun showMeasureFailed(){
        var measureFailTipsDialog = MeasureFailTipsDialog(this)
        startVib(this)
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .isCenterHorizontal(true)
            .asCustom(measureFailTipsDialog)
            .show()
    }

    /**
     * 显示去绑定的提示框
     */
    fun showBindTips() {
        // Falls back to the built-in text when no localized string exists; confirming opens the
        // add-device route.
        showMsgDialog(
            this,
            getShowText("device_unbind_t6_tips")?:"您还未绑定T6智能人体工学座椅，是否现在绑定？"
            ,
            getCancelText(this),
            getConfirmText(this)
        ) {
            CommonRouterManger.getInstance()
                .navigationActivity("/module_equipment/AddDeviceActivity")
        }
    }

    /**
     * 去测量
     */
    fun toMeasure() {
        // 查询当前设备 如果符合要求就不用显示弹窗了
        val currentDevice = DbHelper.getInstance().bindEquipmentInfoDao?.getCurrentDevice()
        // No current device means nothing is bound, so binding is offered.
        if (currentDevice == null) {
            showBindTips()
        } else {
            // A current device with a different spu leads to a search of all bound devices for
            // this spu: none gives the bind prompt, exactly one starts measuring at once, and two
            // or more open the picker.
            if (currentDevice.spu != "C05A01A01") {
                val devices = DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
                val filterByKey = devices?.let {
                    val filterList = mutableListOf<BindDeviceResultBean>()
                    for (device in devices) {
                        if (device.spu == "C05A01A01") {
                            filterList.add(device)
                        }
                    }
                    filterList
                }
                if (filterByKey.isNullOrEmpty()) {
                    showBindTips()
                } else {
                    if (filterByKey.size == 1) {
                        startToMeasure(filterByKey[0])
                    } else {
                        showDeviceListDialog()
                    }
                }
            } else {
                // The current device already has the required spu, so it is used without asking.
                startToMeasure(currentDevice)
            }
        }
    }

    /**
     * 显示多台设备的列表选择对话框
     */
    fun showDeviceListDialog() {
        // The picker's callback receives an untyped item and casts it to BindDeviceResultBean
        // before measuring.
        val route =
            CommonRouteServiceManager.provide(DeviceDialogService::class.java)
        route?.init(this)
        route?.showDeviceListDialog(
            this
        ) { item1 ->
            startToMeasure(item1 as BindDeviceResultBean)
        }
    }

    /**
     * Requires a non-null MAC address. A missing service leaves connected null, which is treated
     * like a disconnected device and shows the toast.
     */
    fun startToMeasure(bindDeviceResultBean: BindDeviceResultBean) {
        val route =
            CommonRouteServiceManager.provide(BleDataSendService::class.java)
        route?.init(this)
        val connected = route?.isDeviceConnected(bindDeviceResultBean.macAddress!!)
        if (connected == true) {
            // The device is passed to the measuring route as Gson JSON under KEY_DEVICE.
            var jsonDevice = Gson().toJson(bindDeviceResultBean)
            CommonRouterManger.getInstance().navigationActivityParams(
                "/module_equipment/HealthMeasureActivity",
                "KEY_DEVICE" to jsonDevice,
                "KEY_FirstPageName" to "HealthMeasurePage"
            )
        } else {
            var msg = getShowText("device_disconnected_prompt")?:"设备未连接"
            showCenterToast(msg)
        }
    }


    /**
     * 跳转到设置目标
     */
    fun toGoalSetting() {
        // Records the adapter's goal code with the target-weight event, then opens goal setting
        // for a result that makes onActivityResult refresh the cards.
        val eventData = HashMap<String, String>()
        eventData["TargetWeightStateTracking"] =
            reportAdapter.goalCodeInt.toString()
        pushEvent(
            this,
            getHealthManageControlTag(healthActionName[1]),
            eventData
        )
        var postcard = ARouter.getInstance().build("/module_account/GoalSettingActivity")
        ARouter.getInstance().fragmentNavigation(
            this, postcard, RequestCode_GOAL_SET
        )
    }

    /**
     * 接收页面返回结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Goal changes only need the cards redrawn; a member change reloads everything through
        // initUser.
        if (requestCode == RequestCode_GOAL_SET) {
            reportAdapter.notifyDataSetChanged()
        } else if (requestCode == RequestCode_MEMBERLIST) {
            initUser()
        }
    }

    /**
     * 身体数据
     */
    fun onHealthDataClick(position: Int) {
        // Position 1, the goal card, goes to goal setting like its button does.
        if (position == 1) {
            toGoalSetting()
        } else {
            //卡片点击打点
            pushEvent(
                this,
                getHealthManageControlTag(healthActionName[position])
            )

            // Titles begin at the first data card, so position 2 opens titles[1] and position 11
            // opens titles[10]; the header at position 0 would give minus one and is clamped to
            // titles[0].
            var position1 = (position - 1)
            if (position1 < 0) {
                position1 = 0;
            }
            var intent: Intent = Intent(this, DataDetailActivity::class.java)
            intent.putExtra("KEY_DATA_TYPE", titles[position1])

            // The detail page gets the current card record as JSON only when one exists; with no
            // data it receives just the type.
            reportAdapter.health?.let {
                intent.putExtra("KEY_DATA_Value", Gson().toJson(it))
            }
            startActivity(intent)
        }
    }

    /**
     * 截屏并分享
     */
    fun startScreenShot() {
        // Captures the scroll view's contents; a null file from shareFile throws here.
        val file = shareFile(this, binding.NestedScrollView)
        val filePath = saveShotPic(this, file!!, "sc.png")
        Log.i(TAG, "startScreenShot: " + filePath)
        val intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("path", filePath)

        // Sends the equipment type from the last render, or the default when there were no
        // records.
        intent.putExtra("SHARE_EquipmentType", equipmentType)
        startActivity(intent)
    }

    fun initHealthHistoryAdapter() {
        historyAdapter = HealthHomeHistoryDataAdapter()

        historyAdapter.addChildClickViewIds(R.id.rlHistoryItem)
        historyAdapter.setOnItemChildClickListener { adapter, view, position ->
            pushEvent(
                this@HealthHomeActivity,
                getHealthManageControlTag("HistoryCardClick")
            )
            // The tapped record is passed whole as JSON to the report page; data is the list of at
            // most three set in showHealthHistoryData.
            val value = Gson().toJson(historyAdapter.data[position])
            val intent = Intent(this@HealthHomeActivity, ReportActivity::class.java)
            intent.putExtra("KEY_HEALTH_DATA", value)
            startActivity(intent)
        }
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerViewHealthHistory.layoutManager = layoutManager
        binding.recyclerViewHealthHistory.adapter = historyAdapter
    }


}
