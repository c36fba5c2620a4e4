/*
 * Drops any click that comes less than 400 ms after the last accepted one, using a LongRef the
 * caller owns. An accepted click on a view whose tag text contains T6 pushes that tag as an event,
 * and nothing else follows.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DmActivityAddMaskClickListener(
  private val lastClick: Ref.LongRef,
  private val logTag: String
): View.OnClickListener {

  override fun onClick(v: View?) {
    val gap = System.currentTimeMillis() - lastClick.element
    info(logTag, "setSafeListener:gapss $gap ${400}")
    // A negative gap means the clock reads earlier than the stored time; it is turned into 400 so
    // the click is accepted rather than blocked for good.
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
  }
}
