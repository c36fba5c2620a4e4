/*
 * Drives the home screen for one bound seat device. It reads the selected device from the
 * BIND_DEVICE JSON argument and shows that device's name and Bluetooth state, a horizontal list of
 * scenes, three compact buttons (massage level, massage mode and heating level) and a tool strip.
 * Each tap first checks that a device is bound, connected and able to run, then builds a list of
 * byte-array commands and writes it to the C300IDevice or queues it through
 * BleDeviceOperation.offerValue. The same device object's fields are changed at once, so the
 * screen redraws before the device replies. Replies arrive through showNotifyData and LiveDataBus
 * events and feed showSceneData and renderCompactControls, which read the device object,
 * homeMassageAdapter and isSceneEnable.
 */
package com.jalralor.b100i

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceBind.AddDeviceActivity
import com.jalralor.JalralorSmart.deviceManager.HomeToolEditAdapter
import com.jalralor.JalralorSmart.dmDialog.DmDeviceListDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.JalralorSmart.entiy.HomeToolItemList
import com.jalralor.JalralorSmart.entiy.UpdateDeviceBean
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.replaceLineSeparator
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.getC300HomeToolItemList
import com.jalralor.JalralorSmart.view.DeviceNameDialog
import com.jalralor.devicec300i.databinding.FragmentHomeC300iBinding
import com.jalralor.module_c300i.atmosphereLights.C300LightSettingDialog
import com.jalralor.module_c300i.ble.*
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.dialog.MassageComfortLevelDialog
import com.jalralor.module_c300i.home.HomeC300PlanAdapter
import com.jalralor.module_c300i.getModeBean
import com.jalralor.module_c300i.setBseriModeData
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Registers this fragment under an ARouter path so other modules can build it by path instead of
 * by class.
 */
