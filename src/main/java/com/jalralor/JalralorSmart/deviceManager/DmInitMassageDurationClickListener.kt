/*
 * Click handler that ignores clicks within 400 ms of the last accepted one. Otherwise it may push
 * a T6 view-tag event, sends a MassageDurationClick event through dmActivity, and then opens the
 * history route with the device JSON under CurDevice.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.ralravan.common.router.CommonRouterManger
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DmInitMassageDurationClickListener(
  private val lastClick: Ref.LongRef,
  private val logTag: String,
  private val dmActivity: DmActivity,
  private val gsonString: Ref.ObjectRef<String>
): View.OnClickListener {

  override fun onClick(v: View?) {
    val gap = System.currentTimeMillis() - lastClick.element
    info(logTag, "setSafeListener:gapss $gap ${400}")
    val safeGap = if (gap < 0) {
      400L
    }else {
      gap
    }
    if (safeGap < 400) {
      return
    } else {
      lastClick.element = System.currentTimeMillis()
    }
    v?.let { view ->
      view.tag?.let {
        if (it.toString().contains("T6")) pushEvent(view.context, view.tag.toString())
      }
    }
    // One click can send two events: the view-tag one above, only for T6 tags, and this one, which
    // is always sent once the click is accepted.
    dmActivity.pushEvent(dmActivity.getTag("MassageDurationClick"))
    CommonRouterManger
      .getInstance().navigationActivityParams("/module_healthdata/ActivityHistoryActivity","CurDevice" to gsonString.element)
  }
}
