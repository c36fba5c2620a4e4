/*
 * Shows a bottom sheet where the user turns a device's timed reminder on or off and picks one of
 * the durations in timeArrays, sending the choice over BLE to the device at macAddress. onCreate
 * binds the views and wires the listeners in initData, starts watching the "Notify_Data" bus, then
 * asks the device for its current value. Replies of type 0xD40C or 0xD40E for the same address set
 * the checkbox and the grid selection. Toggling the checkbox writes duration 30 or 0, and tapping
 * a grid item writes that item's duration. macAddress must be set before the dialog is created,
 * because the read request and the page name use it.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.setTimerDuration
import com.jalralor.JalralorSmart.utils.readData
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceModelTagByMac
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.desk.R
import com.jalralor.desk.databinding.DeskClockDialogBinding

class DmDeskClockDialog(context: Context) : BottomPopupView(context) {

    private val TAG = "DmAirDialog"

    lateinit var binding: DeskClockDialogBinding

    lateinit var clockTimeAdapter: ClockTimeAdapter
    /**
     * Compared by equality with each notification's address, and getClockInfo sends no read while
     * it is null.
     */
    var macAddress: String? = null
    /**
     * Set in onCreate so that onDismiss ends the same analytics page that was started.
     */
    var diyPageName = ""
    override fun getImplLayoutId(): Int {
        return R.layout.desk_clock_dialog
    }

    override fun onDismiss() {
        super.onDismiss()

        AppLogAgent.onPageEnd(diyPageName)
    }

    override fun onCreate() {
        super.onCreate()
        binding = DeskClockDialogBinding.bind(popupImplView)

        // initData must come first because the observer uses binding and clockTimeAdapter, which
        // are lateinit. The observer is registered before getClockInfo so the device's reply is
        // caught.
        initData()
        listenDeviceData()
        getClockInfo()
        val spu = getDeviceModelTagByMac(macAddress)
        diyPageName = getDeviceControlPageName(macAddress, "AlarmReminderPage_$spu")
        AppLogAgent.onPageStart(diyPageName)
    }

    /**
     * A grid position indexes straight into this array, so its order decides which duration each
     * cell writes, and index 0 must stay 30 to match the checkbox's default.
     */
    var timeArrays = arrayOf(
        30,
        60,
        90,
        120,
        150
    )

    fun initData() {
        val tvAppUpdateTitle = binding.tvAppUpdateTitle
        getShowText("desk_alarm_reminder", tvAppUpdateTitle.context)?.let { tvAppUpdateTitle.text = it }
        val tvDeskClockReminder = binding.tvDeskClockReminder
        getShowText("desk_alarm_reminder", tvDeskClockReminder.context)?.let { tvDeskClockReminder.text = it }
        val tvSitTimeValue = binding.tvSitTimeValue
        getShowText("desk_alarm_reminder_sub", tvSitTimeValue.context)?.let { tvSitTimeValue.text = it }

        var maskLastClick = 0L
        binding.clockMaskView.setOnClickListener {
            // Ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - maskLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving backwards, counts as 400 and lets the click
            // through. A gap of 250 is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            maskLastClick = System.currentTimeMillis()
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
        }
        clockTimeAdapter = ClockTimeAdapter()
        clockTimeAdapter.setList(timeArrays.toMutableList())
        var itemLastClick = 0L
        clockTimeAdapter.setOnItemClickListener(OnItemClickListener { _, view, position ->
            // Ignore item clicks that come within 300 ms of the previous one
            val gap = System.currentTimeMillis() - itemLastClick
            info("setListSafeListener", "setListSafeListener: $gap")
            if ((if (gap < 0L) 300L else gap) < 300L) {
                return@OnItemClickListener
            }
            itemLastClick = System.currentTimeMillis()
            if (view.tag != null) {
                pushEvent(view.context, view.tag.toString())
            }
            onClockItemClick(position)
        })

        // With 3 columns, the five durations fill two rows of 3 and 2.
        val layoutManager = GridLayoutManager(context, 3)
        binding.recyclerViewClock.layoutManager = layoutManager
        binding.recyclerViewClock.adapter = clockTimeAdapter
        with(binding.checkboxSitTime) {
            setOnCheckedChangeListener { compoundButton, isCheck ->
                addMaskView(isCheck)
                // Changes made in code, such as the device sync in listenDeviceData, are not
                // presses. They only update the mask, so device state is not written back or
                // logged as a user event.
                if (!compoundButton.isPressed) {
                    return@setOnCheckedChangeListener
                }

                val dataMap = HashMap<String, String>()
                dataMap["AlarmReminderTracking"] = if (isCheck) "1" else "0"
                pushEvent(
                    this@DmDeskClockDialog.context,
                    getDeviceControlTagBySpu("C05A02A02", "AlarmReminderTimeClick"),
                    dataMap
                )

                if (isCheck) {
                    // Enabling writes a 30 duration and queues a read of 0xD40E, so the device's
                    // reply confirms the value through listenDeviceData.
                    val commands = arrayListOf(setTimerDuration(30))
                    commands.add(readData(0xD40E))
                    BleDeviceOperation.getInstance().offerValue(commands, macAddress)

                    // Position 0 is 30 in timeArrays, which matches the duration just written.
                    clockTimeAdapter.setSelectedPosition(0)
                    clockTimeAdapter.notifyDataSetChanged()
                } else {
                    BleDeviceOperation.getInstance().writeData(setTimerDuration(0), macAddress)
                }
            }
        }
    }

    fun listenDeviceData() {
        LiveDataBus.get().with("Notify_Data", ActionData::class.java)
            .observe(this@DmDeskClockDialog) { actionData ->
                val type = actionData.value.getDataType()
                // Frames whose byte at index 9 reads 0x20 are skipped a few lines below.
                // ScreenUtils.getValue is given a default of 0.
                val isConnected = ScreenUtils.getValue(actionData.value[9], 0) == 0x20
                val address = actionData.address
                if (macAddress != address) return@observe
                if (isConnected) return@observe

                val time = actionData.value.getIntValue(13)
                when (type) {
                    0xD40C, 0xD40E -> {
                        binding.checkboxSitTime.isChecked = time != 0
                        // A duration not in timeArrays gives -1 here, while the checkbox still
                        // follows whether the time is non-zero.
                        val selectedPosition = timeArrays.indexOf(time)
                        clockTimeAdapter.setSelectedPosition(selectedPosition)
                        clockTimeAdapter.notifyDataSetChanged()
                    }
                }

            }
    }

    fun onClockItemClick(clickPosition: Int) {
        // clickPosition comes from the adapter, which holds exactly timeArrays, so it stays in
        // range.
        BleDeviceOperation.getInstance().writeData(
            setTimerDuration(timeArrays[clickPosition]), macAddress
        )
        clockTimeAdapter.setSelectedPosition(clickPosition)
        clockTimeAdapter.notifyDataSetChanged()

        val dataMap = HashMap<String, String>()
        dataMap["AlarmReminderTracking"] = timeArrays[clickPosition].toString()
        pushEvent(
            context,
            getDeviceControlTagBySpu("C05A02A02", "AlarmReminderSwitchClick"),
            dataMap
        )
    }

    fun getClockInfo() {
        if (macAddress != null) {
            // The reply arrives asynchronously on the "Notify_Data" bus rather than as a return
            // value.
            val commands = arrayListOf(readData(0xD40E))
            BleDeviceOperation.getInstance().offerValue(commands, macAddress)
        }
    }

    fun addMaskView(isCheck: Boolean) {
        // The mask is visible exactly while the reminder is off. Its click handler only logs an
        // event, and only when its tag contains "T6".
        binding.clockMaskView.visibility = if (isCheck) View.GONE else View.VISIBLE
    }
}
