/*
 * Adapts the activity's showEnableText into a two-argument function, so a dialog can update an
 * on/off label.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.widget.TextView

internal class DmInitEnableTextFunction(
    private val activity: DmActivity
) : Function2<Boolean, TextView, Unit> {
    override fun invoke(enable: Boolean, textView: TextView) {
        activity.showEnableText(enable, textView)
    }
}
