/*
 * Shows a bound desk's live height and lets the user move it, pick a saved sit, stand or custom
 * height, and open mode, clock, language and child-lock tools, all through Bluetooth commands
 * addressed by the bound device's MAC address. onViewCreated must run init first, because init
 * stores the device JSON and the mode image array that every later method reads. Device replies
 * arrive on the LiveDataBus "Notify_Data" channel; height replies feed showDeskHeight, which
 * updates the text, the mode highlight, the compact shortcuts and the desk-top image offset. The
 * shared state is currentHeight, currentDeskMode, isLock and the device object's modeSetHeight,
 * which together decide which mode is highlighted. Outgoing moves go through sendData or
 * changeHeight, which first check the connection and the lock.
 */
package com.jalralor.JalralorSmart

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.style.AbsoluteSizeSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.ScoreDialogService
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lxj.xpopupext.listener.CommonPickerListener
import com.lxj.xpopupext.popup.DmDialogPickerPopup
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.ble.JalralorDevice
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.deviceManager.desk.DeskModeListViewModel
import com.jalralor.JalralorSmart.dialog.DmDeskClockDialog
import com.jalralor.JalralorSmart.dialog.DmDeskLockDialog
import com.jalralor.JalralorSmart.dialog.DmDeskModeDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeskMode
import com.jalralor.JalralorSmart.entiy.DeskModeBean
import com.jalralor.JalralorSmart.entiy.DeskModeItemEntity
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.EditMultiItemEntity
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.changeLanguage
import com.jalralor.JalralorSmart.utils.changeModeHeight0
import com.jalralor.JalralorSmart.utils.changeModeHeight1
import com.jalralor.JalralorSmart.utils.changeModeHeight2
import com.jalralor.JalralorSmart.utils.checkLimitHeight
import com.jalralor.JalralorSmart.utils.enableLock
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getModeList
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.getShowHeightArray
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.readData
import com.jalralor.JalralorSmart.utils.setHeightMode
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.JalralorSmart.utils.showTitleDialog
import com.jalralor.desk.R
import com.jalralor.desk.databinding.FragmentHomeDeskBinding
import com.jalralor.equipment.R as EquipmentR
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Resolved by this route path. The binding lambda calls parent!!, so the fragment must be inflated
 * into a container. It listens for touch and long-click itself to drive press-and-hold movement on
 * the rise and decline buttons.
 */
