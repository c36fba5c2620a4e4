/*
 * Shows and toggles a desk's lock state over BLE for the device at macAddress, inside a bottom
 * popup. onCreate binds the layout and sets the localized title and tip texts. It then wires the
 * toggle, subscribes to notify frames, and asks for the current state with a 0xd402 read. A tap
 * flips isLock, writes the lock command and calls onclickListener. Matching 0xd400/0xd402 frames
 * then overwrite isLock with the device's value. macAddress must be set before onCreate; otherwise
 * no read is sent and taps only change the view.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.enableLock
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.readData
import com.jalralor.desk.R
import com.jalralor.desk.databinding.DeskLockDialogBinding

class DmDeskLockDialog(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.desk_lock_dialog
    }

    private val TAG = "DmAirDialog"
    var macAddress: String? = null
    lateinit var binding: DeskLockDialogBinding
    var isLock = false
    lateinit var clockTimeAdapter: ClockTimeAdapter
    override fun onCreate() {
        super.onCreate()
        binding = DeskLockDialogBinding.bind(popupImplView)
        binding.run {
            getShowText("desk_lock", tvAppUpdateTitle.context)?.also {
                tvAppUpdateTitle.text = it
            }
            getShowText("desk_lock_desc", tvLockDialogTips.context)?.also {
                tvLockDialogTips.text = it
            }
        }
        initData()
        listenDeviceData()
        getClockInfo()
    }


    fun initData() {
        // lastClick is captured by the listener lambda, so taps within 400 ms of the last accepted
        // one are dropped; e.g. last at 1000, tap at 1300 gives gap 300 and is ignored. A negative
        // gap is treated as 400 and accepted.
        var lastClick: Long = 0
        binding.ivDeskLock.setOnClickListener {
            val gapss = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gapss 400")
            val gap = if (gapss < 0) 400L else gapss
            if (gap < 400) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            // A tag containing "T6" is sent as an event string before the toggle runs.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            // The flag flips before the write, so enableLock encodes the new state.
            isLock = !isLock
            macAddress?.also {
                // The device's height-setting mode is reset to 0 before the lock command is sent.
                getJalralorDevice(it)?.setModeSetHeight(0)
                val enableLock = enableLock(isLock)
                BleDeviceOperation.getInstance().writeData(enableLock, it)
                // The listener fires only when a write was attempted.
                onclickListener?.onLockEnable()
            }
            showLockView(isLock)
        }
    }

    fun getJalralorDevice(macAddress: String): JalralorDevice? {
        return BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
    }

    fun listenDeviceData() {
        LiveDataBus.get().with("Notify_Data", ActionData::class.java)
            .observe(this, {
                val cmdId = getDataType(it.value)
                val byte = it.value[9]
                // The status comes from byte 9, and frames where it equals 32 are ignored.
                val status = ScreenUtils.getValue(byte, 0)
                val macAddress = it.address
                if (this.macAddress == macAddress && status != 32) {
                    val value = it.value
                    val index = 13
                    // The lock flag is the int read at offset 13; only 1 counts as locked.
                    val t = value.getIntValue(index)
                    when (cmdId) {
                        0xd400, 0xd402 -> {
                            isLock = t == 1
                            showLockView(isLock)
                        }
                    }
                }
            })
    }

    /**
     * When locked, this shows the desk_lock_unlocked text (fallback 解锁) with home_tc_ts_off. When
     * unlocked, it shows desk_lock_locked (fallback 锁定) with home_tc_ts_on.
     */
    fun showLockView(isLock: Boolean) {
        val lockStatus = if (isLock) {
            getShowText("desk_lock_unlocked", context) ?: "解锁"
        } else {
            getShowText("desk_lock_locked", context) ?: "锁定"
        }
        binding.tvLockText.text = lockStatus
        val lockRes = if (isLock) {
            R.drawable.home_tc_ts_off
        } else {
            R.drawable.home_tc_ts_on
        }
        binding.ivDeskLock.setImageResource(lockRes)
    }


    fun getClockInfo() {
        macAddress?.also {
            val mList = ArrayList<ByteArray>()
            // The reply to this single queued read arrives through listenDeviceData.
            mList.add(readData(0xd402))
            BleDeviceOperation.getInstance().offerValue(mList, it)
        }
    }

    var onclickListener: onClickListener? = null

    interface onClickListener {
        fun onLockEnable()
    }

}
