/*
 * Shows the connection state of one bound device and a button that switches its putter massager
 * mode, with a progress bar for the remaining support time. The bound device comes from the
 * "BIND_DEVICE" JSON argument. Its MAC address filters incoming notifications and is the target of
 * every command sent through BleDeviceOperation. Device replies arrive in showNotifyData and drive
 * renderSupportState, which draws the button and bar and restarts a 30-second timer that ticks the
 * countdown down locally between device queries. Each connection event for the device triggers a
 * mode query, followed 150 ms later by a countdown query.
 */
package com.jalralor.h300

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.deviceh100.databinding.FragmentHomeH300Binding
import com.jalralor.equipment.R
import com.jalralor.module_c300i.ble.C300IDataType
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.GetAirbagWaistSupport
import com.jalralor.module_c300i.ble.getSceneCountdown
import com.jalralor.module_c300i.ble.getWriteDataValue
import com.jalralor.module_c300i.ble.readData

@Route(path = "/module_h300/HomeH300Fragment")
class HomeH300Fragment :
    BaseFragment<FragmentHomeH300Binding>(FragmentHomeH300Binding::inflate) {

    /**
     * Parsed from the fragment arguments; when it is null, queries and toggling return early.
     */
    private var selectedDevice: BindDeviceResultBean? = null
    /**
     * Last known putter massager mode: 1 is drawn as support on, while 0 and a device-reported 2
     * are both drawn as off.
     */
    private var putterMassagerMode = 0
    /**
     * Remaining time from the putter massager's piid 4 report, divided by the set time to fill the
     * bar.
     */
    private var reportedCountTime = 0
    /**
     * Set time from the piid 6 report; multiplied by 60 before it becomes the bar's total.
     */
    private var spineStretchingTime = 0
    /**
     * While false, the bar assumes the full SUPPORT_TOTAL_SECONDS instead of the device's
     * cutDownTime; reset whenever support is drawn off.
     */
    private var hasCountdownValue = false

    private val verifySupportRunnable = Runnable {
        queryLumbarSupport()
    }

    /**
     * Posted by queryLumbarSupport 150 ms after the mode query, so the countdown read follows it.
     */
    private val queryCountdownRunnable = Runnable {
        querySceneCountdown()
    }

    // Counts the support countdown down locally by 30 seconds and asks the device for the real value
    private val progressRefreshRunnable = object : Runnable {
        // Example: with a known cutDownTime of 600 the tick stores 570, and the bar shows 570/900
        // ≈ 0.63; with no known value it starts from 900 and stores 870. renderSupportState
        // reposts this runnable, so it repeats while support stays on and connected, and it stops
        // once any check fails.
        override fun run() {
            val currentDevice = compactDevice()
            if (bindingOrNull != null && isConnected() && currentDevice != null && currentDevice.waistSupportEnable) {
                val currentCountdownSeconds = if (hasCountdownValue) {
                    currentDevice.cutDownTime
                } else {
                    SUPPORT_TOTAL_SECONDS
                }
                // coerceAtLeast keeps the stored countdown at zero once fewer than 30 seconds
                // remain.
                currentDevice.cutDownTime = (currentCountdownSeconds - 30).coerceAtLeast(0)
                hasCountdownValue = true
                renderSupportState(true)
                querySceneCountdown()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The literal text "null" is treated like a missing argument.
        selectedDevice = arguments?.getString("BIND_DEVICE")?.takeIf { it != "null" }?.let {
            Gson().fromJson(it, BindDeviceResultBean::class.java)
        }
        binding.buttonCompactSupport.setSafeListener {
            toggleLumbarSupport()
        }
        selectedDevice?.macAddress?.let { initC300DeviceListener(it) }
        observeConnectionState()
        // A positive countdown already held by the device object is trusted at start; zero, or no
        // device, makes the bar begin from the full total.
        hasCountdownValue = (compactDevice()?.cutDownTime ?: 0) > 0
        refreshConnectionState()
        if (isConnected()) {
            // When disconnected, refreshConnectionState has already drawn the off state.
            renderSupportState(compactDevice()?.waistSupportEnable == true)
        }
    }

    override fun onResume() {
        super.onResume()
        refreshConnectionState()
    }

    override fun onDestroyView() {
        // The runnables are posted on these views, so they are cancelled here to stop queries and
        // timer ticks once the view is torn down.
        bindingOrNull?.buttonCompactSupport?.removeCallbacks(verifySupportRunnable)
        bindingOrNull?.buttonCompactSupport?.removeCallbacks(queryCountdownRunnable)
        bindingOrNull?.progressCompactSupport?.removeCallbacks(progressRefreshRunnable)
        super.onDestroyView()
    }

    override fun showNotifyData(it: C300_NOTIFY_DATA) {
        // Notifications from any other device address are dropped.
        if (it.deviceAddress != selectedDevice?.macAddress) return
        when (it.siid) {
            C300ISIID.SIID_Putter_Massager.siidValue -> {
                when (it.piid) {
                    2 -> {
                        // Only funCode 4 or 9 replies update the mode; values outside 0..2 are
                        // logged and ignored.
                        if (it.funCode == 4 || it.funCode == 9) {
                            (it.data as? Int)?.let { value ->
                                if (value in 0..2) {
                                    putterMassagerMode = value
                                    renderSupportState(value == 1)
                                    info(TAG, "设备返回推杆按摩模式：$putterMassagerMode")
                                } else {
                                    info(TAG, "忽略设备返回的未知推杆按摩模式：$value")
                                }
                            }
                        }
                    }
                    4 -> {
                        (it.data as? Int)?.let { countTime ->
                            reportedCountTime = countTime
                            // Example: a set time of 15 gives a total of 900, so a count of 450
                            // sets the bar to 0.5.
                            updateProgress(spineStretchingTime * 60, reportedCountTime)
                            // A count of zero resets the mode to 0 and draws the off state.
                            if (countTime == 0) {
                                putterMassagerMode = 0
                                renderSupportState(false)
                            }
                            info(TAG, "设备信息获取: 推杆剩余时长$ $countTime")
                        }
                    }
                    6 -> {
                        (it.data as? Int)?.let { spineTime ->
                            spineStretchingTime = spineTime
                            // Either report may arrive first; the bar is recomputed from the
                            // current pair, and stays empty while the set time is 0.
                            updateProgress(spineStretchingTime * 60, reportedCountTime)
                            info(TAG, "设备信息获取: 推杆设置时长$spineStretchingTime ")
                        }
                    }
                }
            }
            C300ISIID.SIID_Airbag_Waist.siidValue -> {
                when (it.piid) {
                    4 -> {
                        // A non-Boolean payload falls back to the flag already stored on the
                        // device object.
                        val enabled = (it.data as? Boolean)
                            ?: (compactDevice()?.waistSupportEnable == true)
                        renderSupportState(enabled)
                    }
                }
            }
            C300ISIID.SIID_LINK.siidValue -> {
                if (it.piid == 2) {
                    (it.data as? Int)?.let { time ->
                        compactDevice()?.cutDownTime = time
                        hasCountdownValue = true
                    }
                    // Redraws even when the payload is not an Int, using the waist support flag
                    // for on or off.
                    renderSupportState(compactDevice()?.waistSupportEnable == true)
                }
            }
        }
    }

    /**
     * Fills the bar with count/total clamped to 0..1; a total of zero or less gives an empty bar,
     * and nothing happens once the view is gone.
     */
    fun updateProgress(total: Int, count: Int) {
        val binding = bindingOrNull ?: return
        val progress = if (total > 0) {
            (count.toFloat() / total).coerceIn(0f, 1f)
        } else {
            0f
        }
        binding.progressCompactSupport.progress = progress
    }

    private fun observeConnectionState() {
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(viewLifecycleOwner) { action ->
                if (action.macAddress == null || action.macAddress == selectedDevice?.macAddress) {
                    refreshConnectionState()
                    if (isConnected()) {
                        // Re-reads the mode and countdown after each connection event for this
                        // device.
                        queryLumbarSupport()
                    }
                }
            }
    }

    private fun refreshConnectionState() {
        val connected = isConnected()
        val key = if (connected) "device_connected" else "device_disconnected"
        val fallback = getString(if (connected) R.string.deviceConnected else R.string.deviceDisConnect)
        // Localized text from getShowText wins; the string resource is used when it returns null.
        binding.tvCompactConnection.text = getShowText(key) ?: fallback
        info(TAG, "H300 首页连接状态文案刷新：connected=$connected，key=$key")
        binding.ivCompactBluetooth.setImageResource(
            if (connected) R.drawable.baseline_bluetooth_24 else R.drawable.baseline_bluetooth_disabled_24
        )
        binding.ivCompactBluetooth.setBackgroundResource(
            if (connected) R.drawable.home_device_bluetooth_connected_bg
            else R.drawable.home_device_bluetooth_disconnected_bg
        )
        binding.layoutCompactConnection.alpha = if (connected) 1f else 0.72f
        if (!connected) {
            // Drawing off also stops the countdown timer and forgets the countdown value.
            renderSupportState(false)
        }
    }

    /**
     * Flips the mode and draws it before the device answers, then sends one batch. The batch
     * writes the mode, clears the rhythm pause when turning on, and finally reads the mode back so
     * showNotifyData can correct the shown state.
     */
    private fun toggleLumbarSupport() {
        val internalAddress = selectedDevice?.macAddress ?: return
        if (!BleDeviceOperation.getInstance().isConnected(internalAddress)) {
            (requireActivity() as BaseActivity<*>).showTopToast(getShowText("device_disconnected_prompt") ?: "设备未连接")
            return
        }
        // When isCouldOp is false, a low-battery toast is shown and nothing is sent.
        if (!BleDeviceOperation.getInstance().isCouldOp(internalAddress)) {
            (requireActivity() as BaseActivity<*>).showLowBatteryToast()
            return
        }
        // Nothing is toggled unless the stored device is a C300IDevice.
        compactDevice() ?: return
        putterMassagerMode = if (putterMassagerMode == 0) 1 else 0
        renderSupportState(putterMassagerMode == 1)
        val command = mutableListOf(setPutterMassagerMode(putterMassagerMode))
        if (putterMassagerMode == 1) {
            command.add(setPutterPauseRhythmMode(0))
        }
        command.add(getPutterMassagerMode())
        BleDeviceOperation.getInstance().offerValue(command, internalAddress)
    }

    fun setPutterMassagerMode(mode: Int): ByteArray =
        getWriteDataValue(mode, C300ISIID.SIID_Putter_Massager.siidValue, 2, C300IDataType.DATA_FORMAT_UINT8)

    fun getPutterMassagerMode(): ByteArray =
        readData(C300ISIID.SIID_Putter_Massager.siidValue, 2)

    fun setPutterPauseRhythmMode(mode: Int): ByteArray {
        // require throws IllegalArgumentException for any value other than 0 or 1.
        require(mode in 0..1) { "律动模式暂停状态仅支持0(取消暂停)、1(暂停)，当前传入：$mode" }
        return getWriteDataValue(mode, C300ISIID.SIID_Putter_Massager.siidValue, 10, C300IDataType.DATA_FORMAT_UINT8)
    }

    /**
     * Sends the waist support read and the mode read together when connected, then schedules the
     * countdown read. Removing the pending one first means repeated calls within 150 ms schedule
     * only one countdown read.
     */
    private fun queryLumbarSupport() {
        val internalAddress = selectedDevice?.macAddress ?: return
        if (BleDeviceOperation.getInstance().isConnected(internalAddress)) {
            BleDeviceOperation.getInstance().offerValue(
                listOf(GetAirbagWaistSupport(), getPutterMassagerMode()),
                internalAddress
            )
            bindingOrNull?.buttonCompactSupport?.removeCallbacks(queryCountdownRunnable)
            bindingOrNull?.buttonCompactSupport?.postDelayed(queryCountdownRunnable, 150)
        }
    }

    private fun querySceneCountdown() {
        val internalAddress = selectedDevice?.macAddress ?: return
        if (BleDeviceOperation.getInstance().isConnected(internalAddress)) {
            BleDeviceOperation.getInstance().writeData(getSceneCountdown(), internalAddress)
        }
    }

    /**
     * Draws the button and bar for the given state. For example, a known cutDownTime of 450 shows
     * 450/900 = 0.5, and an unknown one shows a full bar. Each call cancels and reposts the
     * 30-second tick, so every redraw restarts the timer.
     */
    private fun renderSupportState(supportOn: Boolean) {
        val binding = bindingOrNull ?: return
        binding.buttonCompactSupport.setImageResource(
            if (supportOn) com.jalralor.deviceh100.R.drawable.h300_control_on
            else com.jalralor.deviceh100.R.drawable.h300_control_off
        )
        binding.progressCompactSupport.visibility = if (supportOn) View.VISIBLE else View.GONE
        val currentCountdownSeconds = if (hasCountdownValue) {
            compactDevice()?.cutDownTime?.coerceAtLeast(0) ?: SUPPORT_TOTAL_SECONDS
        } else {
            SUPPORT_TOTAL_SECONDS
        }
        binding.progressCompactSupport.progress = if (supportOn) {
            (currentCountdownSeconds.toFloat() / SUPPORT_TOTAL_SECONDS).coerceIn(0f, 1f)
        } else {
            0f
        }
        binding.progressCompactSupport.removeCallbacks(progressRefreshRunnable)
        if (!supportOn) {
            hasCountdownValue = false
        }
        if (supportOn && isConnected()) {
            binding.progressCompactSupport.postDelayed(progressRefreshRunnable, SUPPORT_PROGRESS_REFRESH_MS)
        }
    }

    /**
     * Null when no device is bound or the stored device is not a C300IDevice.
     */
    private fun compactDevice() = BleDeviceOperation.getInstance().getJalralorDevice(selectedDevice?.macAddress) as? C300IDevice

    private fun isConnected() = BleDeviceOperation.getInstance().isConnected(selectedDevice?.macAddress)

    companion object {
        private const val TAG = "HomeH300Fragment"
        // Full support duration in seconds, used as the bar's denominator in renderSupportState.
        private const val SUPPORT_TOTAL_SECONDS = 900
        // Matches the 30 seconds subtracted on each tick.
        private const val SUPPORT_PROGRESS_REFRESH_MS = 30_000L
    }
}
