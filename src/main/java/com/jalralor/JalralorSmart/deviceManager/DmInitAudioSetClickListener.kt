/*
 * Click handler that ignores clicks within 400 ms of the last accepted one. It may push a T6
 * view-tag event, then asks dmActivity to open VoiceCtrlActivity with the shared MAC address under
 * KEY_Address.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DmInitAudioSetClickListener(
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
    // DmActivityInitClickListener10 shows a dialog for the same address; this one opens a full
    // activity instead. A null macAddress.element makes !! throw.
    dmActivity.startActivity(
      VoiceCtrlActivity::class.java,  //语音控制
      "KEY_Address",
      macAddress.element!!
    )
  }
}
