/*
 * A bottom popup that lets the user pick a device for feedback. In onCreate it loads the bound
 * devices from the database. If any exist, it lists them with FeedBackSnDeviceAdapter; otherwise
 * it lists deviceTypeList with FeedBackDeviceAdapter. Tapping a row hands the chosen bean or
 * SpuType to feedBackDeviceListener and dismisses the popup. getPopupHeight makes the same choice
 * to size the popup, so deviceTypeList must be set before the popup is created and measured
 * whenever no devices are bound.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.common.databinding.FeedbackDeviceSelectedBinding

class FeedBackDeviceListDialog(context: Context) : BottomPopupView(context) {
    private val TAG: String = "FeedBackDeviceListDialo"
    lateinit var binding: FeedbackDeviceSelectedBinding

    /**
     * When no devices are bound, this must be non-null: onItemClick and getPopupHeight dereference
     * it with !!.
     */
    var deviceTypeList:ArrayList<SpuType> ?= null

    /**
     * Filled in onCreate. Whether it is non-empty decides both which adapter is shown and which
     * count sizes the popup.
     */
    private var bindDeviceInfo: List<BindDeviceResultBean>? = null
    var selectedDevice: BindDeviceResultBean? = null

    var feedBackDeviceListener: onFeedBackDeviceListener? = null
    /**
     * There is one overload for each list mode: a bound device from the serial-number list, or a
     * device type from the fallback list.
     */
    interface onFeedBackDeviceListener {
        fun onFeedBackDeviceSelected(device: BindDeviceResultBean)
        fun onFeedBackDeviceSelected(spuType: SpuType)
    }


    override fun getImplLayoutId(): Int {
        return R.layout.feedback_device_selected
    }

    override fun onCreate() {
        super.onCreate()
        binding = FeedbackDeviceSelectedBinding.bind(popupImplView)
        val bindEquipmentInfoDao = DbHelper.getInstance().bindEquipmentInfoDao
        // If the DAO is null, this stays null and the device-type list is shown instead.
        bindDeviceInfo = bindEquipmentInfoDao?.loadAllBindDevices()
        info(TAG, "onCreate: ${deviceTypeList?.size}")
        if (bindDeviceInfo != null && bindDeviceInfo!!.isNotEmpty()) {
            //展示设备的sn
            snadapter = FeedBackSnDeviceAdapter()
            snadapter.setList(bindDeviceInfo as MutableList<BindDeviceResultBean>)
            // Ignore clicks that come within 300 ms of the last accepted one
            var lastSnClick = 0L
            snadapter.setOnItemClickListener { adapter, view, position ->
                val gap = System.currentTimeMillis() - lastSnClick
                info("setListSafeListener", "setListSafeListener: $gap")
                // A negative gap, such as after a clock change, counts as 300 ms, so the click is
                // accepted. For example, a gap of 120 ms is ignored, while a gap of 450 ms is
                // accepted and updates the timestamp.
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return@setOnItemClickListener
                }
                lastSnClick = System.currentTimeMillis()
                // An analytics event is pushed only for rows whose view carries a tag.
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                // The position indexes snadapter.data, which is the list set a few lines above.
                onSnItemClick(position)
            }
            binding.recyclerViewFeedBackDevice.adapter = snadapter
        } else {
            //展示设备的类型
            val deviceAdapter = FeedBackDeviceAdapter()
            deviceTypeList?.let { deviceAdapter.setList(it) }
            // Ignore clicks that come within 300 ms of the last accepted one
            var lastItemClick = 0L
            deviceAdapter.setOnItemClickListener { adapter, view, position ->
                val gap = System.currentTimeMillis() - lastItemClick
                info("setListSafeListener", "setListSafeListener: $gap")
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return@setOnItemClickListener
                }
                lastItemClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                onItemClick(position)
            }
            binding.recyclerViewFeedBackDevice.adapter = deviceAdapter
        }

        // Both modes share this vertical layout manager, which is attached after the adapter has
        // been chosen.
        val lm = LinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerViewFeedBackDevice.layoutManager = lm

        // Ignore clicks that come within 400 ms of the last accepted one
        var lastCancelClick = 0L
        binding.btIconCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val tag = view.tag
            // The cancel button pushes an event only when its tag contains "T6", unlike the list
            // rows, which push any tag.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            dismiss()
        }
        // If getCancelText returns null, the button keeps the text from the layout.
        getCancelText(context)?.let {
            binding.btIconCancel.text = it
        }
    }


    /**
     * Initialised only in the bound-device branch of onCreate. onSnItemClick is reached only
     * through that branch's listener.
     */
    private lateinit var snadapter: FeedBackSnDeviceAdapter

    fun onSnItemClick(i: Int) {
        val bindDeviceResultBean = snadapter.data[i]
        feedBackDeviceListener?.onFeedBackDeviceSelected(bindDeviceResultBean)
        dismiss()
    }

    fun onItemClick(i: Int) {
        // The position comes from the device-type adapter, whose list was filled from
        // deviceTypeList, so the indexes match.
        val spuType = deviceTypeList!![i]
        feedBackDeviceListener?.onFeedBackDeviceSelected(spuType)
        dismiss()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.dip2px(context, 500f)
    }

    override fun getPopupHeight(): Int {

        // This repeats the branch in onCreate, so the height follows whichever list is displayed.
        val count =
            if (bindDeviceInfo != null && bindDeviceInfo!!.isNotEmpty()) bindDeviceInfo!!.size else deviceTypeList!!.size
        info(TAG, "getPopupHeight: ${count}")
        // This allows count + 1 rows of 60dp plus 28dp. For example, 3 devices give 240dp + 28dp =
        // 268dp, while getMaxHeight returns 500dp.
        return ScreenUtils.dip2px(context, 60f * (count + 1)) +
                ScreenUtils.dip2px(context, 28f)
    }

}
