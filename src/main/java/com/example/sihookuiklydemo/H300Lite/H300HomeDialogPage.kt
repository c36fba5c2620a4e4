/*
 * Hosts the dialogs of one page, each shown or hidden by its own observable flag. The flags are
 * first set from the page parameters in created(), and body() stacks one conditional builder per
 * dialog. Every way of leaving a dialog ends the same way: on HarmonyOS it posts an OPEN_DIALOG
 * notification with an empty dialogName, and on other platforms it closes the page. The one
 * exception is a toast dismissed while the support dialog is still showing. Renaming the device
 * shows a progress dialog and closes the page only after updateDeviceName reports back.
 */
package com.example.sihookuiklydemo.H300Lite

import com.example.myapplication.base.DeviceNameActionSheetEvent
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ProgressDialog
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.withCurrentPageName
import com.example.sihookuiklydemo.common.updateDeviceName
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Modal

class H300HomeDialogPage : BasePager() {

    /**
     * Each flag drives one vif block in body(), so flipping it adds or removes that dialog.
     * Several flags can be true at once.
     */
    var showSupportDialog by observable(ObservableThreadSafetyMode.NONE, false)
    var showDeviceNameDialog by observable(ObservableThreadSafetyMode.NONE, false)
    /**
     * Starts empty and stays empty unless initDeviceInfo finds a stored name. It then holds the
     * last name the user confirmed.
     */
    var deviceName by observable(ObservableThreadSafetyMode.NONE, "")
    var showProgressDialog by observable(ObservableThreadSafetyMode.NONE, false)
    var showMsgDialog by observable(ObservableThreadSafetyMode.NONE, false)
    var toastMsg by observable(ObservableThreadSafetyMode.NONE, "")

    override fun created() {
        super.created()
        // The caller chooses which dialogs open by passing these keys in the page parameters. For
        // example, isShowSupport=true together with showMsgDialog=true shows both the support
        // dialog and the toast.
        showSupportDialog = pagerData.params.optBoolean("isShowSupport")
        showDeviceNameDialog = pagerData.params.optBoolean("isShowDeviceName")
        showMsgDialog = pagerData.params.optBoolean("showMsgDialog")
        toastMsg = pagerData.params.optString("toastMsg")

        // Runs after the flags are read, so the stored name is already set before the name sheet
        // first reads deviceName.
        initDeviceInfo()
    }

    override fun body(): ViewBuilder {
        return {
            // Each helper returns a ViewBuilder, and the trailing () invokes it inside this
            // builder. All four blocks are always declared, and vif decides which of them render.
            manualSupportDialog()()
            deviceNameDialog()()
            progressDialog()()
            getMsgView()()
        }
    }

    fun manualSupportDialog(): ViewBuilder {
        return {
            vif({ showSupportDialog }) {
                ManualSupportDialog {
                    attr {
                        setTitleName(getLanguage("h300_waist_pursuit","前后追腰"))
                        setDialogHeight(540f)
                    }
                    event {
                        onDismiss {
                            // On HarmonyOS the dialog is cleared via notification, elsewhere the page is closed
                            if (pagerData.isOhOs()) {
                                getPager().acquireModule<NotifyModule>("KRNotifyModule")
                                    .postNotify("OPEN_DIALOG", withCurrentPageName().apply {
                                        put("dialogName","")
                                    })
                            } else {
                                acquireModule<RouterModule>("KRRouterModule").closePage()
                            }
                            // Clearing the flag after the close step removes the dialog from this
                            // page even on HarmonyOS, where the page itself stays open.
                            showSupportDialog = false
                        }

                        // Confirm takes exactly the same steps as dismiss and passes no value on.
                        onConfirm {
                            if (pagerData.isOhOs()) {
                                getPager().acquireModule<NotifyModule>("KRNotifyModule")
                                    .postNotify("OPEN_DIALOG", withCurrentPageName().apply {
                                        put("dialogName","")
                                    })
                            } else {
                                acquireModule<RouterModule>("KRRouterModule").closePage()
                            }
                            showSupportDialog = false
                        }
                    }
                }
            }
        }
    }

