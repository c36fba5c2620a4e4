/*
 * Sorts bound devices by bindTime with the largest value first, because compareValues receives o2
 * before o1.
 */
package com.jalralor.module_c300i.home

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import kotlin.comparisons.compareValues

internal class BindTimeDescendingComparator : Comparator<BindDeviceResultBean> {
    override fun compare(o1: BindDeviceResultBean, o2: BindDeviceResultBean): Int = compareValues(o2.bindTime, o1.bindTime)
}
