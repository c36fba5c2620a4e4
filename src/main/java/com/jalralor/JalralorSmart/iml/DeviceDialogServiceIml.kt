/*
 * Routes device-related dialog requests to shared helper functions, mostly passing through a
 * context and MAC address. The device list dialog is built here. It reads the bound devices from
 * the database, filters and sorts them, and on a tap either hands the device to a callback or
 * rewrites each stored device's current flag. Only the voice control dialog uses the context
 * stored by init; the other methods take a context argument.
 */
package com.jalralor.JalralorSmart.iml

import android.content.Context

import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.XPopup
import com.lxj.xpopupext.listener.CommonPickerListener
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dmDialog.DmDeviceListDialog
import com.jalralor.JalralorSmart.dmDialog.DmVoiceCtrlDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.service.DeviceDialogService
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.ScreenUtils

@Route(
    path = "/module_equipment/DeviceDialogServiceIml"
)
class DeviceDialogServiceIml : DeviceDialogService {
    /**
     * Assigned only by init. If showVoiceCtrlDialog runs while this is still null, it throws a
     * NullPointerException.
     */
    var context: Context? = null

    /**
     * The dialog gets the MAC address and texts before it is passed to showDmDialog.
     */
    override fun showVoiceCtrlDialog(macAddress: String, showTextArray: Array<String>) {
        showDmDialog(
            context!!, DmVoiceCtrlDialog(context!!).apply {
                this.macAddress = macAddress
                this.showTextArray = showTextArray

            }
        )
    }

    override fun showScreenLightDialog(context: Context?, macAddress: String) {
        com.jalralor.JalralorSmart.utils.showScreenLightDialog(context!!, macAddress)
    }

    /**
     * The listener passed here has empty callbacks, so this class does nothing on a cancel or a
     * selection.
     */
    override fun showLockTimePicker(context: Context, lockTime: Int, macAddress: String) {
        com.jalralor.JalralorSmart.utils.showLockTimePicker(
            context,
            lockTime,
            macAddress,
            object : CommonPickerListener {

                override fun onCancel() {
                }

                override fun onItemSelected(position: Int, item: String?) {
                }
            },
        )
    }

    override fun showDmShoudlerDialog(context: Context?, macAddress: String) {
        com.jalralor.JalralorSmart.utils.showDmShoudlerDialog(context!!, macAddress)
    }

    override fun showDmAirDialog(context: Context?, macAddress: String) {
        com.jalralor.JalralorSmart.utils.showDmAirDialog(context!!, macAddress)
    }

    /**
     * With no callback, a tap makes the chosen device current in the database, and no spu filter
     * is applied.
     */
    override fun showDeviceListDialog(context: Context?) {
        showDeviceListDialog(context, null)
    }

    override fun showDmSitReminerDialog(context: Context?, macAddress: String) {
        com.jalralor.JalralorSmart.utils.showDmSitReminderDialog(context!!, macAddress)
    }

    override fun showDeviceListDialog(context: Context?, function: ((BindDeviceResultBean) -> Unit)?) {
        var deviceList = DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices()
        // A null DAO or an empty list shows no dialog and skips the vibration.
        if (deviceList.isNullOrEmpty()) {
            return
        }
        context!!.let {
            // After filtering, the list is sorted by bindTime descending, so the newest binding
            // comes first. A list of one item is left as it is.
            val dialog = DmDeviceListDialog(context).apply {
                // With a callback, devices whose spu is C05A02A02 are left out. For example, three
                // bound devices with one of that spu leave two entries.
                this.deviceList = if (function != null) deviceList.filter { bean -> bean.spu != "C05A02A02" } as MutableList<BindDeviceResultBean>? else deviceList
                (this.deviceList as MutableList<BindDeviceResultBean>?)?.apply { if (this.size > 1) this.sortByDescending { it.bindTime } }
                // bine is the device the user tapped.
                this.setOnclickListener { bine ->
                    if (function != null) {
                        function.invoke(bine)
                    } else {
                        // All bound devices are reloaded from the database. Each device whose MAC
                        // matches the tapped one becomes current and every other device is
                        // cleared. For example, with A, B and C where B is tapped, the flags
                        // become false, true, false.
                        val localDeviceList = DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices()
                        localDeviceList?.forEach { deviceBean ->
                            // only the selected device is marked as current
                            deviceBean.isCurrentDevice = (deviceBean.macAddress == bine.macAddress)
                        }
                        // The whole list is saved back in one update. Nothing is written if the
                        // DAO is null.
                        localDeviceList?.let { listBean -> DbHelper.instance.bindEquipmentInfoDao?.updateDevice(listBean) }
                    }
                }
            }
            // The popup is centered horizontally, moved down by 50 dp, and shown without taking
            // focus or allowing drag.
            XPopup.Builder(context)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .isCenterHorizontal(true)
                .offsetY(ScreenUtils.dip2px(context, 50f))
                .isRequestFocus(false)
                .enableDrag(false)
                .isLightStatusBar(true)
                .asCustom(dialog).show()
            // The vibration runs right after show, using the same context.
            startVib(it)
        }

    }

    override fun init(context: Context?) {
        this.context = context
    }
}
