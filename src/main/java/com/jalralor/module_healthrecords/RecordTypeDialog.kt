/*
 * Shows a bottom popup that lists upload types from getUploadTypeArrays without its first entry,
 * reports the tapped row's position to listener, and dismisses itself. selectPosition is copied
 * into the adapter once in onCreate, so it must be set before the popup is first shown. A tap
 * within 300 ms of the last accepted tap is ignored. The reported position indexes the shortened
 * list, so it is one less than the same entry's index in the full array.
 */
package com.jalralor.module_healthrecords

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUploadTypeArrays
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.module_healthrecords.databinding.RecordtypeDialogBinding

class RecordTypeDialog(context: Context) : BottomPopupView(context) {

    var selectPosition = -1
    lateinit var binding: RecordtypeDialogBinding
    override fun getImplLayoutId(): Int {
        return R.layout.recordtype_dialog
    }

    override fun onCreate() {
        super.onCreate()
        binding = RecordtypeDialogBinding.bind(popupImplView)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = OrientationHelper.VERTICAL
        // The result is discarded; the rows come only from getUploadTypeArrays below.
        resources.getStringArray(R.array.recordArrays)
        // For example, a four-entry array yields three rows, and row 0 is the array's second
        // entry.
        val recordTypes = getUploadTypeArrays(context).drop(1)

        binding.tvRecodeDialogTitle.let {
            val showText = getShowText("records_select_report_type",it.context)
            showText?.let {   view->
                binding.tvRecodeDialogTitle.text=view
            }
        }

        val typeAdapter = RecordTypeAdapter()
        // A one-time copy; later changes to the dialog's selectPosition do not reach the adapter.
        typeAdapter.selectPosition = selectPosition
        typeAdapter.setList(recordTypes.toMutableList())
        val recyclerView = binding.recyclerViewRecordType
        recyclerView.adapter = typeAdapter
        recyclerView.layoutManager = linearLayoutManager


       typeAdapter.setOnItemClickListener (object : OnItemClickListener {
            var lastClick = 0L
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                var gap : Long = (System.currentTimeMillis() - lastClick)
                info("setListSafeListener","setListSafeListener: $gap")

                // A negative gap from a clock moved backwards becomes 300, so the tap is accepted.
                if (gap < 0) gap = 300

                if (gap < 300) return   //如果时间间隔小于安排，就直接跳出所有执行体

                lastClick = System.currentTimeMillis()
                // Any non-null tag is reported here, whereas PreSaveDialog reports only tags
                // containing "T6".
                if ( view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                // The position is within the list without its first entry, not within the full
                // type array.
                this@RecordTypeDialog.listener?.onTypeSelected(position)
                this@RecordTypeDialog.dismiss()
        }

        } )

    }

    public interface onTypeSelectedListener {
        fun onTypeSelected(position: Int)
    }

    var listener: onTypeSelectedListener? = null


}
