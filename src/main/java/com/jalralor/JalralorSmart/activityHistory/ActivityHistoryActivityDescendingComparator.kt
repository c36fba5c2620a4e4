/*
 * Sorts history equipment by bindTime from largest to smallest, because b is passed to
 * compareValues before a.
 */
package com.jalralor.JalralorSmart.activityHistory

import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo

class ActivityHistoryActivityDescendingComparator :
    Comparator<HistoryEquipmentInfo> {
    override fun compare(a: HistoryEquipmentInfo, b: HistoryEquipmentInfo) =
        compareValues(b.bindTime, a.bindTime)

}
