/*
 * Shows the popups for a device scan result: one for a found device, and two variants for when no
 * device was found. The found dialog vibrates the device and is built with XPopup directly. The
 * not-found dialogs go through showEnableDragDialog. In every case, callers get user actions
 * through the listener they pass in.
 */
package com.jalralor.JalralorSmart.utils

import android.content.Context
import com.lxj.xpopup.XPopup
import com.polidea.rxandroidble2.scan.ScanResult
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.view.DeviceFindDialog
import com.jalralor.JalralorSmart.view.DeviceNotFindDialog

fun showDeviceFindDialog(
    context: Context,
    scanResult: ScanResult,
    type: SpuType?,
    onClickListener: DeviceFindDialog.onClickListener
) {

        val findDialog = DeviceFindDialog(context)
        findDialog.scanResult = scanResult
        findDialog.equipmentType = type
        findDialog.onclickListener = onClickListener
        startVib(context)
        // Touching outside does not close it, and it is destroyed on dismiss, so each call builds
        // a new dialog.
        XPopup.Builder(context)
            .enableDrag(true)
            .isViewMode(false) //如果是rv中，这里true
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
             .asCustom(findDialog)
            .show()

}

//创建一个未找到设备的弹窗
fun showDeviceNotFindDialog(
    context: Context,
    retryListener: DeviceNotFindDialog.onClickListener
) {

        val findDialog = DeviceNotFindDialog(context)
        findDialog.onclickListener = retryListener

     showEnableDragDialog(context, findDialog,true)

}

//创建一个未找到设备的弹窗
fun showDeviceNotFindDialog(
    context: Context,
    retryListener: DeviceNotFindDialog.onClickListener,
    equipmentType: String?
) {

        val findDialog = DeviceNotFindDialog(context)
        findDialog.onclickListener = retryListener
        // The only difference from the two-argument overload is equipmentType, which that overload
        // leaves unset.
        findDialog.equipmentType = equipmentType

     showEnableDragDialog(context, findDialog,true)

}
