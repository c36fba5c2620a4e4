/*
 * Shows a bottom-sheet calendar that lists every month from the month in startDate up to the
 * current month, one long 7-column grid, and reports the day the user taps. onCreate binds the
 * layout, fills the weekday header, then initDays builds all cells through initDate and scrolls to
 * selectedDate via setSelected. initDate reads listDate through hasData while building, so
 * startDate and listDate must be set before the popup is created. Tapping a day dismisses the
 * popup, then updates the header text and forwards the date to onDateSelectedListener; scrolling
 * keeps the header text on the visible month.
 */
package com.jalralor.JalralorSmart.activityHistory

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityCalendarAdapter
import com.jalralor.JalralorSmart.activityHistory.adapter.ActivityCalendarWeekAdapter
import com.jalralor.JalralorSmart.entiy.AcCalendar
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.DialogAcCalendarBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class ActivityCalendarDialog(context: Context) : BottomPopupView(context) {
    private val TAG = "ActivityCalendarDialog"

    lateinit var binding: DialogAcCalendarBinding

    /**
     * Must be set before onCreate: initDays reads the year and month from its first two "-"
     * separated parts, and a null value throws at the !! there.
     */
    var startDate: String? = null
    /**
     * Day to highlight and scroll to when the grid is built; showSelectedDate overwrites it
     * whenever the header changes.
     */
    var selectedDate: Date? = null

    /**
     * Days in yyyy-MM-dd form, matched by hasData while the grid is built; set it before showing,
     * since cells built later are never re-checked.
     */
    var listDate: ArrayList<String>? = null
    private lateinit var calendarAdapter: ActivityCalendarAdapter

    var onDateSelectedListener: OnDateSelectedListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_ac_calendar
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogAcCalendarBinding.bind(popupImplView)
        initWeek()
        initDays()
    }

    fun initWeek() {
        val itemAdapter = ActivityCalendarWeekAdapter()
        val arrayList = ArrayList<String>()
        // Sunday-first order matches the DAY_OF_WEEK columns that initDate lays out; the single
        // characters are used when no localized text is found.
        arrayList.add(getShowText("common_sunday_simplified", context) ?: "日")
        arrayList.add(getShowText("common_monday_simplified", context) ?: "一")
        arrayList.add(getShowText("common_tuesday_simplified", context) ?: "二")
        arrayList.add(getShowText("common_wednesday_simplified", context) ?: "三")
        arrayList.add(getShowText("common_thursday_simplified", context) ?: "四")
        arrayList.add(getShowText("common_friday_simplified", context) ?: "五")
        arrayList.add(getShowText("common_saturday_simplified", context) ?: "六")
        itemAdapter.setData(arrayList)
        binding.recyclerViewWeek.layoutManager = GridLayoutManager(context, 7)
        binding.recyclerViewWeek.adapter = itemAdapter
    }

    fun initDays() {
        val startCalendar = Calendar.getInstance()
        // Clearing zeroes every field, so after YEAR and MONTH are set the calendar sits at
        // midnight on the first of that month.
        startCalendar.clear()

        val arrayList = ArrayList<AcCalendar>()
        calendarAdapter = ActivityCalendarAdapter(arrayList)
        val gridLayoutManager = GridLayoutManager(context, 7)
        binding.recyclerViewDate.adapter = calendarAdapter
        binding.recyclerViewDate.layoutManager = gridLayoutManager

        val year1 = startDate!!.split("-")[0].toInt()
        // Calendar months start at 0, so a month part of "01" becomes JANUARY.
        val month1 = startDate!!.split("-")[1].toInt() - 1

        startCalendar.set(Calendar.YEAR, year1)
        startCalendar.set(Calendar.MONTH, month1)

        // The current moment is the end bound, so the current month is included as long as its
        // first day has begun.
        val endCalendar = Calendar.getInstance()
        initDate(startCalendar, arrayList, endCalendar)
        calendarAdapter.dateSelectedListener = object : ActivityCalendarAdapter.OnDateSelectedListener {
            override fun onDateSelected(date: Date) {
                // The block runs after the dismiss animation finishes; clearing listDate means a
                // reused dialog needs a new list before its next creation.
                dismissWith {
                    listDate = null
                    showSelectedDate(date)
                    onDateSelectedListener?.onDateSelected(date)
                }
            }
        }
        // Must follow initDate, because setSelected searches the cells it just added.
        setSelected(selectedDate)

        binding.recyclerViewDate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("SimpleDateFormat")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Callbacks that arrive while the list is idle are ignored.
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    val scrollPosition: Int =
                        (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    info(TAG, "onScrolled: ${calendarAdapter.data[scrollPosition]}")

                    // Checks 8 cells starting at the first visible one; each cell with a date
                    // overwrites the header, so the last dated cell in that range decides the
                    // month shown.
                    for (i in 0..7) {
                        val calendar = calendarAdapter.data[scrollPosition + i]
                        info(TAG, "onScrolled: ${calendar.calendar?.get(Calendar.DAY_OF_MONTH)}")
                        calendar.calendar?.let { showSelectedDate(it.time) }
                    }
                }
            }
        })
    }

    //顶部日期显示
    @SuppressLint("SimpleDateFormat")
    fun showSelectedDate(date: Date) {
        selectedDate = date
        val dateText =
            getShowText("activity_cal_format", context) ?: "yyyy年MM月"
        // SimpleDateFormat throws on a pattern it rejects, so a bad localized pattern falls back
        // to yyyy.MM.
        val tvDate = try {
            SimpleDateFormat(dateText).format(date)
        } catch (e: Exception) {
            SimpleDateFormat("yyyy.MM").format(date)
        }
        tvDate?.let { binding.tvCalendarDate.text = it }
    }

    /**
     * 从起始月份逐月生成日历格子，直到结束日期
     * */
    @SuppressLint("WeekBasedYear", "SimpleDateFormat")
    fun initDate(
        startCalendar: Calendar,
        arrayList: ArrayList<AcCalendar>,
        endCalendar: Calendar
    ) {
        // Each pass emits one whole month and leaves startCalendar on the first day of the next
        // month, which is what moves the loop forward.
        while (startCalendar.time.compareTo(endCalendar.time) < 0) {
            val operaMonth = startCalendar.get(Calendar.MONTH)
            startCalendar.set(Calendar.DAY_OF_MONTH, 1)
            val dayOfWeek: Int = startCalendar.get(Calendar.DAY_OF_WEEK)
            val loop: Int = dayOfWeek + 6 // 月份标题行及月初空白格
            for (i in 0 until loop) {
                // Example: a month starting on Wednesday gives dayOfWeek 4 and loop 10; index 3
                // holds the month title, indices 0-6 fill the title row, and indices 7-9 are
                // blanks that push day 1 into the Wednesday column.
                val acCalendar = if (i == dayOfWeek - 1) {
                    AcCalendar(0, null).also {
                        it.title =
                            getShowText("common_month_${operaMonth + 1}", context)
                    }
                } else AcCalendar(1, null)
                arrayList.add(acCalendar)
            }

            val totalDays = startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            for (i in 0 until totalDays) {
                // Each day needs its own Calendar, because startCalendar keeps advancing.
                val operaCalendar = Calendar.getInstance()
                operaCalendar.time = startCalendar.time
                val date = operaCalendar.time
                val acCalendar = AcCalendar(1, operaCalendar).also {
                    it.hasData = hasData(date)
                    it.title = startCalendar.get(Calendar.DAY_OF_MONTH).toString()
                }
                arrayList.add(acCalendar)
                startCalendar.add(Calendar.DAY_OF_MONTH, 1)
            }
            // startCalendar is now on the next month's first day. If that is a Tuesday (3), 8 - 3
            // = 5 blanks fill Tuesday through Saturday after this month's last day, a Monday.
            val lastDay: Int = startCalendar.get(Calendar.DAY_OF_WEEK)
            if (lastDay != Calendar.SUNDAY) {
                val lastLoop: Int = 8 - lastDay
                for (i in 0 until lastLoop) {
                    val acCalendar = AcCalendar(1, null)
                    arrayList.add(acCalendar)
                }
            }
        }
    }

    //判断是否有数据
    @SuppressLint("SimpleDateFormat")
    fun hasData(date: Date): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd").format(date)
        var flag=false
        // A null list yields false; the scan does not stop at the first match.
        listDate?.forEach {
            if (it==format){
                flag=true
            }
        }
        return flag
    }

    //日历滑动到指定日期 & 选中
    @SuppressLint("SimpleDateFormat")
    fun setSelected(selectedDate: Date?) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = selectedDate?.let { it1 -> dateFormat.format(it1) }

        // Stays 0 when the date is null or not in the grid; if several cells matched, the last
        // one's index would be kept.
        var position = 0
        calendarAdapter.data.filter {
            it.calendar != null && dateFormat.format(it.calendar!!.time) == date
        }.forEach {
            showSelectedDate(it.calendar!!.time)
            position = calendarAdapter.data.indexOf(it)
        }
        calendarAdapter.setSelectedPosition(position)
        // Full refresh so the adapter redraws with the new selected position.
        calendarAdapter.notifyDataSetChanged()
        binding.recyclerViewDate.scrollToPosition(position)
    }

    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)
    }
}
