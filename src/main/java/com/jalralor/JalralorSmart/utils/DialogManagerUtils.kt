/*
 * Registers an app update popup with DialogManager at the given priority. Its show step calls
 * startVib and shows the popup only when popupInfo is set. Its dismiss step calls dispatch on the
 * config once the dismiss animation completes.
 */
package com.jalralor.JalralorSmart.utils

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.jalralor.JalralorSmart.view.AppUpdateDialog

private val TAG = "DialogManagerUtils"

/**
 * APP更新对话框全局弹出配置方法
 *
 */
fun addAppUpdateConfig(appUpdateDialog: BasePopupView, priority: Int) {
    // onShowCheckListener always returns true, so this config never refuses its turn to show.
    val appUpdateDialogConfig = DialogManager.Config.Builder()
        .`as`(object : DialogManager.BaseType(appUpdateDialog) {
            override fun getType(): BasePopupView {
                // Throws if the wrapped type is null or not a BasePopupView.
                return super.getType()!! as BasePopupView
            }

            override fun init(config: DialogManager.Config?) {
                info(TAG, "init: ")
                config?.baseType?.type.apply {
                    when (this) {
                    }
                }
            }

            override fun show(config: DialogManager.Config?) {
                info(TAG, "show: ")
                config?.baseType?.type.apply {
                    when (this) {
                        is BasePopupView -> {
                            startVib(context)
                            if (popupInfo != null) {
                                show()
                            }
                        }
                    }
                }
            }

            override fun dismiss(config: DialogManager.Config?) {
                info(TAG, "dismiss: ")
                config?.baseType?.type.apply {
                    when (this) {
                        is BasePopupView -> {
                            dismissWith {
                                config?.dispatch()
                            }
                        }
                    }

                }
            }
        })
        .priority(priority)
        .onShowCheckListener { true }
        .build()
    if (appUpdateDialog is AppUpdateDialog) {
        // This replaces any callback already on the popup, so dispatch also runs when the dialog
        // closes by itself, not only through dismiss().
        appUpdateDialog.popupInfo.xPopupCallback = object : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView) {
                super.onDismiss(popupView)
                info(TAG, "onDismiss: ")
                appUpdateDialogConfig?.dispatch()
            }
        }
    }
    // The config is added only after the callback is wired, so a dismiss cannot happen before
    // dispatch is hooked up.
    DialogManager.getInstance().add(appUpdateDialogConfig)
}