    fun deviceNameDialog(): ViewBuilder {
        return {
            vif({ showDeviceNameDialog }) {
                Modal {
                    DeviceNameActionSheetEvent {
                        attr {
                            // Pre-fills the sheet with the name from SharedPreferences, or an
                            // empty string if none was stored.
                            deviceName = this@H300HomeDialogPage.deviceName
                            nameTag = this@H300HomeDialogPage.getLanguage("device_device_name", "设备名称")
                        }
                        event {
                            // Cancel does not change deviceName or storage. It only hides the
                            // sheet and leaves the page.
                            onCancelClick {
                                showDeviceNameDialog = false
                                if (pagerData.isOhOs()) {
                                    getPager().acquireModule<NotifyModule>("KRNotifyModule")
                                        .postNotify("OPEN_DIALOG", withCurrentPageName().apply {
                                            put("dialogName","")
                                        })
                                } else {
                                    acquireModule<RouterModule>("KRRouterModule").closePage()
                                }

                            }
                            // Confirm does not close the page directly. Closing waits for the
                            // callback in startUpdateDeviceName, and the progress dialog covers
                            // the time in between.
                            onConfirmClick { deviceName ->
                                showDeviceNameDialog = false
                                this@H300HomeDialogPage.deviceName = deviceName
                                startUpdateDeviceName(deviceName)
                                KLog.i("deviceName",deviceName)
                            }
                        }
                    }
                }
            }
        }
    }

    fun startUpdateDeviceName(name:String) {
        showProgressDialog = true
        // Both callback arguments are ignored, so the progress dialog is hidden and the page is
        // left whatever result the update reports.
        updateDeviceName(name) { _, _ ->
            showProgressDialog = false

            if (pagerData.isOhOs()) {
                getPager().acquireModule<NotifyModule>("KRNotifyModule")
                    .postNotify("OPEN_DIALOG", JSONObject().apply {
                        put("dialogName","")
                    })
            } else {
                acquireModule<RouterModule>("KRRouterModule").closePage()
            }
        }
    }

    fun progressDialog(): ViewBuilder {
        return {
            vif({ showProgressDialog }) {
                Modal {
                    ProgressDialog { }
                }
            }

        }
    }

    fun getMsgView(): ViewBuilder {
        return {
            vif({ showMsgDialog }) {
                Modal {
                    ToastDialog {
                        attr {
                            // Shows the toastMsg page parameter. If that key is absent, the
                            // message is empty.
                            msg = this@H300HomeDialogPage.toastMsg
                            toastGravity = ToastGravity.TOP
                        }
                        event {
                            onDissMiss {
                                showMsgDialog = false
                                // When the page was opened with both the support dialog and the
                                // toast, dismissing the toast must not leave the page, or the
                                // support dialog would disappear with it. Only the toast flag is
                                // cleared in that case.
                                if (showSupportDialog) {
                                    KLog.i("H300HomeDialog", "手动前后追腰限位提示结束，保留控制弹窗")
                                    return@onDissMiss
                                }
                                if (pagerData.isOhOs()) {
                                    getPager().acquireModule<NotifyModule>("KRNotifyModule")
                                        .postNotify("OPEN_DIALOG", JSONObject().apply {
                                            put("dialogName","")
                                        })
                                } else {
                                    acquireModule<RouterModule>("KRRouterModule").closePage()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun initDeviceInfo() {
        val sp = (acquireModule<SharedPreferencesModule>("KRSharedPreferencesModule"))
        // A null result means no name was stored, so the field keeps its empty default.
        val deviceName = sp.getString("DEVICE_NAME")
        if (deviceName != null) {
            this.deviceName = deviceName
        }
    }

}
