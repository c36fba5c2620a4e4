/*
 * Passes the air dialog's on/off result and label straight to the activity's showEnableText.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.widget.TextView

internal class DmShowAirDialogEnableTextFunction(
    private val activity: DmActivity
) : Function2<Boolean, TextView, Unit> {
    override fun invoke(enable: Boolean, textView: TextView) {
        activity.showEnableText(enable, textView)
    }
}
