/*
 * Shows a bottom popup with two buttons that move a device's lumbar support forward or back over
 * BLE. A short tap queues a pair of commands, the direction then 0, and each button is debounced
 * to one tap per 400 ms. A long press writes the direction alone, and the move lasts until the
 * finger lifts, when onTouch writes 0. isLongClick, reset on each touch down, decides whether that
 * write on release happens. Page start and end are logged under a name derived from macAddress.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.setBackRestAdjust
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDmShoudlerBinding

class DmsShoudlerDialog(context: Context) : BottomPopupView(context),
    View.OnLongClickListener, View.OnTouchListener {

    private val TAG = "DmAirDialog"
    lateinit var binding: DialogDmShoudlerBinding
    private var isLongClick = false
    var macAddress: String? = null

    var diyPageName = ""
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_dm_shoudler
    }

    override fun onCreate() {
        super.onCreate()
        diyPageName=macAddress.getDeviceControlPageName("LumbarAdjustmentPage")

        AppLogAgent.onPageStart(diyPageName)
        binding = DialogDmShoudlerBinding.bind(popupImplView)
        "device_lumbar_adjustment".getShowText(binding.tvAppUpdateTitle.context)?.let {
            binding.tvAppUpdateTitle.text = it
        }
        "device_waist_top_note".getShowText(binding.btDeviceWaistFront.context)?.let {
            binding.btDeviceWaistFront.text = it
        }
        "device_waist_base_note".getShowText(binding.btDeviceWaistBack.context)?.let {
            binding.btDeviceWaistBack.text = it
        }
//设置长按连续效果
        binding.btDeviceWaistFront.setOnLongClickListener(this)
        binding.btDeviceWaistBack.setOnLongClickListener(this)
//设置此控件的touch事件
        binding.btDeviceWaistFront.setOnTouchListener(this)
        binding.btDeviceWaistBack.setOnTouchListener(this)
        // The click handlers read these tags and push a tracking event only when a tag contains
        // "T6".
        binding.btDeviceWaistFront.tag= macAddress.getDeviceControlTag("LumbarForwardLongPress")
        binding.btDeviceWaistBack.tag= macAddress.getDeviceControlTag("LumbarBackLongPress")

        // Clicks less than 400 ms after the previous one are ignored
        var lastFrontClick = 0L
        binding.btDeviceWaistFront.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastFrontClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as after the clock moves back, counts as 400 and passes. For
            // example, a click at 1000 ms after one at 700 ms gives a gap of 300 and is dropped.
            // The first click passes because lastFrontClick starts at 0.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastFrontClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            sendOnceData(1)
        }
        var lastBackClick = 0L
        binding.btDeviceWaistBack.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastBackClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Same rule as the front button but with its own timestamp, so a tap on one button
            // does not block the other.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastBackClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                view.context.pushEvent(view.tag.toString())
            }
            sendOnceData(2)
        }
    }

    /**
     * Queues the direction and 0 together through offerValue, so a tap moves the support and then
     * ends the move. A long press instead writes each command on its own.
     */
    fun sendOnceData(i: Int) {
        val mList = arrayListOf<ByteArray>()
        mList.add(setBackRestAdjust(i))
        mList.add(setBackRestAdjust(0))
        BleDeviceOperation.getInstance().offerValue(mList, macAddress)
    }

    fun setLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    /**
     * Starts a continuous move that runs until the finger lifts. Returning true consumes the
     * long click, so no click is delivered on release.
     */
    override fun onLongClick(view: View?): Boolean {
        isLongClick = true
        // Any view other than the back button counts as front, direction 1.
        val i = if (view == binding.btDeviceWaistBack) 2 else 1
        BleDeviceOperation.getInstance().writeData(setBackRestAdjust(i), macAddress)
        return true
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        when (event!!.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cleared on every press so releasing a plain tap sends nothing extra.
                isLongClick = false
                info(TAG, "onTouch: down")
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Log.i(TAG, "init: up")

//长按的时候抬起手指需要发送停止指令
                if (isLongClick) {
                    BleDeviceOperation.getInstance().writeData(setBackRestAdjust(0), macAddress)
                }
            }
        }
        // Returning false leaves the event to the view, so click and long click still fire.
        return false
    }

    override fun onDismiss() {
        super.onDismiss()
        AppLogAgent.onPageEnd(diyPageName)

    }
}
