/*
 * Shows one day's activity as a single scrolling grid: a timeline chart, statistic tiles, a pie
 * chart, health tips and a diary picker, each from its own adapter joined by a ConcatAdapter. Data
 * arrive two ways. queryTodayData reads today's stored record from the local database for the
 * device named in the activity intent. The activity-scoped view model's LiveData pushes day
 * records and diary selections later, through updateTodayData and updateDiary. Those methods
 * rewrite adapter lists and chart properties in place, and the span lookup recomputes row widths
 * from acDataSize and the current tip count, so the layout depends on the adapter order set in
 * init.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.jalralor.JalralorSmart.activityHistory.adapter.AcPieChartAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityDataAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityHealthTipsAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityRecordAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityTodayChartAdapter
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ActivityDayBean
import com.jalralor.JalralorSmart.entiy.ActivityHealthTips
import com.jalralor.JalralorSmart.entiy.ActivityRecords
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DiaryResponse
import com.jalralor.JalralorSmart.entiy.Duration
import com.jalralor.JalralorSmart.entiy.SingleDayActivity
import com.jalralor.JalralorSmart.entiy.SingleDayStatistics
import com.jalralor.JalralorSmart.entiy.TodayActivity
import com.jalralor.JalralorSmart.report.ShareActivity
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getUtcTimeString
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.JalralorSmart.utils.shareFile
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.FragmentActivityTodayBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class ActivityTodayFragment :
    BaseFragment<FragmentActivityTodayBinding>(FragmentActivityTodayBinding::inflate) {
    /**
     * Scoped to the host activity, so its state is shared with anything else in that activity
     * using ActivityTodayViewModel; both observers in listenerData read from it.
     */
    val activityTodayViewModel by activityViewModels<ActivityTodayViewModel>()
    private var viewModel: ActivityTodayViewModel? = null

    /**
     * Set by initDataAdapter during init; addDataEmpty and the day-record observer dereference it,
     * so neither may run before init has built the adapters.
     */
    private lateinit var activityDataAdapter: ActivityDataAdapter
    private lateinit var healthTipsAdapter: ActivityHealthTipsAdapter
    private var activityRecordAdapter: ActivityRecordAdapter? = null

    //图表模块
    private var activityTodayChartAdapter: ActivityTodayChartAdapter? = null

    //饼图模块
    private var pieChartAdapter: AcPieChartAdapter? = null

    /**
     * Chooses between 3 and 5 statistic tiles through acDataSize and is passed to the chart and
     * data adapters; it starts false.
     */
    private var isMDevice: Boolean = false
    /**
     * Grid column count: half-width tiles take 2 spans and diary items take 1, so four diary items
     * fill a row.
     */
    var spanCount = 4
        private set
    private val TAG = "ActivityTodayFragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this)[ActivityTodayViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * The order in which adapters are added fixes the positions the span lookup assumes: chart at
     * 0, then acDataSize tiles, pie, tips, a diary header and eight diary items. listenerData is
     * registered first, but LiveData delivers only once the view lifecycle is started, which
     * happens after this method has built every adapter.
     */
    fun init() {
        listenerData()
        val adapterList = mutableListOf<RecyclerView.Adapter<*>>()
        adapterList.add(initChartAdapter()!!)
        val dataAdapter = initDataAdapter()
        adapterList.add(dataAdapter)
        adapterList.add(initPieAdapter()!!)
        adapterList.add(initHealthAdapter())
        adapterList.add(initRecordAdapter()!!)
        val concatAdapter = ConcatAdapter(adapterList)
        binding.recyclerViewActivityToday.adapter = concatAdapter

        val gridLayoutManager =
            GridLayoutManager(requireContext(), spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Counts the tips plus two more full-width rows, the pie and the diary header.
                val healthCount = healthTipsAdapter.data.size + 2
                // 整行展示的最后位置
                val spanEnd = healthCount + acDataSize
                val oneSpanStart = 1 + acDataSize // 所有记录
                val pieEnd = 0 + acDataSize //所有数据
                // Example with acDataSize 5 and two tips: 0 full; 1 to 4 half width (two rows of
                // two); 5 full because 5 is odd; 6 pie, 7 and 8 tips, and 9 diary header full; 10
                // to 17 one span each, two rows of four.
                return if (position == 0) {
                    spanCount
                } else if (position == pieEnd) {
                    if (acDataSize % 2 == 1) spanCount else spanCount / 2
                } else if (position in 1..<oneSpanStart) {
                    spanCount / 2
                } else if (position in oneSpanStart..spanEnd) {
                    spanCount
                } else {
                    spanCount / 4
                }
            }
        }
        binding.recyclerViewActivityToday.layoutManager = gridLayoutManager
        binding.recyclerViewActivityToday.addItemDecoration(
            ActivityDayItemDecoration(
                requireContext()
            )
        )
        // With nested scrolling off, the RecyclerView does not dispatch nested scroll events to
        // its parent.
        binding.recyclerViewActivityToday.isNestedScrollingEnabled = false
        // Returning false leaves the RecyclerView's own touch handling in place; on down and move
        // it only re-allows the parent to intercept the gesture.
        binding.recyclerViewActivityToday.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {

                    binding.recyclerViewActivityToday.parent.requestDisallowInterceptTouchEvent(
                        false
                    )
                }
            }
            false
        }
        // Runs last because updateTodayData writes into the adapters created above.
        queryTodayData()
    }

    /**
     * Number of statistic tiles and of placeholder rows, and the base of the span arithmetic in
     * init.
     */
    val acDataSize: Int
        get() {
            return (if (isMDevice) 3 else 5)
        }

    fun listenerData() {
        // Reapplies the device mode before each update so the tile layout matches acDataSize.
        activityTodayViewModel.localActivityByDayLiveData.observe(viewLifecycleOwner) {
            activityDataAdapter.setMDevice(isMDevice)
            updateTodayData(it)
        }
        activityTodayViewModel.diaryLiveData.observe(viewLifecycleOwner) {
            updateDiary(it)
        }
    }

    /**
     * Loads today's stored record once at start. If the intent has no device, the JSON parses to
     * null, or the DAO returns nothing, the placeholder rows set in init stay on screen.
     */
    fun queryTodayData() {
        var jsonString = requireActivity().intent?.getStringExtra("CurDevice")
        val jsonStringBack = requireActivity().intent?.getStringExtra("KEY_DEVICE")
        // isEmpty is true for both null and "", so a missing or blank CurDevice falls back to
        // KEY_DEVICE.
        if (TextUtils.isEmpty(jsonString)) {
            jsonString = jsonStringBack
        }
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        if (jsonString != null) {
            val bean = Gson().fromJson(jsonString, BindDeviceResultBean::class.java)
            if (bean != null) {
                val deviceId = bean.equipmentId
                info(
                    TAG, "queryTodayData:ActivityHistory " + deviceId + " " + sdf.format(
                        Date()
                    ) + " "
                )
                val activityHistoryDao = DbHelper.getInstance().activityHistoryDao
                if (activityHistoryDao != null) {
                    // The lookup key is today's date in the default time zone, formatted
                    // yyyy-MM-dd and followed by " 00:00:00".
                    val realTimeActivityData = activityHistoryDao.getRealTimeActivityData(
                        deviceId, sdf.format(
                            Date()
                        ) + " 00:00:00"
                    )
                    if (realTimeActivityData != null) {
                        updateTodayData(realTimeActivityData)
                    }
                }
            }
        }
    }

    /**
     * A null bean resets every adapter to zero placeholders and shows the default tip. Otherwise
     * the chart, the tiles with the pie, and the tips are replaced, in that order.
     */
    fun updateTodayData(bean: ActivityDayBean?) {
        info(TAG, "updateTodayData: $bean")
        if (bean == null) {
            addDataEmpty()
            updateHealthTipsData(null)
            return
        }
        updateChartData(bean.dayActivityList, bean.score, bean.scorePercent)
        updateActivityData(bean.singleDayStatistics)
        updateHealthTipsData(bean.healthGuide)
    }

    /**
     * The order must match the title, content and image resource arrays, since a key's position
     * here is the index read from all three.
     */
    private var healthTipsArray: Array<String?> =
        arrayOf("SITTING_TOO_MUCH", "MASSAGE_TOO_MUCH", "HOW_TO_HEALTHY") //健康提示数组

    fun initHealthAdapter(): ActivityHealthTipsAdapter {
        val tipList = mutableListOf<ActivityHealthTips>()
        healthTipsAdapter = ActivityHealthTipsAdapter(tipList).also {
            it.setNewInstance(tipList)
        }
        return healthTipsAdapter
    }

    /**
     * Titles and contents are localized through getArrayLanguage with their key arrays. The span
     * lookup reads healthTipsAdapter.data.size on every call, so a change in tip count shifts
     * where the one-span diary items begin.
     */
    fun updateHealthTipsData(healthGuide: ArrayList<String>?) {
        val list = mutableListOf<ActivityHealthTips>()
        // 标题
        val titles = resources.getStringArray(R.array.ActivityHealthTipTitles)
        val titlesKeys = resources.getStringArray(R.array.ActivityHealthTipTitles_keys)
        // 内容
        val tips = resources.getStringArray(R.array.ActivityHealthTipContents)
        val tipsKeys = resources.getStringArray(R.array.ActivityHealthTipContents_keys)

        val imgIaArray =
            requireContext().getResourcesImageArray(R.array.history_ac_tips_imgIds)
        //标题数组
        val titleArray = getArrayLanguage(requireContext(), titles, titlesKeys)
        //提示数组
        val tipArray = getArrayLanguage(requireContext(), tips, tipsKeys)
        // With null or empty guidance only the third entry, the one for HOW_TO_HEALTHY, is shown.
        if (healthGuide == null || healthGuide.isEmpty()) {
            val activityHealthTips = ActivityHealthTips(
                titleArray[2], tipArray[2], 1
            )
            activityHealthTips.imgIds = imgIaArray[2]
            list.add(activityHealthTips)
        } else {
            // Unknown keys are skipped, and a repeated key adds the same tip twice.
            for (key in healthGuide) {
                val index = healthTipsArray.indexOf(key)
                if (index != -1) {
                    val type = 1
                    val activityHealthTips = ActivityHealthTips(
                        titleArray[index], tipArray[index], type
                    )
                    activityHealthTips.imgIds = imgIaArray[index]
                    list.add(activityHealthTips)
                }
            }
        }
        // 活动健康教育
        val baseBind = DbHelper.getInstance().linkConfigBean
        // When a link configuration is stored, adds one type 2 item with blank text that carries
        // the activity reference.
        if (baseBind != null) {
            val activityHealthTips = ActivityHealthTips(
                "", "", 2
            )
            activityHealthTips.activityReference = baseBind.activityReference
            list.add(activityHealthTips)
        }
        healthTipsAdapter.setList(list)
    }

    /**
     * A single empty string gives the chart its one row. What it draws comes from the properties
     * set by updateChartData or cleared by addDataEmpty.
     */
    fun initChartAdapter(): ActivityTodayChartAdapter? {
        activityTodayChartAdapter = ActivityTodayChartAdapter()
        val data = mutableListOf<String>()
        data.add("")
        activityTodayChartAdapter?.setList(data)
        return activityTodayChartAdapter
    }

    /**
     * Starts with one all-zero statistics row, so the pie cell exists before any data arrive.
     */
    fun initPieAdapter(): AcPieChartAdapter? {
        pieChartAdapter = AcPieChartAdapter()

        val singleList = mutableListOf<SingleDayStatistics>()
        val singleDayStatistics = SingleDayStatistics(
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0
        )
        singleList.add(singleDayStatistics)
        pieChartAdapter?.setList(singleList)
        return pieChartAdapter
    }

    fun initDataAdapter(): ActivityDataAdapter {
        activityDataAdapter = ActivityDataAdapter()
        // This runs before initPieAdapter and initRecordAdapter, so pieChartAdapter and
        // activityRecordAdapter are still null here and their safe calls are skipped;
        // initPieAdapter then sets its own zero row.
        addDataEmpty()
        return activityDataAdapter
    }

    /**
     * Clears every chart property to null and fills the tiles and the pie with zeros.
     */
    fun addDataEmpty() {
        val data = mutableListOf<String>()
        data.add("")
        activityTodayChartAdapter?.isMDevice = isMDevice
        activityTodayChartAdapter?.setList(data)
        activityTodayChartAdapter?.startTime = null
        activityTodayChartAdapter?.endTime = null
        activityTodayChartAdapter?.hashMap = null
        activityTodayChartAdapter?.score = null
        activityTodayChartAdapter?.scorePercent = null
        activityTodayChartAdapter?.statistics = null
        val singleDayActivity = SingleDayActivity(0, 0)
        val single = mutableListOf<SingleDayActivity>()
        // The same zero instance is added acDataSize times, giving 3 or 5 rows.
        for (index in 0..<acDataSize) {
            single.add(singleDayActivity)
        }
        val singleList = mutableListOf<SingleDayStatistics>()
        val singleDayStatistics = SingleDayStatistics(
            0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0
        )
        singleList.add(singleDayStatistics)
        pieChartAdapter?.setList(singleList)
        activityDataAdapter.setList(single)
        // Empties the diary selection list in place.
        activityRecordAdapter?.selectedList?.clear()
    }

    //活动记录数组
    private var diaryArray: Array<String> =
        arrayOf("GAME", "BROADCAST", "READ", "WORK", "RELAX", "ACHE", "ANXIETY", "OTHER")

    /**
     * Turns diary keys into positions in diaryArray, e.g. ["READ", "OTHER"] gives [2, 7]. A null
     * bean or list gives an empty selection, and unknown keys are dropped.
     */
    fun updateDiary(bean: DiaryResponse?) {
        val list = bean?.diary
        val index = arrayListOf<Int>()
        if (list != null) {
            for (key in list) {
                val index0 = diaryArray.indexOf(key)
                if (index0 != -1) {
                    index.add(index0)
                }
            }
        }
        activityRecordAdapter?.selectedList = index
        activityRecordAdapter?.notifyDataSetChanged()
    }

    fun updateActivityData(singleDayStatistics: SingleDayStatistics) {
        activityTodayChartAdapter?.statistics = singleDayStatistics
        activityTodayChartAdapter?.notifyDataSetChanged()
        val single = mutableListOf<SingleDayActivity>()
        // Tile order is fixed: waist support (sum, max), then off seat, on seat, massage and
        // music, each as (sum, times).
        val sittingActivity = SingleDayActivity(
            singleDayStatistics.waistSupportSum,
            singleDayStatistics.waistSupportMax
        )
        val offSeatActivity = SingleDayActivity(
            singleDayStatistics.offSeatSum,
            singleDayStatistics.offSeatTimes
        )
        val onSeatActivity = SingleDayActivity(
            singleDayStatistics.onSeatSum,
            singleDayStatistics.onSeatTimes
        )
        val massageActivity =
            SingleDayActivity(singleDayStatistics.massageSum, singleDayStatistics.massageTimes)
        val musicActivity =
            SingleDayActivity(singleDayStatistics.musicSum, singleDayStatistics.musicTimes)
        single.add(sittingActivity)
        single.add(offSeatActivity)
        single.add(onSeatActivity)
        single.add(massageActivity)
        single.add(musicActivity)
        // This path always supplies five rows, whatever acDataSize is.
        activityDataAdapter.setList(single)

        //正饼图
        val singleList = mutableListOf<SingleDayStatistics>()
        singleList.add(singleDayStatistics)
        pieChartAdapter?.setList(singleList)
        pieChartAdapter?.notifyDataSetChanged()
    }

    //更新图表数据
    fun updateChartData(
        todayActivityList: ArrayList<TodayActivity>,
        score: Int,
        scorePercent: Int
    ) {
        //所有时间段数据
        val rangeList = mutableListOf<Duration>()
        //按运动类型分组的数据
        val hashMap = HashMap<String, List<Duration>?>()
        // Groups non-null durations by activity type, storing a null type under "". Types with no
        // durations are skipped, and rangeList collects every duration for the overall time span.
        for (se in todayActivityList) {
            val activityType = se.activityType ?: ""
            val durationList = se.durationList?.filterNotNull()
            if (durationList == null || durationList.isEmpty()) {
                continue
            }
            val list = hashMap[activityType]
            // For a repeated type, the earlier list is cast to ArrayList and extended in place, so
            // the cast relies on filterNotNull having produced an ArrayList.
            if (list == null) {
                hashMap[activityType] = durationList
            } else {
                (list as ArrayList<Duration>).addAll(durationList)
            }
            rangeList.addAll(durationList)
        }
        var startTime: String? = null
        var endTime: String? = null
        if (!rangeList.isEmpty()) {
            //排序多种运动类型的数据哪个最早出现（也就是最小的值作为开始时间）
            if (rangeList.size > 1) {
                // Kotlin's sortBy puts null keys first, so a duration without startTimeUtc comes
                // first and its raw startTime is kept.
                rangeList.sortBy { e: Duration -> e.startTimeUtc }
            }
            // Example: durations 08:00 to 09:00 and 07:30 to 08:15 give a start of 07:30 here and,
            // after the descending sort, an end of 09:00.
            startTime = rangeList[0].startTime
            val startTimeUtc = rangeList[0].startTimeUtc
            // The formatted UTC value is preferred; the raw string is used only when startTimeUtc
            // is null.
            if (startTimeUtc != null) {
                startTime = getUtcTimeString(startTimeUtc)
            }
            //排序多种运动类型的数据哪个最晚结束（也就是最大的值作为结束时间）
            if (rangeList.size > 1) {
                // A descending sort puts null endTimeUtc values last.
                rangeList.sortByDescending { e: Duration -> e.endTimeUtc }
            }
            endTime = rangeList[0].endTime
            val endTimeUtc = rangeList[0].endTimeUtc
            if (endTimeUtc != null) {
                endTime = getUtcTimeString(endTimeUtc)
            }
        }
        activityTodayChartAdapter?.isMDevice = isMDevice
        activityTodayChartAdapter?.startTime = startTime
        activityTodayChartAdapter?.endTime = endTime
        activityTodayChartAdapter?.hashMap = hashMap
        // Zero is mapped to null, so the chart treats a zero score or percent as having no value.
        activityTodayChartAdapter?.score = if (score == 0) null else score
        activityTodayChartAdapter?.scorePercent = if (scorePercent == 0) null else scorePercent
        activityTodayChartAdapter?.notifyDataSetChanged()
    }

    /**
     * One header of type 0 plus eight items of type 1, one for each diaryArray entry. The header
     * sits at the last full-width position in the span lookup.
     */
    fun initRecordAdapter(): ActivityRecordAdapter? {
        val list = mutableListOf<ActivityRecords>()
        list.add(ActivityRecords(0))
        for (i in 0..7) {
            list.add(ActivityRecords(1))
        }
        activityRecordAdapter = ActivityRecordAdapter(list)
        activityRecordAdapter!!.diaryNameArray = diaryArray
        return activityRecordAdapter
    }

    /**
     * Renders nestedScrollViewActivityToday to a bitmap with the given top background colour,
     * saves it as sc.png and opens ShareActivity with the file path and page name. The !! throws
     * if shareFile returns null.
     */
    fun startShoot() {
        //前面是分享图片顶部展示部分背景色，后面是需要截图部分布局的NestedScrollView布局
        val bitmap = shareFile(
            resources.getColor(com.jalralor.common.R.color.activity_history),
            binding.nestedScrollViewActivityToday
        )
        //保存图片
        val filePath = saveShotPic(requireContext(), bitmap!!, "sc.png")
        val intent = Intent(requireContext(), ShareActivity::class.java)
        intent.putExtra(
            "path",
            filePath
        )
        intent.putExtra(
            "KEY_FirstPageName",
            getPageViewName("HomePage", "SettingHealthyReportPage")
        )
        intent.putExtra("SHARE_EquipmentType", 0)
        intent.putExtra("SHARE_DATA_TYPE", 2)
        startActivity(intent)
    }

    companion object {
        /**
         * Takes no arguments; device data come from the host activity's intent in queryTodayData.
         */
        fun newInstance(): ActivityTodayFragment {
            return ActivityTodayFragment()
        }
    }
}
