/*
 * Shows a member's health trend (weight, body fat rate or muscle mass) over a day, week or month
 * window and keeps a local trend table matched to what the server returns. Tab selection sets
 * dateType, the radio group sets healthType, and the arrow buttons move the window. Each of these
 * paths ends in showDate, which posts the window to HealthDayViewModel, fills queryTime and
 * endTime, and calls getChartData. getChartData reads the stored login from MMKV and asks the view
 * model for values and trend data. The trend reply comes back through initListener, which either
 * reconciles the stored rows for that window (insertData) or clears the window (removeData).
 */
package com.jalralor.JalralorSmart.history

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.EquipmentBindingHistory
import com.jalralor.JalralorSmart.entiy.HealthTrendBean
import com.jalralor.JalralorSmart.entiy.QueryHealthTrend
import com.jalralor.JalralorSmart.entiy.QueryTrendByTimeRequestParam
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.entiy.ValueTime
import com.jalralor.JalralorSmart.history.healthHistory.HealthDayFragment
import com.jalralor.JalralorSmart.history.healthHistory.HealthDayViewModel
import com.jalralor.JalralorSmart.report.ShareActivity
import com.jalralor.JalralorSmart.utils.findFragment
import com.jalralor.JalralorSmart.utils.getDateFormatDefault
import com.jalralor.JalralorSmart.utils.getDefaultTimeString
import com.jalralor.JalralorSmart.utils.getLastDayDateString
import com.jalralor.JalralorSmart.utils.getLastMonth
import com.jalralor.JalralorSmart.utils.getLastWeekString
import com.jalralor.JalralorSmart.utils.getMonthStringArray
import com.jalralor.JalralorSmart.utils.getNextDayDateString
import com.jalralor.JalralorSmart.utils.getNextMonth
import com.jalralor.JalralorSmart.utils.getNextWeekString
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getWeekList
import com.jalralor.JalralorSmart.utils.hideFragment
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.monthEnable
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.shareFile
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.ActivityHealthTrendBinding
import com.tencent.mmkv.MMKV
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * ARouter route, so other modules can open this screen by this path string instead of by class.
 */
@Route(path = "/module_healthdata/HealthTrendActivity")
class HealthTrendActivity :  BaseActivity<ActivityHealthTrendBinding>(ActivityHealthTrendBinding::inflate) {

