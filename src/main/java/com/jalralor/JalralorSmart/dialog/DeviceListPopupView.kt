/*
 * Shows a popup attached to a view, listing HistoryEquipmentInfo entries in a vertical list with
 * tinted dividers. Tapping a row reports that entry to onclickListener and closes the popup.
 */
package com.jalralor.JalralorSmart.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.AttachPopupView
import com.jalralor.JalralorSmart.activityHistory.adapter.DeviceBindShowAdapter
import com.jalralor.JalralorSmart.callback.onDeviceListSelectedListener
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.health_data.R
import com.jalralor.health_data.databinding.DialogBindDevicelistBinding

@SuppressLint("ViewConstructor")
class DeviceListPopupView(context: Context) : AttachPopupView(context) {

    lateinit var binding: DialogBindDevicelistBinding
    /**
     * Read once, in onCreate, and handed to the adapter, so it must be filled before the popup is
     * created. Assigning a new list afterwards is not picked up by this class.
     */
    var showDeviceList: ArrayList<HistoryEquipmentInfo> = arrayListOf()
    var onclickListener: onDeviceListSelectedListener? = null
    override fun getImplLayoutId(): Int = R.layout.dialog_bind_devicelist

    override fun onCreate() {
        super.onCreate()
        binding = DialogBindDevicelistBinding.bind(popupImplView).apply {
            val memberInfoAdapter = DeviceBindShowAdapter().apply { setList(showDeviceList) }
            recyclerViewBindDeviceList.run {
                val linearLayoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                layoutManager = linearLayoutManager
                adapter = memberInfoAdapter
            }
            // Draws a divider between vertical rows with a solid ColorDrawable parsed from an ARGB
            // hex string instead of the theme's default divider.
            val dividerItemDecoration =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val colorDrawable = ColorDrawable().apply { color = Color.parseColor("#494B4C4D") }
            dividerItemDecoration.setDrawable(colorDrawable)
            recyclerViewBindDeviceList.addItemDecoration(dividerItemDecoration)
            memberInfoAdapter.setOnItemClickListener { a, v, p ->
                onclickListener?.onItemSelected(memberInfoAdapter.data[p])
                dismiss()
            }
        }
    }
}