@Route(path = "/module_B100i/HomeB100iFragment")
class HomeB100iFragment : BaseFragment<FragmentHomeC300iBinding>( {
        layoutInflater, viewGroup, attachToRoot ->
    FragmentHomeC300iBinding.inflate(layoutInflater, viewGroup, attachToRoot)
}) {
    private val TAG = "HomeB100iFragment"
    // Backs the horizontal tool strip; initToolData refills it on every onResume, and the edit
    // button saves its current resId order.
    private var toolAdapter = HomeToolEditAdapter()
    // JSON of the selected bound device, copied from the BIND_DEVICE argument; getSelectedDevice
    // parses it again on every call, and updateDeviceName rewrites it so later reads see the new
    // name.
    private var deviceGson: String? = null
    /**
     * 时间计时Timer
     */
    private var textTimer : Disposable? = null
    // Fragment-side copy of the scene on/off flag, set by the piid 3 notification, by scene taps
    // and cleared on disconnect.
    private var isSceneEnable = false
    // Maps a scene list position to a mode index: position 0 gives mode 4, position 1 gives mode
    // 1, and so on; indexOf maps a mode index back to a position, and -1 means no matching scene.
    private val modePositionArray = arrayOf(4, 1, 2, 3)

    // Late-initialised in init; refreshCompactConnectionState and the reset path touch it, so
    // nothing may call them before init has created it.
    lateinit var homeMassageAdapter: HomeC300PlanAdapter

    // Any result from a launched activity re-reads the device state, whatever the result code.
    val launcherDevice: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            info(TAG, "launcherDevice ")
            getDeviceMassageInfo()
        }

    // Wires every view and listener, then shows the argument device and asks the device for its
    // state; the steps run in this order because the later calls read the adapters set up earlier.
    fun init() {
        val tvTitle = binding.tvTitle
        getShowText("edit_tool_home_title", tvTitle.context)?.let {
            tvTitle.text = it
        }
        // Stores the raw argument text; getSelectedDevice returns null only when this field is
        // null.
        deviceGson = arguments?.get("BIND_DEVICE").toString()

        // The edit button is hidden, but its listener still works: it saves the current tool order
        // to MMKV and opens the tool editor with the current user and device spu.
        binding.ivToolEdit.visibility = View.INVISIBLE
        binding.ivToolEdit.setSafeListener {
            EditToolDataInMmkv.putBseriesToolData(toolAdapter.data.map {
                it.resId
            })
            CommonRouterManger.getInstance().navigationActivityParams(
                "/module_c300i/HomeToolEditActivity",
                Pair("KEY_CURRENT_USER", Gson().toJson(DbHelper.getInstance().currentUser)), Pair("KEY_SPU", getSelectedDevice()?.spu)
            )
        }

        val massageImageArray = requireContext().getResourcesImageArray(com.jalralor.common.R.array.homeMassageImageArray)
        val massageTitleArray = requireActivity().resources.getStringArray(com.jalralor.common.R.array.deviceMassageModeArray)


        homeMassageAdapter = HomeC300PlanAdapter()
        // The adapter reports scene state changes through this callback, which shows or hides the
        // countdown row.
        homeMassageAdapter.onSceneStateChanged = { enable, modeTime, countTime ->
            renderSceneState(enable, modeTime, countTime)
        }
        // Localised subtitles for the four scenes, in list order; renderSceneState shows the entry
        // for the selected position as the countdown text.
        val massageArray = requireContext().getArrayLanguage(arrayOf("DIY按摩","15分钟午睡","15分钟放松","15分钟舒缓"), arrayOf(
            "c300i_home_diy_massage",
            "c300i_home_siesta_massage",
            "c300i_home_realx_massage",
            "c300i_home_comfortable_massage"
        )).toTypedArray()

        homeMassageAdapter.subArray = massageArray
        val massageTextArray = arrayListOf<String>()
        // Each scene title falls back to the built-in text when no translated string is found; the
        // list order has to match modePositionArray.
        massageTextArray.add(getShowText("device_c300i_mode_diy") ?: "自定义模式")
        massageTextArray.add(getShowText("device_c300i_mode_siesta") ?: "午睡模式")
        massageTextArray.add(getShowText("device_c300i_mode_vitality") ?: "活力模式")
        massageTextArray.add(getShowText("device_c300i_mode_relaxing") ?: "舒缓模式")

        homeMassageAdapter.textArray = arrayOf(massageTextArray)

        homeMassageAdapter.setList(massageTextArray)
        val linearLayoutManager = LinearLayoutManager(requireActivity())
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.homeSceneSection.recyclerViewHomeEdit.layoutManager = linearLayoutManager
        binding.homeSceneSection.recyclerViewHomeEdit.adapter = homeMassageAdapter
        // Item taps and the next button both go through onHomeMassageClick, so the same bound,
        // connected and battery checks apply to each.
        homeMassageAdapter.setListSafeListener { adapter, view, position ->
            onHomeMassageClick(position)
        }
        binding.ivHomeMassageNext.setSafeListener {
            // Steps to the next scene and wraps: with selectedItem 3 this gives (3+1)%4 = 0, and
            // with no selection (-1) it gives 0.
            onHomeMassageClick((homeMassageAdapter.selectedItem + 1)% modePositionArray.size)
        }
        binding.viewHomeChangeDevice.setSafeListener {
            showDeviceListDialog()
        }
        // Both LiveDataBus observers are tied to viewLifecycleOwner, so they stop when the view is
        // destroyed.
        listenerDeviceState()
        listenerData()

        val devInfo = Gson().fromJson(deviceGson, BindDeviceResultBean::class.java)
        binding.ivCompactCardBackground.setImageResource(com.jalralor.deviceb100i.R.drawable.b_home_card_bg)
        // The card opens the bind prompt when no device is selected; otherwise it only redraws the
        // name and connection state.
        binding.tvCompactEnter.setSafeListener {
            val selectedDevice = getSelectedDevice()
            if (selectedDevice == null) {
                showToBindDevice()
            } else {
                showCurrentDeviceInfo(selectedDevice)
            }
        }
        binding.buttonCompactScene.setSafeListener {
            cycleCompactMassage()
        }
        binding.buttonCompactMassageMode.setSafeListener {
            cycleCompactMassageMode()
        }
        binding.buttonCompactRelax.setSafeListener {
            cycleCompactHeating()
        }

        // Must run after homeMassageAdapter is created above, because it reaches
        // refreshCompactConnectionState, which can reset that adapter.
        showCurrentDeviceInfo(devInfo)
        // Redraws the name whenever the stored row for this equipmentId changes, for example after
        // a rename; deviceGson is not changed here.
        devInfo?.let { info ->
            DbHelper.instance.bindEquipmentInfoDao?.getDeviceLive(info.equipmentId)?.observe(
                viewLifecycleOwner
            ) {
                showCurrentDeviceInfo(it)
            }
        }

        initToolRecycleriew()
        initListener()
        getDeviceMassageInfo()
        // The scroll indicator stays hidden even though initToolRecycleriew still feeds it
        // progress.
        binding.toolIndicatorView.setVisibility(View.GONE)
    }

    // init runs here, not in onCreate, because it needs binding and viewLifecycleOwner.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    // Returns all bound devices from the database, newest first; returns null when the DAO is
    // absent and an empty list when nothing is bound.
    fun getDeviceList(): MutableList<BindDeviceResultBean>? {
        val deviceList = DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices()?.toMutableList()
        deviceList?.let {
            if(deviceList.size>1){
                // Newest binding first, by createTime.
                deviceList.sortByDescending {
                    it.createTime
                }
            }
        }
        return deviceList
    }

    // Fills the tool strip and gives it a horizontal layout; the scroll listener turns the scroll
    // position into a 0..1 indicator value.
    fun initToolRecycleriew(){
        initToolData()

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.recyclerViewTool.layoutManager = linearLayoutManager
        binding.recyclerViewTool.adapter = toolAdapter
        toolAdapter.setListSafeListener { adapter, view, position ->
            onToolItemClick(position)
        }

        binding.recyclerViewTool.setOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Sum of all horizontal scroll deltas; it lives inside this listener object and is
            // never reset.
            private var totalWidth = 0f

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val childWidth = binding.recyclerViewTool.getChildAt(0).width
                val adapter = recyclerView.adapter!!
                // Scrollable width is item width times item count minus the visible width; with 6
                // items of 100px and a 400px list this is 200, so a total scroll of 100 gives 0.5.
                val viewW = childWidth * adapter.itemCount - recyclerView.width
                totalWidth += dx
                val scale = totalWidth/viewW
                binding.toolIndicatorView.setDrawProgress(scale)
            }
        })
    }


    // Shows the device's display name when it has one, then redraws the connection row.
    fun showCurrentDeviceInfo(bindDeviceResultBean: BindDeviceResultBean?){
        info(TAG, "showCurrentDeviceInfo: ${bindDeviceResultBean?.deviceBleName}")

        bindDeviceResultBean?.getDeviceShowName(requireContext())?.let {
            binding.tvHomeEditDeviceName.text = it
        }
        refreshCompactConnectionState()
    }

    // Reads the live BLE state of the selected device and updates the status text, icon,
    // background and opacity; when the device is not connected it also clears the scene and
    // control state.
    private fun refreshCompactConnectionState() {
        val device = getSelectedDevice()
        // No selected device counts as disconnected.
        val isConnected = device?.let {
            BleDeviceOperation.instance.isConnected(it.macAddress)
        } ?: false
        val statusText = if (isConnected) {
            getString(com.jalralor.equipment.R.string.deviceConnected)
        } else {
            getString(com.jalralor.equipment.R.string.deviceDisConnect)
        }
        val statusKey = if (isConnected) {
            "device_connected"
        } else {
            "device_disconnected"
        }
        // A translated string wins over the bundled resource text.
        binding.tvCompactConnection.text = getShowText(statusKey) ?: statusText
        info(TAG, "B 系列首页连接状态文案刷新：connected=$isConnected，key=$statusKey")
        binding.ivCompactBluetooth.setImageResource(
            if (isConnected) com.jalralor.equipment.R.drawable.baseline_bluetooth_24 else com.jalralor.equipment.R.drawable.baseline_bluetooth_disabled_24
        )
        binding.ivCompactBluetooth.setBackgroundResource(
            if (isConnected) com.jalralor.equipment.R.drawable.home_device_bluetooth_connected_bg else com.jalralor.equipment.R.drawable.home_device_bluetooth_disconnected_bg
        )
        // A disconnected row is dimmed to 72% opacity instead of hidden.
        binding.layoutCompactConnection.alpha = if (isConnected) 1f else 0.72f
        if (!isConnected) {
            resetCompactControlsForDisconnected()
        }
    }

    // Refreshes state on return, since the connection or the tool order may have changed while the
    // screen was away.
    override fun onResume() {
        super.onResume()

        refreshCompactConnectionState()
        renderCompactControls(getC300IDevice())

        initToolData()

        info(TAG, "onResume: ")
    }

    // Parses deviceGson into a new object on each call, so changing the returned object changes
    // nothing else unless it is written back.
    fun getSelectedDevice(): BindDeviceResultBean? {
        val deviceGson = this.deviceGson
        return if (deviceGson != null) Gson().fromJson(deviceGson, BindDeviceResultBean::class.java) else null
    }

    // With no selected or no connected device, it clears the scene selection; otherwise it queues
    // ten state-request commands, whose replies come back through showNotifyData.
    fun getDeviceMassageInfo(){
        val devInfo = getSelectedDevice()
        if (devInfo == null) {
            homeMassageAdapter.selectedItem = -1
            homeMassageAdapter.notifyDataSetChanged()
            return
        }

        if (!BleDeviceOperation.instance.isConnected(devInfo.macAddress)) {
            homeMassageAdapter.selectedItem = -1
            homeMassageAdapter.notifyDataSetChanged()
            return
        }

        // The list holds the scene fields first, then massage, then heating; offerValue receives
        // them as one batch for the device's MAC.
        val list = ArrayList<ByteArray>()
        list.add(sceneModel)
        list.add(sceneSwitch)
        list.add(getSceneCountdown())
        list.add(getVibrationMassageWaist())
        list.add(getIntensityAdjustment())
        list.add(massageModel)
        list.add(massageTime)
        list.add(heatingWaistEnable)
        list.add(temperatureAdjustment)
        list.add(heatingTime)
        BleDeviceOperation.instance?.offerValue(list, devInfo.macAddress)
    }

    // Returns null when no device is selected, the device is unknown to BleDeviceOperation or it
    // is not a C300IDevice.
    fun getC300IDevice(): C300IDevice? {
        return BleDeviceOperation.instance?.getJalralorDevice(getSelectedDevice()?.macAddress) as? C300IDevice
    }

    // Offers to open the add-device screen; the cancel button just closes the dialog.
    fun showToBindDevice(){
        showMsgDialog(
            requireContext(),
            getShowText("device_unbind_tips")?:"您还未绑定示例智能人体工学座椅，是否现在绑定？",
            getCancelText(requireContext()),
            getConfirmText(requireContext()),{
                startActivity(AddDeviceActivity::class.java)
            })
    }

    fun listenerDeviceState(){
        // On any connection change it clears the scene selection if the selected device is now
        // DISCONNECTED, then redraws the connection row.
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java).observe(viewLifecycleOwner)
        {
            val selectedDevice = getSelectedDevice()
            if(BleDeviceOperation.instance.deviceState(selectedDevice?.macAddress) == RxBleConnection.RxBleConnectionState.DISCONNECTED){
                homeMassageAdapter.selectedItem = -1
                homeMassageAdapter.notifyDataSetChanged()
            }
            refreshCompactConnectionState()
        }
    }

    fun listenerData(){
        LiveDataBus.get().with("Notify_ENABLE").observe(viewLifecycleOwner){
            // The payload is a MAC string; the device is queried again only for the selected
            // device and only while the host activity is in the foreground.
            if (getSelectedDevice()?.macAddress == it as String && (context as BaseActivity<*>).isForeground()) {
                lifecycleScope.launch {
                    getDeviceMassageInfo()
                }
            }
        }
    }


    fun initListener(){
        // Without a selected MAC, no device listener is registered.
        val deviceInfo = getSelectedDevice()?.macAddress ?: run {
            return
        }
        initC300DeviceListener(deviceInfo)
    }

    // Overrides the base fragment's notify hook: SIID_LINK data goes to the scene list, and
    // massage or heating data redraws the compact buttons.
    override fun showNotifyData(bluetoothData: C300_NOTIFY_DATA) {
        when (bluetoothData.siid) {
            C300ISIID.SIID_LINK.siidValue -> {
                showSceneData(bluetoothData)
            }
            C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
            C300ISIID.SIID_Heating_Waist.siidValue -> {
                renderCompactControls(getC300IDevice())
            }
        }
    }

    // Shared gate for the compact buttons: it stops at the first failed check (no device, not
    // connected, cannot operate) with the matching prompt, and runs operation only when
    // getC300IDevice returns a device.
    private fun withCompactDevice(operation: (C300IDevice) -> Unit) {
        val macDevice = getSelectedDevice()
        if (macDevice == null) {
            showToBindDevice()
            return
        }
        if (!BleDeviceOperation.instance.isConnected(macDevice.macAddress)) {
            showDeviceUnConnected()
            return
        }
        // isCouldOp failing is reported as low battery.
        if (!BleDeviceOperation.instance.isCouldOp(macDevice.macAddress)) {
            (requireActivity() as BaseActivity<*>).showLowBatteryToast()
            return
        }
        getC300IDevice()?.let(operation)
    }

    // Cycles massage strength off→1→2→3→off, sends the commands, then updates the local device and
    // the buttons without waiting for a reply.
    internal fun cycleCompactMassage() = withCompactDevice { device ->
        val current = if (device.massageEnable) device.massageStrength.coerceIn(1, 3) else 0
        val next = if (current >= 3) 0 else current + 1
        val commandList = arrayListOf<ByteArray>()
        // Turning massage off also turns the scene off only if heating is already off, so a
        // running heat session keeps its scene.
        if (next == 0) {
            commandList.add(enableVibrationMassageWaist(false))
            if (!device.heatingEnable) {
                commandList.add(enableSceneModel(false))
                commandList.add(sceneSwitch)
            }
        } else {
            commandList.add(setIntensityAdjustment(next, device.macAddress))
            // Keeps the current massage mode if it lies in 10..14, otherwise uses 10; the time
            // falls back to 15 when the device has none.
            commandList.add(setMassageModel(device.massageModeLevel.takeIf { it in 10..14 } ?: 10, device.macAddress))
            commandList.add(setMassageTime(device.modeMassageMaxTime.takeIf { it > 0 } ?: 15, device.macAddress))
            commandList.add(enableVibrationMassageWaist(true))
            // When scenMode is below 4, the scene is set to 5, the value
            // applyModeToDeviceAndRefresh stores for list position 0.
            if (device.scenMode < 4) {
                commandList.add(setSceneModel(5, device.macAddress))
            }
            commandList.add(enableSceneModel(true))
            // The sceneModel and sceneSwitch arrays from getDeviceMassageInfo's batch are added at
            // the end of the list.
            commandList.add(sceneModel)
            commandList.add(sceneSwitch)
        }
        sendCompactCommands(device, commandList)
        // The local fields change after the write, so renderCompactControls draws the new level at
        // once.
        device.massageEnable = next > 0
        device.massageStrength = next
        renderCompactControls(device)
    }

    // Same off→1→2→3→off cycle for heating; turning heat off clears the scene only when massage is
    // also off.
    internal fun cycleCompactHeating() = withCompactDevice { device ->
        val current = if (device.heatingEnable) device.heatingMode.coerceIn(1, 3) else 0
        val next = if (current >= 3) 0 else current + 1
        val commandList = arrayListOf<ByteArray>()
        if (next == 0) {
            commandList.add(enableHeatingWaist(false, device.macAddress))
            if (!device.massageEnable) {
                commandList.add(enableSceneModel(false))
                commandList.add(sceneSwitch)
            }
        } else {
            commandList.add(setTemperatureAdjustment(next, device.macAddress))
            commandList.add(setHeatingTime(device.modeHeatMaxTime.takeIf { it > 0 } ?: 15, device.macAddress))
            commandList.add(enableHeatingWaist(true, device.macAddress))
            if (device.scenMode < 4) {
                commandList.add(setSceneModel(5, device.macAddress))
            }
            commandList.add(enableSceneModel(true))
            commandList.add(sceneModel)
            commandList.add(sceneSwitch)
        }
        sendCompactCommands(device, commandList)
        device.heatingEnable = next > 0
        device.heatingMode = next
        renderCompactControls(device)
    }

    // Steps the massage mode through 10..14 and wraps to 10; an out-of-range value counts as 10,
    // so the next mode is 11.
    internal fun cycleCompactMassageMode() = withCompactDevice { device ->
        val modeLevel = device.massageModeLevel.takeIf { it in 10..14 } ?: 10
        val nextMode = if (modeLevel >= 14) 10 else modeLevel + 1
        val commandList = arrayListOf<ByteArray>(
            setMassageModel(nextMode, device.macAddress)
        )
        // If massage was off, it is switched on at strength 1 with the default time, so the chosen
        // mode takes effect.
        if (!device.massageEnable) {
            commandList.add(setIntensityAdjustment(1, device.macAddress))
            commandList.add(setMassageTime(device.modeMassageMaxTime.takeIf { it > 0 } ?: 15, device.macAddress))
            commandList.add(enableVibrationMassageWaist(true))
            commandList.add(enableSceneModel(true))
            commandList.add(sceneSwitch)
        }
        sendCompactCommands(device, commandList)
        device.massageModeLevel = nextMode
        device.massageEnable = true
        // Keeps the strength at least 1, so the massage button shows a level for the massage just
        // enabled.
        if (device.massageStrength == 0) {
            device.massageStrength = 1
        }
        renderCompactControls(device)
    }

    // Packs the whole command list into one payload and writes it as long data to the device.
    private fun sendCompactCommands(device: C300IDevice, commandList: ArrayList<ByteArray>) {
        val sendData = C300iDataSend.getInstance().sendData(commandList)
        device.writeLongData(sendData)
    }

    // Draws both level buttons, the mode icon and the three progress rings from the device; a
    // device that is null or not connected draws as all off.
    private fun renderCompactControls(device: C300IDevice?) {
        val selectedDevice = getSelectedDevice()
        val connectedDevice = device?.takeIf {
            selectedDevice != null && BleDeviceOperation.instance.isConnected(selectedDevice.macAddress)
        }
        // Levels outside 1..3 are clamped while enabled; when disabled the level is 0 and the off
        // icon is used.
        val massageLevel = if (connectedDevice?.massageEnable == true) connectedDevice.massageStrength.coerceIn(1, 3) else 0
        val heatingLevel = if (connectedDevice?.heatingEnable == true) connectedDevice.heatingMode.coerceIn(1, 3) else 0

        binding.buttonCompactScene.setImageResource(
            when (massageLevel) {
                1 -> com.jalralor.devicec300i.R.drawable.c_control_massage_level1
                2 -> com.jalralor.devicec300i.R.drawable.c_control_massage_level2
                3 -> com.jalralor.devicec300i.R.drawable.c_control_massage_level3
                else -> com.jalralor.devicec300i.R.drawable.c_control_massage_off
            }
        )
        binding.buttonCompactRelax.setImageResource(
            when (heatingLevel) {
                1 -> com.jalralor.devicec300i.R.drawable.c_control_heat_level1
                2 -> com.jalralor.devicec300i.R.drawable.c_control_heat_level2
                3 -> com.jalralor.devicec300i.R.drawable.c_control_heat_level3
                else -> com.jalralor.devicec300i.R.drawable.c_control_heat_off
            }
        )

        // Mode 10 shows icon mode2 through 13 showing mode5; 14 and any fallback show mode1.
        val modeLevel = connectedDevice?.massageModeLevel?.takeIf { it in 10..14 } ?: 10
        binding.buttonCompactMassageMode.setImageResource(
            when (modeLevel) {
                10 -> com.jalralor.devicec300i.R.drawable.c_control_massage_mode2
                11 -> com.jalralor.devicec300i.R.drawable.c_control_massage_mode3
                12 -> com.jalralor.devicec300i.R.drawable.c_control_massage_mode4
                13 -> com.jalralor.devicec300i.R.drawable.c_control_massage_mode5
                else -> com.jalralor.devicec300i.R.drawable.c_control_massage_mode1
            }
        )

        val massageVisible = connectedDevice?.massageEnable == true
        val heatingVisible = connectedDevice?.heatingEnable == true
        binding.progressCompactMassage.visibility = if (massageVisible) View.VISIBLE else View.GONE
        binding.progressCompactHeating.visibility = if (heatingVisible) View.VISIBLE else View.GONE
        // One countdown value feeds all three rings: with modeMassageMaxTime 20, total is 1200s
        // and 600s left gives 0.5, while no countdown (0) shows a full ring.
        val cutDownTime = connectedDevice?.cutDownTime ?: 0
        val massageTotal = (connectedDevice?.modeMassageMaxTime?.takeIf { it > 0 } ?: 15) * 60
        val heatingTotal = (connectedDevice?.modeHeatMaxTime?.takeIf { it > 0 } ?: 15) * 60
        binding.progressCompactMassage.progress = if (massageVisible) {
            (cutDownTime.takeIf { it > 0 } ?: massageTotal).toFloat() / massageTotal
        } else {
            0f
        }
        binding.progressCompactHeating.progress = if (heatingVisible) {
            (cutDownTime.takeIf { it > 0 } ?: heatingTotal).toFloat() / heatingTotal
        } else {
            0f
        }

        // The scene ring shows only while the adapter has a scene enabled and a selected position
        // inside selectedModeTime.
        val selectedSceneItem = homeMassageAdapter.selectedItem
        val sceneVisible = homeMassageAdapter.isSceneEnable &&
                selectedSceneItem >= 0 &&
                selectedSceneItem < homeMassageAdapter.selectedModeTime.size
        binding.homeSceneSection.sceneCountdownProgress.progress = if (!sceneVisible) {
            0f
        } else {
            // modeMaxTime is raised to at least 1 minute, so the division is never by zero, and
            // the result is clamped to 0..1.
            val modeMaxTime = (connectedDevice?.modeMaxTime ?: 0).coerceAtLeast(1)
            ((cutDownTime.takeIf { it > 0 } ?: (modeMaxTime * 60)) / (modeMaxTime * 60f))
                .coerceIn(0f, 1f)
        }
        info(TAG, "同步B100场景倒计时：开启=$sceneVisible，位置=$selectedSceneItem，剩余秒数=$cutDownTime")

        showCompactMassageMode(massageVisible)
    }

    // Puts the scene list, the countdown row and the compact buttons back to their off state for a
    // disconnected device.
    private fun resetCompactControlsForDisconnected() {
        isSceneEnable = false
        // The local val shadows the property; both name the same adapter object.
        val homeMassageAdapter = homeMassageAdapter
        homeMassageAdapter.isSceneEnable = false
        homeMassageAdapter.selectedItem = -1
        homeMassageAdapter.countTime = null
        binding.homeSceneSection.layoutSceneCountdown.setVisibility(View.GONE)
        binding.homeSceneSection.sceneCountdownProgress.progress = 0f
        homeMassageAdapter.notifyDataSetChanged()
        renderCompactControls(null)
        info(TAG, "B100设备断连：首页场景倒计时已隐藏，控制按钮已恢复关闭状态")
    }

    // Acts only on a visibility change: showing slides in from 56dp left while fading in over
    // 240ms, and hiding slides 28dp left while fading out over 180ms.
    private fun showCompactMassageMode(visible: Boolean) {
        val layout = binding.layoutCompactMassageMode
        if (visible && layout.visibility != View.VISIBLE) {
            // Stops any running animation before the new one starts.
            layout.animate().cancel()
            layout.visibility = View.VISIBLE
            layout.alpha = 0f
            layout.translationX = -ScreenUtils.dip2px(requireContext(), 56f).toFloat()
            layout.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(240)
                .start()
        } else if (!visible && layout.visibility == View.VISIBLE) {
            layout.animate().cancel()
            layout.animate()
                .alpha(0f)
                .translationX(-ScreenUtils.dip2px(requireContext(), 28f).toFloat())
                .setDuration(180)
                .withEndAction {
                    // After the fade-out it hides the view and restores alpha and offset, so the
                    // next show starts from a known state.
                    layout.visibility = View.GONE
                    layout.alpha = 1f
                    layout.translationX = 0f
                }
                .start()
        }
    }


    /** 使用传入的 device 应用模式配置并立即刷新界面。 */
    private fun applyModeToDeviceAndRefresh(position: Int, enable: Boolean, device: C300IDevice) {
        // Returns early on an unknown position or a missing mode configuration, leaving the device
        // and adapter unchanged.
        val modeIndex = modePositionArray.getOrNull(position) ?: return
        val modeBean = getModeBean(modeIndex, device.macAddress) ?: run {
            info(TAG, "B100点击场景后读取模式配置失败：列表位置=$position，模式=$modeIndex")
            return
        }
        val massage = modeBean.modeMassage
        val heating = modeBean.modeHeating
        // Stores the mode index plus one; position 0 (mode 4) becomes scenMode 5, which
        // showSceneData maps back to position 0.
        device.scenMode = modeIndex + 1
        device.isSceneEnable = enable
        // Massage and heating count as on only when the scene is being enabled and the saved mode
        // turns them on.
        device.massageEnable = enable && massage?.enable == true
        device.massageStrength = massage?.massageLevel ?: 0
        device.massageModeLevel = massage?.massageMode ?: -1
        device.modeMassageMaxTime = massage?.massageTime ?: 0
        device.heatingEnable = enable && heating?.enable == true
        device.heatingMode = heating?.heatingLevel ?: 0
        device.modeHeatMaxTime = heating?.heatingTime ?: 0
        // Starts the countdown at the full scene length: modeMaxTime 15 gives 900 seconds, and 0
        // is raised to 1 minute, giving 60.
        val cutDownTime = if (enable) device.modeMaxTime.coerceAtLeast(1) * 60 else 0
        device.cutDownTime = cutDownTime
        isSceneEnable = enable
        // Marks this as a scene choice, not a manual massage choice, before the adapter redraws.
        homeMassageAdapter.isUserEnableMassage = false
        homeMassageAdapter.isSceneEnable = enable
        homeMassageAdapter.selectedItem = if (enable) position else -1
        homeMassageAdapter.countTime = if (enable) cutDownTime else null
        homeMassageAdapter.notifyDataSetChanged()
        renderCompactControls(device)
        info(TAG, "B100点击场景后立即刷新：列表位置=$position，模式=$modeIndex，开启=$enable，按摩=${device.massageEnable}，按摩档位=${device.massageStrength}，热敷=${device.heatingEnable}，热敷档位=${device.heatingMode}，倒计时=$cutDownTime")
    }

    // Handles scene notifications by piid: 1 is the scene mode, 2 the countdown in seconds and 3
    // the on/off switch; null data is ignored.
    fun showSceneData(bluetoothData: C300_NOTIFY_DATA){
        val piid = bluetoothData.piid
        val data = bluetoothData.data
        info(TAG, "showSceneData: $data")
        if(data != null){
            when (piid) {
                1 -> {
                    info(TAG, "showSceneData: 场景模式 $data")
                    val modeValue = data as Int
                    // Mode 0 is treated as 1; a reported 5 gives indexOf(4) = 0, a reported 2
                    // gives indexOf(1) = 1, and 1 gives -1, which means no item is selected.
                    val mode = if (modeValue == 0) 1 else modeValue
                    val selectedPosition = modePositionArray.indexOf(mode - 1)
                    homeMassageAdapter.selectedItem = selectedPosition
                    homeMassageAdapter.notifyDataSetChanged()
                }
                2 -> {
                    //场景模式倒计时
                    homeMassageAdapter.countTime = data as Int
                    homeMassageAdapter.notifyDataSetChanged()
                    renderCompactControls(getC300IDevice())
                }
                3 -> {
                    isSceneEnable = data as Boolean
                    info(TAG, "showSceneData: 场景模式开关 ${data}")
                    // When the scene turns on, the selection is taken from the device's stored
                    // scenMode rather than from the notification.
                    if(isSceneEnable){
                        getC300IDevice()?.let {
                            homeMassageAdapter.selectedItem = modePositionArray.indexOf((it.scenMode - 1))
                        }
                    }
                    homeMassageAdapter.isSceneEnable = isSceneEnable
                    homeMassageAdapter.notifyDataSetChanged()
                    renderCompactControls(getC300IDevice())
                }
            }
        }
    }


    /**
     * 首页场景点击：再次点击已开启的场景时关闭，否则开启所点场景。
     */
    fun onHomeMassageClick(position: Int) {
        // Checks run in order (any bound device, a selected device, connected, can operate), and
        // each failure shows its own prompt and stops.
        val devices = DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices()
        if (devices.isNullOrEmpty()) {
            showToBindDevice()
            return
        }
        // Only the existence of some bound device is checked above, so a missing selection is
        // treated like having no bound device.
        val macAddress = getSelectedDevice() ?: run {
            showToBindDevice()
            return
        }
        if (!BleDeviceOperation.instance.isConnected(macAddress.macAddress)) {
            showDeviceUnConnected()
            return
        }
        // The device is cast directly, unlike getC300IDevice, which returns null for other device
        // types.
        val device =
            BleDeviceOperation.instance.getJalralorDevice(macAddress.macAddress) as C300IDevice
        // Low battery shows the translated text with line separators replaced, or the built-in
        // text.
        if (!BleDeviceOperation.instance.isCouldOp(device.macAddress)) {
            (requireActivity() as BaseActivity<*>).showTopToast(
                replaceLineSeparator(
                    getShowText("device_low_battery_content")
                ) ?: "电量过低，请接入电源或充电后再使用此功能"
            )
            return
        }

        // Tapping the scene that is already selected and running turns it off; any other tap turns
        // the tapped scene on.
        if (homeMassageAdapter.selectedItem == position && device.isSceneEnable) {
            setBseriModeData(modePositionArray[position], false, device.macAddress!!)
            applyModeToDeviceAndRefresh(position, false, device)
        } else {
            // Turning a scene on also asks the score service for a rating prompt tied to
            // INTELLIGENT_SCENE.
            val scoreDialog = CommonRouteServiceManager.provide(ScoreDialogService::class.java)
            scoreDialog?.init(requireContext())
            scoreDialog?.queryScoreDialog(requireContext(), "INTELLIGENT_SCENE")
            setBseriModeData(modePositionArray[position], true, device.macAddress!!)
            applyModeToDeviceAndRefresh(position, true, device)
        }
        // Redraws the list once more after applyModeToDeviceAndRefresh.
        homeMassageAdapter.notifyDataSetChanged()
    }


    // Called by the adapter callback; it hides the countdown row when disabled, otherwise sets its
    // text.
    internal fun renderSceneState(enable: Boolean, modeTime: Int, countTime: Int) {
        binding.homeSceneSection.layoutSceneCountdown.setVisibility(if (enable) View.VISIBLE else View.GONE)
        if (!enable) return

        // Rounds up to whole minutes: 61 seconds gives 2 and 60 gives 1.
        val remainingMinutes = Math.ceil(countTime / 60.0).toInt()
        val selectedItem = homeMassageAdapter.selectedItem
        // The selected scene's subtitle wins; the minute text is used only when there is no
        // subtitle for that position, including position -1.
        val description = homeMassageAdapter.subArray.getOrNull(selectedItem)
            ?: (remainingMinutes.toString() + (getShowText("common_minute") ?: "分钟"))
        binding.homeSceneSection.tvSceneCountdown.text = description
        info(TAG, "更新B系列场景倒计时：位置=$selectedItem，描述=$description")
    }

    // Shows the translated disconnect prompt or the built-in text as a top toast.
    fun showDeviceUnConnected() {
        (requireActivity() as BaseActivity<*>).showTopToast(getShowText("device_disconnected_prompt")?:"设备未连接")
    }

    // Shows the bound devices in a dropdown, newest first; does nothing when there are none.
    fun showDeviceListDialog() {
        val deviceList = getDeviceList()
        if (deviceList.isNullOrEmpty()) {
            return
        }
        val deviceListDialog = DmDeviceListDialog(requireContext())
        deviceListDialog.deviceList = deviceList
        deviceListDialog.setOnclickListener(object : DmDeviceListDialog.onClickListener {
            override fun onDeviceSelected(bindDeviceInfo: BindDeviceResultBean) {
                val devices = DbHelper.instance.bindEquipmentInfoDao?.loadAllBindDevices()
                devices?.forEach {
                    // Marks only the chosen MAC as current and writes every row back in one
                    // update.
                    it.isCurrentDevice = it.macAddress == bindDeviceInfo.macAddress
                }
                devices?.let {
                    DbHelper.instance.bindEquipmentInfoDao?.updateDevice(it)
                }
                // Then asks the device for its scene and control state again.
                getDeviceMassageInfo()
            }
        })
        XPopup.Builder(requireContext())
            .isDestroyOnDismiss(true)
            .isCenterHorizontal(true)
            .offsetY(ScreenUtils.dip2px(requireContext(), 50f))
            .isRequestFocus(false)
            .enableDrag(false)
            .isLightStatusBar(true)
            .asCustom(deviceListDialog)
            .show()
        // Vibrates once as the dialog opens.
        startVib(requireContext())
    }

    // Disposes textTimer through the base class helper when the fragment is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(textTimer)
    }

    // Renaming (resId 4) needs only a bound device; every other tool also needs a connected one.
    fun onToolItemClick(position: Int){
        val item = toolAdapter.data.get(position)
        info(TAG, "onToolItemClick: ${item.resId}")
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            showToBindDevice()
            return
        }
        val isConnected = BleDeviceOperation.instance.isConnected(selectedDevice.macAddress)
        if (item.resId == 4) {
            getSelectedDevice()?.let { deviceInfo ->
                DbHelper.instance.bindEquipmentInfoDao?.queryDevice(deviceInfo.macAddress!!)?.let { device ->
                    showEditDeviceNameDialog(device)
                }
            }
            return
        }
        if(isConnected){
            toOpMethod(item.resId, selectedDevice, requireContext() as BaseActivity<*>)
        }else{
            showDeviceUnConnected()
        }
    }

    fun toOpMethod(resId: Int, bindDeviceResultBean: BindDeviceResultBean, context: BaseActivity<*>){
        // 0 opens the massage dialog, 1 the comfort level, 2 heating, 3 lights and 5 the firmware
        // update screen with the device JSON; other ids do nothing.
        when (resId) {
            0 -> {
                HomeBseriesMassageDialog(requireContext()).let {
                    it.macAddress = bindDeviceResultBean.macAddress
                    showDragDialog(it)
                }
            }
            1 -> {
                showMassageLevelDialog()

            }
            2 -> {
                HomeBseriesHeatingDialog(requireContext()).let {
                    it.macAddress = bindDeviceResultBean.macAddress
                    showDragDialog(it)
                }
            }
            3 -> {
                showC300LightDialog()
            }

            5 -> {
                val deviceJson = Gson().toJson(getSelectedDevice())
                CommonRouterManger.instance.navigationActivityParams(
                    "/module_B100i/BSeriesOtaActivity",
                    "KEY_DEVICE" to deviceJson
                )
            }
        }
    }


    fun showEditDeviceNameDialog(bindDeviceResultBean: BindDeviceResultBean) {
        // The login result saved in MMKV; without it, confirming the dialog sends no update.
        val loginBean: UserTokenBean? = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",
            UserTokenBean::class.java)
        DeviceNameDialog(requireContext()).let {
            bindDeviceResultBean.macAddress?.let { it1 -> it.setMacAddress(it1) }
            it.setOnclickListener(object : DeviceNameDialog.onClickListener {
                override fun onConfirmClick(input: String) {
                    loginBean?.let {
                        // The typed text is sent as both name and nameV2.
                        updateDeviceName(UpdateDeviceBean(bindDeviceResultBean.equipmentId,
                            input, it.token, it.userId).apply { nameV2 = input })
                    }
                }

            })
            // Fills the input with the current display name before the popup opens.
            it.setName(bindDeviceResultBean.getDeviceShowName(requireContext()))
            XPopup.Builder(requireContext())
                .autoOpenSoftInput(true)
                .isViewMode(true)
                .isDestroyOnDismiss(true)
                .asCustom(it)
                .show()
                .show()
        }
    }

    fun updateDeviceName(updateDeviceBean: UpdateDeviceBean) {
        // Runs on the main thread because it writes the title view and notifies the adapter. The
        // card, the stored row and the card's argument copy take the new name, then the cloud does.
        GlobalScope.launch(Dispatchers.Main) {
            getSelectedDevice()?.let { deviceInfo ->
                deviceInfo.name = updateDeviceBean.name
                deviceInfo.nameV2 = updateDeviceBean.nameV2
                // Writing the JSON back makes later getSelectedDevice calls return the renamed
                // device.
                deviceGson = Gson().toJson(deviceInfo)
                DbHelper.instance.bindEquipmentInfoDao?.updateDevice(deviceInfo)
                deviceInfo.getDeviceShowName(requireContext())?.let {
                    binding.tvHomeEditDeviceName.text = it
                }
                homeMassageAdapter.notifyDataSetChanged()
            }
            updateDeviceNameInCloud(updateDeviceBean)
        }
    }

    /**
     * 马杀鸡舒适度弹窗
     */
    fun showMassageLevelDialog() {
        // Opens the comfort level dialog for the selected device; toOpMethod reaches it only after
        // a device is selected and connected.
        val massageComfortLevelDialog = MassageComfortLevelDialog(requireContext())
        massageComfortLevelDialog.macAddress = getSelectedDevice()!!.macAddress
        showDragDialog(massageComfortLevelDialog)
    }

    /**
     * 灯光设置弹窗
     */
    fun showC300LightDialog() {
        // Opens the light dialog and passes the selected device's MAC when one is selected.
        val c300LightSettingDialog = C300LightSettingDialog(requireContext())
        getSelectedDevice()?.let {
            c300LightSettingDialog.macAddress = it.macAddress
        }
        showDragDialog(c300LightSettingDialog)
    }


    // Rebuilds the tool strip from the B100i image and title arrays: one item per index 0..5 that
    // has an image, and the light tool is dropped for every spu except one.
    fun initToolData() {
        val context = binding.toolIndicatorView.context
        val loginBean = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean",
            UserTokenBean::class.java)
        val indicatorPositionList = mutableListOf<Int>()
        val currentUser = DbHelper.instance.currentUser
        val imageArray = mutableListOf<Int>()

        val textArray = mutableListOf<String>()
        HomeToolItemList(ArrayList(indicatorPositionList), ArrayList(imageArray))
        if(currentUser != null && loginBean != null){
            getSelectedDevice()?.let {
                getC300HomeToolItemList(it.spu, currentUser.toolPreference2)
            }
        }
        val imgIds = context.getResourcesImageArray(com.jalralor.deviceb100i.R.array.B100i_home_tool_imgIds)
        val homeToolTitle = context.resources.getStringArray(com.jalralor.deviceb100i.R.array.B100i_homeToolTitle)
        val homeToolTitleKeys =
            context.resources.getStringArray(com.jalralor.common.R.array.homeToolTitle_keys)
        // The first title is fixed text; the rest use translated strings, and any null falls back
        // to the resource title at the same index.
        val defineHomeToolTitle = arrayListOf<String?>(
            "按摩强度",
            getShowText("device_c300i_massage_comfor_level_title"),
            getShowText("device_c300i_hot_compress"),
            getShowText("device_c300i_light"),
            getShowText("device_change_device_name"),
            getShowText("device_firmware_update"))
        homeToolTitle.forEachIndexed { index, s ->
            textArray.add(defineHomeToolTitle[index] ?: s)
        }

        var toolArray = mutableListOf<EditMultiItemEntity>()

        // Indexes without an image are skipped; each item gets its position index as the fourth
        // argument.
        for (index in intArrayOf(0,1 ,2, 3, 4, 5)){
            imgIds.getOrNull(index)?.let {
                EditMultiItemEntity(1,
                    it,
                    textArray[index],
                    index).let {
                    toolArray.add(it)
                }
            }

        }
        // removeAt(3) drops the fourth item, which is the light tool when images 0..3 all exist.
        if(getSelectedDevice()?.spu != "C05A01A14"){
            toolArray.removeAt(3)
        }
        toolAdapter.setList(toolArray)
        toolAdapter.notifyDataSetChanged()
    }

    // Request code 10010 triggers a fresh state query; other codes are only logged.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        info(TAG, "onActivityResult: $requestCode")
        when (requestCode) {
            10010 -> {
                getDeviceMassageInfo()
            }
        }
    }

    companion object

}
