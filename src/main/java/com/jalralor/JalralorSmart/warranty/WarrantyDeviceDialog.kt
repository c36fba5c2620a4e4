/*
 * Bottom popup that lists the user's bound devices from the local database so one can be picked
 * for warranty registration. onCreate and onDismiss switch the analytics page in mirror order:
 * opening ends the input page and starts this device list, and closing does the reverse. Picking a
 * row passes that device to onclickListener and closes the popup. If no listener is set, the popup
 * still closes but the choice goes nowhere.
 */
package com.jalralor.JalralorSmart.warranty

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.setting.R
import com.jalralor.setting.databinding.WannantyDeviceDialogBinding

class WarrantyDeviceDialog(context: Context) : BottomPopupView(context) {
    /**
     * Set in onCreate from popupImplView. Because it is lateinit, reading it before the popup is
     * created throws.
     */
    lateinit var binding: WannantyDeviceDialogBinding

    var onclickListener: onClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.wannanty_device_dialog
    }

    override fun onDismiss() {
        super.onDismiss()
        // Mirrors onCreate: the device list page ends and the input page underneath starts again.
        AppLogAgent.onPageEnd(getPageViewName("PersonalCenterPage", "WarrantyRegistrationInputPage", "MyDeciceListPage"))
        AppLogAgent.onPageStart(getPageViewName("PersonalCenterPage", "WarrantyRegistrationInputPage"))
    }

    override fun onCreate() {
        super.onCreate()

        AppLogAgent.onPageEnd(getPageViewName("PersonalCenterPage", "WarrantyRegistrationInputPage"))
        AppLogAgent.onPageStart(getPageViewName("PersonalCenterPage", "WarrantyRegistrationInputPage", "MyDeciceListPage"))

        binding = WannantyDeviceDialogBinding.bind(popupImplView)
        var tv_music_list_title: TextView = binding.tvMusicListTitle
        // If getShowText returns null, the title keeps the text from the layout.
        tv_music_list_title.getShowText(
            "warranty_add_from_device",
        )?.apply {
            tv_music_list_title.text = this
        }
        // The dao or its result may be null. In that case deviceList stays null, the adapter gets
        // no rows and the list shows empty.
        val deviceBeans = DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()

        // 过滤掉不支持保修登记的设备
        val deviceList = deviceBeans?.filter {
            // Drops every device whose spu is one of these four codes.
            it.spu != "C05A02A02" && it.spu !in arrayOf("C05A07A01","C05A07A02","C05A07A03")
        }
        val adapter: BaseQuickAdapter<BindDeviceResultBean, BaseViewHolder> = WarrantyDeviceAdapter()
        if (deviceList != null) {
            adapter.setList(deviceList as MutableList<BindDeviceResultBean>)
        }

        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.VERTICAL
        binding.recyclerViewWarrantyDevice.layoutManager = manager
        binding.recyclerViewWarrantyDevice.adapter = adapter

        // The click index is a position in the adapter's list, which was filled from deviceList,
        // so it indexes deviceList directly. The !! holds because a null deviceList yields no rows
        // to click.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, i ->
            val bindDeviceResultBean: BindDeviceResultBean = deviceList!![i]
            onclickListener?.onDeviceSelected(bindDeviceResultBean)
            // Dismissing after the callback also runs onDismiss and its analytics switch.
            dismiss()
        })
    }

    /**
     * Callback through which the host receives the chosen device.
     */
    interface onClickListener {
        fun onDeviceSelected(bindDeviceResultBean: BindDeviceResultBean)
    }
}
