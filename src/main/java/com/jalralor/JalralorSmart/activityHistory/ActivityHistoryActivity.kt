/*
 * Runs the activity report screen: day, week and month tabs, or a single all-time trend view when
 * the showAllTrends extra is true, with one fragment per period and all loading done through
 * ActivityTodayViewModel. On create it builds the week and month range labels from the main user's
 * registration date. It subscribes to the view model's LiveData and asks the server for calendar
 * data in windows of at most 100 days. Calendar rows fill dataMap and dataList, which decide the
 * devices offered for a day, week or month and the days marked in the calendar dialog. Changing
 * the day, period or trend device posts to LiveData whose observers send the queries, so the
 * selected indices and range arrays must be set before those observers run. An offline-device
 * popup appears once per device while the day tab shows today.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.popup.DmDialogPickerPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dialog.AcTrendWeekDateDialog
import com.jalralor.JalralorSmart.dialog.ActivityNoDataDialog
import com.jalralor.JalralorSmart.dialog.DeviceOfflineTipsDialog
import com.jalralor.JalralorSmart.entiy.ActivityAllDataBean
import com.jalralor.JalralorSmart.entiy.ActivityCalendar
import com.jalralor.JalralorSmart.entiy.ActivityCalendarList
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.EquipmentBindingHistory
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.JalralorSmart.entiy.QueryActivityByDay
import com.jalralor.JalralorSmart.entiy.QueryActivityByTime
import com.jalralor.JalralorSmart.entiy.QueryActivityByWeek
import com.jalralor.JalralorSmart.entiy.QueryCalByTime
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.BottomAnimator
import com.jalralor.JalralorSmart.utils.dateFormatLog
import com.jalralor.JalralorSmart.utils.findFragment
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.hideFragment
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showAcEmptyDialog
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.common.R.color
import com.jalralor.health_data.R.id
import com.jalralor.health_data.databinding.ActivityHistory2Binding
import com.tencent.mmkv.MMKV
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under this path so other modules can open it by path; it reads the
 * optional showAllTrends, CurDevice and KEY_DEVICE intent extras.
 */
