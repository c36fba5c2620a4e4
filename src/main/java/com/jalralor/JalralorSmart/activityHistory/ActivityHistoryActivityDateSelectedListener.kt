/*
 * Stores the picker's chosen index on the activity, then queries that period's data again and
 * refreshes the device view. Cancelling changes nothing.
 */
package com.jalralor.JalralorSmart.activityHistory

import com.lxj.xpopupext.listener.CommonPickerListener
import kotlin.jvm.internal.Ref

class ActivityHistoryActivityDateSelectedListener internal constructor(private val trendDateType: Ref.ObjectRef<String>, private val activity: ActivityHistoryActivity) : CommonPickerListener {
    override fun onItemSelected(pos: Int, item: String?) {
        // Any value other than exactly "MONTH" stores the index as the week selection.
        if (trendDateType.element == "MONTH"){
            activity.selectedMonthItem = pos
        }else{
            activity.selectedWeekItem = pos
        }
        activity.queryWeekMonthDate(trendDateType.element)
        activity.showDeviceView()
    }

    override fun onCancel() {
    }
}