    companion object{
    }
    //需要保存的fragment的集合
    private var fragmentList = ArrayList<Fragment>()
    //本地历史记录的fragment
    private var FRAGMENT_LINE = 0
    private var FRAGMENT_BAR = 1
    /**
     * 1 = day, 2 = week, 3 = month, set from tab positions 0, 1, 2 in initTablayout; also stamped
     * onto each returned point before caching.
     */
    var dateType = 1
    //健康的数据类型，1体重，2体脂率，3肌肉量
    private var healthType = 1
    private var showDateString = ""
    /**
     * The day, week and month windows are each kept separately, so switching tabs returns to the
     * last window viewed for that kind, not to the current date.
     */
    private var currentDayString = ""
    private var weekList = ArrayList<String>()
    private var monthList = ArrayList<String>()
    private var currentWeekString = ""
    private var currentMonthString = ""
    /**
     * Window bounds built by initQueryTime as "<start> 00:00:00" and "<end> 23:59:59"; sent with
     * requests and used by insertData to pick the stored rows to reconcile.
     */
    private var endTime = ""
    private var queryTime = ""
    val healthDayViewModel by viewModels<HealthDayViewModel>()
    private val TAG = "HealthTrendActivity"
    private var queryValueTime = ValueTime(0)
    /**
     * Stays 0 until getChartData finds a stored userId; it is then stamped onto every cached
     * point.
     */
    private var memberId:Int=0
    private var currentDevice: EquipmentBindingHistory?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPageViewName("HomePage","HealthManagePage","HealthTrendPage"))
        setStatusBarDarkMode(false, 0)
        // Forces light mode for this screen whatever the system night setting is.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        // Lets content draw under the status bar; the insets listener in init pushes the title
        // back down.
        binding.root.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setNeedShowNetError(false)
        // After recreation the restored fragments are already attached; reusing the manager's list
        // stops startTransaction from adding a second HealthDayFragment.
        if (savedInstanceState != null) {
            fragmentList = supportFragmentManager.fragments as ArrayList<Fragment>
        }
        init()
    }

    /**
     * Each label is replaced only when getShowText finds a string; on null the text from the
     * layout stays.
     */
    override fun initLanguage() {
        super.initLanguage()
        val tvTitle = binding.tvTitle
        getShowText("health_health_trend", tvTitle.context)?.let { tvTitle.text = it }
        val rbHealthWeight = binding.rbHealthWeight
        getShowText("personal_weight", rbHealthWeight.context)?.let { rbHealthWeight.text = it }
        val rbHealthFat = binding.rbHealthFat
        getShowText("health_data_bfr", rbHealthFat.context)?.let { rbHealthFat.text = it }
        val rbHealthMuscal = binding.rbHealthMuscal
        getShowText("health_data_muscle_mass", rbHealthMuscal.context)?.let { rbHealthMuscal.text = it }
    }

    /**
     * Order matters: the window strings are computed before showDate runs at the end, since
     * showDate reads them. Tabs are added before the tab listener, so the automatic selection of
     * the first added tab fires no callback and dateType keeps its initial 1.
     */
    fun init(){
        initTablayout()
        fitEdgeToEdge(binding.root)
        // Sets the title's top margin to the status bar inset and returns the insets unconsumed;
        // the cast assumes the title sits in a RelativeLayout.
        ViewCompat.setOnApplyWindowInsetsListener(binding.tvTitle){view,insets->
            val params = view.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = insets.systemWindowInsetTop
            insets
        }
        initListener()
        //防止快速重复点击
        var lastCancelClick = 0L
        binding.ivTrendCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // An analytics event is pushed only when the view's tag text contains "T6".
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        var lastHistoryClick = 0L
        binding.ivTrendHistory.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastHistoryClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastHistoryClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // When HistoryActivity returns, launcherHistory refetches the current window.
            launcherHistory.launch(Intent(this, HistoryActivity::class.java))
        }
        currentDayString = (Date().getDefaultTimeString())
        weekList = Date().getWeekList()
        // The label joins the first and last entries of the week list with "-"; the month label
        // below is built the same way.
        currentWeekString = weekList[0] + "-" + weekList[weekList.size - 1]
        val weekCalendar = Calendar.getInstance()
        monthList = weekCalendar.getMonthStringArray()
        currentMonthString = monthList[0] + "-" + monthList[monthList.size - 1]
        startTransaction(fragmentList, FRAGMENT_LINE)
        // Weight maps to 1, muscle mass to 3 and any other id (body fat) to 2. healthType is
        // assigned before getChartData runs because the request reads it, and queryTime is
        // unchanged, so the same window is fetched for the new type.
        binding.rgHealthDataType.setOnCheckedChangeListener { group, checkId ->
            healthType = if (checkId == R.id.rbHealthWeight){
                pushEvent(this,"healthTrendWeight")
                startTransaction(fragmentList, FRAGMENT_LINE)
                1
            }else if (checkId == R.id.rbHealthMuscal){
                pushEvent(this,"healthTrendMuscal")
                startTransaction(fragmentList, FRAGMENT_LINE)
                3
            }else{
                pushEvent(this,"healthTrendBFR")
                startTransaction(fragmentList, FRAGMENT_LINE)
                2
            }
            getChartData(queryTime)
            // postValue delivers on a later main-loop pass, so observers see the new type after
            // the request has already been sent.
            healthDayViewModel.healthType.postValue(healthType)
        }
        // The arrows change only the window of the current dateType; showDate then recomputes the
        // bounds and fetches.
        binding.ivHealthDateLeft.setOnClickListener{
            getLastDate()
            showDate()
        }
        binding.ivHealthDateRight.setOnClickListener{
            getNextDate()
            showDate()
        }
        binding.ivShare.setOnClickListener{
            startScreenShot()
        }
        showDate()
    }

    /**
     * Builds three tabs, falling back to the built-in labels when getShowText returns null. Long
     * presses are consumed and ripple and background are made transparent.
     */
    fun initTablayout(){
        val dayText = getShowText("common_day")?:"日"
        val weekText = getShowText("common_week")?:"周"
        val monthText = getShowText("common_month")?:"月"
        val tabList = arrayOf(dayText,weekText,monthText)
        for (i in 0..2) {
            val newTab = binding.tableLayoutHealth.newTab()
            newTab.view.setBackgroundColor(Color.TRANSPARENT)
            newTab.view.setOnLongClickListener {
                return@setOnLongClickListener true
            }
            binding.tableLayoutHealth.addTab(newTab.setText(tabList[i]))
        }
        binding.tableLayoutHealth.tabRippleColor = ColorStateList.valueOf(Color.TRANSPARENT)
        binding.tableLayoutHealth.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                info(TAG,"onTabSelected:${tab?.text} ")
                // Position 0 gives 1, position 1 gives 2, and any other position, including a null
                // tab, gives 3.
                dateType = when(tab?.position){
                    0 -> 1
                    1 -> 2
                    else -> 3
                }
                // Shows the stored window for the new type; it does not reset to today.
                showDate()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

    }

    fun initListener(){
        // Only replies with code 0 are handled; any other code leaves the cache and the UI as they
        // are.
        healthDayViewModel.trendHistoryLiveData.observe(this){
            if(it.code==0){
                val healthList = ((it.content as HealthTrendBean?)?.valueTimeList as ArrayList<ValueTime>?)?:ArrayList<ValueTime>()
                Log.i(TAG, "init: datetype $dateType" )
                // Each returned point is stamped with the request's dateType and the memberId, and with
                // the response's max and min (0 when absent), before it is cached.
                val requestParam = (it.content as HealthTrendBean?)?.queryTrendByTimeRequestParam
                // An empty or missing list means the server has no points for the request, so
                // removeData clears that window from the cache; if the reply carries no request
                // parameters nothing is removed.
                if (healthList.isNotEmpty()){
                    healthList.forEach{health->
                        health.dateType = requestParam?.dateType ?: dateType
                        health.max = (it.content as HealthTrendBean?)?.max?:0
                        health.min = (it.content as HealthTrendBean?)?.min?:0
                        health.memberId = memberId
                    }
                    // Reconciling is done only when the reply matches the current query (same
                    // dateType, healthType and startTime, or no parameters at all), because
                    // insertData deletes by the current queryTime/endTime. A late reply for an
                    // earlier window is only inserted, so it cannot delete rows of the window now
                    // shown.
                    if (requestParam == null || (requestParam.dateType == dateType && requestParam.healthType == healthType && requestParam.startTime == queryTime)) {
                        insertData(healthList)
                    } else {
                        DbHelper.getInstance().healthTrendDao?.insertAll(healthList)
                    }
                }else{
                    (it.content as HealthTrendBean?)?.queryTrendByTimeRequestParam?.let { it1 -> removeData(it1) }
                }

            }
        }
        // INVISIBLE rather than GONE keeps the share button's space, so the header does not shift
        // when data appears.
        healthDayViewModel.trendDataObservable.observe(this){trend->
            binding.ivShare.visibility = if (!trend.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        }
        healthDayViewModel.sitTimeDataObservable.observe(this){trend->
            binding.ivShare.visibility = if (!trend.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE
        }
    }
    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity is started, as the Activity Result API requires. Any result code triggers a
     * refetch.
     */
    val launcherHistory = registerForActivityResult(ActivityResultContracts.StartActivityForResult()
    ) {
        getChartData(queryTime)
    }
    /**
     * Rebuilds the window end from the request's own start instead of from endTime, since the
     * reply may belong to another window. Day: the date part of startTime plus " 23:59:59". Week:
     * the last day of the week list of the start date. Month: the last day of that month's list,
     * with slashes turned into dashes. Any other dateType gives an empty end. Missing ids default
     * to 0.
     */
    fun removeData(queryTrendByTimeRequestParam: QueryTrendByTimeRequestParam){
        val startTime = queryTrendByTimeRequestParam.startTime
        val memberId = queryTrendByTimeRequestParam.memberId?:0
        val healthType = queryTrendByTimeRequestParam.healthType?:0
        val dateType = queryTrendByTimeRequestParam.dateType?:0
        val startDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime)
        val endTime = when(dateType){
            1 ->{
                (startTime?.split(" ")?.get(0)?:"") + " 23:59:59"
            }
            2 ->{
                val weekDays = (startDate?:Date()).getWeekList()
                (weekDays[weekDays.size-1] + " 23:59:59").replace("/","-")
            }
            3 ->{
                val calendar = Calendar.getInstance()
                calendar.time = startDate?:Date()
                val monthDays = calendar.getMonthStringArray()
                (monthDays[monthDays.size-1] + " 23:59:59").replace("/","-")
            }
            else ->{
                ""
            }
        }
        Log.i(TAG, "removeData: $startTime $endTime")
        val db = DbHelper.getInstance().healthTrendDao
        db?.deleteAllTrendData(memberId,dateType,healthType,startTime?:"",endTime)
    }

    /**
     * Loads the stored rows for the current member, window, healthType and dateType, deletes those
     * whose time is absent from the new list, then inserts the whole list. Example: stored times
     * A, B, C and reply A, C delete B and insert A and C. Matching compares every stored row
     * against every new row.
     */
    fun insertData(healthList: List<ValueTime>){
        Log.i(TAG, "insetData: queryTime $queryTime $endTime $memberId $healthType $dateType")
        val db = DbHelper.getInstance().healthTrendDao
        val data = db?.queryDataReal(memberId,queryTime,endTime, healthType, dateType)
        val needDeleteData = ArrayList<ValueTime>()
        data?.forEach{
            val time = it.time
            Log.i(TAG, "insetData: ${time}")
            var match = false
            healthList.forEach{
                Log.i(TAG, "insetData:healthList ${it.time}")
                if (it.time == time ) {
                    match = true
                }
            }
            if (!match){
                needDeleteData.add(it)
            }
        }
        Log.i(TAG, "insetData:needDeleteData ${needDeleteData.size}")
        if(needDeleteData.isNotEmpty()){
            DbHelper.getInstance().healthTrendDao?.deleteAllTrendData(needDeleteData)
        }
        DbHelper.getInstance().healthTrendDao?.insertAll(healthList)

    }
    /**
     * The share image is taken from binding.root, with rlHealth's top margin minus 6 dp (in
     * pixels) passed as the offset. The saved file path and SHARE_DATA_TYPE 1 are handed to
     * ShareActivity.
     */
    fun startScreenShot() {
        val marginTop = (binding.rlHealth.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin?:0
        val shareBitmap = shareFile(this,binding.root,marginTop - ScreenUtils.dip2px(this,6f))
        val path = saveShotPic(this, shareBitmap!!, "sc.png")
        Log.i(TAG, "startScreenShot: $path")
        var intent = Intent(this, ShareActivity::class.java)
        intent.putExtra("path", path)
        intent.putExtra("SHARE_DATA_TYPE", 1)
        startActivity(intent)
    }
    /**
     * Day moves one day from currentDayString. Week takes the next week from the last day of the
     * current list. Month takes the next month from its first day. Each label is rebuilt from the
     * new list's first and last entries.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getNextDate() {
        showDateString = when (dateType) {
            1 -> {
                currentDayString = currentDayString.getNextDayDateString()
                currentDayString
            }
            2 -> {
                weekList = weekList[weekList.size - 1].getNextWeekString()
                currentWeekString = "${weekList[0]}-${weekList[weekList.size - 1]}"
                currentWeekString
            }
            else -> {
                monthList = monthList[0].getNextMonth()
                currentMonthString = "${monthList[0]}-${monthList[monthList.size - 1]}"
                currentMonthString
            }
        }
    }
    /**
     * Mirrors getNextDate, but the previous week is derived from the first day of the current week
     * list.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun getLastDate() {
        showDateString = when (dateType) {
            1 -> {
                currentDayString = currentDayString.getLastDayDateString()
                currentDayString
            }
            2 -> {
                weekList = weekList[0].getLastWeekString()
                currentWeekString = "${weekList[0]}-${weekList[weekList.size - 1]}"
                currentWeekString
            }
            else -> {
                monthList = monthList[0].getLastMonth()
                currentMonthString = "${monthList[0]}-${monthList[monthList.size - 1]}"
                currentMonthString
            }
        }
    }
    /**
     * The right arrow is disabled once the window reaches today. Day: when currentDayString equals
     * today's string. Week: when any day in weekList equals it. Month: as monthEnable reports for
     * the first day. The bounds are set before getChartData, which reads them.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    @SuppressLint("SetTextI18n")
    fun showDate() {

        healthDayViewModel.dateType.postValue(dateType)
        Log.i(TAG, "showDate: ")
        binding.tvHealthDate.text = when (dateType) {
            //日
            1 -> {
                val todayString = Date().getDefaultTimeString()
                binding.ivHealthDateRight.isEnabled = currentDayString != todayString
                healthDayViewModel.dayString.postValue(currentDayString)
                // A single day uses the same date for both bounds, giving "<d> 00:00:00" to "<d>
                // 23:59:59".
                initQueryTime(currentDayString,currentDayString)
                currentDayString
            }
            //周
            2 -> {
                val today = Date().getDefaultTimeString()
                binding.ivHealthDateRight.isEnabled = true
                for (date in weekList) {
                    if (date == today) {
                        binding.ivHealthDateRight.isEnabled = false
                    }
                }
                initWeekOrMonthQueryTime(weekList)
                healthDayViewModel.weekStringArray.postValue(weekList)
                currentWeekString
            }
            //月
            else -> {
                initWeekOrMonthQueryTime(monthList)
                healthDayViewModel.monthStringArray.postValue(monthList)
                binding.ivHealthDateRight.isEnabled = monthList[0].monthEnable()
                currentMonthString
            }
        }
        getChartData(queryTime)
    }

    /**
     * Only the first and last entries matter; the list must not be empty.
     */
    fun initWeekOrMonthQueryTime(dateList:ArrayList<String>){
        val startDate = dateList[0]
        val endDate = dateList[dateList.size-1]
        initQueryTime(startDate,endDate)
    }

    /**
     * Every "/" becomes "-". For example, start "a/b/c" and end "x/y/z" give queryTime "a-b-c
     * 00:00:00" and endTime "x-y-z 23:59:59".
     */
    fun initQueryTime(startDate:String,endDate:String){
        val startTime = startDate.replace("/", "-")
        val endTime = endDate.replace("/", "-")
        queryTime = "$startTime 00:00:00"
        this.endTime = "$endTime 23:59:59"
    }

    /**
     * 切换Fragment逻辑
     */
    fun startTransaction(fragmentList: ArrayList<Fragment>, type: Int) {
        // Hides every fragment in the list, then shows the one of this type or adds a new
        // HealthDayFragment built with the current dateType and tagged with the type.
        // commitAllowingStateLoss lets this run after state is saved without throwing, though such
        // a change may not survive restoration.
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        //隐藏当前页面
        hideFragment(fragmentTransaction, fragmentList)
        //获取需要显示的fragment
        val fragment = findFragment(type, fragmentList)
        if (fragment != null) {
            fragmentTransaction.show(fragment)
        } else {
            val historyFragment: HealthDayFragment = if (type == FRAGMENT_LINE) {
                 HealthDayFragment.newInstance(type,dateType)
            } else  {
                 HealthDayFragment.newInstance(type,dateType)

            }
            fragmentList.add(historyFragment)
            fragmentTransaction.add(R.id.container, historyFragment, type.toString())
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * 按当前健康类型和日期类型查询趋势数据
     */
    fun getChartData(queryTime:String) {
        // Does nothing when no login bean is stored or it has no userId. queryTime is parsed with
        // getDateFormatDefault and turned into epoch milliseconds for startTimeUtc.
        Log.i(TAG, "getChartData: $queryTime $endTime")
        val userToken = MMKV.defaultMMKV().decodeParcelable<UserTokenBean>("KEY_LoginResult_Bean", UserTokenBean::class.java)
        userToken?.userId?.let {
            memberId = it
            val token = userToken.token
            val userId = userToken.userId
            val time = Timestamp(getDateFormatDefault().parse(queryTime).time).toInstant().toEpochMilli()
            var queryHealthTrend:QueryHealthTrend?= null
            // healthType 4 builds a request only when currentDevice is set, and loads sit-time
            // history instead of values. Other types build a request with a null last argument and
            // load values for the window.
            if (healthType ==4) {
                currentDevice?.let{
                    queryHealthTrend = QueryHealthTrend(
                        dateType,
                        healthType,
                        memberId,
                        null,
                        token!!,
                        userId!!,
                        0)
                    it.equipmentId
                    queryHealthTrend?.startTimeUtc = time
                    healthDayViewModel.getSitTimeHistory(memberId,queryTime,endTime,dateType)
                }

            } else{
                queryHealthTrend = QueryHealthTrend(
                    dateType,
                    healthType,
                    memberId,
                    null,
                    token!!,
                    userId!!,
                    null)
                queryHealthTrend?.startTimeUtc = time

                healthDayViewModel.getValueTime(memberId, queryTime, endTime, healthType, dateType)

            }
            queryValueTime.dateType = dateType
            queryValueTime.memberId = memberId
            queryValueTime.healthType = healthType

            // The trend request goes out only if one was built; its reply arrives through the
            // trendHistoryLiveData observer in initListener.
            queryHealthTrend?.let{
                healthDayViewModel.getTrendData(it)

            }
        }
    }



}
