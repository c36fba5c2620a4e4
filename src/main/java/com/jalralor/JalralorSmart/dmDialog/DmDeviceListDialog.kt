/*
 * Shows a positioned popup that lists the bound devices and hands the tapped one to a callback
 * after the popup dismisses. onCreate moves page logging from lastPageName to its switch-device
 * view, and onDismiss moves it back. onCreate also fills the adapter with deviceList and a BLE
 * send service. deviceList and the listener must be set before the popup is shown.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.lxj.xpopup.core.PositionPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogSelectDeviceBinding

class DmDeviceListDialog(context: Context) : PositionPopupView(context) {

    private val TAG = "DmAirDialog"
    lateinit var binding: DialogSelectDeviceBinding
    var deviceList: List<BindDeviceResultBean>? = null
    /**
     * If this is null, both page-logging blocks are skipped.
     */
    var lastPageName: String? = "HomePage"

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_device
    }

    override fun onDismiss() {
        super.onDismiss()
        lastPageName?.let {
            AppLogAgent.apply {
                onPageEnd(getPageViewName(it , "SwithDevicePage"))
                onPageStart(it)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val activity = context as BaseActivity<*>
        lastPageName?.let {
            AppLogAgent.apply {
                onPageEnd(it)
                onPageStart(getPageViewName(it, "SwithDevicePage"))
            }
        }
        binding = DialogSelectDeviceBinding.bind(popupImplView)
        val adapter = DeviceSelectedAdapter()
        // provide may return null, and then the adapter gets a null bleIml.
        var bleServer = CommonRouteServiceManager.provide(BleDataSendService::class.java)
        bleServer?.init(context)
        adapter.bleIml = bleServer
        // With a null deviceList the list stays empty.
        deviceList?.let { adapter.setList(it) }
        val linearLayoutManager = LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
        binding.recyclerViewDevice.layoutManager = linearLayoutManager
        binding.recyclerViewDevice.adapter = adapter
        val linearlayout = DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ColorDrawable(Color.WHITE))
        }
        binding.recyclerViewDevice.addItemDecoration(linearlayout)
        adapter.addChildClickViewIds(R.id.ivSelectDeviceBg)

        // Clicks closer than 300 ms to the previous one are ignored
        var lastClickTime: Long = 0
        adapter.setOnItemClickListener { _, view, position ->
            var timeSpace = System.currentTimeMillis() - lastClickTime
            info("setListSafeListener","setListSafeListener: $timeSpace")
            timeSpace = if (timeSpace < 0) 300 else timeSpace
            if (timeSpace < 300) return@setOnItemClickListener
            lastClickTime = System.currentTimeMillis()

            // The clicked view's tag, when set, is used as the event name.
            if (view.tag != null) {
                view.context.pushEvent(view.tag.toString())
            }
            onItemClick(position)
        }
    }

    /**
     * Does nothing, not even dismiss, when no listener is set. Otherwise the callback runs once
     * dismissal finishes. position must index deviceList, and deviceList must not be null.
     */
    fun onItemClick(position: Int) {
        onclickListener?.apply {
            dismissWith{
                onDeviceSelected(deviceList!![position])
            }
        }
    }

    private var onclickListener: onClickListener? = null

    fun setOnclickListener(listener: onClickListener?) {
        onclickListener = listener
    }

    fun interface onClickListener {
        fun onDeviceSelected(beanBle: BindDeviceResultBean)
    }

}
