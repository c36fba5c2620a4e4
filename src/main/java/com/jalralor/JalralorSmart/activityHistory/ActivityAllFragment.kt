/*
 * Shows an all-time activity report in one RecyclerView, whose ConcatAdapter stacks a chart
 * adapter above a per-activity statistics adapter. On view creation, init first loads a
 * deduplicated, newest-first device list from the local database. It then registers observers on
 * the activity-scoped ActivityTodayViewModel, builds both adapters with placeholder rows and gives
 * the chart its start calendar. When the view model posts a successful result, the chart gets grid
 * data and guard days and the statistics rows are rebuilt. startShoot renders the scroll view to
 * an image and passes its saved path to ShareActivity.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityAllAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityAllChartAdapter
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ActivityAllDataBean
import com.jalralor.JalralorSmart.entiy.ActivityType
import com.jalralor.JalralorSmart.entiy.AllActivity
import com.jalralor.JalralorSmart.entiy.AllDayStatistics
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.JalralorSmart.report.ShareActivity
import com.jalralor.JalralorSmart.utils.getDeviceManagerType
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.saveShotPic
import com.jalralor.JalralorSmart.utils.shareFile
import com.jalralor.common.R
import com.jalralor.health_data.databinding.FragmentActivityAllBinding
import java.util.Calendar

class ActivityAllFragment :
    BaseFragment<FragmentActivityAllBinding>(FragmentActivityAllBinding::inflate) {
    private var param1: String? = null
    private var param2: String? = null
    private val TAG = "ActivityAllFragment"

    private lateinit var activityAllAdapter: ActivityAllAdapter
    private lateinit var activityAllChartAdapter: ActivityAllChartAdapter

    /**
     * Scoped to the host activity, so this fragment reads the same LiveData instances as any
     * sibling that uses the same activity-scoped view model.
     */
    val activityTodayViewModel by activityViewModels<ActivityTodayViewModel>()

    /**
     * The chart adapter holds this same list object, so initDeviceData clears and refills it in
     * place rather than replacing it.
     */
    private var showDeviceList = ArrayList<HistoryEquipmentInfo>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both params stay null.
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }


    companion object {

        /**
         * Keys must match the ones read back in onCreate.
         */
        fun newInstance(
            param1: String,
            param2: String
        ): ActivityAllFragment {
            val fragment = ActivityAllFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setPageName(getPageViewName("HomePage", "SettingHealthyReportPage", "AllReportPage"))
        init()
    }

    fun init() {
        initDeviceData()

        // Observers are registered before the lateinit adapters are assigned; LiveData only
        // delivers once the view lifecycle is started, which happens after init returns, so both
        // adapters exist by then.
        initListener()
        // Adapter order sets screen order: the chart section renders above the statistics rows.
        val adapterList = mutableListOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
        adapterList.add(initAllChartAdapter())
        adapterList.add(initAllActivityAdapter())

        binding.recyclerViewActivityAll.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val concatAdapter = ConcatAdapter(adapterList)

        binding.recyclerViewActivityAll.adapter = concatAdapter
        queryActivityRecently()
        getDrawDate()

    }

    fun initAllActivityAdapter(): ActivityAllAdapter {
        activityAllAdapter = ActivityAllAdapter()

        // Shows one placeholder row per activity type, with null values, until the view model
        // delivers statistics.
        val list = ArrayList<AllActivity>()
        addActivityEmptyData(list)
        activityAllAdapter.setList(list)
        return activityAllAdapter
    }

    fun initAllChartAdapter(): ActivityAllChartAdapter {
        activityAllChartAdapter = ActivityAllChartAdapter()

        // A single empty item gives the chart adapter exactly one row; what it draws comes from
        // fields such as showDeviceList, recentActivityList and guardDays, not from this list.
        val showColumn = ArrayList<String>()
        showColumn.add("")
        activityAllChartAdapter.showDeviceList = showDeviceList
        activityAllChartAdapter.setList(showColumn)
        return activityAllChartAdapter
    }

    fun initListener() {
        activityTodayViewModel.queryActivityAllDataLiveData.observe(viewLifecycleOwner, Observer {
            // Only code 0 is handled; any other result leaves the current chart and rows as they
            // are.
            if (it.code == 0) {

                val activityAllDataBean = it.content as ActivityAllDataBean?
                if (activityAllDataBean != null) {
                    val allDayStatistics = activityAllDataBean.allDayStatistics
                    activityAllChartAdapter.recentActivityList = activityAllDataBean.activityGridList
                    activityAllChartAdapter.guardDays = activityAllDataBean.guardDays
                    // A full refresh is needed because only adapter fields changed, not its item
                    // list.
                    activityAllChartAdapter.notifyDataSetChanged()

                    info(
                        TAG,
                        "全部活动图表数据更新: gridSize=${activityAllDataBean.activityGridList.size}, guardDays=${activityAllDataBean.guardDays}"
                    )
                    updateActivityAllData(allDayStatistics)
                }
            }

        })

        activityTodayViewModel.equipmentSelectedTrend.observe(viewLifecycleOwner, Observer {

            if (it != null) {
                // A null equipment type is treated as 0 before the device-manager type is
                // compared; a null trend skips setMDevice but still refreshes the rows.
                activityAllAdapter.setMDevice((it.equipmentType ?: 0).getDeviceManagerType() == 101010201)
            }
            activityAllAdapter.notifyDataSetChanged()

        })
    }

    /**
     * Appends rather than replaces, one row per enum constant in declaration order, with the
     * constant name as label and all three values null.
     */
    fun addActivityEmptyData(showActivityTypeList: ArrayList<AllActivity>) {
        ActivityType.values().forEach {
            showActivityTypeList.add(AllActivity(it.name, null, null, null))
        }
    }

    /**
     * The ActivityType enum must have at least five constants, because rows are labelled by
     * position (0 to 4). The three values per row mean different things per activity. For example,
     * the off-seat row carries total times, average times and average duration, while the in-seat
     * row carries total times, max duration and max times.
     */
    private fun updateActivityAllData(AllDayStatistics: AllDayStatistics?) {
        val list = ActivityType.values()
        val showActivityList = ArrayList<AllActivity>()
        if (AllDayStatistics == null) {
            addActivityEmptyData(showActivityList)
        } else {
            val waistSupport = AllActivity(
                list[0].toString(),
                AllDayStatistics.waistSupportTotalDuration,
                AllDayStatistics.waistSupportTotalDay,
                AllDayStatistics.waistSupportAverageDuration
            )

            val leave = AllActivity(
                list[1].toString(),
                AllDayStatistics.offSeatTotalTimes,
                AllDayStatistics.offSeatAverageTimes,
                AllDayStatistics.offSeatAverageDuration
            )

            val inSeat = AllActivity(
                list[2].toString(),
                AllDayStatistics.onSeatTotalTimes,
                AllDayStatistics.onSeatMaxDuration,
                AllDayStatistics.onSeatMaxTimes
            )

            val massage = AllActivity(
                list[3].toString(),
                AllDayStatistics.massageTotalDuration,
                AllDayStatistics.massageTotalDay,
                AllDayStatistics.massageMaxTimes
            )

            val music = AllActivity(
                list[4].toString(),
                AllDayStatistics.musicTotalDuration,
                AllDayStatistics.musicTotalDay,
                AllDayStatistics.musicMaxDuration
            )
            showActivityList.add(waistSupport)
            showActivityList.add(leave)
            showActivityList.add(inSeat)
            showActivityList.add(massage)
            showActivityList.add(music)
        }
        activityAllAdapter.setList(showActivityList)
    }

    fun getDrawDate() {
        val calendar = Calendar.getInstance()
        // The adapter receives this same mutable Calendar before the shifts below, so it sees the
        // final date rather than today.
        activityAllChartAdapter.startCalendar = calendar
        var dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // A Sunday is moved to the Saturday before, so setting MONDAY stays in the week that ends
        // on that Sunday under Sunday-first week rules. For example, Sunday becomes Saturday, then
        // the Monday five days before it.
        if (dayOfWeek == Calendar.SUNDAY) calendar.add(Calendar.DAY_OF_MONTH, -1)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY) // 设置为周一
        // Steps back 15 weeks (105 days), so the start is a Monday 15 weeks before the current
        // week's Monday.
        calendar.add(Calendar.DAY_OF_MONTH,-15*7)
    }

    /**
     * equipmentList holds ids already seen across calls, so only the first entry for each id
     * reaches showDeviceList. Null ids and a null or empty input list add nothing.
     */
    fun addHistoryDevice(bindDeviceList: ArrayList<HistoryEquipmentInfo>?,equipmentList: ArrayList<Int>) {
        bindDeviceList.let {
            if (it.isNullOrEmpty()) return@let
            it.forEach { historyEquipmentInfo ->
                historyEquipmentInfo.equipmentId.let { equipmentId ->
                    if (equipmentId != null) {
                        if (!equipmentList.contains(equipmentId)) {
                            equipmentList.add(equipmentId)
                            showDeviceList.add(historyEquipmentInfo)
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化设备数据排序
     *
     */
    fun initDeviceData() {
        // A null DAO or a null result leaves showDeviceList empty.
        val activityCalendarDao = DbHelper.getInstance().activityCalendarDao
        val activityCalendarList = activityCalendarDao?.loadAllHealth()
        val allDeviceList = ArrayList<Int>()
        showDeviceList.clear()
        activityCalendarList?.forEach {
            // Today's entries are checked before history entries for each record, so today's entry
            // wins when both share an id.
            addHistoryDevice(it.todayEquipmentInfoList, allDeviceList)
            addHistoryDevice(it.historyEquipmentInfoList, allDeviceList)
        }
        if (!showDeviceList.isNullOrEmpty()) {
            if (showDeviceList.size > 1) {
                // Newest binding first, by bindTime.
                showDeviceList.sortByDescending { it.bindTime }
            }
        }
    }

    fun startShoot() {
        // 截图
        val color = resources.getColor(R.color.bg_2)
        val targetBitmap = shareFile(color, binding.NestedScrollViewActivityAll)
        // 存储
        val shotPicPath = saveShotPic(requireContext(), targetBitmap!!, "sc.png")

        val intent = Intent(requireContext(), ShareActivity::class.java)
        intent.putExtra("path", shotPicPath)
        // ShareActivity receives a fixed equipment type of 0 and data type 2, and a first-page
        // name built from two segments instead of the three used in setPageName.
        intent.putExtra("SHARE_EquipmentType", 0)
        intent.putExtra(
            "KEY_FirstPageName",
            getPageViewName("HomePage", "SettingHealthyReportPage")
        )
        intent.putExtra("SHARE_DATA_TYPE", 2)
        startActivity(intent)
    }

    fun queryActivityRecently() {
    }


}
