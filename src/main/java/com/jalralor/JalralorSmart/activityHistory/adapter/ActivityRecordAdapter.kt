/*
 * Shows a list with a title row followed by selectable diary-category rows. Tapping a row toggles
 * it in the diary selection and saves the change through the hosting ActivityHistoryActivity's
 * view model. Each tap then triggers a full rebind. The adapter assumes that position 0 is the
 * title row. Record row n therefore maps to index n - 1 in three places: the localized label
 * array, selectedList and diaryNameArray. All three must stay in the same order.
 */
package com.jalralor.JalralorSmart.activityHistory.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.activityHistory.ActivityHistoryActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.ActivityRecords
import com.jalralor.JalralorSmart.entiy.DiaryUpdateBean
import com.jalralor.JalralorSmart.utils.dateFormatLog
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.health_data.R
import com.jalralor.common.R as CommonR

class ActivityRecordAdapter(list: MutableList<ActivityRecords>?) :
    BaseMultiItemQuickAdapter<ActivityRecords, BaseViewHolder>(list) {
    /**
     * Holds zero-based record indices (adapter position minus one), not adapter positions. Only
     * row clicks change it, and bindRecord reads it to choose the selected or unselected look.
     */
    var selectedList = arrayListOf<Int>()
    /**
     * Indexed by the same position-minus-one index as the labels, so the row at adapter position 3
     * sends "READ"; its order must match the acRecordList arrays.
     */
    var diaryNameArray = arrayOf(
        "GAME",
        "BROADCAST",
        "READ",
        "WORK",
        "RELAX",
        "ACHE",
        "ANXIETY",
        "OTHER",
    )

    // Time of the last accepted row click, shared by every row of this adapter
    private var lastClick = 0L

    /**
     * Item type 0 binds the title layout and type 1 binds a record row; convert binds nothing for
     * any other itemType.
     */
    init {
        addItemType(0, R.layout.item_ac_record_title)
        addItemType(1, R.layout.item_ac_record)
    }

    override fun convert(holder: BaseViewHolder, item: ActivityRecords) {
        when (item.itemType) {
            0 -> {
                bindTitle(holder)
            }
            1 -> {
                bindRecord(holder)
            }
        }
    }

    fun bindTitle(holder: BaseViewHolder) {
        val tvTitle = holder.getView<TextView>(R.id.tvTitle)
        val tvSubTitle = holder.getView<TextView>(R.id.tvSubTitle)
        getShowText("sitting_healthy_diary", tvTitle.context)?.let {
            tvTitle.text = it
        }
        getShowText("sitting_healthy_diary_sub", tvSubTitle.context)?.let {
            tvSubTitle.text = it
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindRecord(holder: BaseViewHolder) {
        // The title occupies position 0, so a record at position 1 reads label index 0 and diary
        // name "GAME".
        val adapterPosition = holder.adapterPosition
        val resources = holder.itemView.resources
        val acRecordList = resources.getStringArray(R.array.acRecordList)
        val acRecordListK = resources.getStringArray(R.array.acRecordList_keys)
        val itemListTimeRange = getArrayLanguage(context, acRecordList, acRecordListK)
        holder.getView<TextView>(R.id.tvAcRecordTitle).setText(itemListTimeRange[adapterPosition - 1])
        val tvName = holder.getView<TextView>(R.id.tvAcRecordTitle)
        if (selectedList.contains(adapterPosition - 1)) {
            holder.itemView.setBackgroundResource(R.drawable.activity_report_diary_selected)
            tvName.setTextColor(Color.WHITE)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.activity_report_diary_unselected)
            tvName.setTextColor(resources.getColor(CommonR.color.fg_3))
        }
        // Clicks coming within 400 ms of the previous one are ignored
        // lastClick belongs to the adapter, so it survives every rebind, including the one
        // notifyDataSetChanged causes.
        holder.itemView.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, such as after the clock moves back, is treated as 400 and accepted;
            // a click 250 ms after the last one is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            // Toggles membership, so a second tap on a selected row removes its index and sends
            // selected = false.
            var selected = false
            if (selectedList.contains(adapterPosition - 1)) {
                selectedList.remove(adapterPosition - 1)
            } else {
                selectedList.add(adapterPosition - 1)
                selected = true
            }
            updateDiary(diaryNameArray[adapterPosition - 1], selected)
            // A full refresh is used because every visible row must re-read selectedList to redraw
            // its background and text color.
            notifyDataSetChanged()
        }
    }

    fun updateDiary(diaryName: String, selected: Boolean) {
        // Throws if there is no main user or it has no token; the context must be an
        // ActivityHistoryActivity, or the casts below fail.
        val mainUser = DbHelper.getInstance().mainUser!!
        val selectedDate = (context as ActivityHistoryActivity).selectedDate
        // The diary entry is keyed to the day chosen in the activity, with the time fixed at
        // midnight.
        val today = dateFormatLog.format(selectedDate) + " 00:00:00"
        val token = mainUser.token!!
        val userId = mainUser.userId
        val diaryUpdateBean = DiaryUpdateBean(selected, diaryName, today, token, userId)
        (context as ActivityHistoryActivity).activityTodayViewModel.updateDiary(diaryUpdateBean)
    }
}
