/*
 * Lists record type names and shows a check mark only on the row whose absolute adapter position
 * equals selectPosition.
 */
package com.jalralor.module_healthrecords

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RecordTypeAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.recordtype_item) {
    /**
     * The default of -1 matches no row, so nothing is marked; assigning a new value does not
     * redraw rows until the adapter is notified.
     */
    var selectPosition = -1
    override fun convert(holder: BaseViewHolder, item: String) {
        val tvRecordType: TextView = holder.getView(R.id.tvRecordType)
        val ivSelected: ImageView = holder.getView(R.id.ivSelected)

        tvRecordType.text = item
        ivSelected.visibility = if (selectPosition == holder.absoluteAdapterPosition) {
            View.VISIBLE

        }
        else
            View.GONE
    }


}