@Route(path = "/module_desk/HomeDeskFragment")
class HomeDeskFragment: BaseFragment<FragmentHomeDeskBinding>({ inflater, parent, attach -> FragmentHomeDeskBinding.inflate(inflater, parent!!, attach) }),
    View.OnTouchListener, View.OnLongClickListener {
    // Language index last reported by the device (0xD404 or 0xD406 replies) or last picked, and
    // used as the language picker's starting item.
    var currentLanuage = 0
    private var param1: String? = null
    private var param2: String? = null
    // Last height from a 0xD416 reply, already divided by 10. It stays 0 until the first reply,
    // and while it is 0 the rise and decline taps send nothing.
    var currentHeight = 0
    val TAG = "HomeDeskFragment"
    // JSON of the bound device, taken from the "BIND_DEVICE" argument; getCurrentDevice parses it
    // again on every call.
    private var deviceGson: String? = null
    // Mode images in index order 0 sit, 1 stand, 2 custom, paired by index with the highlight
    // drawables in arraylist.
    private var viewList: Array<ImageView>? = null
    private var arraylist =
        arrayOf(R.drawable.desk_selected0, R.drawable.desk_selected1, R.drawable.desk_selected2)
    // Last compact shortcut selection (0 sit, 1 stand, -1 none), kept only so a change is logged
    // once.
    private var compactShortcutPosition = -1
    var isClick = false

    override fun onSaveInstanceState(outState: Bundle) {
    }


    /**
     * 按当前单位显示桌面高度（厘米或英尺英寸）
     */
    fun showLanguageHeight(currentHeigth: Int) {
        // A single entry is shown as centimetres; otherwise the first two entries are shown as
        // feet and inches.
        val list = getShowHeightArray(currentHeigth, requireContext())
        if (list.size == 1) {//cm
            // The number keeps the view's own text size and only the unit is shrunk through an
            // 18dp absolute span, so 105 renders as a large "105" followed by a small " cm".
            binding.tvCurHeight.text = buildSpannedString {
                append("${currentHeigth}")
                inSpans(AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 18f))) {
                    append(" cm")
                }
            }
        } else {//inch
            // Falls back to the literal unit when no translation exists for the key.
            val textFoot = getShowText("common_unit_foot") ?: "ft"
            val textInch = getShowText("common_unit_inch") ?: "in"
            binding.tvCurHeight.text = buildSpannedString {
                append("${list[0]}")
                inSpans(AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 18f))) {
                    append(" ${textFoot} ")
                }
                append("${list[1]}")
                inSpans(AbsoluteSizeSpan(ScreenUtils.dip2px(requireContext(), 18f))) {
                    append(" ${textInch}")
                }
            }
        }

    }

    /**
     * 初始化页面控件和点击事件
     */
    fun init() {
        binding.tvTitle.apply {
            // The layout's own text stays when no translation is returned.
            getShowText("edit_tool_home_title", context)?.let {
                text = it
            }
        }
        binding.tvCurrentHeight.apply {
            getShowText("desk_current_height", context)?.let {
                text = it
            }
        }

        // Must be set before refreshCompactConnectionState and every other method that calls
        // getCurrentDevice.
        deviceGson = arguments?.get("BIND_DEVICE").toString()
        refreshCompactConnectionState()
        // The order must match the positions used by changeHeight, showHeightInMode and the
        // drawables in arraylist.
        viewList = arrayOf(binding.ivDmModeSit, binding.ivDmModeStand, binding.ivDmModeCustom)
        val adapter = HomeDeskToolAdapter()
        val title =
            arrayOf(
                getShowText("desk_change_mode") ?: "切换模式",
                getShowText("desk_alarm_reminder") ?: "闹钟提醒",
                getShowText("desk_change_lanuage") ?: "语言切换",
                getShowText("desk_lock") ?: "安全童锁"
            )
        // Icons are paired with the titles by index, so both arrays must keep the same order.
        val image = arrayOf(
            R.drawable.desk_home_mode,
            R.drawable.desk_home_time,
            R.drawable.desk_home_lanuage,
            R.drawable.desk_home_lock
        )
        val data: MutableList<EditMultiItemEntity> = ArrayList<EditMultiItemEntity>()
        for (i in 0 until title.size) {
            val editMultiItemEntity = EditMultiItemEntity(0, image[title.indexOf(title[i])], title[i], 0)
            data.add(editMultiItemEntity)
        }
        adapter.setList(data)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        binding.recyclerViewTool.layoutManager = linearLayoutManager
        binding.recyclerViewTool.adapter = adapter
        // A local captured by the listener lambda, so it keeps its value between clicks for the
        // life of this view.
        var toolLastClick = 0L
        adapter.setOnItemClickListener { _, view, position ->
            val gap = System.currentTimeMillis() - toolLastClick
            info("setListSafeListener", "setListSafeListener: $gap")
            // 300ms 内的重复点击忽略
            if (gap >= 0 && gap < 300) return@setOnItemClickListener
            toolLastClick = System.currentTimeMillis()
            // A view's tag, when present, is sent as the event name.
            if (view.tag != null) {
                pushEvent(view.context, view.tag.toString())
            }
            // The position follows the title order built above, which onToolItemClick expects:
            // mode, clock, language, lock.
            onToolItemClick(position)
        }

        // Each button below keeps its own timestamp, so the 400ms guard applies per button, not
        // across buttons.
        var riseLastClick = 0L
        binding.heightRise.setOnClickListener {
            val gap = System.currentTimeMillis() - riseLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // 400ms 内的重复点击忽略
            if (gap >= 0 && gap < 400) return@setOnClickListener
            riseLastClick = System.currentTimeMillis()
            if (it.tag != null) {
                // Only tags containing "T6" are reported for the height and mode buttons.
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            info(TAG, "heightRise: ")
            if (currentHeight == 0) return@setOnClickListener
            // Direction 0 is passed for rising here, and 1 for lowering in the decline listener.
            checkLimitHeight(0, currentHeight, requireActivity() as BaseActivity<*>)
            // The target is two units above the last reported height (100 becomes 102), sent as a
            // custom-height command through sendData, which applies the connection and lock
            // checks.
            sendData(changeModeHeight2(currentHeight + 2))

        }

        var declineLastClick = 0L
        binding.heightDecline.setOnClickListener {
            val gap = System.currentTimeMillis() - declineLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap >= 0 && gap < 400) return@setOnClickListener
            declineLastClick = System.currentTimeMillis()
            if (it.tag != null) {
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            isClick = true
            info(TAG, "init: heightDecline")
            if (currentHeight == 0) return@setOnClickListener
            checkLimitHeight(1, currentHeight, requireActivity() as BaseActivity<*>)
            // The target is two units below, so 100 becomes 98.
            sendData(changeModeHeight2(currentHeight - 2))
        }

        var sitLastClick = 0L
        binding.ivDmModeSit.setOnClickListener {
            val gap = System.currentTimeMillis() - sitLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap >= 0 && gap < 400) return@setOnClickListener
            sitLastClick = System.currentTimeMillis()
            if (it.tag != null) {
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            // Index 0 selects the sit height of currentDeskMode; stand and custom below use 1 and
            // 2.
            changeHeight(0)
        }

        var standLastClick = 0L
        binding.ivDmModeStand.setOnClickListener {
            val gap = System.currentTimeMillis() - standLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap >= 0 && gap < 400) return@setOnClickListener
            standLastClick = System.currentTimeMillis()
            if (it.tag != null) {
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            changeHeight(1)
        }

        var customLastClick = 0L
        binding.ivDmModeCustom.setOnClickListener {
            val gap = System.currentTimeMillis() - customLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap >= 0 && gap < 400) return@setOnClickListener
            customLastClick = System.currentTimeMillis()
            if (it.tag != null) {
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            changeHeight(2)
        }

        var compactSitLastClick = 0L
        // The compact shortcuts reuse changeHeight, but only for sit and stand.
        binding.buttonCompactSit.setOnClickListener {
            val gap = System.currentTimeMillis() - compactSitLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap >= 0 && gap < 400) return@setOnClickListener
            compactSitLastClick = System.currentTimeMillis()
            if (it.tag != null) {
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            changeHeight(0)
        }

        var compactStandLastClick = 0L
        binding.buttonCompactStand.setOnClickListener {
            val gap = System.currentTimeMillis() - compactStandLastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            if (gap >= 0 && gap < 400) return@setOnClickListener
            compactStandLastClick = System.currentTimeMillis()
            if (it.tag != null) {
                if (it.tag.toString().contains("T6")) {
                    pushEvent(it.context, it.tag.toString())
                }
            }
            changeHeight(1)
        }

        // The same buttons also take long clicks, which start continuous movement, and touch
        // events, whose release stops it; a long click returning true keeps the short click from
        // also firing.
        binding.heightRise.setOnTouchListener(this)
        binding.heightDecline.setOnTouchListener(this)
        binding.heightRise.setOnLongClickListener(this)
        binding.heightDecline.setOnLongClickListener(this)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: init sets deviceGson and viewList, which the bus observers and the
        // database observer both rely on.
        init()
        listenDeviceData()
        getModeData()
    }

    // Sit, stand and custom heights of the selected mode. It stays null until the database row or
    // the mode dialog supplies one, and while null no mode can be highlighted or sent.
    private var currentDeskMode: DeskMode? = null
    fun getModeData() {
        // Observes the device row by equipmentId for the view's lifetime, so every database change
        // re-parses the custom mode JSON.
        getCurrentDevice()?.let {
            DbHelper.getInstance().bindEquipmentInfoDao?.getDeviceLive(it.equipmentId)
                ?.observe(viewLifecycleOwner) {
                    it?.let {
                        it.customDeskModeJson?.let {
                            showModeData(it)
                        }
                    }
                    // The progress dialog is dismissed on every emission, including rows without
                    // mode JSON.
                    disMissProgressDialog()
                }
        }

    }


    fun showModeData(jsonElement: JsonElement) {
        val list = getModeList(jsonElement)
        // An empty mode list leaves the previous currentDeskMode in place.
        if (list.isEmpty()) {
            return
        }
        currentDeskMode = list[getSelectedPosition(list)].deskMode
        // The compact shortcuts are recomputed against the new mode heights using the last known
        // height.
        renderCompactShortcutSelection(currentHeight)
    }

    override fun onResume() {
        // Coming back to the screen refreshes the connection label and queues fresh read commands,
        // so height, lock and language are re-reported.
        super.onResume()
        refreshCompactConnectionState()
        getDeviceInfo()
    }


    // Mirrors the device's lock reply (value 1 means locked). While true, sendData and
    // changeHeight show the unlock dialog instead of sending.
    private var isLock = false
    fun listenDeviceData() {
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(viewLifecycleOwner) {
                // 连接状态变化时刷新首页快捷按钮连接态
                refreshCompactConnectionState()
            }

        LiveDataBus.get().with("Notify_ENABLE")
            .observe(viewLifecycleOwner) { event: Any? ->
                val macAddress = event as String
                if (getCurrentDevice()?.macAddress != macAddress)return@observe
                // Waits 500ms on the IO dispatcher before queueing the read commands.
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(500)
                    getDeviceInfo()
                }
            }

        LiveDataBus.get().with("Notify_Data", ActionData::class.java)
            .observe(viewLifecycleOwner) { event ->
                val command = getDataType(event.value)
                // The status byte comes from index 9 of the frame, and the reply value is read
                // from offset 13.
                val status = ScreenUtils.getValue(event.value[9], 0)
                val macAddress = event.address
                if (getCurrentDevice()?.macAddress != macAddress)return@observe
                getCurrentDevice()?.let {
                    // Only this one equipment type is handled; frames from other types are
                    // dropped.
                    if (it.equipmentType != 101020101) {
                        return@observe
                    }
                    // Frames whose status byte is 0x20 are ignored.
                    if (status == 0x20) return@observe
                    val value = getIntValue(event.value, 13)
                    when (command) {
                        0xD402 -> {//锁定解锁指令
                            this.isLock = value == 1
                        }
                        // Both 0xD404 and 0xD406 replies update the language index.
                        0xD404 -> {
                            currentLanuage = value
                        }
                        0xD406 -> {
                            currentLanuage = value
                        }
                        0xD416 -> {//高度
                            // The device reports tenths, and integer division truncates them, so
                            // 1057 becomes 105.
                            val height = value / 10
                            info(TAG, "listenDeviceData: 高度变化 $height $status")
                            showDeskHeight(height)
                        }
                        0xD42C -> {
                            // 读取参数，暂未使用
                            getIntValue(event.value, 13)
                            getIntValue(event.value, 15)
                        }
                    }
                }
            }
    }

    fun getDeviceInfo() {
        // Queues four reads (language, lock, height and 0xD42C) for the matching equipment type;
        // the answers come back through the "Notify_Data" observer.
        getCurrentDevice()?.let {  it ->
            if (it.equipmentType != 101020101) {
                return
            }
            val dataList = ArrayList<ByteArray>()
            dataList.add(readData(0xD406))
            dataList.add(readData(0xD402))//锁定和解锁
            dataList.add(readData(0xD416))//桌面高度
            dataList.add(readData(0xD42C))
            BleDeviceOperation.getInstance().offerValue(dataList, getCurrentDevice()?.macAddress)
        }

    }


    // Parses a new object from the stored JSON on each call, and returns null when deviceGson is
    // null.
    fun getCurrentDevice(): BindDeviceResultBean? {
        return deviceGson?.let {
            Gson().fromJson(it, BindDeviceResultBean::class.java)
        }
    }

    private fun refreshCompactConnectionState() {
        val currentDevice = getCurrentDevice()
        // Connected only when a device parses and the BLE layer reports its MAC address as
        // connected.
        val connected = currentDevice != null &&
            BleDeviceOperation.getInstance().isConnected(currentDevice.macAddress)
        val textKey = if (connected) "device_connected" else "device_disconnected"
        // The resource string is used when getShowText has no text for the key.
        val fallbackText = if (connected) getString(EquipmentR.string.deviceConnected) else getString(EquipmentR.string.deviceDisConnect)

        binding.tvCompactConnection.text = getShowText(textKey) ?: fallbackText
        info(
            TAG,
            "升降桌首页连接状态文案刷新：connected=${connected}，key=${textKey}"
        )
        binding.ivCompactBluetooth.setImageResource(
            if (connected) EquipmentR.drawable.baseline_bluetooth_24 else EquipmentR.drawable.baseline_bluetooth_disabled_24
        )
        binding.ivCompactBluetooth.setBackgroundResource(
            if (connected) EquipmentR.drawable.home_device_bluetooth_connected_bg else EquipmentR.drawable.home_device_bluetooth_disconnected_bg
        )
        // The connection row is dimmed to 0.72 alpha while disconnected.
        binding.layoutCompactConnection.alpha = if (connected) 1f else 0.72f
    }

    fun checkDeviceConnect(): Boolean {
        // Returns false with no toast when no device parses, false with a toast when it is
        // disconnected, and true only when it is connected.
        return getCurrentDevice()?.let {
            if (!BleDeviceOperation.getInstance().isConnected(it.macAddress)) {
                val textDisconnected = getShowText("device_disconnected_prompt") ?: "设备未连接"
                (activity as BaseActivity<*>).showTopToast(textDisconnected)
                return false
            }
            return true
        } ?: false
    }

    fun showLockTipsDialog() {
        // Cancel does nothing. Confirm sends an unlock command and clears isLock at once, without
        // waiting for the device's reply.
        showTitleDialog(
            requireContext(),
            getShowText("desk_lock") ?: "童锁",
            getShowText("desk_lock_prompt") ?: "智能电动升降桌童锁已锁定，当前不可控制，是否解锁?",
            getCancelText(requireContext()),
            getShowText("desk_lock_unlocked") ?: "解锁",
            {
            },
            {
                sendDataToDevice(enableLock(false), getCurrentDevice()?.macAddress!!)
                this@HomeDeskFragment.isLock = false
            }
        )
    }

    fun sendData(dataValue: ByteArray) {
        // The connection check runs only when a device parses. The lock check comes next and shows
        // the unlock dialog in place of sending.
        getCurrentDevice()?.let {
            if (!BleDeviceOperation.getInstance().isConnected(it.macAddress)) {
                val textDisconnected = getShowText("device_disconnected_prompt") ?: "设备未连接"
                (activity as BaseActivity<*>).showTopToast(textDisconnected)
                return
            }
        }
        if (isLock){
            showLockTipsDialog()
            return
        }
        // Clearing the remembered target makes getHeightModeSelectionIndex match modes by actual
        // height again after a manual move.
        getJalralorDevice()?.modeSetHeight = 0
        sendDataToDevice(dataValue, getCurrentDevice()?.macAddress)
    }

    fun getJalralorDevice(): JalralorDevice? {
        return getCurrentDevice()?.let {
            BleDeviceOperation.getInstance().getJalralorDevice(it.macAddress)
        }
    }

    /**
     * 修改桌子高度
     */
    fun changeHeight(position: Int) {
        // Uses the same connection and lock guards as sendData before anything visible changes.
        getCurrentDevice()?.let {
            if (!BleDeviceOperation.getInstance().isConnected(it.macAddress)) {
                val textDisconnected = getShowText("device_disconnected_prompt") ?: "设备未连接"
                (activity as BaseActivity<*>).showTopToast(textDisconnected)
                return
            }
        }
        if (isLock){
            showLockTipsDialog()
            return
        }
        // Clears all three highlights and then marks the tapped mode right away, before any height
        // reply arrives.
        viewList?.forEach {
            it.background = null
        }
        viewList!![position].setBackgroundResource(arraylist[position])

        //弹窗
        var dialog =
            CommonRouteServiceManager.provide(ScoreDialogService::class.java) as ScoreDialogService?
        dialog?.init(requireContext())
        // The score dialog service is looked up through the route service; when none is provided,
        // both calls are skipped.
        dialog?.queryScoreDialog(requireContext(), "INTELLIGENT_SCENE")

        when (position) {
            0 -> {
                // The remembered target is set before sending, so the highlight stays on this mode
                // while the desk is moving. With no mode or no sit height, nothing is sent.
                currentDeskMode?.sit?.let {
                    val targetHeight = it
                    getJalralorDevice()?.modeSetHeight = targetHeight
                    sendDataToDevice(changeModeHeight0(targetHeight), getCurrentDevice()?.macAddress)
                }
            }
            1 -> {
                currentDeskMode?.stand?.let {
                    val targetHeight = it
                    getJalralorDevice()?.modeSetHeight = targetHeight
                    sendDataToDevice(changeModeHeight1(targetHeight), getCurrentDevice()?.macAddress)
                }
            }
            else -> {
                currentDeskMode?.custom?.let {
                    val targetHeight = it
                    getJalralorDevice()?.modeSetHeight = targetHeight
                    sendDataToDevice(changeModeHeight2(targetHeight), getCurrentDevice()?.macAddress)
                }
            }
        }
        // The compact shortcuts then follow modeSetHeight through getHeightModeSelectionIndex.
        renderCompactShortcutSelection(currentHeight)
    }

    private fun renderCompactShortcutSelection(height: Int) {
        // The compact row only has sit and stand, so custom (2) and no match (-1) both become -1,
        // which hides both progress views.
        var modePosition = getHeightModeSelectionIndex(height)
        info(TAG, "renderCompactShortcutSelection:modePosition $modePosition")
        if (modePosition !in 0..1) {
            modePosition = -1
        }
        info(TAG, "renderCompactShortcutSelection: $modePosition")
        // Both progress views are set to full, and only the matching one is made visible.
        binding.progressCompactSit.setProgress(1f)
        binding.progressCompactStand.setProgress(1f)
        binding.progressCompactSit.visibility = if (modePosition == 0) View.VISIBLE else View.GONE
        binding.progressCompactStand.visibility = if (modePosition == 1) View.VISIBLE else View.GONE

        // Only logs when the selection actually changes.
        if (compactShortcutPosition != modePosition) {
            compactShortcutPosition = modePosition
            val compactState = when (modePosition) {
                0 -> "坐姿"
                1 -> "站姿"
                else -> "未选中"
            }
            info(TAG, "设备模式同步首页快捷选中态：height=$height，状态=$compactState")
        }
    }

    fun opDevice(op:()->Unit){
        // The action runs only when checkDeviceConnect returns true; otherwise the user sees the
        // disconnected toast or nothing.
        if(checkDeviceConnect())
        op.invoke()
    }

    fun onToolItemClick(position: Int) {
        // Any position other than 0, 1 or 2 opens the lock dialog.
        when(position){
            0->//切换模式
                opDevice(::showModeDialog)
            1->//闹钟
            opDevice(::showClockDialog)
            2->//语言切换
           opDevice(::showLanguagePicker)
            else->//安全童锁
           opDevice(::showLockDialog)
        }
    }

    /**
     * 选择桌面高度模式（坐姿、站姿、自定义）
     */
    fun showModeDialog() {
        val modeListData = ArrayList<DeskModeItemEntity>()
        val dialog = DmDeskModeDialog(requireContext())
        dialog.currentDevice = getCurrentDevice()
        dialog.modeList = modeListData
        dialog.setOnclickListener(object : DmDeskModeDialog.onClickListener {
            // The full edited list is uploaded, and the chosen mode is applied locally.
            override fun onModeSelected(deskMode: ArrayList<DeskMode>, selectedDeskMode: DeskMode) {
                updateModeData(deskMode)
                updateModeData(selectedDeskMode)
            }
        })
        showDmDialog(requireContext(), dialog)
    }

    /**
     * 桌面模式列表
     */
    val deskModeListViewModel: DeskModeListViewModel by viewModels()

    /**
     * 上传桌面模式数据
     */
    fun updateModeData(deskModeList: ArrayList<DeskMode>) {
        getCurrentDevice()?.let {
            // Requires a stored login bean with a non-null token; a missing one throws through the
            // !! operators.
            val userData: UserTokenBean =
                MMKV.defaultMMKV().decodeParcelable(
                    "KEY_LoginResult_Bean",
                    UserTokenBean::class.java
                )!!
            val bean = DeskModeBean(
                deskModeList,
                it.equipmentId,
                userData.token!!,
                userData.userId
            )
            deskModeListViewModel.updateDeskMode(bean)
        }
    }

    /**
     * 切换当前桌面模式并刷新选中态
     */
    fun updateModeData(currentMode: DeskMode) {
        // Resets the remembered target so the new mode is highlighted only where the current
        // height actually matches one of its heights.
        currentDeskMode = currentMode
        getJalralorDevice()?.modeSetHeight = 0
        clearModeSelected()
        showHeightInMode(currentHeight)
        renderCompactShortcutSelection(currentHeight)
    }

    // Default picker labels, replaced when the "desk_language_list" translation exists.
    private var lanuageArray = arrayOf("中文", "英语", "法语", "德语", "荷兰语", "意大利语", "西班牙语", "波兰语")

    /**
     * 选择多语言
     */
    fun showLanguagePicker() {
        var dialog = DmDialogPickerPopup(requireContext())
        dialog.cancelString = getCancelText(requireContext())
        dialog.confirmString = getConfirmText(requireContext())
        dialog.setDiyHeight(ScreenUtils.dip2px(requireContext(), 432.toFloat()))
        getShowText("desk_language_list")?.let {
            // A comma wins over "、", and "、" wins over a space, so "A,B、C" is split into "A" and
            // "B、C".
            var sp = if (it.contains("、"))  "、" else " "
            if (it.contains(",")) {
                sp = ","
            }
            lanuageArray = it.split(sp).toTypedArray()
        }
        // The picker opens on the last known language index, which must be within the list's
        // range.
        dialog.setPickerData(lanuageArray.toMutableList()).setCurrentItem(currentLanuage)
            .isCyclic(false).isCenterLabel(true).setLineSpace(3f)
            .setTitle(getShowText("desk_change_lanuage") ?: "语言切换").setFillCenterDividerType()
            .setLabel("")
        dialog.textColorCenter = Color.parseColor("#454E56")
        dialog.dividerColor = Color.TRANSPARENT
        dialog.setCommonPickerListener(object : CommonPickerListener {
            override fun onItemSelected(index: Int, data: String?) {
                // The chosen index is stored and sent to the device at once, without waiting for
                // confirmation.
                currentLanuage = index
                sendDataToDevice(changeLanguage(index), getCurrentDevice()?.macAddress!!)
            }

            override fun onCancel() {
            }
        })
        showDragDialog(dialog)
    }

    /**
     * 桌面闹钟
     */
    fun showClockDialog() {
        val dialog = DmDeskClockDialog(requireContext())
        // The dialog gets the MAC address so it can address the device itself.
        dialog.macAddress = getCurrentDevice()?.macAddress
        showDragDialog(dialog)
    }

    /**
     * 安全锁
     */
    fun showLockDialog() {
        val dialog = DmDeskLockDialog(requireContext())
        dialog.macAddress = getCurrentDevice()?.macAddress
        dialog.onclickListener = object : DmDeskLockDialog.onClickListener {
            override fun onLockEnable() {
                // Re-applies the mode highlight after the dialog reports that the lock was
                // enabled.
                showHeightInMode(currentHeight)
            }
        }
        showDragDialog(dialog)
        // Set after the popup is shown. On dismiss the highlight is refreshed and the lock state
        // is read again with 0xD402, so isLock follows the device.
        dialog.popupInfo.xPopupCallback = object : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView?) {
                super.onDismiss(popupView)
                showHeightInMode(currentHeight)
                sendDataToDevice(readData(0xD402), getCurrentDevice()?.macAddress!!)
            }
        }
    }

    /**
     * 显示桌面高度高度变化
     */
    fun showDeskHeight(currentHeight:Int) {
        // Stored so the rise and decline taps and later mode changes work from this height.
        this.currentHeight = currentHeight
        showHeightInMode(currentHeight)
        renderCompactShortcutSelection(currentHeight)
        showLanguageHeight(currentHeight)
        // Maps heights 67 through 120 onto 0 to 1; for example, 93 gives 26/53 ≈ 0.49, and values
        // outside that range are clamped below.
        var s = (currentHeight.minus(67)) / 53f
        if (s > 1) {
            s = 1f
        }
        if (s < 0) {
            s = 0f
        }
        // Pixel lift of up to 25dp, so 93 lifts the image about 12dp.
        var hs = (s * ScreenUtils.dip2px(requireContext(), 25f))
        val layoutParams = binding.ivDeskTop.layoutParams
        val marginLayoutParams = layoutParams as? ViewGroup.MarginLayoutParams
        // Position updates are skipped when the parent layout gives no margin parameters.
        if (marginLayoutParams == null) {
            info(TAG, "桌面高度示意图布局参数不支持边距，跳过位置更新：height=$currentHeight")
            return
        }
        // The top margin is 20dp minus the lift, so the image moves from 20dp at 67 or lower to
        // -5dp at 120 or higher.
        marginLayoutParams.topMargin = ScreenUtils.dip2px(requireContext(), 20f) + (-hs).toInt()
        binding.ivDeskTop.layoutParams = marginLayoutParams

    }

    private var isLongClick = false

    /**
     * 长按事件发生时回调
     * @param v View?
     * @return Boolean
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onLongClick(v: View?): Boolean {
        // Set even when sendData refuses to send, so the next release still sends a stop.
        isLongClick = true
        when (v?.id) {
            R.id.heightRise -> {
                checkLimitHeight(0, currentHeight, requireActivity() as BaseActivity<*>)
                // Mode 1 starts continuous rising and 2 starts lowering; onTouch sends 0 to stop.
                sendData(setHeightMode(1))
            }
            R.id.heightDecline -> {
                checkLimitHeight(1, currentHeight, requireActivity() as BaseActivity<*>)
                sendData(setHeightMode(2))
            }
        }
        // Returning true consumes the long press, so the click listener does not also send a
        // two-unit step.
        return true
    }

    /**
     * 长按状态下滑动手指离开屏幕时回调
     * @param v View?
     * @param event MotionEvent?
     * @return Boolean
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {  //当按下把手放开或取消时，停止升降
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                info(TAG, "onTouch: ACTION_CANCEL")
                if (isLongClick) {//只有长按状态下，离开才停止
                    // The stop goes straight to sendDataToDevice, so it is sent even while locked
                    // or without the connection check.
                    sendDataToDevice(setHeightMode(0), getCurrentDevice()?.macAddress)
                    isLongClick = false
                }
            }
        }
        // Returning false lets the view keep handling the event, so click and long-click detection
        // still work.
        return false
    }

    /**
     * 判断当前高度，处于那个模式下
     */
    fun showHeightInMode(height: Int) {
        // Clears the highlights first, so a height that matches no mode leaves nothing selected.
        clearModeSelected()
        val modePosition = getHeightModeSelectionIndex(height)
        if (modePosition != -1) {
            viewList?.getOrNull(modePosition)?.setBackgroundResource(arraylist[modePosition])
        }
    }

    private fun getHeightModeSelectionIndex(height: Int): Int {
        // With no mode loaded, nothing is ever selected.
        val deskMode = currentDeskMode ?: return -1
        val heightArray =
            arrayOf(deskMode.sit, deskMode.stand, deskMode.custom)
        // A remembered target takes precedence over the actual height. With sit 72, stand 110 and
        // custom 90, a target of 110 selects 1 while the desk is still at 95; with target 0 and
        // height 72, 0 is selected. When two modes share a height, indexOf returns the first.
        val modeSetIndex = heightArray.indexOf(getJalralorDevice()?.modeSetHeight)
        val modePosition = if (modeSetIndex != -1) modeSetIndex else heightArray.indexOf(height)
        info(TAG, "getHeightModeSelectionIndex: ${getJalralorDevice()?.modeSetHeight} $height modeSetIndex${modeSetIndex} $modePosition ")
        return modePosition
    }

    fun clearModeSelected() {
        viewList?.forEach {
            it.background = null
        }
    }


    companion object
}