@Route(path = "/module_healthdata/ActivityHistoryActivity")
class ActivityHistoryActivity :
    BaseActivity<ActivityHistory2Binding>(ActivityHistory2Binding::inflate) {
    /**
     * Day shown on the day tab; getActivityData skips loading while it is null, and init sets it
     * to now before anything else runs.
     */
    var selectedDate: Date? = null
    /**
     * Month ranges from the registration month to the current month, oldest first, each formatted
     * "yyyy.MM.dd-yyyy.MM.dd" with the month's first and last day.
     */
    lateinit var monthDateArray: ArrayList<String>
    /**
     * Monday-to-Sunday ranges in the same "yyyy.MM.dd-yyyy.MM.dd" form, oldest first, ending with
     * the current week.
     */
    lateinit var weekDateArray: ArrayList<String>
    /**
     * Index into monthDateArray of the chosen month; starts at the last entry, the current month,
     * and is changed only by the picker.
     */
    var selectedMonthItem = 0
    /**
     * Index into weekDateArray of the chosen week; starts at the current week.
     */
    var selectedWeekItem = 0
    /**
     * Scoped to this activity; its LiveData fields carry the selected devices, the period type and
     * the query results that the observers in listenerData react to.
     */
    val activityTodayViewModel: ActivityTodayViewModel by viewModels()
    /**
     * Day keys that have at least one matching device in the calendar rows; passed to the calendar
     * dialog as the days to mark.
     */
    private val dataList = arrayListOf<String>()
    /**
     * Day key, the first ten characters of a calendar row's time, mapped to the devices for that
     * day: the filtered today list when it has entries, otherwise the filtered history list, which
     * may be empty or null. The week and month lookups expect these keys as yyyy-MM-dd.
     */
    private val dataMap = hashMapOf<String, ArrayList<HistoryEquipmentInfo>?>()

    companion object

    private val TAG = "ActivityHistoryActivity"

    /**
     * Tab positions passed to startTransaction; the position also becomes the fragment's tag
     * through pos.toString().
     */
    private var FRAGMENT_DAY = 0
    private var FRAGMENT_WEEK = 1
    private var FRAGMENT_MONTH = 2
    private var FRAGMENT_ALL = 3 // 所有趋势
    /**
     * Position of the tab shown last; share and showDeviceIsOffline read it.
     */
    private var currentFragment = FRAGMENT_DAY
    /**
     * Fragments created so far, so startTransaction reuses them instead of adding new ones.
     */
    private var fragmentList = ArrayList<Fragment?>()
    /**
     * Devices for the selected day; updateDeviceList replaces the whole list and posts it as the
     * view model's equipmentList.
     */
    private var showDeviceList = ArrayList<HistoryEquipmentInfo>()
    private val devicelist = ArrayList<Int?>() //用于展示已展示过的关机弹窗的设备
    private val allDeviceList = ArrayList<HistoryEquipmentInfo>() //用于历史趋势中展示所有设备

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNeedShowNetError(false)
        setStatusBarDarkMode(!isDarkMode(), color.activity_history)
        // After recreation the fragment manager already holds the earlier fragments, so the list
        // is taken from it and startTransaction looks those fragments up instead of adding a
        // second copy.
        if (savedInstanceState != null) {
            fragmentList = supportFragmentManager.fragments as ArrayList<Fragment?>
        }
        setPageName(
            getPageViewName(
                "HomePage",
                "SettingHealthyReportPage"
            )
        )
        init()
    }

    /**
     * Order matters: the week and month arrays must exist before listenerData, because its
     * observers index them through getShowWeekMonthData. getAllDevice fills allDeviceList here in
     * onCreate, before LiveData observers first deliver when the activity starts, so the all-trend
     * view sees a complete list.
     */
    fun init() {
        selectedDate = Date()
        initWeekDateArray()
        initMonthDateArray()
        initDeviceData()
        listenerData()
        getAllDevice()
        binding.ivCancel.setSafeListener {
            activityTodayViewModel.equipmentSelectedToday.postValue(null)
            finish()
        }
        // With showAllTrends the screen shows only the all-time trend fragment and hides the
        // period tabs, date controls and share button; otherwise the day, week and month tabs are
        // set up.
        val needHistoryTrend = intent.getBooleanExtra("showAllTrends", false)
        // The title depends on showAllTrends, with built-in fallback text when no translation
        // exists.
        binding.tvHistoryTitle.text =if (needHistoryTrend) getShowText("sitting_healthy_history_trend") ?: "历史趋势"
        else getShowText("activity_health_report") ?: "健康报告"
        binding.ivCalendar.setSafeListener {
            showCalender()
        }
        binding.ivHistory.setSafeListener {
            share()
        }
        // Returns the day view to the current date by resetting the label and the device list for
        // today.
        binding.tvBackToday.setSafeListener {
            binding.tvDate.text = getShowText("common_today") ?: "今日"
            selectedDate = Date()
            queryDateData()
        }
        // Opens the week or month picker, chosen by the current trendDateType.
        binding.rlAcWeekDate.setSafeListener {
            showDateSelectedDialog()
        }

        if(needHistoryTrend){
            binding.reportPeriodGroup.visibility = View.GONE
            binding.tvBackToday.visibility = View.GONE
            binding.tvDate.visibility = View.GONE
            binding.rlAcWeekDate.visibility = View.GONE
            binding.ivHistory.visibility = View.GONE
            // "ALL" makes getTrendDeviceList return allDeviceList and makes queryWeekMonthDate
            // hide the range label instead of querying.
            activityTodayViewModel.trendDateType.value = "ALL"
            startTransaction(fragmentList, FRAGMENT_ALL)
        }else{
            initTabLayout()
        }
    }

    /**
     * Localized tab labels replace the layout text only when a translation exists; the two
     * translations "Date" and "Weeks" are then changed to "Day" and "Week", ignoring case.
     */
    fun initTabLayout(){
        getShowText("common_day", binding.rbReportDay.context)?.let {
            binding.rbReportDay.text = it
        }
        getShowText("common_week", binding.rbReportWeek.context)?.let {
            binding.rbReportWeek.text = it
        }
        getShowText("common_month", binding.rbReportMonth.context)?.let {
            binding.rbReportMonth.text = it
        }
        if (binding.rbReportDay.text.toString().equals("Date", true)) {
            binding.rbReportDay.text = "Day"
        }
        if (binding.rbReportWeek.text.toString().equals("Weeks", true)) {
            binding.rbReportWeek.text = "Week"
        }

        // Day maps to FRAGMENT_DAY with no period type, month to FRAGMENT_MONTH with "MONTH", and
        // any other checked button to the week report with "WEEK".
        binding.reportPeriodGroup.setOnCheckedChangeListener { _, checkedId: Int ->
            when (checkedId) {
                id.rbReportDay -> {
                    showReportPeriod(FRAGMENT_DAY,null)
                }

                id.rbReportMonth -> {
                    showReportPeriod(FRAGMENT_MONTH, "MONTH")
                }

                else -> {
                    //周报
                    showReportPeriod(FRAGMENT_WEEK,"WEEK")
                }
            }
        }
        // The day report is opened by a direct call, not through the checked-change listener.
        showReportPeriod(FRAGMENT_DAY,null)
    }


    /**
     * Reapplies the status bar colour each time the window regains focus, for example after a
     * dialog closes. On Android 10 and later it also turns off the system's contrast enforcement
     * for both bars, so the colour shows unchanged.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.statusBarColor = ContextCompat.getColor(this, color.activity_history)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isStatusBarContrastEnforced = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }
        }
    }

    /**
     * Posting onto the calendar icon view delays the no-data dialog until the view has been laid
     * out and attached.
     */
    fun showBlurBitmap() {
        val dialog = ActivityNoDataDialog(this)
        binding.ivCalendar.post {
            showAcEmptyDialog(this, dialog)
        }
    }

    /**
     * Keeps the selected trend device within the current period's device list: an unset selection,
     * an id of 0, or an id not in the list is replaced by the first device. The replacement is
     * posted, so the equipmentSelectedTrend observer and its queries run on a later main-thread
     * pass. With an empty list the selection is left as it is.
     */
    fun showDeviceView() {
        val devices = getTrendDeviceList()
        if (devices.isNotEmpty()) {
            binding.ivAcDevice.visibility = View.VISIBLE
            val selectedDevice = activityTodayViewModel.equipmentSelectedTrend.value
            if (selectedDevice == null || selectedDevice.equipmentId == 0) {
                activityTodayViewModel.equipmentSelectedTrend.postValue(devices[0])
            } else {
                val exists = devices.filter {
                    it.equipmentId == selectedDevice.equipmentId
                }.toMutableList().isNotEmpty()
                if (!exists) {
                    activityTodayViewModel.equipmentSelectedTrend.postValue(devices[0])
                }
            }
        } else {
            // The device icon is hidden while the period has no devices.
            binding.ivAcDevice.visibility = View.GONE
        }
    }

    /**
     * 切换页面内容（Fragment）
     */
    private fun showReportPeriod(pos: Int, trendDateTypeValue : String?) {
        // Day mode shows the back-to-today button and the date label. Week and month modes keep
        // the button's space (INVISIBLE) but remove the date label, and show the range label
        // instead.
        val isDay = pos == FRAGMENT_DAY
        binding.tvBackToday.visibility = if (isDay) View.VISIBLE else View.INVISIBLE
        binding.tvDate.visibility = if (isDay) View.VISIBLE else View.GONE
        binding.rlAcWeekDate.visibility = if (isDay) View.GONE else View.VISIBLE
        // For week or month, setting trendDateType notifies its observer at once while the
        // activity is active; that observer re-checks the trend device and sends the range query.
        // The label and showDeviceView calls also run when the observer is not notified yet, such
        // as before the activity starts.
        if (isDay) {
            //日报
            queryDateData()
        } else {
            //周报  月报
            activityTodayViewModel.trendDateType.value = trendDateTypeValue
            binding.tvAcWeekDate.text = getShowWeekMonthData(trendDateTypeValue)
            showDeviceView()
        }
        // Shows the fragment for pos, or creates it, and records pos as the current tab.
        startTransaction(fragmentList, pos)
    }

    /**
     * Chooses the device source by period type: the month list for "MONTH", the full list for
     * "ALL", and the week list for "WEEK", null or any other value.
     */
    fun getTrendDeviceList(): ArrayList<HistoryEquipmentInfo> {
        when (activityTodayViewModel.trendDateType.value) {
            "MONTH" -> {
                return getMonthDeviceList()
            }

            "ALL" -> {
                return allDeviceList
            }

            else -> {
                return getWeekDeviceList()
            }
        }
    }

    /**
     * Passes the request to the visible fragment's startShoot; any other fragment type, or no
     * fragment, does nothing.
     */
    fun share() {
        info(TAG, "share: ")
        val fragment = findFragment(currentFragment, fragmentList)
        if(fragment != null){
            when(fragment){
                is ActivityTodayFragment -> fragment.startShoot()
                is AcHistoryWeekFragment -> fragment.startShoot()
                is ActivityAllFragment -> fragment.startShoot()
                else -> {}
            }
        }
    }

    /**
     * Expects the main user's createTime to start with yyyy-MM-dd; DateFormat.parse(String) reads
     * from the start of the text, so a trailing time part is ignored.
     */
    fun initWeekDateArray() {
        val userInfo = DbHelper.getInstance().mainUser
        val sdate = userInfo?.createTime
        val date: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        //注册日期所在周的周一
        val sCal = Calendar.getInstance(Locale.CHINA)
        sCal.time = date.parse(sdate)
        // Weeks run Monday to Sunday (Locale.CHINA alone starts them on Sunday). Setting
        // DAY_OF_WEEK to MONDAY therefore moves back to the Monday of the registration week.
        sCal.firstDayOfWeek = Calendar.MONDAY
        sCal[Calendar.DAY_OF_WEEK] = Calendar.MONDAY

        //当前时间所在周的周六
        val eCal = Calendar.getInstance(Locale.CHINA)
        eCal.firstDayOfWeek = Calendar.MONDAY
        eCal[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
        val currentData = date.format(eCal.time)
        info(TAG, "initWeekDateArray: $currentData")
        weekDateArray = ArrayList()

        // Each pass formats a Monday, adds 6 days to reach Sunday, then 1 more for the next
        // Monday, and stores "yyyy.MM.dd-yyyy.MM.dd". For example, registering in the week three
        // weeks before the current one gives four ranges.
        while (sCal.time < eCal.time) {
            val start: String = date.format(sCal.time)
            sCal.add(Calendar.DAY_OF_MONTH, 6)
            val end: String = date.format(sCal.time)
            sCal.add(Calendar.DAY_OF_MONTH, 1)
            weekDateArray.add(start.replace("-", ".") + "-" + end.replace("-", "."))
            info(TAG, "initWeekDateArray: $start $end")
        }
        // Defaults to the newest entry, the current week.
        selectedWeekItem = weekDateArray.size - 1
    }

    /**
     * Uses the default-locale calendar starting from day 1 of the registration month; week rules
     * do not matter here.
     */
    fun initMonthDateArray() {
        monthDateArray = ArrayList()
        val userInfo = DbHelper.getInstance().mainUser
        val sdate = userInfo?.createTime
        val date: DateFormat = SimpleDateFormat("yyyy-MM-dd")

        //注册日期所在月的第一天
        val sCal = Calendar.getInstance()
        sCal.time = date.parse(sdate)
        sCal[Calendar.DATE] = 1

        //当前时间
        val eCal = Calendar.getInstance()
        // getActualMaximum(DATE) - 1 moves from day 1 to the month's last day: 30 days ahead in a
        // 31-day month, 27 in a 28-day February. One more day reaches the next month's first day.
        // The loop stops once that first day is not before now, so the current month is the last
        // entry.
        while (sCal.time < eCal.time) {
            val start: String = date.format(sCal.time)
            sCal.add(Calendar.DATE, sCal.getActualMaximum(Calendar.DATE) - 1)
            val end: String = date.format(sCal.time)
            sCal.add(Calendar.DATE, 1)
            monthDateArray.add(start.replace("-", ".") + "-" + end.replace("-", "."))
            info(TAG, "monthDateArray: $start $end")
        }
        // Defaults to the current month.
        selectedMonthItem = monthDateArray.size - 1
    }

    /**
     * The dialog defaults to the week list and switches to the month list and title only for
     * "MONTH". The type is captured when the dialog opens, so the listener updates the index of
     * the list that was shown.
     */
    fun showDateSelectedDialog() {
        var title = getShowText("common_select_week") ?: "选择周"
        var selectedItem = selectedWeekItem
        var selectedDateArray = weekDateArray
        val trendDateTypeValue = activityTodayViewModel.trendDateType.value
        if (trendDateTypeValue == "MONTH") {
            selectedItem = selectedMonthItem
            selectedDateArray = monthDateArray
            title = getShowText("common_select_month") ?: "选择月份"
        }
        val dmDialogPickerPopup = AcTrendWeekDateDialog(this)
        dmDialogPickerPopup
            .setPickerData(selectedDateArray)
            .setCurrentItem(selectedItem)
            .isCyclic(false)
            .isCenterLabel(true)
            .setLineSpace(3f)
            .setTitle(title)
            .setFillCenterDividerType()
        dmDialogPickerPopup.textColorCenter = resources.getColor(color.mainTextColor)
        // A colour int of 0 is fully transparent, so the divider lines are not visible.
        dmDialogPickerPopup.dividerColor = 0
        dmDialogPickerPopup.setCommonPickerListener(object :
            CommonPickerListener {
            override fun onItemSelected(selectedIndex: Int, data: String) {
                if (trendDateTypeValue == "MONTH") {
                    selectedMonthItem = selectedIndex
                } else {
                    selectedWeekItem = selectedIndex
                }
                val text = selectedDateArray[selectedIndex]
                // Assigning the same type again still notifies LiveData observers, because
                // setValue dispatches even for an equal value. The trendDateType observer
                // therefore re-checks the trend device and queries the newly chosen range.
                activityTodayViewModel.trendDateType.value = trendDateTypeValue
                binding.tvAcWeekDate.text = text
                // Recent data is queried again for the current trend device; nothing is sent when
                // no trend device is selected.
                queryRecData(activityTodayViewModel.equipmentSelectedTrend.value?.equipmentId)
                val fragment = findFragment(currentFragment, fragmentList)
                if(fragment != null) {
                    if (fragment is ActivityTodayFragment) {
                    } else if (fragment is AcHistoryWeekFragment) {
                        // Only the week/month fragment is told about the new range; the other
                        // fragments are not notified here.
                        fragment.selectedTimeUpload()
                    }
                }
            }
        })
        showDragDialog(dmDialogPickerPopup)
    }

    /**
     * Requests the last 130 days, from now minus 130 × 86,400,000 ms (11,232,000,000 ms) up to
     * now, both as yyyy-MM-dd HH:mm:ss, for one device. A null equipmentId sends nothing. The main
     * user and its token must be present.
     */
    fun queryRecData(equipmentId : Int?) {
        val userInfo = DbHelper.getInstance().mainUser
        val sdate = userInfo?.createTime
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val currentDate = format.format(Date())
        val startTime: Long = format.parse(sdate).time //起始日期毫秒数

        // 查询最近130天的数据
        val recentlyStartLong = System.currentTimeMillis() - 130 * 24 * 3600 * 1000L
        val recentlyStartDate = format.format(Date(recentlyStartLong))
        if (equipmentId != null) {
            activityTodayViewModel.queryActivityRecently(
                QueryActivityByTime(
                    recentlyStartDate,
                    currentDate,
                    userInfo!!.token!!,
                    userInfo!!.userId,
                    equipmentId
                )
            )
        }

    }


    /**
     * Returns the selected month's label for "MONTH", otherwise the selected week's label, so null
     * and "ALL" also get the week label.
     */
    fun getShowWeekMonthData(trendDateTypeValue: String?) : String{
        info(TAG, "getShowWeekMonthData: $trendDateTypeValue")
        return if (trendDateTypeValue == "MONTH") monthDateArray[selectedMonthItem] else weekDateArray[selectedWeekItem]
    }

    /**
     * For week or month, shows the selected range label and queries that range by its first day at
     * midnight. The equipment id may be null when no trend device is chosen. The type must not be
     * null, and the main user and token must exist.
     */
    fun queryWeekMonthDate(trendDateTypeValue: String?){
        if (trendDateTypeValue == "ALL") {
            binding.tvAcWeekDate.visibility = View.GONE
            return
        }
        binding.tvAcWeekDate.visibility = View.VISIBLE
        val text =
            getShowWeekMonthData(trendDateTypeValue)
        val userInfo = DbHelper.getInstance().mainUser
        val equipmentId =
            activityTodayViewModel.equipmentSelectedTrend.value?.equipmentId
        binding.tvAcWeekDate.text = text
        // Splitting on "-" works because the dates inside use dots: element 0 is the first day,
        // and "yyyy.MM.dd" becomes "yyyy-MM-dd 00:00:00".
        val time = text.split("-")[0].replace(".", "-") + " 00:00:00"
        val queryByMonth = QueryActivityByWeek(
            time,
            userInfo!!.token!!,
            userInfo.userId,
            equipmentId,
            trendDateTypeValue!!
        )
        // Any type other than "MONTH", which here means "WEEK", goes to the week query.
        if (trendDateTypeValue == "MONTH")
            activityTodayViewModel.queryByMonth( queryByMonth)
        else
            activityTodayViewModel.queryByWeek(queryByMonth)
    }

    /**
     * Registers every observer for this screen and starts the server calendar sync; it is called
     * once from init, so each observer is added only once.
     */
    fun listenerData() {
        // Each change of period type refreshes the trend device and the range query; with "ALL"
        // the query step only hides the label.
        activityTodayViewModel.trendDateType.observe(this){
            info(TAG, "listenerData:trendDateType $it")
            showDeviceView()
            queryWeekMonthDate(it)
        }
        // Each time the bound-device table changes, this checks again whether the device chosen
        // for today is offline; a today device without an id ends the callback early.
        DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevice()?.observe(this){
            val curDevice = activityTodayViewModel.equipmentSelectedToday.value
            curDevice?.apply {
                DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(equipmentId?:return@observe)
                    ?.apply {
                        if (isRecentlyOnline.not()) {
                            showDeviceIsOffline(this)
                        }
                    }
            }
        }

        // Local calendar rows rebuild dataMap and dataList; an empty or null result keeps the
        // previous data.
        activityTodayViewModel.localCalendarLiveData.observe(this){
            if(it.isNullOrEmpty().not()){
                setHasDataList(it!!)
            }
        }

        // 保留上一次选中的趋势设备id，设备为空时沿用
        var trendEquipmentId = 0

        //趋势设备变更监听
        activityTodayViewModel.equipmentSelectedTrend.observe(this) { it ->
            if (it != null) {
                trendEquipmentId = it.equipmentId ?: 0
            }
            val trendDateTypeValue =
                activityTodayViewModel.trendDateType.value
            // The week and month ranges are both queried again for the new device; the query for
            // the type currently shown is sent last.
            when (trendDateTypeValue) {
                "WEEK" -> {
                    queryWeekMonthDate("MONTH")
                    queryWeekMonthDate("WEEK")
                }
                else -> {
                    queryWeekMonthDate("WEEK")
                    queryWeekMonthDate("MONTH")
                }
            }
            // Recent data is queried with the kept id; until a device has been seen this id is 0,
            // and it is still sent.
            queryRecData(trendEquipmentId)

            binding.tvAcWeekDate.visibility =
                if (trendDateTypeValue == "ALL") View.GONE else  View.VISIBLE
        }

        /**
         * 总数据接口监听
         */
        activityTodayViewModel.queryActivityAllDataLiveData.observe(this) {
            when (it.code) {
                0 -> {
                    val results =
                        it.content as ActivityAllDataBean?
                    if (results != null) {
                        val list = results.activityGridList
                        if (list.isNotEmpty()) {

                        }
                    }
                }

                else -> {
                }
            }
        }

        // CurDevice is used when it is non-empty, otherwise KEY_DEVICE. The JSON is parsed into
        // the first today device, which is delivered by postValue on a later main-thread pass to
        // the observer registered just below.
        val curDeviceString = intent?.getStringExtra("CurDevice")
        val keyDeviceString = intent?.getStringExtra("KEY_DEVICE")
        val deviceString = if (TextUtils.isEmpty(curDeviceString)) keyDeviceString else curDeviceString
        if(deviceString != null) {
            val equipmentBindingHistory = Gson().fromJson(deviceString, HistoryEquipmentInfo::class.java)
            info(TAG, "listenerData:equipmentBindingHistory $equipmentBindingHistory")
            if(equipmentBindingHistory != null)
                activityTodayViewModel.equipmentSelectedToday.postValue(equipmentBindingHistory)
        }
        //当日设备变更监听
        activityTodayViewModel.equipmentSelectedToday.observe(this) {
            info(TAG, "listenerData: equipmentSelectedToday $it")
            queryTodayData()
        }

        //日历数据监听，保存到本地
        activityTodayViewModel.activityCalendarList.observe(this) {
            when (it.code) {
                0 -> {
                    val result =
                        it.content as ActivityCalendarList?
                    if (result != null) {
                        DbHelper.getInstance().activityCalendarDao?.insertAll(result.activityCalendarList?: listOf())
                    }
                }

                else -> {
                }
            }
        }


        // Server calendar data is fetched from the registration time to now in windows of at most
        // 100 days. 8,640,000,000 ms is 100 days and 17,280,000,000 ms is 200 days from the
        // window's start. For example, registering 250 days ago sends [start, +100], then [+100,
        // +200], then the final call [+200, now]. Under 100 days, only the final call is sent.
        val mainUser = DbHelper.getInstance().mainUser
        var createTime = mainUser?.createTime
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val createTimeLong = format.parse(createTime).time
        var endTime = format.format(Date())
        var interval = System.currentTimeMillis() - createTimeLong
        // 每次最多查询100天的日历数据
        while (interval / 86400000L >= 100L) {
            val beginLong = format.parse(createTime).time
            val middleTime = format.format(Date(8640000000L + beginLong))
            activityTodayViewModel.queryCalendarByTime(
                QueryCalByTime(
                    createTime!!, middleTime, mainUser!!.token!!, mainUser.userId
                )
            )
            // The next end is capped at now, so the last window never reaches past the current
            // time.
            val nextEndLong = beginLong + 17280000000L
            endTime = if (nextEndLong >= System.currentTimeMillis()) {
                format.format(Date())
            } else {
                format.format(Date(nextEndLong))
            }
            // The remaining span runs from the new window start to that end; the loop continues
            // while it is still 100 days or more.
            interval = format.parse(endTime).time - format.parse(middleTime).time
            createTime = middleTime
        }
        activityTodayViewModel.queryCalendarByTime(
            QueryCalByTime(
                createTime!!, endTime, mainUser!!.token!!, mainUser.userId
            )
        )
        // The local calendar is read right after the requests are sent, without waiting for the
        // server calls to finish.
        queryLocalCalendarData()
    }


    fun queryTodayData() {
        val curDeviceString = intent?.getStringExtra("CurDevice")
        val keyDeviceString = intent?.getStringExtra("KEY_DEVICE")
        // The selected today device is used when set; otherwise the device is resolved the same
        // way as listenerData. Without either extra, equipmentId stays 0.
        val deviceString = if (TextUtils.isEmpty(curDeviceString)) keyDeviceString else curDeviceString
        var equipmentId = 0
        if(deviceString != null) {
            val equipmentBindingHistory = Gson().fromJson(deviceString, HistoryEquipmentInfo::class.java)
            info(TAG, "listenerData:equipmentBindingHistory $equipmentBindingHistory")
            if(equipmentBindingHistory != null)
                equipmentId = equipmentBindingHistory.equipmentId ?: 0
        }
        activityTodayViewModel.equipmentSelectedToday.value?.equipmentId?.let { equipmentId = it }
        // Id 0 still loads the day; queryDayData then asks the server without a device filter.
        getActivityData(equipmentId)

        //是否在线，不在线的时候弹窗提示
        DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(equipmentId)?.apply {
            if(this.isRecentlyOnline.not()){
                //不在线的时候
                showDeviceIsOffline(this)
            }
        }
    }

    /**
     * Uses only the date part of createTime, the text before the first space, and asks for
     * calendar rows from that day at 00:00:00 up to now.
     */
    fun queryLocalCalendarData() {
        val mainUser = DbHelper.getInstance().mainUser
        val sdate = mainUser?.createTime!!.split(" ")[0]
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val currentDate = format.format(Date())
        val sdate2 = "$sdate 00:00:00"
        activityTodayViewModel.getAllCalendarData(
            sdate2, currentDate
        )
    }

    /**
     * Loads the selected day's details and the recent 130-day data for the device; nothing happens
     * while selectedDate is null.
     */
    fun getActivityData(equipmentId: Int) {
        if (selectedDate != null)  {
            val format = SimpleDateFormat("yyyy-MM-dd")
            val date = format.format(selectedDate)
            queryDayData(date, equipmentId)
            queryRecData(equipmentId)
        }
    }


    /**
     * Rebuilds the per-day device index from calendar rows, then refreshes the device list for the
     * selected day and chooses the today device. Returns at once while the activity is finishing,
     * so a late callback does not change a closing screen.
     */
    fun setHasDataList(activityCalendarList: List<ActivityCalendar>) {
        if(isFinishing) return
        dataList.clear()
        dataMap.clear()
        activityCalendarList.forEach {
            val dateString = it.time
            val historyEquipmentInfoList = it.historyEquipmentInfoList
            var equipmentInfoList: ArrayList<HistoryEquipmentInfo>? = null
            historyEquipmentInfoList?.apply {
                equipmentInfoList = ArrayList()
                forEach { equipment ->
                    info(TAG, "setHasDataList:historyEquipmentInfoList ${equipment.equipmentType} ")
                    val isCounTag =
                        equipment.equipmentType == 101010101
                    // The same filter, equipmentType 101010101 or a productKey in this fixed list,
                    // is applied to both the history list and the today list.
                    val hasCount = arrayOf("h0f9nknBEEF", "iy6tr5HouUz", "P4Y8zy56rWE", "PU3DEQxWsob","P4Y8zy56rWE", "PuxV2a07zKf").contains(equipment.productKey)
                    if (isCounTag || hasCount ) {
                        equipmentInfoList!!.add(equipment)
                    }
                }
            }

            val todayEquipmentInfoList = it.todayEquipmentInfoList
            var todayEquipmentInfos: ArrayList<HistoryEquipmentInfo>? = null
            todayEquipmentInfoList?.apply {

                todayEquipmentInfos = ArrayList()
                forEach { equipment ->
                    info(TAG, "setHasDataList:todayEquipmentInfoList${equipment.equipmentType} ")
                    val isCounTag =
                        equipment.equipmentType == 101010101
                    val hasCount = arrayOf("h0f9nknBEEF", "iy6tr5HouUz", "P4Y8zy56rWE", "PU3DEQxWsob","P4Y8zy56rWE", "PuxV2a07zKf").contains(equipment.productKey)
                    if (isCounTag || hasCount ) {
                        todayEquipmentInfos!!.add(equipment)
                    }
                }
            }


            // Each row's time needs at least ten characters; the first ten become the day key.
            val substring = dateString.subSequence(0, 10).toString()
            // A day with a non-empty today list uses that list; otherwise the history list is
            // stored even when it is empty or null, so dataMap can hold days with no devices.
            dataMap[substring] = if(todayEquipmentInfos.isNullOrEmpty().not()) todayEquipmentInfos else equipmentInfoList
            // Only days with at least one matching device go into dataList, so the calendar marks
            // only those days.
            if ((equipmentInfoList!=null&&equipmentInfoList!!.isNotEmpty())
                || (todayEquipmentInfos?.isNotEmpty() == true)) {
                dataList.add(substring)
            }
        }
        val format1 = SimpleDateFormat("yyyy-MM-dd")
        val substring1 = format1.format(selectedDate   )
        updateDeviceList(substring1)
        // Without a CurDevice extra, a non-empty day list leaves the today device unchanged. An
        // empty day list posts a placeholder with id 0 and an empty name, which loads the day
        // without a device filter.
        val curDeviceString = intent!!.getStringExtra("CurDevice")
        val equipmentSelectedToday = activityTodayViewModel.equipmentSelectedToday
        if(TextUtils.isEmpty(curDeviceString)){
            if(showDeviceList.isNotEmpty())
                return
            val historyEquipmentInfo =
                HistoryEquipmentInfo(0, "", 101010101)
            equipmentSelectedToday.postValue(historyEquipmentInfo)
            return
        }

        val equipmentBindingHistory = Gson().fromJson(curDeviceString, HistoryEquipmentInfo::class.java)
        // Only a CurDevice of type 101010101 is applied. If a different today device is already
        // selected, the first device of the day list replaces it, and nothing changes when that
        // list is empty. Otherwise the CurDevice itself is posted.
        if(equipmentBindingHistory.equipmentType == 101010101){
                val value = equipmentSelectedToday.value
                // 第一次进入该页面的时候 判断设备是否存在
                if(value != null && value.equipmentId != equipmentBindingHistory.equipmentId){
                    if(showDeviceList.isNotEmpty())
                        equipmentSelectedToday.postValue(showDeviceList[0])
                    return
                }
                equipmentSelectedToday.postValue(equipmentBindingHistory)
        }

    }

    /**
     * Builds allDeviceList for the all-time trend. It first adds currently bound devices whose spu
     * is "C05A01A01". It then adds history devices that are not bound now and have type 101010101
     * or that spu. The method appends to the list, so it has to run only once for each activity.
     */
    fun getAllDevice() {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val deviceList = bindEquipmentInfoDao?.loadAllBindDevices()
        val historyDeviceDao = DbHelper.getInstance().equipmentBindingHistoryDao
        val historyDeviceList = historyDeviceDao?.loadAllHistoryBindDevices()

        val equipmentIds = arrayListOf<Int>()
        if(deviceList != null ){
            for(deviceResult in deviceList){
                info(TAG, "getAllDevice: ${deviceResult.name} ${deviceResult.spu} ${deviceResult.deviceBleName}")
                if(deviceResult.spu == "C05A01A01"){
                    val deviceShowName = deviceResult.getDeviceShowName(this)
                    val deviceInfo = HistoryEquipmentInfo(deviceResult.equipmentId, deviceShowName, deviceResult.equipmentType)
                    allDeviceList.add(deviceInfo)
                    equipmentIds.add(deviceResult.equipmentId)
                }
            }
        }

        if(historyDeviceList != null ){
            val hasDeviceList = arrayListOf<EquipmentBindingHistory>()
            for(history in historyDeviceList){
                val equipmentType = history.equipmentType
                val name = history.name
                val nameV2 = history.nameV2
                info(TAG, "getAllDevice:historyDeviceList $equipmentType $name $nameV2")
                if(equipmentIds.contains(history.equipmentId).not()){
                    if(history.equipmentType == 101010101 || history.spu == "C05A01A01"){
                        hasDeviceList.add(history)
                    }
                }
            }
            // nameV2 takes priority over name. A value wrapped as "{#…}" or "{$…}" is a language
            // key and is replaced by its translation when one exists, otherwise name is kept. Any
            // other value is used as it is.
            for(es in hasDeviceList){
                var deviceShowName = es.name
                val needUpdateShowName = es.nameV2
                if (needUpdateShowName != null) {
                    if ((needUpdateShowName.startsWith("{#") && needUpdateShowName.endsWith("}"))
                        || (needUpdateShowName.startsWith("{\$") && needUpdateShowName.endsWith("}"))
                        ) {
                        val languageCode = getLanguageKey(needUpdateShowName)
                        val showTextString = getShowText(languageCode, this)
                        if (showTextString != null) {
                            deviceShowName = showTextString //替换
                        }
                    }else{
                        deviceShowName = needUpdateShowName
                    }
                }
                val deviceInfo = HistoryEquipmentInfo(es.equipmentId, deviceShowName, es.equipmentType)
                allDeviceList.add(deviceInfo)
            }
        }
        // sortByDescending on a Boolean puts true, meaning type 101010101, before false. The sort
        // is stable, so each group keeps its insertion order.
        if (allDeviceList.isNotEmpty()) {
            if (allDeviceList.size > 1) {
                allDeviceList.sortByDescending { equipment ->
                    if (equipment.equipmentType == 101010101) {
                        true
                    } else {
                        false
                    }
                }
            }
        }
    }

    /**
     * Shows the no-data dialog only when no bound device has spu "C05A01A01".
     */
    fun showEmptyData() {
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        val deviceList = bindEquipmentInfoDao?.loadAllBindDevices()
        val acList = arrayListOf<BindDeviceResultBean>()
        if(deviceList != null ){
            for(deviceResult in deviceList){
                if(deviceResult.spu == "C05A01A01"){
                    acList.add(deviceResult)
                }
            }
        }
        if(acList.isNotEmpty()){
            return
        }
        showBlurBitmap()
    }

    /**
     * Opens the calendar starting at the registration day, the first ten characters of createTime,
     * with the days in dataList marked. Picking a day updates the label and device list, then
     * reloads that day's data.
     */
    fun showCalender() {
        val dlgCalendar = ActivityCalendarDialog(this)
        val mainUser = DbHelper.getInstance().userDao?.mainUser
        val createTime = mainUser?.createTime
        info(TAG, "showCalender: ${createTime?.subSequence(0, 10)}")
        dlgCalendar.startDate = createTime?.subSequence(0, 10).toString()
        dlgCalendar.onDateSelectedListener = object : ActivityCalendarDialog.OnDateSelectedListener {
            override fun onDateSelected(date: Date) {
                selectedDate = date
                queryDateData()
                queryTodayData()
            }
        }
        dlgCalendar.listDate = dataList
        dlgCalendar.selectedDate = selectedDate
        showDmDialog(this, dlgCalendar)
    }

    /**
     * Updates only the date label and the device list for selectedDate; no data is fetched here.
     */
    fun queryDateData() {
        val queryTime = dateFormatLog.format(selectedDate)
        showSelectDate(queryTime)
        updateDeviceList(queryTime)
    }

    /**
     * A day not in dataMap, or stored as null, gives an empty list; the result is always posted,
     * so observers also learn when the list becomes empty.
     */
    fun updateDeviceList(queryTime: String) {
        showDeviceList = arrayListOf()
        if (dataMap[queryTime] != null) {
            showDeviceList = dataMap[queryTime]!!
        }

        activityTodayViewModel.equipmentList.postValue(showDeviceList)
    }

    /**
     * Collects distinct devices, by equipmentId, over the seven days of the selected week, keeping
     * the first one found in day order. The first day is formatted with dots and changed to
     * yyyy-MM-dd by the replace below. Devices without an id are skipped.
     */
    fun getWeekDeviceList(): ArrayList<HistoryEquipmentInfo> {
        val weekDates =  weekDateArray[selectedWeekItem]
        val calendar =  Calendar.getInstance()
        val interval = weekDates.substring(weekDates.length - 2).toInt()
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd")
        val s = weekDates.split("-")
        calendar.time = sdf.parse(s[0]) // 设置起始日期
        val includes = arrayListOf<String>()
        includes.add(sdf.format(calendar.time))
        for(i in 0 until 6){
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            includes.add(sdf2.format(calendar.time))
        }
        val equipmentList = arrayListOf<HistoryEquipmentInfo>()
        val equipmentIds = arrayListOf<Int>()
        for(day in includes){
            info(TAG, "getWeekDeviceList: $day")
            dataMap[day.replace(".", "-")]?.forEach {
                val equipmentId = it.equipmentId
                if(equipmentId!=null && equipmentIds.contains(equipmentId).not()){
                    equipmentIds.add(equipmentId)
                    equipmentList.add(it)
                }
            }
        }

        return equipmentList
    }

    /**
     * Works like the week lookup, but over the selected month. The last two characters of the
     * range give the month's last day, for example "31". The loop then adds interval - 1 days
     * after day 1, so a 31-day month checks days 1 to 31.
     */
    fun getMonthDeviceList(): ArrayList<HistoryEquipmentInfo> {
        val weekDates = monthDateArray[selectedMonthItem]
        val calendar = Calendar.getInstance()
        val interval = weekDates.substring(weekDates.length - 2).toInt()
        val sdf = SimpleDateFormat("yyyy.MM.dd")
        val sdf2 = SimpleDateFormat("yyyy-MM-dd")
        val s = weekDates.split("-")
        calendar.time = sdf.parse(s[0]) // 设置起始日期
        val includes = arrayListOf<String>()
        includes.add(sdf.format(calendar.time))
        for(i in 0 until  interval){
            if(i < interval-1)  {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                includes.add(sdf2.format(calendar.time))
            }
        }
        val equipmentList = arrayListOf<HistoryEquipmentInfo>()
        val equipmentIds = arrayListOf<Int>()
        for(day in includes){
            dataMap[day.replace(".", "-")]?.forEach {
                val equipmentId = it.equipmentId
                if(equipmentId!=null && equipmentIds.contains(equipmentId).not()){
                    equipmentIds.add(equipmentId)
                    equipmentList.add(it)
                }
            }
        }

        return equipmentList
    }

    /* *
     * 切换tab
    */
    fun startTransaction(fragmentList: ArrayList<Fragment?>, pos: Int) {
        // The position is recorded first, so share and the offline check see the new tab. Every
        // known fragment is hidden, then the one for pos is shown, or created and added to the
        // container with tag pos.toString() and kept in fragmentList.
        currentFragment = pos
        val transaction = supportFragmentManager.beginTransaction()
        hideFragment(transaction, fragmentList)
        val fragment = findFragment(pos, fragmentList)
        if (fragment != null) {
            transaction.show(fragment)
        } else {
            // Week and month use the same fragment class, created with argument 0 or 1; any
            // position after month gets the all-trend fragment.
            val newFragment = when (pos) {
                FRAGMENT_DAY -> {
                    //日级
                    ActivityTodayFragment.newInstance()
                }

                FRAGMENT_WEEK -> {
                    //周报
                    AcHistoryWeekFragment.newInstance(0)
                }

                FRAGMENT_MONTH -> {
                    //月报
                    AcHistoryWeekFragment.newInstance(1)
                }

                else -> {
                    //总趋势--所有趋势
                    ActivityAllFragment.newInstance("", "")
                }
            }
            fragmentList.add(newFragment)
            transaction.add(id.container, newFragment, pos.toString())
        }

        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved; in that case the change can be lost when the state is restored.
        transaction.commitAllowingStateLoss()
    }


    /**
     * 选中日期的显示文本
     */
    fun getShowDate(queryTime: String): String {
        // Formats a yyyy-MM-dd day with the localized pattern, falling back to "MM月dd日".
        val mFormatStrD =
            getShowText("activity_day_format") ?: "MM月dd日"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val startDate = dateFormat.parse(queryTime)
        return startDate!!.getFormatTimeString(mFormatStrD)
    }

    /**
     * The current date shows the localized word for today instead of a formatted date.
     */
    fun showSelectDate(queryTime: String) {
        val currentDate = dateFormatLog.format(Date())
        if (queryTime == currentDate) {
            binding.tvDate.text = getShowText("common_today") ?: "今日"
        } else binding.tvDate.text = getShowDate(queryTime)
    }

    /**
     * Always requests the day's diary data for that day at 00:00:00 without a device. With a
     * device id it also loads local activity data, then calls saveDayData on the main thread with
     * a server request whose device filter is null for id 0. Needs the login token in MMKV and the
     * main user.
     */
    fun queryDayData(time: String, equipmentId: Int?) {
        info(TAG, "queryDayData: $equipmentId")
        val userBean: UserTokenBean? = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        val userInfo = DbHelper.getInstance().mainUser
        var queryTimeParam = "$time 00:00:00"
        activityTodayViewModel.getDiaryData(queryTimeParam)
        activityTodayViewModel.getDiary(
            QueryActivityByDay(
                queryTimeParam,
                userBean?.token!!,
                userInfo!!.userId,
                null
            )
        )
        if (equipmentId == null) return
        activityTodayViewModel.getLocalActivityData(equipmentId, queryTimeParam)
        //本地没有数据，可能是真的没有，也可能是数据在后台
        var queryActivityByDay =QueryActivityByDay(queryTimeParam, userBean?.token!!, userInfo.userId, if(equipmentId==0) null else equipmentId)
        GlobalScope.launch(Dispatchers.Main) {
            saveDayData(queryActivityByDay, equipmentId, queryTimeParam)
        }
    }


    /**
     * With recorded history, loads all local activity data; otherwise checks whether the no-data
     * dialog should be shown.
     */
    fun initDeviceData() {
        val mainUser = DbHelper.getInstance().mainUser
        if(mainUser?.isHaveHistoryActivity == true)
            activityTodayViewModel.getAllLocalActivityData()
        else
            showEmptyData()
    }

    /**
     * Shows the popup only for spu "C05A01A01", only while today or no date is selected, only on
     * the day tab, and only once per device id for this activity instance. A null device fails the
     * first check.
     */
    fun showDeviceIsOffline(bindDevice: BindDeviceResultBean?) {
        if(bindDevice?.spu != ("C05A01A01")){ return }
            if(selectedDate != null && dateFormatLog.format(selectedDate) != dateFormatLog.format(Date())){ return }
            if(currentFragment != FRAGMENT_DAY)  { return }
        if(devicelist.contains(bindDevice?.equipmentId)){ return }

        // The id is recorded before the popup shows, so later changes in online status do not show
        // it again for that device.
        val deviceOffline = DeviceOfflineTipsDialog(this)
        if(bindDevice != null) {
            devicelist.add(bindDevice.equipmentId)
            deviceOffline.historyEquipmentInfo = bindDevice
        }
        // Vibrates, then shows the popup with BottomAnimator, centred horizontally and destroyed
        // when dismissed.
        startVib(this)
        val xPopupBuilder = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isCenterHorizontal(true)
                .customAnimator(BottomAnimator())
                .asCustom(deviceOffline)
                .show()

    }
}
