/*
 * Hides the progress dialog, then shows the localized network-error text as a toast, or a fixed
 * Chinese message when the lookup returns null.
 */
package com.jalralor.b100i

internal class NetErrorTipAction(private val activity: BSeriesOtaActivity) {
    fun execute() {
        activity.disMissProgressDialog()
        val message = activity.getShowText("common_net_error_tips")
        activity.showTopToast(
            if (message == null) "网络不给力,请检查网络设置" else message
        )
    }
}
