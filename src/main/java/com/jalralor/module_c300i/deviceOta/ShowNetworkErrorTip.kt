/*
 * Closes the progress dialog and shows a network error toast, with fallback text.
 */
package com.jalralor.module_c300i.deviceOta

fun C300IOtaActivity.showNetworkErrorTip() {
    disMissProgressDialog()
    val netErrorTip = getShowText("common_net_error_tips")
    showTopToast(netErrorTip ?: "网络不给力,请检查网络设置")
}
