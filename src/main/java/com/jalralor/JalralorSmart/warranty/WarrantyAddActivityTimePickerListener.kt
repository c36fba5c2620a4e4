/*
 * Formats the confirmed date with the given SimpleDateFormat, writes it into the adapter row at
 * warrantyAddItemPosition, redraws the list and runs activity.checkInput again.
 */
package com.jalralor.JalralorSmart.warranty

import android.view.View
import com.lxj.xpopupext.listener.TimePickerListener

import java.text.SimpleDateFormat
import java.util.Date

class WarrantyAddActivityTimePickerListener(val format:SimpleDateFormat,val activity:WarrantyAddActivity,val warrantyAddItemPosition:Int):
    TimePickerListener {
    override fun onTimeConfirm(date: Date?, v: View?) {
        val formData=format.format(date)

        val adapter=activity.warrantyItemAdapter
        val showItem=adapter.data[warrantyAddItemPosition]
        showItem.content=formData
        // checkInput runs after the row's content is updated, so it sees the new date.
        adapter.notifyDataSetChanged()

        activity.checkInput()

    }

    /**
     * Only onTimeConfirm updates the row; this callback leaves it unchanged.
     */
    override fun onTimeChanged(date: Date?) {
    }
}
