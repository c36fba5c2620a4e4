/*
 * Ignores clicks within 400 ms of the last accepted one; otherwise it may push a T6 view-tag event
 * and then finishes dmActivity.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DmInitCancelClickListener(
  private val lastClick: Ref.LongRef,
  private val logTag: String,
  private val dmActivity: DmActivity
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
    // Runs even when v is null, since only the tag event needs the view.
    dmActivity.finish()
  }
}
