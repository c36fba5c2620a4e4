/*
 * Routed implementation of H300DialogService that shows H300ConnectFailedDialog through
 * showDragDialog and forwards its cancel and reconnect clicks to an optional listener; init stores
 * the given context.
 */
package com.jalralor.h300

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.service.H300ConnectFailedDialogListener
import com.jalralor.JalralorSmart.service.H300DialogService
import com.jalralor.JalralorSmart.utils.showDragDialog

@Route(path = "/module_h300/H300DialogServiceIml")
class H300DialogServiceIml : H300DialogService {
    private var appContext: Context? = null

    override fun showConnectFailedDialog(
        context: Context,
        listener: H300ConnectFailedDialogListener?
    ) {
        // Each call builds a new dialog from the caller's context, not from appContext.
        val dialog = H300ConnectFailedDialog(context)
        dialog.onClickListener = object : H300ConnectFailedDialog.OnClickListener {
            override fun onCancel() {
                listener?.onCancel()
            }

            override fun onReconnect() {
                listener?.onReconnect()
            }
        }
        showDragDialog(dialog, false)
    }

    override fun init(appContext: Context?) {
        this.appContext = appContext
    }
}
