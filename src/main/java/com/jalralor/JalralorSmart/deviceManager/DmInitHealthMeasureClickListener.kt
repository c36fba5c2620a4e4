/*
 * On tap, opens the health measurement screen and passes the activity's current device as JSON
 * under KEY_DEVICE. It first applies the same 400 ms tap filter and T6-tag tracking event as the
 * other device manager listeners.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.google.gson.Gson
import com.jalralor.JalralorSmart.healthMeasure.HealthMeasureActivity
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref.LongRef
import kotlin.jvm.internal.Ref.ObjectRef

internal class DmInitHealthMeasureClickListener(
    private val lastClick: LongRef,
    private val logTag: String,
    private val gsonString: ObjectRef<String?>,
    private val activity: DmActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(logTag, "setSafeListener:gapss $gap 400")
        if (gap < 0) {
            // 系统时间回拨时视为已超过间隔
            gap = 400L
        }
        if (gap < 400L) {
            return
        }
        // 记录本次的点击时间
        lastClick.element = System.currentTimeMillis()
        // 判断是否需要处理数据埋点
        if (v.tag != null && v.tag.toString().contains("T6")) {
            v.context.pushEvent(v.tag.toString())
        }
        // The JSON is also written back into the shared gsonString reference, so any holder of
        // that reference sees the last value sent.
        gsonString.element = Gson().toJson(activity.currentDevice)
        val value = gsonString.element!!
        activity.startActivity(HealthMeasureActivity::class.java, "KEY_DEVICE", value)
    }
}
