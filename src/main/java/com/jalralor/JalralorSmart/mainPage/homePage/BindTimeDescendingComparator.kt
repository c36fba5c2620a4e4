/*
 * Orders bound devices newest first, because the arguments to compareValues are swapped; bindTimes
 * 5 and 9 sort as 9, then 5.
 */
package com.jalralor.JalralorSmart.mainPage.homePage

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import java.util.Comparator
import kotlin.comparisons.compareValues

private class BindTimeDescendingComparator : Comparator<BindDeviceResultBean> {
    override fun compare(a: BindDeviceResultBean, b: BindDeviceResultBean): Int = compareValues(b.bindTime, a.bindTime)
}
