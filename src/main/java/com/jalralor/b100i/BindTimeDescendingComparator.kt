/*
 * Sorts bound devices so that larger bindTime values come first.
 */
package com.jalralor.b100i

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import kotlin.comparisons.compareValues

/** 排序使bindTime大的排在前面 */
class BindTimeDescendingComparator : Comparator<BindDeviceResultBean> {
    override fun compare(o1: BindDeviceResultBean?, o2: BindDeviceResultBean?): Int {
        // Arguments are swapped to reverse the order, and null beans or null bindTimes sort last.
        return compareValues(o2?.bindTime, o1?.bindTime)
    }
}
