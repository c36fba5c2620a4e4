/*
 * Same steps as DmActivityAddMaskClickListener: clicks within 400 ms of the last accepted one are
 * dropped, and an accepted click only pushes the view's tag as an event when it contains T6.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DmInitOpMaskClickListener(
  private val lastClick: Ref.LongRef,
  private val logTag: String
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
      // Only accepted clicks move the stamp, so rapid repeated taps do not keep pushing the window
      // forward.
      lastClick.element = System.currentTimeMillis()
    }
    v?.let { view ->
      view.tag?.let {
        if (it.toString().contains("T6")) pushEvent(view.context, view.tag.toString())
      }
    }
  }
}
