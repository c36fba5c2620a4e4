/*
 * Subclasses the picker popup without changing it, since onCreate only calls the parent
 * implementation.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import com.lxj.xpopupext.popup.DmDialogPickerPopup

class AcTrendWeekDateDialog(context: Context) : DmDialogPickerPopup(context) {
    override fun onCreate() {
        super.onCreate()
    }


}
