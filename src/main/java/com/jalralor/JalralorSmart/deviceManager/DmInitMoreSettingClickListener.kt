/*
 * Ignores clicks within 400 ms of the last accepted one. An accepted click may push a T6 view-tag
 * event and sends a MoreSettingClick event. It then builds an intent for MoreSettingActivity
 * carrying the device JSON under KEY_DEVICE and hands it to dmActivity.launcherSetting.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.content.Intent
import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DmInitMoreSettingClickListener(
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
    dmActivity.pushEvent(dmActivity.getTag("MoreSettingClick"))
    val launchIntent = Intent(dmActivity, MoreSettingActivity::class.java).apply {
      // gsonString.element must be non-null here, or !! throws before anything is launched.
      this.putExtra("KEY_DEVICE", gsonString.element!!)
    }
    dmActivity.launcherSetting.launch(launchIntent)
  }
}
