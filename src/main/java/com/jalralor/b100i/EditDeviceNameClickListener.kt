/*
 * Confirm callback of the device name dialog: a non-empty name is written to the bean and sent to
 * the fragment as an UpdateDeviceBean with the user's token and id.
 */
package com.jalralor.b100i

import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.UpdateDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.view.DeviceNameDialog
import kotlin.jvm.internal.Ref

class EditDeviceNameClickListener internal constructor(
    private val bindDeviceResultBean: BindDeviceResultBean?,
    private val loginResult: Ref.ObjectRef<UserTokenBean?>,
    private val fragment: HomeB100iFragment
) : DeviceNameDialog.onClickListener {
    override fun onConfirmClick(info: String) {
        // Empty input is ignored, leaving the current name unchanged.
        if (info.isEmpty()) {
            return
        }

        bindDeviceResultBean?.name = info
        // Both the bean and loginResult.element must be non-null here, otherwise !! throws.
        val updateDeviceBean = UpdateDeviceBean(
            bindDeviceResultBean!!.equipmentId, info, loginResult.element!!.token,
            loginResult.element!!.userId
        )
        updateDeviceBean.nameV2 = info
        fragment.updateDeviceName(updateDeviceBean)
    }

    override fun onCancelClick() {}
}
