/*
 * Drives a device home screen with a horizontal list of massage scenes, compact massage and fan
 * buttons with countdown bars, a connection indicator, a health summary card and a row of editable
 * shortcut tools. The selected device comes from a JSON argument that getSelectedDevice parses
 * again on every call, also storing its MAC in macAddress, which renderCompactProgress reads. Taps
 * go through withCompactDevice or onHomeMassageClick, which check binding, connection and battery
 * before sending BLE commands. Replies arrive on LiveDataBus channels registered in
 * listenerDeviceState and listenerData, which update the compact fields and the adapter selection
 * and then re-render. While massage or fan is on, a 30-second runnable asks the device for fresh
 * countdowns.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dmDialog.DmDeviceListDialog
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.JalralorSmart.entiy.HomeToolItemList
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.*
import com.jalralor.common.R
import com.jalralor.equipment.R as EquipmentR
import com.jalralor.equipment.databinding.FragmentHomeMassageBinding
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.Disposable

/**
 * Registered under this router path so the fragment can be created by path; init reads its
 * BIND_DEVICE argument to know which device the screen shows.
 */
@Route(path = "/module_equipment/HomeMassageFragment")
class HomeMassageFragment :
    BaseFragment<FragmentHomeMassageBinding>(FragmentHomeMassageBinding::inflate) {
    private var param1: String? = null
    private var param2: String? = null

    lateinit var homeMassageAdapter: HomeMassageAdapter

    /**
     * Raw JSON of the bound device, read once in init and parsed in getSelectedDevice on each use.
     * A missing argument becomes the text "null", which Gson parses to no device.
     */
    private var deviceGson: String? = null
    /**
     * Local view of the device state that drives the compact buttons. It is set by taps, by device
     * notifications and by refreshCompactConnectionState, which clears it on disconnect.
     */
    private var compactMassageEnabled = false
    /**
     * Fan level kept in 0..2. Taps cycle it with modulo 3, and incoming values are clamped with
     * coerceIn, so renderCompactControls only ever sees off, level 1 or level 2.
     */
    private var compactFanStrength = 0
    /**
     * Fan total and remaining time come from separate notifications. The fan progress is remaining
     * divided by total, and it stays 0 until a positive total has arrived.
     */
    private var compactFanTotal = 0
    private var compactFanRemaining = 0
    private var compactWaistRemaining = 0
    private var compactShoulderRemaining = 0
    private var textTimer: Disposable? = null

    /**
     * Self-reposting poll. Each run sends countdown queries and schedules itself again 30 s later,
     * but only while massage or fan is on, so it stops after the first run that finds both off.
     */
    private val compactProgressRefresh = object : Runnable {
        override fun run() {
            // A post can still fire after the view is gone; touching binding then would fail, so
            // the run is skipped.
            if (!isAdded || view == null) return
            if (compactMassageEnabled || compactFanStrength != 0) {
                queryCompactCountdowns()
                binding.progressCompactMassage.postDelayed(this, 30_000)
            }
        }
    }

    /**
     * When the launched activity returns, its result is ignored and the device state is simply
     * queried again.
     */
    private var launcherDevice =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            info(TAG, "launcherDevice ")
            getDeviceMassageInfo()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    fun init() {
        "home_scene_mode".getShowText(binding.homeSceneSection.tvSceneTitle.context)?.let {
            binding.homeSceneSection.tvSceneTitle.text = it
        }
        "edit_tool_home_title".getShowText(binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
        "health_health_home_title".getShowText(binding.homeT6HealthSummary.tvHomeHealthTitle.context)?.let {
            binding.homeT6HealthSummary.tvHomeHealthTitle.text = it
        }
        "activity_health_report".getShowText(binding.homeT6HealthSummary.tvHomeReportTitle.context)?.let {
            binding.homeT6HealthSummary.tvHomeReportTitle.text = it
        }
        "common_enter".getShowText(binding.tvCompactEnter.context)?.let {
            binding.tvCompactEnter.text = it
        }
        // Must be read before getSelectedDevice is used below, because every device lookup in this
        // class parses this string.
        deviceGson = arguments?.get("BIND_DEVICE").toString()
        //跳转到fn编辑页面
        var lastToolEditClick = 0L
        // The debounce clock is a local captured by the lambda. Each listener keeps its own
        // timestamp, so fast taps on different controls do not block each other.
        binding.ivToolEdit.setOnClickListener {
            // 400ms 内的重复点击忽略
            val gap = System.currentTimeMillis() - lastToolEditClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock moving back, is treated as exactly 400 and lets the
            // tap through. Example: taps at 1000 ms and 1250 ms give a gap of 250, so the second
            // is ignored. An ignored tap does not update the timestamp, so a third tap at 1450 ms
            // sees a gap of 450 and runs.
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastToolEditClick = System.currentTimeMillis()
            val tag = it.tag
            // Views whose tag contains T6 report that tag as an analytics event before the action
            // runs.
            if (tag != null && tag.toString().contains("T6"))
                pushEvent(it.context, it.tag.toString())
            val json =
                Gson().toJson(DbHelper.getInstance().currentUser)
            pushEvent(requireContext(),getHomeControlTag("EditToolsFuctitonClick"))
            CommonRouterManger.getInstance()
                .navigationActivityParams(
                    "/module_homepage/FuncationEditActivity",
                    "KEY_CURRENT_USER" to json
                )
        }
        // The image array, the mode step strings and the localized text arrays are all indexed by
        // scene position. Their orders must stay aligned, or icons and names will not match the
        // scene that starts.
        val imageIdArr =
            requireContext().getResourcesImageArray(R.array.homeMassageImageArray)
        val step = requireActivity().resources.getStringArray(R.array.deviceMassageModeArray)
        homeMassageAdapter = HomeMassageAdapter()
        homeMassageAdapter.imageArray = imageIdArr
        homeMassageAdapter.textArray = getMassageModeArray(requireContext())
        homeMassageAdapter.setList(step.toMutableList())
        var linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.homeSceneSection.recyclerViewHomeEdit.layoutManager = linearLayoutManager
        binding.homeSceneSection.recyclerViewHomeEdit.adapter = homeMassageAdapter
        (binding.homeSceneSection.recyclerViewHomeEdit.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(
            false
        )
        var lastListClick = 0L
        homeMassageAdapter.setOnItemClickListener { adapter, view, position ->
            // 300ms 内的重复点击忽略
            val current = System.currentTimeMillis() - lastListClick
            info("setListSafeListener", "setListSafeListener: $current")
            // Same debounce as above, but with a 300 ms window for list items.
            if ((if (current < 0L) 300L else current) < 300L) return@setOnItemClickListener
            lastListClick = System.currentTimeMillis()
            if (view.tag != null)
                pushEvent(view.context, view.tag.toString())
            // The adapter position is both the analytics index and the scene number passed to
            // startMassage.
            onHomeMassageClick(position)
        }
        var lastMassageClick = 0L
        binding.buttonCompactMassage.setOnClickListener {
            val gap = System.currentTimeMillis() - lastMassageClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastMassageClick = System.currentTimeMillis()
            val tag = it.tag
            if (tag != null && tag.toString().contains("T6"))
                pushEvent(it.context, it.tag.toString())
            toggleCompactMassage()
        }
        var lastAirClick = 0L
        binding.buttonCompactAir.setOnClickListener {
            val gap = System.currentTimeMillis() - lastAirClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastAirClick = System.currentTimeMillis()
            val tag = it.tag
            if (tag != null && tag.toString().contains("T6"))
                pushEvent(it.context, it.tag.toString())
            cycleCompactFan()
        }
        var lastChangeDeviceClick = 0L
        binding.viewHomeChangeDevice.setOnClickListener {
            val gap = System.currentTimeMillis() - lastChangeDeviceClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastChangeDeviceClick = System.currentTimeMillis()
            val tag = it.tag
            if (tag != null && tag.toString().contains("T6"))
                pushEvent(it.context, it.tag.toString())
            showDeviceListDialog()
        }
        // Observers are registered before the first render so that device notifications arriving
        // during setup are not missed. Both bind to viewLifecycleOwner, which is why init runs
        // from onViewCreated.
        listenerDeviceState()
        listenerData()
        // A null result, from the "null" text, still reaches showCurrentDeviceInfo. That leaves
        // the name unchanged but still refreshes the connection state.
        val bindData = Gson().fromJson(deviceGson, BindDeviceResultBean::class.java)

        showCurrentDeviceInfo(bindData)
        // A change to the device row (a rename) redraws the card from that row.
        bindData?.let {
            DbHelper.getInstance().bindEquipmentInfoDao
                ?.getDeviceLive(it.equipmentId)?.observe(viewLifecycleOwner) {
                    showCurrentDeviceInfo(it)
                }
        }

        // renderCompactControls runs last. By then showCurrentDeviceInfo has called
        // getSelectedDevice, which filled macAddress, the field renderCompactProgress needs.
        initToolRecycleriew()
        initHealthSummary()
        renderCompactControls()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init depends on binding and viewLifecycleOwner, so it cannot run from onCreate.
        init()
    }

    /**
     * Returns null when the DAO is unavailable. The list is ordered newest bind first, and a
     * single entry is left as it is.
     */
    fun getDeviceList(): List<BindDeviceResultBean>? {
        return DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
            ?.toMutableList()?.apply {
                if (this.size > 1)
                    sortByDescending { it.bindTime }
            }
    }

    /**
     * Updates the device name only when a display name resolves, then always refreshes the
     * connection section, which may reset the compact state.
     */
    fun showCurrentDeviceInfo(curDev: BindDeviceResultBean?) {
        info(TAG, "showCurrentDeviceInfo: ${curDev?.deviceBleName}")
        curDev?.let {
            it.getDeviceShowName(requireContext())?.let { name ->
                binding.tvHomeEditDeviceName.text = name
            }
        }
        refreshCompactConnectionState()
    }

    /**
     * Gate for the compact buttons, checked in order: no device asks the user to bind, a
     * disconnected device shows a toast, and a device that refuses operations shows the
     * low-battery toast. The action runs only when all three checks pass.
     */
    private fun withCompactDevice(action: (BindDeviceResultBean) -> Unit) {
        val device = getSelectedDevice()
        when {
            device == null -> showToBindDevice()
            !BleDeviceOperation.getInstance().isConnected(device.macAddress) ->
                showDeviceUnConnected()

            !BleDeviceOperation.getInstance().isCouldOp(device.macAddress) ->
                (requireActivity() as BaseActivity<*>).showLowBatteryToast()

            else -> action(device)
        }
    }

    fun cycleCompactFan() {
        // The level cycles 0→1→2→0; for example, from 2 the next value is (2+1)%3 = 0. The new
        // level is written first and the icons are redrawn after.
        withCompactDevice { device ->
            compactFanStrength = (compactFanStrength + 1) % 3
            BleDeviceOperation.getInstance()
                .writeData(setFanStrength(compactFanStrength), device.macAddress)
            renderCompactControls()
        }
    }

    fun toggleCompactMassage() {
        withCompactDevice { device ->
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(device.macAddress)
            // The local flag is first resynced from the device object's levels, so a massage
            // started elsewhere is seen as on. If there is no device object, the old flag is kept.
            compactMassageEnabled = jalralorDevice?.run {
                shoudlerLevel != 0 || waistLevel != 0
            } ?: compactMassageEnabled
            // An active massage is stopped. Otherwise the default program starts and scene 1 is
            // highlighted, with the old countdown text cleared.
            if (compactMassageEnabled) {
                device.macAddress?.let { stopMassage(it) }
            } else {
                jalralorDevice?.startDefaultMassage()
                homeMassageAdapter.selectedItem = 1
                homeMassageAdapter.countTime = null
                homeMassageAdapter.notifyDataSetChanged()
                info(TAG, "toggleCompactMassage: default scene selected, mode=1 leisure nap")
            }
            // Flipped after acting, so the flag shows the state that was just requested. Example:
            // shoulder level 2 means enabled, so massage is stopped and the flag ends false.
            compactMassageEnabled = !compactMassageEnabled
            renderCompactControls()
        }
    }

    /**
     * Redraws the icons, selection and accessibility text from compactMassageEnabled and
     * compactFanStrength. It also restarts the 30 s poll and redraws the progress bars.
     */
    private fun renderCompactControls() {
        binding.buttonCompactMassage.setImageResource(
            if (compactMassageEnabled) EquipmentR.drawable.t6_control_massage_on else EquipmentR.drawable.t6_control_massage_off
        )
        binding.buttonCompactMassage.isSelected = compactMassageEnabled
        binding.buttonCompactAir.setImageResource(
            when (compactFanStrength) {
                1 -> EquipmentR.drawable.t6_control_fan_level1
                2 -> EquipmentR.drawable.t6_control_fan_level2
                else -> EquipmentR.drawable.t6_control_fan_off
            }
        )
        binding.buttonCompactAir.isSelected = compactFanStrength > 0
        // Removing the callback before posting keeps at most one pending poll, however often this
        // runs.
        binding.progressCompactMassage.removeCallbacks(compactProgressRefresh)
        if (compactMassageEnabled || compactFanStrength != 0)
            binding.progressCompactMassage.postDelayed(compactProgressRefresh, 30_000)
        binding.buttonCompactAir.contentDescription =
            when (compactFanStrength) {
                1 -> "通风一档"
                2 -> "通风二档"
                else -> "通风关闭"
            }
        // Progress is redrawn on every control render, so a state change shows at once instead of
        // waiting for the next poll.
        renderCompactProgress()
    }

    /**
     * Reads macAddress, which only getSelectedDevice sets. Until that has run, or if the device
     * has no live object, nothing here is redrawn.
     */
    private fun renderCompactProgress() {
        val device = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
        if (device != null) {
            val waistOn = device.waistLevel != 0
            val shoulderOn = device.shoudlerLevel != 0
            val total: Int
            val countDownTime: Int
            // With both zones running, the longer total and the larger remaining time are used.
            // Example: waist 900/300 and shoulder 600/450 give a total of 900 and a remaining time
            // of 450, so progress is 0.5.
            if (waistOn && shoulderOn) {
                total = maxOf(device.waistTime, device.shoulderTime)
                countDownTime = maxOf(device.waistCountTime, device.shoulderCountTime)
            } else {
                // With only one zone on, that zone's times are used. With neither on, the shoulder
                // values are picked but not shown, because the bar is hidden.
                total = if (waistOn) device.waistTime else device.shoulderTime
                countDownTime = if (waistOn) device.waistCountTime else device.shoulderCountTime
            }
            info(
                TAG,
                "renderCompactProgress: ${device.waistCountTime} ${device.shoulderTime} $total $countDownTime"
            )
            val massageVisible = waistOn || shoulderOn
            renderSceneState(massageVisible, countDownTime, total)
            binding.progressCompactMassage.visibility = if (massageVisible) View.VISIBLE else View.GONE
            // A zero total gives 0 instead of dividing by zero.
            binding.progressCompactMassage.progress =
                if (massageVisible && total > 0) {
                    countDownTime / total.toFloat()
                } else {
                    0f
                }
            binding.progressCompactAir.visibility =
                if (compactFanStrength > 0) View.VISIBLE else View.GONE
            // Example: 120 remaining of a 600 total draws 0.2. The bar is hidden whenever the fan
            // is off, whatever the stored times are.
            binding.progressCompactAir.progress =
                if (compactFanStrength > 0 && compactFanTotal > 0) {
                    compactFanRemaining / compactFanTotal.toFloat()
                } else {
                    0f
                }
        }
    }

    /**
     * Sends a single batch that asks only for the countdowns of features that are on. The replies
     * come back as Notify_DeviceNotifyData events.
     */
    private fun queryCompactCountdowns() {
        val device = getSelectedDevice() ?: return
        if (!BleDeviceOperation.getInstance().isConnected(device.macAddress)) return

        val commands = mutableListOf<ByteArray>()
        if (compactMassageEnabled) {
            commands += getShoudlerMassageCountTime()
            commands += getWaistMassageCountTime()
        }
        if (compactFanStrength > 0) {
            commands += getFanCountTime()
        }
        // No write is sent when neither massage nor fan is active.
        if (commands.isNotEmpty()) {
            BleDeviceOperation.getInstance().offerValue(commands, device.macAddress)
        }
    }

    /**
     * No selected device counts as disconnected.
     */
    private fun refreshCompactConnectionState() {
        val connected = getSelectedDevice()?.let {
            BleDeviceOperation.getInstance().isConnected(it.macAddress)
        } ?: false
        val connectionKey = if (connected) "device_connected" else "device_disconnected"
        val defaultText = if (connected) {
            getString(EquipmentR.string.deviceConnected)
        } else {
            getString(EquipmentR.string.deviceDisConnect)
        }
        // A localized text for the key is preferred, with the string resource as a fallback.
        binding.tvCompactConnection.text = getShowText(connectionKey) ?: defaultText
        info(
            TAG,
            "T6 首页连接状态文案刷新：connected=$connected，key=$connectionKey"
        )
        binding.ivCompactBluetooth.setImageResource(
            if (connected) EquipmentR.drawable.baseline_bluetooth_24 else EquipmentR.drawable.baseline_bluetooth_disabled_24
        )
        binding.ivCompactBluetooth.setBackgroundResource(
            if (connected) EquipmentR.drawable.home_device_bluetooth_connected_bg else EquipmentR.drawable.home_device_bluetooth_disconnected_bg
        )
        // The connection row is dimmed to 0.72 while disconnected.
        binding.layoutCompactConnection.alpha = if (connected) 1.0f else 0.72f
        // On disconnect, all local massage and fan state is zeroed. The following render then
        // cancels the poll and hides the progress bars, because both features read as off.
        if (!connected) {
            compactMassageEnabled = false
            compactFanStrength = 0
            compactShoulderRemaining = 0
            compactWaistRemaining = 0
            compactFanRemaining = 0
            renderCompactControls()
        }
    }

    override fun onResume() {
        super.onResume()
        // Queries again on every return to the screen, so the controls catch up with changes made
        // while it was hidden.
        getDeviceMassageInfo()
    }

    /**
     * Parses deviceGson on each call, so callers always get a fresh object. As a side effect it
     * stores a non-null MAC in macAddress; a null MAC leaves the last value in place.
     */
    fun getSelectedDevice(): BindDeviceResultBean? {
        return if (deviceGson != null) Gson().fromJson(
            deviceGson,
            BindDeviceResultBean::class.java
        )?.also { bean ->
            bean.macAddress?.let { macAddress = it }
        } else null
    }

    /**
     * Filled only by getSelectedDevice and read by renderCompactProgress.
     */
    private var macAddress: String? = null

    /**
     * With no device or no connection, it clears the scene highlight. Otherwise it asks the device
     * for its state, and the answers arrive later through the listenerData observers.
     */
    fun getDeviceMassageInfo() {
        val device = getSelectedDevice()
        if (device == null) {
            homeMassageAdapter.selectedItem = -1
            homeMassageAdapter.notifyDataSetChanged()
            return
        }
        if (!BleDeviceOperation.getInstance().isConnected(device.macAddress)) {
            homeMassageAdapter.selectedItem = -1
            homeMassageAdapter.notifyDataSetChanged()
            return
        }
        // The full state query is sent only for devices whose spu equals this code; other devices
        // get no request.
        if (device.spu == "C05A01A01") {
            BleDeviceOperation.getInstance().offerValue(
                arrayListOf(
                    getMassageInfo(),
                    getShoudlerTotalTime(),
                    getWaistTotalTime(),
                    getShoudlerMassageCountTime(),
                    getWaistMassageCountTime(),
                    getFanTime(),
                    getFanCountTime()
                ), getSelectedDevice()?.macAddress
            )
        }
    }

    /**
     * On confirm, it opens the device scan page and applies a zoom-in transition.
     */
    fun showToBindDevice() {
        showMsgDialog(
            requireContext(),
            getShowText("device_unbind_tips")
                ?: "您还未绑定Acme智能人体工学座椅，是否现在绑定？",
            getCancelText(requireContext()),
            getConfirmText(requireContext())
        ) {
            CommonRouterManger.getInstance().navigationActivityParams(
                "/kuiklytest/KuiklyRenderActivity",
                "pageName" to "DeviceScanPager"
            )
            requireActivity().overridePendingTransition(R.anim.zoomin, R.anim.fade_out)
        }
    }

    /**
     * Runs for any connection event, whatever device it names, and checks the selected device's
     * state itself.
     */
    fun listenerDeviceState() {
        LiveDataBus.get().with(
            "Notify_ConnectedState",
            DeviceConnectAction::class.java
        ).observe(viewLifecycleOwner) { deviceConnectAction ->
            val device = getSelectedDevice()
            // Only a DISCONNECTED state clears the highlight; other states leave it as it is. The
            // connection section is refreshed in every case.
            if (BleDeviceOperation.getInstance()
                    .deviceState(device?.macAddress) == RxBleConnection.RxBleConnectionState.DISCONNECTED
            ) {
                homeMassageAdapter.selectedItem = -1
                homeMassageAdapter.notifyDataSetChanged()
            }
            refreshCompactConnectionState()
        }
    }

    fun listenerData() {
        LiveDataBus.get().with("Notify_ENABLE").observe(viewLifecycleOwner) {
            // The payload is a MAC string. A re-query happens only for the selected device and
            // only while the activity is in the foreground.
            if (getSelectedDevice()?.macAddress == it as String && (context as BaseActivity<*>).isForeground()) {
                getDeviceMassageInfo()
            }
        }
        LiveDataBus.get().with("Notify_DeviceMassageInfo").observe(viewLifecycleOwner) {
            val massageInfo = it as IntArray
            // Missing positions read as 0. Example: [3, 0, 1] gives fan level 2, clamped from 3,
            // and massage on, because position 2 is non-zero.
            compactFanStrength = massageInfo.getOrElse(0) { 0 }.coerceIn(0, 2)
            compactMassageEnabled = massageInfo.getOrElse(1) { 0 } != 0 ||
                massageInfo.getOrElse(2) { 0 } != 0
            renderCompactControls()
            info(TAG, "listenerData: Notify_DeviceMassageInfo")
        }
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(viewLifecycleOwner) {
                val device = getSelectedDevice()
                val cmdType = it.dataType
                // A null value counts as 0. A null MAC becomes an empty string, which never equals
                // a selected device's MAC, and events are also dropped when no device is selected.
                val data = it.dataValue ?: 0
                val macAddress = it.macAddress ?: ""
                info(TAG, "listenerData: ${device?.macAddress} $macAddress")
                if (device?.macAddress != macAddress)
                    return@observe
                when (cmdType) {
                    // 通风剩余时长
                    4460 -> {
                        compactFanRemaining = data
                        renderCompactProgress()
                    }

                    // 通风总时长
                    4458 -> {
                        compactFanTotal = data
                        renderCompactProgress()
                    }

                    // 通风档位
                    4108 -> {
                        compactFanStrength = data.coerceIn(0, 2)
                        renderCompactControls()
                    }

                    // 腰部按摩剩余时长
                    4456 -> {
                        compactWaistRemaining = data
                        renderCompactProgress()
                        // The countdown text is left alone while scene 2 is highlighted; for other
                        // scenes it is updated.
                        if (homeMassageAdapter.selectedItem == 2) {
                            //该场景下不刷新倒计时
                        } else {
                            showMassageTime(data)
                        }
                    }

                    // 肩部按摩剩余时长
                    4434 -> {
                        compactShoulderRemaining = data
                        renderCompactProgress()
                        if (homeMassageAdapter.selectedItem == 3) {
                            //该场景下不刷新倒计时
                        } else {
                            showMassageTime(data)
                        }
                    }

                    // Triggers only a progress redraw; no field changes.
                    4432 -> {
                        renderCompactProgress()
                    }

                    // 肩部按摩档位
                    4110 -> {
                        // Any non-zero level turns massage on. A zero level falls back to the
                        // shoulder level stored on the live device object.
                        compactMassageEnabled = if (data == 0) {
                            val curDev =
                                BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
                            (curDev?.shoudlerLevel ?: 0) != 0
                        } else {
                            true
                        }
                        renderCompactControls()
                        info(TAG, "initListener:1 $data $compactMassageEnabled")
                    }

                    // 腰部按摩档位
                    4112 -> {
                        compactMassageEnabled = if (data == 0) {
                            val curDev =
                                BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
                            (curDev?.waistLevel ?: 0) != 0
                        } else {
                            true
                        }
                        renderCompactControls()
                        info(TAG, "initListener:2 $data $compactMassageEnabled")
                    }

                    // 刷新进度并同步当前按摩模式
                    4454 -> {
                        // Redraws progress, then works out which scene matches the device's levels
                        // and durations and highlights it.
                        renderCompactProgress()
                        val selected = getSelectedDevice()
                        val curDev =
                            BleDeviceOperation.getInstance().getJalralorDevice(selected!!.macAddress)
                        if (curDev != null) {
                            val massageMode = getCurrentMassageMode(
                                curDev.shoudlerLevel,
                                curDev.waistLevel,
                                curDev.shoulderTime,
                                curDev.waistTime
                            )
                            info(TAG, "initListener:massageMode $massageMode ")

                            homeMassageAdapter.selectedItem = massageMode
                            homeMassageAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
    }

    fun onHomeMassageClick(it: Int) {
        // With no bound device at all, the user is asked to bind and nothing is sent.
        if (DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
                .isNullOrEmpty()
        ) {
            showToBindDevice()
            return
        }
        val map = HashMap<String, String>()
        // Indexed by the tapped position, so the scene list must hold no more than these seven
        // entries.
        val homeEditMassagePosition =
            arrayOf("办公放松", "休闲午睡", "肩颈放松", "腰部舒缓", "运动恢复", "唤醒神采", "睡前舒缓")
        map["SceneMassageTracking"] =
            homeEditMassagePosition[it]
        pushEvent(
            requireContext(),
            getHomeControlTag("SceneMassageList"),
            map
        )
        val selectedDevice = getSelectedDevice()!!
        if (BleDeviceOperation.getInstance().isConnected(selectedDevice.macAddress)) {
            if (BleDeviceOperation.getInstance().isCouldOp(selectedDevice.macAddress!!)) {
                // Tapping the highlighted scene again stops all massage and clears the highlight.
                // Tapping another scene starts it and clears the countdown text.
                if (homeMassageAdapter.selectedItem == it) {
                    homeMassageAdapter.selectedItem = -1
                    stopMassage(selectedDevice.macAddress!!)
                } else {
                    homeMassageAdapter.selectedItem = it
                    homeMassageAdapter.countTime = null
                    //启动所选场景按摩
                    BleDeviceOperation.getInstance()
                        .getJalralorDevice(selectedDevice.macAddress!!)?.startMassage(it)
                    compactMassageEnabled = true
                    renderCompactControls()
                    // After a scene starts, the score dialog service, if one is provided, is asked
                    // whether to show a rating prompt.
                    val scoreDialogService =
                        (CommonRouteServiceManager.provide(ScoreDialogService::class.java))
                    scoreDialogService?.init(requireContext())
                    scoreDialogService?.queryScoreDialog(requireContext(), "INTELLIGENT_SCENE")

                }
                homeMassageAdapter.notifyDataSetChanged()
            } else {
                (requireActivity() as BaseActivity<*>).showTopToast(
                    getShowText("device_low_battery_content")
                        ?: "电量过低，请接入电源或充电后再使用此功能"
                )
            }
        } else {
            showDeviceUnConnected()
        }
    }

    /**
     * Shows the scene countdown only while a zone is running. The name comes from text array slot
     * 1 at the highlighted position, and it is left unchanged when nothing is highlighted.
     */
    private fun renderSceneState(visible: Boolean, countTime: Int, totalTime: Int) {
        binding.homeSceneSection.layoutSceneCountdown.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) return

        val sceneNames = homeMassageAdapter.textArray
            ?.getOrNull(1) as? ArrayList<*>
        sceneNames?.getOrNull(homeMassageAdapter.selectedItem)?.let {
            binding.homeSceneSection.tvSceneCountdown.text = it.toString()
        }
        // Same ratio as the compact bar, with 0 when the total is not positive.
        binding.homeSceneSection.sceneCountdownProgress.progress =
            if (totalTime > 0) countTime / totalTime.toFloat() else 0f
    }

    /**
     * Wires the two health cards and fills in weight and score. Stored weights are tenths of a
     * unit, so 725 is shown as the converted value of 72.5.
     */
    private fun initHealthSummary() {
        var lastHealthClick = 0L
        binding.homeT6HealthSummary.cardHealthManagement.setOnClickListener {
            val gap = System.currentTimeMillis() - lastHealthClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastHealthClick = System.currentTimeMillis()
            val tag = it.tag
            if (tag != null && tag.toString().contains("T6"))
                pushEvent(it.context, it.tag.toString())
            pushEvent(
                requireContext(),
                getHomeControlTag("HealthManageClick")
            )
            CommonRouterManger.getInstance()
                .navigationActivity("/module_healthdata/HealthHomeActivity")
        }
        var lastReportClick = 0L
        binding.homeT6HealthSummary.cardHealthReport.setOnClickListener {
            val gap = System.currentTimeMillis() - lastReportClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if ((if (gap < 0L) 400L else gap) < 400L) return@setOnClickListener
            lastReportClick = System.currentTimeMillis()
            val tag = it.tag
            if (tag != null && tag.toString().contains("T6"))
                pushEvent(it.context, it.tag.toString())
            CommonRouterManger.getInstance().navigationActivityParams(
                "/module_healthdata/ActivityHistoryActivity",
                "CurDevice" to Gson().toJson(getSelectedDevice())
            )
        }
        val unit = requireContext().getShowWeightLabel().uppercase()
        binding.homeT6HealthSummary.tvHealthWeightUnit.text = unit

        val currentUser = DbHelper.getInstance().currentUser
        // Zero or negative stored weights count as missing and are shown as "--".
        val localWeight = currentUser?.weight?.takeIf { it > 0 }
        binding.homeT6HealthSummary.tvHealthWeightValue.text =
            localWeight?.let { formatHealthWeight(getShowWeightValue(it / 10f)) } ?: "--"

        currentUser?.let { user ->
            DbHelper.getInstance().healthHistoryDao?.getLastData(user.userId)
                ?.observe(viewLifecycleOwner) {
                    // The latest measurement wins when it is positive; otherwise the profile
                    // weight is kept.
                    val weight = (it as HealthMeasureBean?)?.weight?.takeIf { value -> value > 0 } ?: localWeight
                    binding.homeT6HealthSummary.tvHealthWeightValue.text =
                        weight?.let { value -> formatHealthWeight(getShowWeightValue(value / 10f)) } ?: "--"
                }
        }

        getSelectedDevice()?.let { device ->
            DbHelper.getInstance().activityHistoryDao?.getLastData(device.equipmentId)
                ?.observe(viewLifecycleOwner) { bean ->
                    val score = bean?.score?.takeIf { it > 0 }
                    // A missing score or one that is not positive shows "--" and passes null to
                    // the gauge.
                    binding.homeT6HealthSummary.tvHealthScore.text =
                        score?.toString() ?: "--"
                    binding.homeT6HealthSummary.healthScoreGauge.score = score
                }
        }
    }

    /**
     * Whole values lose the decimal part: 72.0 becomes "72", while 72.5 stays "72.5".
     */
    private fun formatHealthWeight(weight: Float): String {
        return if (weight % 1f == 0f) {
            weight.toInt().toString()
        } else {
            weight.toString()
        }
    }

    fun showDeviceUnConnected() {
        (requireActivity() as BaseActivity<*>).showTopToast(
            getShowText("device_disconnected_prompt") ?: "设备未连接"
        )
    }


    /**
     * The levels are zeroed on the live device object before the stop command is queued. Later
     * reads, such as the resync in toggleCompactMassage, then see massage as off. Nothing happens
     * when there is no live object.
     */
    fun stopMassage(macAddress: String) {
        val commands = arrayListOf(stopAllMassage())
        BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            ?.run {
                waistLevel = 0
                shoudlerLevel = 0
                offerValue(commands)
            }

    }

    /**
     * A null or empty device list returns without showing a dialog.
     */
    fun showDeviceListDialog() {
        //选择设备弹窗
        val deviceListDialog = getDeviceList()?.let {
            if (it.isEmpty())
                return@let null

            return@let DmDeviceListDialog(requireContext()).apply {
                deviceList = it
                setOnclickListener(object : DmDeviceListDialog.onClickListener {
                    override fun onDeviceSelected(bindDeviceResultBean: BindDeviceResultBean) {
                        // Marks exactly the device with the chosen MAC as current and saves the
                        // whole list, then queries massage info again.
                        val devList =
                            DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
                        devList?.forEach { deviceResult ->
                            deviceResult.isCurrentDevice =
                                deviceResult.macAddress == bindDeviceResultBean.macAddress
                        }
                        devList?.let { DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(it) }
                        getDeviceMassageInfo()
                    }
                })
            }
        } ?: return

        XPopup.Builder(requireContext())
            .isDestroyOnDismiss(true)
            .isCenterHorizontal(true)
            .offsetY(ScreenUtils.dip2px(requireContext(), 50f))
            .isRequestFocus(false)
            .enableDrag(false)
            .isLightStatusBar(true)
            .asCustom(deviceListDialog)
            .show()
        // Vibrates once the popup is shown, as tap feedback.
        requireContext().startVib()
    }

    /**
     * Stores the countdown for the adapter to display. The highlight is cleared when the device
     * state matches no preset, mode -1, or when both zones are off; otherwise the highlight is
     * kept.
     */
    fun showMassageTime(countTime: Int) {
        val oldPos = homeMassageAdapter.selectedItem
        homeMassageAdapter.countTime = countTime
        var curDev =
            BleDeviceOperation.getInstance().getJalralorDevice(getSelectedDevice()!!.macAddress)
        curDev?.let {
            val shoulderOn = it.shoudlerLevel != 0 //肩按摩档位
            val waistOn = it.waistLevel != 0 //腰部按摩档位
            info(
                TAG,
                "showMassageTime:device ${it.shoudlerLevel} ${it.waistLevel} ${it.shoulderTime} ${it.waistTime}"
            )
            val massageMode = getCurrentMassageMode(
                it.shoudlerLevel,
                it.waistLevel,
                it.shoulderTime,
                it.waistTime
            )

            info(TAG, "showMassageTime: $massageMode")

            if (massageMode == -1) {
                //自定义按摩模式
                homeMassageAdapter.selectedItem = -1
            } else {
                if (!shoulderOn && !waistOn) {
                    //的确收到的是停止的状态 -1
                    homeMassageAdapter.selectedItem = -1
                }
            }
        }
        homeMassageAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        // Pending posts are removed while the binding can still be reached; the nullable access
        // allows for a view that is already gone.
        bindingOrNull?.progressCompactMassage?.removeCallbacks(compactProgressRefresh)
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(textTimer)
    }


    /**
     * The indicator shows the scroll fraction: totalX over the scrollable width, which is child
     * width × item count − list width. Example: children of 200, 8 items and a width of 1000 give
     * 600, so 300 px scrolled draws 0.5.
     */
    fun initToolRecycleriew() {
        initToolData()
        var linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.recyclerViewTool.layoutManager = linearLayoutManager
        binding.recyclerViewTool.adapter = toolAdapter
        // The sum starts at 0 when the listener is attached and adds each dx, so it tracks the
        // offset from the first position.
        var totalX = 0f
        binding.recyclerViewTool.setOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //itemCanMoveHorizonDis所有item可以水平方向移动的最大距离=总宽度-自身宽度
                val itemCanMoveHorizonDis =
                    binding.recyclerViewTool.getChildAt(0).width * recyclerView.adapter!!.itemCount-recyclerView.width
                totalX += dx
                binding.toolIndicatorView.setDrawProgress(totalX / itemCanMoveHorizonDis)
            }
        })
    }

    private var toolAdapter = HomeToolEditAdapter()
    private val TAG = "HomeMassageFragment"
    /**
     * Builds the shortcut items from the user's saved preference. Each stored id indexes the image
     * and title arrays, so ids must be smaller than those arrays' sizes.
     */
    fun initToolData() {
        val showLanguage =
            binding.toolIndicatorView.getContext()
        val loginResultBean =
            MMKV.defaultMMKV()
                .decodeParcelable(
                    "KEY_LoginResult_Bean",
                    UserTokenBean::class.java
                )
        var homeToolItemList: HomeToolItemList? = null
        //fn数据
        var dataList = ArrayList<Int>()
        val user = DbHelper.getInstance().currentUser

        Log.i(TAG, "initData:user ${user?.toolPreference}")
        // With a saved preference, its top and bottom lists are joined; without one, ids 0..7 are
        // used.
        if (user != null) {
            if (!TextUtils.isEmpty(user.toolPreference)) {
                homeToolItemList = getHomeToolItemList(user.toolPreference!!)
                homeToolItemList?.let {
                    it.toolDataList?.let { it.forEach { dataList.add(it) } }
                    it.toolBottomDataList?.let { it.forEach { dataList.add(it) } }
                }
            } else {
                //NOTE 第一次没有编辑过数据，全默认
                dataList = arrayListOf(0, 1, 2, 3, 4, 5, 6, 7)
            }
        }
        //fn bottom数据
        var bottomList = ArrayList<Int>()
        // The list actually displayed comes from this config. It is replaced by the parsed
        // preference only when a login userId is found in MMKV, which is also copied onto the
        // in-memory user.
        var dashboardConfig: HomeToolItemList = HomeToolItemList(dataList, bottomList)
        if (user != null) {
            loginResultBean?.userId?.let { userId ->
                //                表明已经登录了
                user.userId = userId
                if (!TextUtils.isEmpty(user.toolPreference)) {
                    val json = user.toolPreference
                    json?.let { dashboardConfig = getHomeToolItemList(it) }
                }
            }
        }

        val toolImgArray =
            showLanguage.getResourcesImageArray(R.array.home_tool_imgIds)
        val toolTitleArray =
            showLanguage.getResources().getStringArray(R.array.homeToolTitle)
        val toolTitleKeyArray = showLanguage.resources.getStringArray(R.array.homeToolTitle_keys)
        val toolTitleArrays = ArrayList<String>()

        // Localized titles win by key, with the resource title as a fallback; the key array needs
        // at least as many entries as the title array.
        for (i in 0 until toolTitleArray.size) {
            val language = getShowText(toolTitleKeyArray[i])
            toolTitleArrays.add((language ?: toolTitleArray[i]))
        }
        val toolDatas = ArrayList<EditMultiItemEntity>()
        (dashboardConfig?.toolDataList ?: emptyList()).forEach {
            val data = it
            // Each item uses view type 1 and keeps its id, so the adapter can map it back to a
            // tool.
            val resImg = toolImgArray[data]
            val toolTitle = toolTitleArrays[data]
            val item = EditMultiItemEntity(
                1, resImg, toolTitle, data
            )
            toolDatas.add(item)
        }
        toolAdapter.setList(toolDatas)
        toolAdapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        info(TAG, "onActivityResult: $requestCode")
        // Only this request code triggers a new query; other results are ignored.
        if (requestCode == 10010) {
            getDeviceMassageInfo()
        }

    }

    companion object

}
