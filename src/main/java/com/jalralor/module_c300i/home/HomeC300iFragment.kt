/*
 * Runs the home screen for the bound C300I device over BLE: a device card with connection state, a
 * horizontal strip of five scene modes, a horizontal tool strip, and three compact buttons for
 * massage level, massage program and heating level. The selected device comes from the
 * "BIND_DEVICE" JSON argument, and getSelectedDevice parses it again on every call. Live state
 * sits in the C300IDevice object held by BleDeviceOperation. Taps pass connection and battery
 * checks, send a batch of commands, update that device object at once and re-render; replies
 * arrive through showNotifyData and LiveDataBus events and re-render again. init must run first,
 * and it does so from onViewCreated, because it creates homeMassageAdapter, which almost every
 * other method reads.
 */
package com.jalralor.module_c300i.home

import android.content.Context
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
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceShowName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getArrayLanguage
import com.jalralor.JalralorSmart.utils.replaceLineSeparator
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getC300HomeToolItemList
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.startVib
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.common.R
import com.jalralor.devicec300i.R.drawable
import com.jalralor.devicec300i.databinding.FragmentHomeC300iBinding
import com.jalralor.equipment.R.string
import com.jalralor.module_c300i.atmosphereLights.C300LightSettingDialog
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableHeatingWaist
import com.jalralor.module_c300i.ble.enableSceneModel
import com.jalralor.module_c300i.ble.enableVibrationMassageWaist
import com.jalralor.module_c300i.ble.getHeatingTime
import com.jalralor.module_c300i.ble.getHeatingWaistEnable
import com.jalralor.module_c300i.ble.getIntensityAdjustment
import com.jalralor.module_c300i.ble.getMassageModel
import com.jalralor.module_c300i.ble.getMassageTime
import com.jalralor.module_c300i.ble.getSceneCountdown
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.getSceneSwitch
import com.jalralor.module_c300i.ble.getTemperatureAdjustment
import com.jalralor.module_c300i.ble.getVibrationMassageWaist
import com.jalralor.module_c300i.ble.setHeatingTime
import com.jalralor.module_c300i.ble.setIntensityAdjustment
import com.jalralor.module_c300i.ble.setMassageModel
import com.jalralor.module_c300i.ble.setMassageTime
import com.jalralor.module_c300i.ble.setSceneModel
import com.jalralor.module_c300i.ble.setTemperatureAdjustment
import com.jalralor.module_c300i.dialog.C300DmSitReminderDialog
import com.jalralor.module_c300i.dialog.MassageComfortLevelDialog
import com.jalralor.module_c300i.healthPlan.HealthPlanListActivity
import com.jalralor.module_c300i.getModeBean
import com.jalralor.module_c300i.setModeData
import kotlin.jvm.internal.Ref
import com.tencent.mmkv.MMKV
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import kotlin.math.ceil

/**
 * Registers the fragment with the router under this path, so navigation code can create it from
 * the string alone.
 */
