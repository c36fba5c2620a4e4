/*
 * Shows a bottom popup that lists the devices in deviceList, except those whose equipmentType is
 * 101020101, and selects and scrolls to currentDevice. Set both fields before the popup is
 * created: onCreate fills the adapter from getShowDeviceList, and getPopupHeight sizes the sheet
 * from the same filtered list. Row taps and the cancel button are each debounced, may send an
 * event taken from the view's tag, and then dismiss the popup.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.entiy.HistoryEquipmentInfo
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.common.databinding.FeedbackDeviceSelectedBinding

class ActivityDeviceListDialog(context: Context) : BottomPopupView(context) {
    interface onActivityDeviceListener

    private val TAG = "ActivityDeviceListDialo"
    /**
     * Assigned in onCreate from popupImplView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FeedbackDeviceSelectedBinding

    // No listener is kept: reads always give null and writes are ignored
    var feedBackDeviceListener: onActivityDeviceListener?
        get() = null
        set(value) {}

    var deviceList: ArrayList<HistoryEquipmentInfo>? = null
    var currentDevice: HistoryEquipmentInfo? = null
    private lateinit var adapter: ActivityDeviceAdapter

    override fun getImplLayoutId(): Int = R.layout.feedback_device_selected

    override fun onCreate() {
        super.onCreate()
        binding = FeedbackDeviceSelectedBinding.bind(popupImplView)
        binding.btIconCancel.text = getCancelText(context)

        adapter = ActivityDeviceAdapter()
        val modeList = getShowDeviceList()
        modeList?.let {
            adapter.setList(it)
            currentDevice?.apply {
                adapter.selectedDevice = this
                // Looked up with equals in the filtered list, so a currentDevice that was filtered
                // out gives -1 and no scroll, though it stays the adapter's selectedDevice.
                val selectIndex = modeList.indexOf(this)
                info(TAG, "onCreate: $selectIndex $this")
                if (selectIndex != -1) {
                    //直接滚动的方式需要时间判断,延时解决
                    this@ActivityDeviceListDialog.binding.recyclerViewFeedBackDevice.post {
                        this@ActivityDeviceListDialog.binding.recyclerViewFeedBackDevice.smoothScrollToPosition(
                            selectIndex
                        )
                    }
                }
            }
        }

        // Ignore item clicks that follow the previous one within 300 ms
        var lastItemClick = 0L
        // lastItemClick is a local captured by this lambda, so the window restarts each time
        // onCreate runs, and the first tap, compared against 0, always passes.
        adapter.setOnItemClickListener { _, view, i ->
            val gap = System.currentTimeMillis() - lastItemClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // A negative gap, as after the system clock moves back, falls outside 0 until 300 and
            // is not ignored.
            if (gap in 0 until 300) {
                return@setOnItemClickListener
            }
            lastItemClick = System.currentTimeMillis()
            if (view.tag != null) {
                pushEvent(view.context, view.tag.toString())
            }
            onItemClick(i)
        }


        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerViewFeedBackDevice.layoutManager = layoutManager
        binding.recyclerViewFeedBackDevice.adapter = adapter

        // Ignore cancel clicks that follow the previous one within 400 ms
        var lastCancelClick = 0L
        binding.btIconCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap in 0 until 400) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // Unlike row taps, the cancel button sends an event only when its tag text contains
            // T6.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            dismiss()
        }

    }

    /**
     * Called from the debounced row listener with the tapped position; an index outside
     * adapter.data throws before dismiss runs.
     */
    fun onItemClick(position: Int) {
        adapter.data[position]
        dismiss()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.dip2px(context, 500f)
    }

    /**
     * One 60 dp row per shown device plus one extra row, then 28 dp more; e.g. 3 shown devices
     * give (3+1)*60+28 = 268 dp. A null deviceList throws here through !!.
     */
    override fun getPopupHeight(): Int {
        val showDeviceList = getShowDeviceList()
        val listHeight = showDeviceList!!.size + 1
        val height = ScreenUtils.dip2px(context, 60f * listHeight)
        return height + ScreenUtils.dip2px(context, 28f)
    }

    /**
     * Builds a new list on each call in deviceList's order: null only when deviceList is null, and
     * empty when every entry is filtered out.
     */
    fun getShowDeviceList(): List<HistoryEquipmentInfo>? {
        deviceList?.run {
            val retList = mutableListOf<HistoryEquipmentInfo>()
            for (deviceInfo in this) {
                if (deviceInfo.equipmentType == 101020101) {
                    continue
                }
                retList.add(deviceInfo)
            }
            return retList
        }
        return null
    }
}
