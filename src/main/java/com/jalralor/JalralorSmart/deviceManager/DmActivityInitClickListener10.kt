/*
 * Click handler that ignores clicks within 400 ms of the last accepted one. It may push the view's
 * T6 tag as an event, then opens the voice-control dialog for the MAC address in a caller-owned
 * ObjectRef. Both refs are read when the click happens, not when the listener is built.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.showVoiceCtrlDialog
import kotlin.jvm.internal.Ref

class DmActivityInitClickListener10(
  private val lastClick: Ref.LongRef,
  private val logTag: String,
  private val dmActivity: DmActivity,
  private val macAddress: Ref.ObjectRef<String>
): View.OnClickListener {

  override fun onClick(v: View?) {
    val gap = System.currentTimeMillis() - lastClick.element
    info(logTag, "setSafeListener:gapss $gap ${400}")
    val safeGap = if (gap < 0) {
      400L
    }else {
      gap
    }
    // Example: if the last accepted click was at 1000 ms, a click at 1300 gives 300 and returns; a
    // click at 1500 gives 500 and stores the current time.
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
    // macAddress.element must be set before an accepted click arrives, or !! throws.
    dmActivity.showVoiceCtrlDialog(macAddress.element!!)
  }
}