@Route(path = "/module_c300i/HomeC300iFragment")
class HomeC300iFragment : BaseFragment<FragmentHomeC300iBinding>(FragmentHomeC300iBinding::inflate) {
    /**
     * Assigned only inside init(); getDeviceMassageInfo, renderCompactControls, showSceneData and
     * the reset path all read it, so calling any of them before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var   homeMassageAdapter: HomeC300PlanAdapter
    private val TAG ="HomeC300iFragment"
    private val toolAdapter = HomeToolEditAdapter()
    /**
     * Raw JSON of the selected device taken from the arguments in init; it is kept as text and
     * parsed again on demand rather than cached as a bean.
     */
    private var  deviceGson: String? =null
    /**
     * Mirrors the device's scene switch. Notifications with piid 3 and applyModeToDeviceAndRefresh
     * set it, and resetCompactControlsForDisconnected clears it.
     */
    private var isSceneEnable: Boolean = false
    private var textTimer: Disposable? = null
    /**
     * Registered in a field initializer so registration happens while the fragment is being
     * created, before it is started, as the Activity Result API requires. The result itself is
     * ignored; any return just asks the device for its state again.
     */
    internal val launcherDevice: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            info(TAG, "launcherDevice ")
            getDeviceMassageInfo()
        }

    // list position -> scene mode index
    private val modePositionArray = arrayOf(4, 0, 1, 2, 3)

    /**
     * Builds the whole screen in a fixed order: titles, device JSON, scene strip, click handlers,
     * LiveData observers, compact buttons, the database observer, the tool strip and the BLE
     * listener. The state query and the first compact render come last, so they find the adapter
     * and bindings already in place.
     */
    fun init() {
      // getShowText yields translated text or null; on null the layout's own text stays.
      binding.homeSceneSection.tvSceneTitle.getShowText("home_scene_mode")?.run {
          binding.homeSceneSection.tvSceneTitle.text=this
      }

        binding.tvTitle.getShowText("edit_tool_home_title")?.run {
            binding.tvTitle.text=this
        }
        deviceGson  =arguments?.get("BIND_DEVICE").toString()
        // Each of these listeners gets its own fresh Ref.LongRef holder, so they share no state.
        binding.ivToolEdit.setOnClickListener(HomeToolEditClickListener(Ref.LongRef(), TAG, this))


      val  homeMassageImgIdArray =     requireContext().getResourcesImageArray( R.array.homeMassageImageArray)

        val deviceMassageModeArray =   requireActivity().resources.getStringArray( R.array.deviceMassageModeArray)

        homeMassageAdapter = HomeC300PlanAdapter()
        // The adapter reports two kinds of event. HomeModeData is a tap and goes to the same
        // handler as plain item clicks. HomeModeState carries the scene's on/off flag and
        // countdown for the header above the strip.
        homeMassageAdapter.setOnSceneStateChanged { data ->
            when(data){

                is C300iHomeModeData.HomeModeData->{
                    onHomeMassageClick(data.position)
                }
                is C300iHomeModeData.HomeModeState->{
                    renderSceneState( data.isEnable,data.position,data.countTime)
                }
            }
        }

        // These two arrays line up by index and are passed together to getArrayLanguage. Both must
        // keep the list's position order: DIY first, then the four fifteen-minute scenes.
        val  array_cn_home_mode =  arrayOf( "DIY按摩", "15分钟护腰","15分钟午睡",  "15分钟放松","15分钟舒缓")
        val  array_key_c300i_home_mode =  arrayOf( "c300i_home_diy_massage", "c300i_home_support_massage","c300i_home_siesta_massage",  "c300i_home_realx_massage","c300i_home_comfortable_massage")



        // The five titles follow list position. Position p plays scene mode modePositionArray[p],
        // so position 0 (DIY) is mode 4 and position 1 is mode 0. A fixed default is used wherever
        // no translation exists.
        val  mutableList = mutableListOf<String?>()
       mutableList.add(getShowText("device_c300i_mode_diy") ?:"自定义模式")
        mutableList.add(getShowText("device_c300i_mode_waist_support")?: "护腰模式")
        mutableList.add(getShowText("device_c300i_mode_siesta")?: "午睡模式")
        mutableList.add(getShowText("device_c300i_mode_vitality")?: "活力模式")
        mutableList.add(getShowText("device_c300i_mode_relaxing")?: "舒缓模式")

        // renderSceneState reads subArray by the selected position to caption the countdown.
        homeMassageAdapter.subArray = requireContext().getArrayLanguage(array_cn_home_mode,array_key_c300i_home_mode).toTypedArray()
        homeMassageAdapter.textArray = arrayOf(mutableList)
        homeMassageAdapter.setList(mutableList)

        binding.homeSceneSection.recyclerViewHomeEdit.layoutManager = LinearLayoutManager(requireActivity()).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.homeSceneSection.recyclerViewHomeEdit.adapter = homeMassageAdapter
        // Plain item clicks take the same path as HomeModeData events from the adapter.
        homeMassageAdapter.setListSafeListener { _, _, p ->
            onHomeMassageClick(p)
        }

      binding.ivHomeMassageNext.setSafeListener {
          // Opens the health plan list for the selected device's MAC; with no selected device it
          // offers binding instead.
          getSelectedDevice()?.let { startActivity(HealthPlanListActivity::class.java, "KEY_Address", it.macAddress!!) } ?: showToBindDevice()
      }

        binding.viewHomeChangeDevice.setSafeListener {
            showDeviceListDialog()
        }
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and must be set up after onViewCreated, which is where init runs.
        listenerDeviceState()
        listenerData()
        // Gson returns null for a JSON null, so the bean may be null here; the check below guards
        // the database observer.
        val    bindDeviceResultBean =  Gson().fromJson(deviceGson, BindDeviceResultBean::class.java)
        binding.tvCompactEnter.setOnClickListener(OpenDeviceClickListener(Ref.LongRef(), TAG, this))
        // The scene button cycles massage intensity, the mode button cycles the massage program,
        // and the relax button cycles heating. All three go through withCompactDevice.
        binding.buttonCompactScene.setSafeListener {
            cycleCompactMassage()
        }
        binding.buttonCompactMassageMode.setSafeListener {
            cycleCompactMassageMode()
        }
        binding.buttonCompactRelax.setSafeListener {
            cycleCompactHeating()
        }
        // The first render uses the argument bean. The database LiveData below renders again
        // whenever the stored record with the same equipmentId changes.
        showCurrentDeviceInfo(bindDeviceResultBean)

        if (bindDeviceResultBean!=null){
            DbHelper.getInstance()?.bindEquipmentInfoDao?.getDeviceLive(bindDeviceResultBean.equipmentId)?.let {
              it.observe(viewLifecycleOwner){ device ->
                showCurrentDeviceInfo(device)
              }
            }

        }
        initToolRecycleriew()
        initListener()

        // Asks the device for its state, then draws the compact buttons from whatever the cached
        // device object already holds; replies redraw them later.
        getDeviceMassageInfo()
        renderCompactControls(getCompactDevice())
    }


    /**
     * init is called here rather than in onCreate because it needs both `binding` and
     * viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }
    override fun onCreate( bundle: Bundle?) {
        super.onCreate(bundle)
    }

    /**
     * Returns every bound device with the current one first. The descending sort on a Boolean puts
     * true before false, and Kotlin's sort is stable, so the others keep database order. The
     * result is null when the helper or DAO is missing.
     */
    fun getDeviceList(): MutableList<BindDeviceResultBean>? {
        return DbHelper.getInstance()?.bindEquipmentInfoDao?.loadAllBindDevices()?.toMutableList()?.also {
            if(it.size > 1){
                it.sortByDescending { device -> device.isCurrentDevice }
            }
        }
    }

    fun initToolRecycleriew() {
        initToolData()
        binding.recyclerViewTool.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        binding.recyclerViewTool.adapter = toolAdapter

        toolAdapter.setListSafeListener{ _, _, i ->
            onToolItemClick(i)
        }

        // x sums every dx since setup, so it is the total horizontal offset. Progress is x divided
        // by the content overflow, which assumes all children share the first child's width. For
        // example, eight 100px items in a 500px list overflow by 300px, so a 150px scroll gives
        // 0.5.
        var x = 0f
        binding.recyclerViewTool.setOnScrollListener(object :RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstChildWidth = binding.recyclerViewTool.getChildAt(0).width
                val scrollX = firstChildWidth * recyclerView.adapter!!.itemCount - recyclerView.width
                x += dx
                binding.toolIndicatorView.setDrawProgress( x /scrollX)
            }
        })




    }

    /**
     * `String?.equals` returns false for a null receiver, so a missing device or color shows the
     * default card. The name changes only when one can be resolved; otherwise the old text stays.
     */
    fun showCurrentDeviceInfo(deviceInfo: BindDeviceResultBean?) {
        info(TAG, "showCurrentDeviceInfo: ${deviceInfo?.deviceBleName}")
        val isBlackDevice = deviceInfo?.color.equals("black", ignoreCase = true)
        binding.ivCompactCardBackground.setImageResource(
            if (isBlackDevice) {
                drawable.home_pd_c300i_black
            } else {
                drawable.c_home_card_bg
            }
        )
        info(TAG, "C300i 首页卡片图片已更新：设备颜色=${deviceInfo?.color}，黑色款=$isBlackDevice")
        deviceInfo?.getDeviceShowName(requireContext())?.let {
            binding.tvHomeEditDeviceName.text =it
        }
        refreshCompactConnectionState()
    }

    /**
     * Connection is looked up by the selected device's MAC, not by any bean passed to a caller.
     * Text prefers the translated key and falls back to the local string resource. Icon,
     * background and a 0.72 alpha all follow the same flag.
     */
    private fun refreshCompactConnectionState() {
        val selectedDevice = getSelectedDevice()
        val isConnected = selectedDevice?.let {
            BleDeviceOperation.getInstance().isConnected(it.macAddress)
        } ?: false
        val localStatus = if (isConnected) {
            getString(string.deviceConnected)
        } else {
            getString(string.deviceDisConnect)
        }
        val statusKey = if (isConnected) "device_connected" else "device_disconnected"
        binding.tvCompactConnection.text = getShowText(statusKey) ?: localStatus
        info(TAG, "C 系列首页连接状态文案刷新：connected=$isConnected，key=$statusKey")

        binding.ivCompactBluetooth.setImageResource(
            if (isConnected) {
                com.jalralor.equipment.R.drawable.baseline_bluetooth_24
            } else {
                com.jalralor.equipment.R.drawable.baseline_bluetooth_disabled_24
            }
        )
        binding.ivCompactBluetooth.setBackgroundResource(
            if (isConnected) {
                com.jalralor.equipment.R.drawable.home_device_bluetooth_connected_bg
            } else {
                com.jalralor.equipment.R.drawable.home_device_bluetooth_disconnected_bg
            }
        )
        binding.layoutCompactConnection.alpha = if (isConnected) 1f else 0.72f
        // This runs on every refresh while disconnected, not only when the connection drops, so
        // scene selection and the compact buttons stay cleared.
        if (!isConnected) {
            resetCompactControlsForDisconnected()
        }
    }

    /**
     * Connection can change while another screen covers this one, so both the connection state and
     * the tool strip are read again from the stored preferences.
     */
    override fun onResume() {
        super.onResume()
        refreshCompactConnectionState()
        initToolData()
    }

    /**
     * Each call parses a new bean from deviceGson, so changes made to a returned bean are not
     * kept. The result is null only when deviceGson is null.
     */
    fun getSelectedDevice(): BindDeviceResultBean? {
        return if (deviceGson != null) {
            Gson().fromJson(deviceGson, BindDeviceResultBean::class.java)
        } else {
            null
        }
    }

    /**
     * With no selected device or no live connection, it clears the scene highlight and returns.
     * Otherwise it queues ten read requests in one batch; the answers come back later through
     * showNotifyData, not as a return value.
     */
    fun getDeviceMassageInfo() {
        val device = getSelectedDevice() ?: run {
            homeMassageAdapter.selectedItem = -1
            homeMassageAdapter.notifyDataSetChanged()
            return
        }

        if (!BleDeviceOperation.getInstance().isConnected(device.macAddress)) {
            homeMassageAdapter.selectedItem = -1
            homeMassageAdapter.notifyDataSetChanged()
            return
        }
        // Read order: scene mode, scene switch, scene countdown, waist vibration, intensity,
        // massage mode, massage time, waist heating enable, temperature, heating time.
        val sendList = arrayListOf<ByteArray>()
        sendList.add(getSceneModel())
        sendList.add(getSceneSwitch())
        sendList.add(getSceneCountdown())
        sendList.add(getVibrationMassageWaist())
        sendList.add(getIntensityAdjustment())
        sendList.add(getMassageModel())
        sendList.add(getMassageTime())
        sendList.add(getHeatingWaistEnable())
        sendList.add(getTemperatureAdjustment())
        sendList.add(getHeatingTime())


        BleDeviceOperation.getInstance().offerValue(sendList,getSelectedDevice()?.macAddress)

    }

    fun getLauncherDevice(): ActivityResultLauncher<Intent> {
        return launcherDevice
    }

    /**
     * Confirming opens AddDeviceActivity; cancelling only closes the dialog.
     */
    fun showToBindDevice() {

            requireContext().showMsgDialog(
                getShowText("device_unbind_tips") ?: "您还未绑定示例智能人体工学座椅，是否现在绑定？",
                getCancelText(requireContext()), getConfirmText(requireContext()),
            ) {
                startActivity(AddDeviceActivity::class.java)

            }

    }

    /**
     * Any connection event triggers this, but the highlight is cleared only when the selected
     * device itself is DISCONNECTED. The compact state is refreshed on every event.
     */
    fun listenerDeviceState(){
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java).observe(viewLifecycleOwner) {
            if (BleDeviceOperation.getInstance().deviceState(getSelectedDevice()?.macAddress) == RxBleConnection.RxBleConnectionState.DISCONNECTED) {
                homeMassageAdapter.selectedItem = -1
                homeMassageAdapter.notifyDataSetChanged()
            }
            refreshCompactConnectionState()
        }
    }
    /**
     * The event carries a MAC. State is queried again only when it matches the selected device and
     * the host activity reports it is in the foreground.
     */
    fun listenerData(){
        LiveDataBus.get().with("Notify_ENABLE").observe(viewLifecycleOwner) {

            if(getSelectedDevice()?.macAddress==it as String&&(context as BaseActivity<*>).isForeground()){
                lifecycleScope.launch {
                    getDeviceMassageInfo()
                }
            }
        }
    }

    /**
     * Nothing is registered when no device is selected or its MAC is null.
     */
    fun initListener() {
        getSelectedDevice()?.macAddress?.let { initC300DeviceListener(it) }
    }

    /**
     * Routes by siid. Link data updates the scene strip, massage and heating data redraw the
     * compact buttons from the device object, and any other siid is ignored here.
     */
    override fun showNotifyData(it: C300_NOTIFY_DATA){
        when (it.siid){
            C300ISIID.SIID_LINK.siidValue -> {
                showSceneData(it)
            }
            C300ISIID.SIID_Vibration_Massage_Waist.siidValue,
            C300ISIID.SIID_Heating_Waist.siidValue -> {
                renderCompactControls(getCompactDevice())
            }
        }
    }

    /**
     * Null when nothing is selected, or when the object registered for that MAC is not a
     * C300IDevice (safe cast).
     */
    private fun getCompactDevice(): C300IDevice? {
        val macAddress = getSelectedDevice()?.macAddress ?: return null
        return BleDeviceOperation.getInstance().getJalralorDevice(macAddress) as? C300IDevice
    }

    /**
     * Runs the action only after three checks, in this order, each with its own prompt: a device
     * is selected, it is connected, and isCouldOp allows operation (the low-battery toast). If the
     * registered object is not a C300IDevice, the action is skipped silently.
     */
    private fun withCompactDevice(action: (C300IDevice) -> Unit) {
        val selectedDevice = getSelectedDevice()
        if (selectedDevice == null) {
            showToBindDevice()
            return
        }
        if (!BleDeviceOperation.getInstance().isConnected(selectedDevice.macAddress)) {
            showDeviceUnConnected()
            return
        }
        if (!BleDeviceOperation.getInstance().isCouldOp(selectedDevice.macAddress)) {
            (requireActivity() as BaseActivity<*>).showLowBatteryToast()
            return
        }
        (BleDeviceOperation.getInstance().getJalralorDevice(selectedDevice.macAddress) as? C300IDevice)?.let(action)
    }

    /**
     * Steps massage intensity 0→1→2→3→0, with off counting as 0. An enabled strength outside 1..3
     * is clamped first, so strength 5 counts as 3 and the next step is off. The device object is
     * updated and redrawn right after sending, without waiting for a notification.
     */
    internal fun cycleCompactMassage() {
        withCompactDevice { device ->
            val currentLevel = if (device.massageEnable) {
                device.massageStrength.coerceIn(1, 3)
            } else {
                0
            }
            val nextLevel = if (currentLevel >= 3) 0 else currentLevel + 1
            val sendList = arrayListOf<ByteArray>()
            // Turning massage off also ends the scene only when heating is off, then reads the
            // switch back so the strip can follow.
            if (nextLevel == 0) {
                sendList.add(enableVibrationMassageWaist(false))
                if (!device.heatingEnable) {
                    sendList.add(enableSceneModel(false))
                    sendList.add(getSceneSwitch())
                }
            } else {
                // Keeps a massage mode in 10..14, otherwise sends 10; keeps a positive stored
                // time, otherwise sends 15.
                sendList.add(setIntensityAdjustment(nextLevel, device.macAddress))
                sendList.add(setMassageModel(device.massageModeLevel.takeIf { it in 10..14 } ?: 10, device.macAddress))
                sendList.add(setMassageTime(device.modeMassageMaxTime.takeIf { it > 0 } ?: 15, device.macAddress))
                sendList.add(enableVibrationMassageWaist(true))
                // A scene below 4 is replaced by scene 5 before the scene is enabled; scenes 4 and
                // above are left as they are. Mode and switch are then read back.
                if (device.scenMode < 4) {
                    sendList.add(setSceneModel(5, device.macAddress))
                }
                sendList.add(enableSceneModel(true))
                sendList.add(getSceneModel())
                sendList.add(getSceneSwitch())
            }
            // Sending comes before the local update; the commands are built from the old device
            // values.
            sendCompactCommands(device, sendList)
            device.massageEnable = nextLevel > 0
            device.massageStrength = nextLevel
            renderCompactControls(device)
        }
    }

    /**
     * Steps heating 0→1→2→0, with an enabled mode clamped to 1..2 first. It follows the same
     * pattern as massage: turning heating off ends the scene only when massage is off, and turning
     * it on sends level, time (15 when not positive), enable and the scene setup.
     */
    internal fun cycleCompactHeating() {
        withCompactDevice { device ->
            val currentMode = if (device.heatingEnable) {
                device.heatingMode.coerceIn(1, 2)
            } else {
                0
            }
            val nextMode = if (currentMode >= 2) 0 else currentMode + 1
            val sendList = arrayListOf<ByteArray>()
            if (nextMode == 0) {
                sendList.add(enableHeatingWaist(false, device.macAddress))
                if (!device.massageEnable) {
                    sendList.add(enableSceneModel(false))
                    sendList.add(getSceneSwitch())
                }
            } else {
                sendList.add(setTemperatureAdjustment(nextMode, device.macAddress))
                sendList.add(setHeatingTime(device.modeHeatMaxTime.takeIf { it > 0 } ?: 15, device.macAddress))
                sendList.add(enableHeatingWaist(true, device.macAddress))
                if (device.scenMode < 4) {
                    sendList.add(setSceneModel(5, device.macAddress))
                }
                sendList.add(enableSceneModel(true))
                sendList.add(getSceneModel())
                sendList.add(getSceneSwitch())
            }
            sendCompactCommands(device, sendList)
            device.heatingEnable = nextMode > 0
            device.heatingMode = nextMode
            renderCompactControls(device)
            // The log records the level before and after the change.
            info(TAG, "C300首页切换热敷档位：原档位=$currentMode，目标档位=$nextMode")
        }
    }

    /**
     * Steps the massage program 10→11→12→13→14→10. A stored value outside 10..14 counts as 10, so
     * the next program sent is 11.
     */
    internal fun cycleCompactMassageMode() {
        withCompactDevice { device ->
            val currentMode = device.massageModeLevel.takeIf { it in 10..14 } ?: 10
            val nextMode = when {
                currentMode < 14 -> currentMode + 1
                else -> 10
            }
            val sendList = arrayListOf<ByteArray>(setMassageModel(nextMode, device.macAddress))
            // When massage is off, choosing a program also starts massage at intensity 1 with the
            // stored time (15 when not positive) and turns the scene on.
            if (!device.massageEnable) {
                sendList.add(setIntensityAdjustment(1, device.macAddress))
                sendList.add(setMassageTime(device.modeMassageMaxTime.takeIf { it > 0 } ?: 15, device.macAddress))
                sendList.add(enableVibrationMassageWaist(true))
                sendList.add(enableSceneModel(true))
                sendList.add(getSceneSwitch())
                sendList.add(getSceneModel())
            }
            sendCompactCommands(device, sendList)
            // Locally the program always counts as running, and a strength of 0 is raised to 1 so
            // the level button shows at least level one.
            device.massageModeLevel = nextMode
            device.massageEnable = true
            if (device.massageStrength == 0) {
                device.massageStrength = 1
            }
            renderCompactControls(device)
        }
    }

    /**
     * C300iDataSend packs the whole list into one byte array, and the device writes it in a single
     * writeLongData call, so commands keep their list order.
     */
    private fun sendCompactCommands(device: C300IDevice, sendList: ArrayList<ByteArray>) {
        val data = C300iDataSend.getInstance().sendData(sendList)
        device.writeLongData(data)
    }

    /**
     * visibleDevice is null unless the selected device is connected, so a disconnected device
     * shows every control as off whatever the cached object holds. An enabled part with a null
     * level is drawn at level 1.
     */
    private fun renderCompactControls(device: C300IDevice?) {
        val selectedDevice = getSelectedDevice()
        val isConnected = selectedDevice
            ?.takeIf { BleDeviceOperation.getInstance().isConnected(it.macAddress) } != null
        val visibleDevice = device?.takeIf { isConnected }
        val massageEnabled = visibleDevice?.massageEnable == true
        val heatingEnabled = visibleDevice?.heatingEnable == true
        val massageLevel = if (massageEnabled) visibleDevice?.massageStrength?.coerceIn(1, 3) ?: 1 else 0
        val heatLevel = if (heatingEnabled) visibleDevice?.heatingMode?.coerceIn(1, 2) ?: 1 else 0

        binding.buttonCompactScene.setImageResource(
            when (massageLevel) {
                1 -> drawable.c_control_massage_level1
                2 -> drawable.c_control_massage_level2
                3 -> drawable.c_control_massage_level3
                else -> drawable.c_control_massage_off
            }
        )
        binding.buttonCompactRelax.setImageResource(
            when (heatLevel) {
                1 -> drawable.c_control_heat_level1
                2 -> drawable.c_control_heat_level3
                else -> drawable.c_control_heat_off
            }
        )

        // Only 10..13 have their own icons; 14 and any out-of-range value show the mode1 icon.
        val massageModeLevel = (visibleDevice?.massageModeLevel
            ?.takeIf { it in 10..14 }
            ?: 10)
        binding.buttonCompactMassageMode.setImageResource(
            when (massageModeLevel) {
                10 -> drawable.c_control_massage_mode2
                11 -> drawable.c_control_massage_mode3
                12 -> drawable.c_control_massage_mode4
                13 -> drawable.c_control_massage_mode5
                else -> drawable.c_control_massage_mode1
            }
        )

        binding.buttonCompactScene.contentDescription = if (massageEnabled) "按摩${visibleDevice?.massageStrength ?: 1}档" else "按摩关闭"
        binding.buttonCompactRelax.contentDescription = if (heatingEnabled) "热敷${heatLevel}档" else "热敷关闭"

        val massageProgressVisible = if (massageEnabled) View.VISIBLE else View.GONE
        binding.progressCompactMassage.visibility = massageProgressVisible
        val heatingProgressVisible = if (heatingEnabled) View.VISIBLE else View.GONE
        binding.progressCompactHeating.visibility = heatingProgressVisible

        // Progress is remaining seconds over total seconds, where total is the stored minutes
        // times 60, or 15 minutes when not positive. A remaining time of 0 counts as full, giving
        // 1.0. For example, 20 minutes and 600s left gives 600/1200 = 0.5.
        val remainSeconds = visibleDevice?.cutDownTime ?: 0
        val massageTotalSeconds = (visibleDevice?.modeMassageMaxTime?.takeIf { it > 0 } ?: 15) * 60
        val heatTotalSeconds = (visibleDevice?.modeHeatMaxTime?.takeIf { it > 0 } ?: 15) * 60
        binding.progressCompactMassage.setProgress(
            if (massageEnabled) (remainSeconds.takeIf { it > 0 } ?: massageTotalSeconds).toFloat() / massageTotalSeconds else 0f
        )
        binding.progressCompactHeating.setProgress(
            if (heatingEnabled) (remainSeconds.takeIf { it > 0 } ?: heatTotalSeconds).toFloat() / heatTotalSeconds else 0f
        )

        // The scene bar moves only while the adapter shows an enabled scene whose position lies
        // inside selectedModeTime.
        val sceneSelectedPosition = homeMassageAdapter.selectedItem
        val sceneEnabled = homeMassageAdapter.isSceneEnable &&
            sceneSelectedPosition >= 0 &&
            sceneSelectedPosition < homeMassageAdapter.selectedModeTime.size
        // With both parts on, the longer one sets the total: massage 15 and heat 20 minutes gives
        // 1200s. With neither on, the device's modeMaxTime in minutes is used, and a total of 0
        // keeps the bar at 0.
        val sceneTotalSeconds = when {
            massageEnabled && heatingEnabled -> maxOf(massageTotalSeconds, heatTotalSeconds)
            massageEnabled -> massageTotalSeconds
            heatingEnabled -> heatTotalSeconds
            else -> (visibleDevice?.modeMaxTime ?: 0) * 60
        }
        binding.homeSceneSection.sceneCountdownProgress.setProgress(
            if (sceneEnabled && sceneTotalSeconds > 0) {
                ((remainSeconds.takeIf { it > 0 } ?: sceneTotalSeconds).toFloat() /
                    sceneTotalSeconds).coerceIn(0f, 1f)
            } else {
                0f
            }
        )
        info(
            TAG,
            "同步C300场景倒计时：开启=$sceneEnabled，位置=$sceneSelectedPosition，剩余秒数=$remainSeconds，" +
                "总秒数=$sceneTotalSeconds，按摩=$massageEnabled，热敷=$heatingEnabled"
        )
        // The program panel is shown only while massage runs.
        showCompactMassageMode(massageEnabled)
    }

    /**
     * Clears scene state in both the fragment and the adapter, hides the countdown, and renders
     * with a null device so every button shows off and the program panel hides.
     */
    private fun resetCompactControlsForDisconnected() {
        isSceneEnable = false
        homeMassageAdapter.isSceneEnable = false
        homeMassageAdapter.selectedItem = -1
        homeMassageAdapter.countTime = null
        binding.homeSceneSection.layoutSceneCountdown.visibility = View.GONE
        binding.homeSceneSection.sceneCountdownProgress.setProgress(0f)
        homeMassageAdapter.notifyDataSetChanged()
        renderCompactControls(null)
        info(TAG, "C300设备断连：首页场景倒计时已隐藏，控制按钮已恢复关闭状态")
    }

    /**
     * Animates only when the visibility actually changes, so repeated renders don't restart it.
     * Showing slides in from -56dp over 240ms. Hiding fades and slides to -28dp over 180ms, then
     * sets GONE and restores alpha and translation so the next show starts from known values.
     */
    private fun showCompactMassageMode(visible: Boolean) {
        val panel = binding.layoutCompactMassageMode
        if (visible && panel.visibility != View.VISIBLE) {
            panel.animate().cancel()
            panel.visibility = View.VISIBLE
            panel.alpha = 0f
            panel.translationX = -ScreenUtils.dip2px(requireContext(), 56f).toFloat()
            panel.animate()
                .alpha(1f)
                .translationX(0f)
                .setDuration(240L)
                .start()
        } else if (!visible && panel.visibility == View.VISIBLE) {
            panel.animate().cancel()
            panel.animate()
                .alpha(0f)
                .translationX(-ScreenUtils.dip2px(requireContext(), 28f).toFloat())
                .setDuration(180L)
                .withEndAction {
                    panel.visibility = View.GONE
                    panel.alpha = 1f
                    panel.translationX = 0f
                }
                .start()
        }
    }

    /**
     * Mirrors in the device object what setModeData just sent, so the UI changes before any
     * notification arrives. A position outside modePositionArray, or a missing stored mode, leaves
     * everything unchanged.
     */
    private fun applyModeToDeviceAndRefresh(position: Int, sceneEnable: Boolean, device: C300IDevice) {
        val modeIndex = modePositionArray.getOrNull(position) ?: return
        val modeBean = getModeBean(modeIndex, device.macAddress)
        if (modeBean == null) {
            info(TAG, "C300点击场景后读取模式配置失败：列表位置=$position，模式=$modeIndex")
            return
        }
        val massage = modeBean.modeMassage
        val heating = modeBean.modeHeating
        val supportWaist = modeBean.modeSupportWaist
        val light = modeBean.modeLight
        // Scenes are stored one above the mode index: position 0 → mode 4 → scenMode 5.
        // showSceneData reverses this with indexOf(value - 1).
        device.scenMode = modeIndex + 1
        device.isSceneEnable = sceneEnable
        // Each part counts as enabled only when the scene is being switched on and that part is
        // enabled in the stored mode. Waist support needs only to be present in the mode.
        device.massageEnable = sceneEnable && massage?.enable == true
        device.massageStrength = massage?.massageLevel ?: 0
        device.massageModeLevel = massage?.massageMode ?: -1
        device.modeMassageMaxTime = massage?.massageTime ?: 0
        device.heatingEnable = sceneEnable && heating?.enable == true
        device.heatingMode = heating?.heatingLevel?.coerceIn(1, 2) ?: 0
        device.modeHeatMaxTime = heating?.heatingTime ?: 0
        device.waistSupportEnable = sceneEnable && supportWaist != null
        device.waistSupportLevel = if (device.waistSupportEnable) {
            supportWaist?.supportLevel ?: 0
        } else {
            0
        }
        device.lightEnable = sceneEnable && light?.enable == true
        device.lightMode = light?.lightMode ?: 0
        // The countdown uses the device's modeMaxTime, at least one minute: 0 or 1 gives 60s, and
        // 20 gives 1200s. Switching off gives 0 and clears the adapter's countTime.
        val countdownSeconds = if (sceneEnable) {
            device.modeMaxTime.coerceAtLeast(1) * 60
        } else {
            0
        }
        device.cutDownTime = countdownSeconds

        isSceneEnable = sceneEnable
        homeMassageAdapter.isUserEnableMassage = false
        homeMassageAdapter.isSceneEnable = sceneEnable
        homeMassageAdapter.selectedItem = if (sceneEnable) position else -1
        homeMassageAdapter.countTime = if (sceneEnable) countdownSeconds else null
        homeMassageAdapter.notifyDataSetChanged()
        renderCompactControls(device)
        info(
            TAG,
            "C300点击场景后立即刷新：列表位置=$position，模式=$modeIndex，开启=$sceneEnable，按摩=${device.massageEnable}，按摩档位=${device.massageStrength}，热敷=${device.heatingEnable}，热敷档位=${device.heatingMode}，倒计时=$countdownSeconds"
        )
    }

    /**
     * The piid picks the field. 1 is the scene number, mapped to a strip position: 5 → mode index
     * 4 → position 0. 0 is treated as 1 → position 1, and a number with no position gives -1,
     * which selects nothing. 2 is the countdown in seconds and 3 is the scene switch; both redraw
     * the compact buttons.
     */
    fun showSceneData(data: C300_NOTIFY_DATA) {
        val piid =data.piid
        val value =data.data
        info(TAG,"showSceneData: $value")
        value?.let {
            when(piid){
                1->{//场景模式
                    info(TAG,"showSceneData: 场景模式 $it")
                    val modeInt= if ((it as Int) == 0) {
                        1
                    } else {
                        it
                    }

                    homeMassageAdapter.selectedItem = modePositionArray.indexOf(modeInt-1)
                    homeMassageAdapter.notifyDataSetChanged()
                }
                2->{//场景倒计时

                    homeMassageAdapter.countTime = it as Int?
                    homeMassageAdapter.notifyDataSetChanged()
                    renderCompactControls(getCompactDevice())
                }
                3->{//场景开关
                    isSceneEnable = it as Boolean
                    info(TAG,"showSceneData: 场景模式开关 $it")
                    homeMassageAdapter.isSceneEnable = isSceneEnable
                    homeMassageAdapter.notifyDataSetChanged()
                    renderCompactControls(getCompactDevice())
                }
            }


        }
    }
    /**
     * Needs at least one bound device in the database, a selected device, a connection and
     * isCouldOp, checked in that order. Tapping the position that is already selected while the
     * scene runs switches it off; any other tap switches that position's scene on.
     */
    fun onHomeMassageClick(position: Int) {
        if (DbHelper.getInstance()?.bindEquipmentInfoDao?.loadAllBindDevices().isNullOrEmpty()) {
            showToBindDevice()
            return
        }
        (getSelectedDevice() ?: return showToBindDevice()).let { device ->
            if (!BleDeviceOperation.getInstance().isConnected(device.macAddress)) {
                showDeviceUnConnected()
                return
            }
            // A hard cast, unlike getCompactDevice: a registered object of another type throws
            // here.
            val c300iDevice = BleDeviceOperation.getInstance().getJalralorDevice(device.macAddress) as C300IDevice
            if (!BleDeviceOperation.getInstance().isCouldOp(c300iDevice.macAddress)) {
                (requireActivity() as BaseActivity<*>).showTopToast(replaceLineSeparator(getShowText("device_low_battery_content")) ?: "电量过低，请接入电源或充电后再使用此功能")
                return
            }
            if (homeMassageAdapter.selectedItem==position&&c300iDevice.isSceneEnable){
                setModeData(modePositionArray[position], false, c300iDevice.macAddress!!)// 请不要乱改
                applyModeToDeviceAndRefresh(position, false, c300iDevice)
            } else {
                setModeData(modePositionArray[position], true, c300iDevice.macAddress!!)// 请不要乱改
                applyModeToDeviceAndRefresh(position, true, c300iDevice)
                (CommonRouteServiceManager.provide(ScoreDialogService::class.java) as? ScoreDialogService)?.also { scoreDialogService ->
                    scoreDialogService.init(requireContext())
                    scoreDialogService.queryScoreDialog(requireContext(),"INTELLIGENT_SCENE")
                }
            }

            homeMassageAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Hides the countdown header when the scene is off. Otherwise the caption is the subArray text
     * for the selected position. Only when that position is out of range does it fall back to
     * whole minutes rounded up: 61s gives ceil(1.02) = 2, shown as "2" plus the minute unit.
     */
    internal fun renderSceneState( isOpen: Boolean,  position: Int,  countTime: Int) {
        binding.homeSceneSection.layoutSceneCountdown.visibility =
            if (isOpen) View.VISIBLE else View.GONE
        if (!isOpen) return
        val minutes = ceil(countTime / 60.0).toInt()
        val selectedPosition = homeMassageAdapter.selectedItem
        val countdownText = homeMassageAdapter.subArray.getOrNull(selectedPosition)
            ?: "$minutes${getShowText("common_minute") ?: "分钟"}"
        binding.homeSceneSection.tvSceneCountdown.text = countdownText
        info(
            TAG,
            "更新C系列场景倒计时：位置=$selectedPosition，描述=$countdownText"
        )
    }

    fun showDeviceUnConnected() {
        (requireActivity() as BaseActivity<*>).showTopToast(getShowText("device_disconnected_prompt") ?: "设备未连接")
    }

    /**
     * Does nothing when no devices are bound. Picking one marks exactly the row with the same MAC
     * as current, writes all rows back, and queries device state again. The popup sits 50dp down
     * without taking focus, and opening it vibrates.
     */
    fun showDeviceListDialog() {
        val deviceList = getDeviceList() ?: return
        if (deviceList.isEmpty()) return
        val dialog = DmDeviceListDialog(requireContext())
        dialog.deviceList = deviceList
        dialog.setOnclickListener(object : DmDeviceListDialog.onClickListener {
            override fun onDeviceSelected(bindDeviceResultBean: BindDeviceResultBean) {

                val     dbDevice =  DbHelper.getInstance()?.bindEquipmentInfoDao?.loadAllBindDevices();

                dbDevice?.forEach {item->
                  item.isCurrentDevice=  item.macAddress==bindDeviceResultBean.macAddress
                }

                dbDevice?.let {
                    DbHelper.getInstance()?.bindEquipmentInfoDao?.updateDevice(it)
                }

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
            .asCustom(dialog)
            .show()
        requireContext().startVib()
    }


    /**
     * Disposes textTimer through unSubscribe when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unSubscribe(textTimer)
    }

    /**
     * The tapped item's resId is the action code passed to toOpMethod. It needs a selected,
     * connected device; with no selected device it offers binding instead.
     */
    fun onToolItemClick(position: Int) {
        val type=toolAdapter.data[position].resId
        info(TAG,"onToolItemClick: $type")
        getSelectedDevice()?.let { device ->
            if (!BleDeviceOperation.getInstance().isConnected(device.macAddress)) {
                showDeviceUnConnected()
                return
            }
            toOpMethod(type,device,requireContext() as BaseActivity<*>)

        } ?: run {
            showToBindDevice()
        }
    }

    /**
     * Action codes match the title order built in initToolData: 0 health plan, 1 comfort level, 2
     * heating, 3 mode setting, 4 sit reminder, 5 light, 6 waist support, 7 firmware update. Any
     * other code does nothing.
     */
    fun toOpMethod(type:Int,bindDeviceResultBean: BindDeviceResultBean,context: BaseActivity<*>) {
        val macAddress =bindDeviceResultBean.macAddress
       when (type){
            0 -> {//健康方案
                CommonRouterManger.getInstance()
                    .navigationActivityParams(
                        "/module_c300i/HealthPlanListActivity",
                        "KEY_Address" to macAddress
                    )
            }
            1-> {//舒适等级
                showMassageLevelDialog()
            }
            2-> {//热敷
                // Each dialog gets the MAC so it addresses the same device as this screen.
                val dialog = HomeHeatingDialog(requireContext())
                    dialog.macAddress = macAddress
                showDragDialog(dialog)
          }
            3-> {//模式设置
                CommonRouterManger.getInstance()
                    .navigationActivityParams(
                        "/module_c300i/ModeSettingActivity",
                        "KEY_DEVICE" to bindDeviceResultBean.toJson()!!

                    )
         }
            4-> {//久坐提醒
                showC300iDmSitReminderDialog(context,macAddress!!,null)
            }
            5-> {//灯光设置
                showC300LightDialog( )
            }
            6-> {//腰托模式
                val dialog = HomeSupportDialog(requireContext())
                getSelectedDevice()?.let {
                    dialog.macAddress = it.macAddress
                }
                showDragDialog(dialog)
            }
            7-> {//升级-OTA升级
                // The OTA screen receives the whole selected device as JSON, built by Gson from a
                // freshly parsed bean.
                val data= "KEY_DEVICE" to Gson().toJson(getSelectedDevice())!!
                CommonRouterManger.getInstance()
                    .navigationActivityParams(
                        "/module_c300i/C300IOtaActivity",
                        data
                                )
            }
       }
    }

    /**
     * Called from toOpMethod, which onToolItemClick reaches only when a device is selected, so the
     * non-null assertion holds on that path.
     */
    fun showMassageLevelDialog(){
        val  dialog =MassageComfortLevelDialog(requireContext())
            dialog.macAddress = getSelectedDevice()!!.macAddress
        showDragDialog(dialog)
    }
    fun showC300LightDialog(){
        val  dialog = C300LightSettingDialog(requireContext())
        getSelectedDevice()?.let {
            dialog.macAddress = it.macAddress
        }
        showDragDialog(dialog)
    }

    /**
     * When the dialog closes, its sitEnable value is passed to body. A null value or a null body
     * means nothing is reported.
     */
    fun showC300iDmSitReminderDialog(context: Context,macAddress:String?,body:((isOpen:Boolean)->Unit)?){
        val dialog = C300DmSitReminderDialog(context)
        dialog.macAddress = macAddress
        dialog.dismissWith {
            val isOpen  =  dialog.sitEnable
            isOpen?.let {
                body?.invoke(it)
            }
        }

        showDmDialog(context, dialog)
    }

    /**
     * Rebuilds the tool strip. The list starts empty and is filled only when a current user, the
     * stored login bean and a selected device all exist; then the device's spu and the user's
     * toolPreference2 choose the entries.
     */
    fun initToolData() {

        val     context= binding.toolIndicatorView.context
        // The login bean is read only to check that one is stored.
        val mmkv = MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)

        var deviceList: List<Int> = mutableListOf()
        var defaultList: List<Int> = mutableListOf()
        var homeToolItemList =    HomeToolItemList(ArrayList(deviceList), ArrayList(defaultList))
        val currentUser: User? = DbHelper.getInstance().currentUser
        val bindDeviceResultBean = getSelectedDevice()
        if (currentUser!=null&&mmkv!=null&&bindDeviceResultBean!=null){
           homeToolItemList = getC300HomeToolItemList(bindDeviceResultBean.spu, currentUser.toolPreference2)
        }
         var imagePath= context.getResourcesImageArray(
             com.jalralor.devicec300i.R.array.c300i_home_tool_imgIds)




        val toolShowTexts = context.resources.getStringArray( com.jalralor.devicec300i.R.array.c300i_homeToolTitle)
        val languageKeyArray = context.resources.getStringArray( R.array.homeToolTitle_keys)
        // Eight translated titles, in action-code order; a null entry means no translation.
        val showTextArray =  arrayOf(
            getShowText("device_c300i_healthplan_title"),
            getShowText("device_c300i_massage_comfor_level_title"),
            getShowText("device_c300i_hot_compress"),
            getShowText("desk_mode_setting"),
            getShowText("device_sedentary"),
            getShowText("device_c300i_light"),
            getShowText("device_c300i_lumbar_support_title"),
            getShowText("device_firmware_update")


        ).toMutableList()

        // fall back to the resource title where no translated text exists
        val showTextList = mutableListOf<String>()
        // Walks the resource title array, so that array must hold no more than the eight entries
        // of showTextArray.
        for (index in toolShowTexts.indices) {
            showTextList.add(showTextArray[index] ?: toolShowTexts[index])
        }

        val list = mutableListOf<EditMultiItemEntity>()
        // Each entry of toolDataList indexes both the image array and the title list, and is also
        // stored as the item's value, so entry 2 shows image 2 with the heating title.
        homeToolItemList.toolDataList?.forEach {
            list.add(
                EditMultiItemEntity(1, imagePath[it], showTextList[it], it)
            )
        }
        toolAdapter.setList(list)
        toolAdapter.notifyDataSetChanged()
    }


    /**
     * Request code 10010 asks the device for its state again; any other code is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        info(TAG,"onActivityResult: $requestCode")
        when(requestCode){
            10010->{
                getDeviceMassageInfo()

            }
        }
    }

    companion object
}
