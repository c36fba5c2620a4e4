/*
 * Shows bound devices as a row of text tabs and tracks one selected equipment id. submitDevices
 * replaces the whole list and the selection and redraws everything, while selectDevice redraws
 * only the old and new selected tabs. A tap only reports the device through onDeviceSelected; the
 * highlight moves only when the caller then calls selectDevice.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.homepage.R

class HomeDeviceTabAdapter(
    private val onDeviceSelected: (BindDeviceResultBean) -> Unit
) : RecyclerView.Adapter<HomeDeviceTabAdapter.DeviceTabViewHolder>() {

    private val devices = mutableListOf<BindDeviceResultBean>()
    private var selectedEquipmentId: Int? = null

    fun submitDevices(
        items: List<BindDeviceResultBean>,
        newSelectedEquipmentId: Int?
    ) {
        devices.clear()
        devices.addAll(items)
        selectedEquipmentId = newSelectedEquipmentId
        notifyDataSetChanged()
    }

    fun selectDevice(
        equipmentId: Int?
    ) {
        // The same id, null included, means there is nothing to redraw.
        if (selectedEquipmentId == equipmentId) {
            return
        }

        // Positions are looked up before the id changes. An id not in the list gives -1, and that
        // redraw is skipped. With duplicate ids only the first match is refreshed, although
        // binding highlights every match.
        val oldPosition = devices.indexOfFirst { it.equipmentId == selectedEquipmentId }
        val newPosition = devices.indexOfFirst { it.equipmentId == equipmentId }
        selectedEquipmentId = equipmentId

        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition)
        }
        if (newPosition >= 0) {
            notifyItemChanged(newPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceTabViewHolder {
        val itemView = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_home_device_tab, parent, false)
        // The item layout's root must be a TextView, or this cast throws.
        return DeviceTabViewHolder(itemView as TextView)
    }

    override fun onBindViewHolder(holder: DeviceTabViewHolder, position: Int) {
        val deviceInfo = devices[position]
        val selected = deviceInfo.equipmentId == selectedEquipmentId
        val context = holder.nameView.context

        // A null display name becomes empty text, so a recycled tab never keeps an old name.
        holder.nameView.text = getDeviceShowName(deviceInfo, context) ?: ""
        holder.nameView.setBackgroundResource(
            if (selected) R.drawable.home_device_tab_selected else R.drawable.home_device_tab_unselected
        )
        holder.nameView.setTextColor(
            if (selected) {
                ContextCompat.getColor(holder.nameView.context, R.color.white)
            } else {
                ContextCompat.getColor(holder.nameView.context, com.jalralor.common.R.color.fg_1)
            }
        )
        holder.nameView.setOnClickListener {
            onDeviceSelected(deviceInfo)
        }
    }

    override fun getItemCount(): Int {
        return devices.size
    }

    class DeviceTabViewHolder(val nameView: TextView) : RecyclerView.ViewHolder(nameView)
}
