/*
 * Ignores clicks within 400 ms of the last accepted one. An accepted click may push a T6 view-tag
 * event, then asks BleDeviceOperation whether the current device's address may be operated: if yes
 * it stops the massage, if not it shows a low-battery toast.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.view.View
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class DmInitStopMassageClickListener(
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
    // currentDevice and its macAddress must be non-null, or !! throws. The stamp is already
    // written, so a refused click still starts a new 400 ms window.
    if (BleDeviceOperation.getInstance().isCouldOp(dmActivity.currentDevice?.macAddress!!)) {//是否可以操作设备
      dmActivity.stopMassage() //停止按摩
    }else {
      // When getShowText finds no text for the key, the built-in Chinese low-battery message is
      // shown instead.
      dmActivity.showTopToast(dmActivity.getShowText("device_low_battery_warning") ?: "电量过低，请接入电源或充电后再使用此功能")
    }
  }
}
