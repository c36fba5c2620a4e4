/*
 * Orders BindDeviceResultBean items by bindTime, newest first, because the arguments to
 * compareValues are swapped.
 */
package com.jalralor.JalralorSmart.ble

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean

// 自定义比较器，用于按照 bindtime 字段降序排序
class BindTimeDescendingComparator<T> : Comparator<Any> {
    override fun compare(o1: Any, o2: Any): Int {
        return compareValues((o2 as BindDeviceResultBean).bindTime, (o1 as BindDeviceResultBean).bindTime)
    }
}
