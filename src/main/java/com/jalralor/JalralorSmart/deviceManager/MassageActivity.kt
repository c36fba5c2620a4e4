/*
 * Shows a screen that controls a paired device's shoulder and waist massage over BLE, with Lottie
 * animations that reflect which parts are running. onCreate calls init, which reads the device
 * address from the intent, registers LiveDataBus observers, wires the click and radio listeners,
 * and queues a first state query through BleDeviceOperation.offerValue. Device replies come back
 * through LiveDataBus and are applied by displayMassageShoulder and displayMassageWrist. Those two
 * set isInitDeviceInfo while they check radio buttons, so the radio listeners don't echo
 * device-reported state back as new commands. User changes send byte commands, push analytics
 * events through pushEvent, and restart the animations.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import com.airbnb.lottie.Lottie
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieConfig
import com.airbnb.lottie.network.LottieFetchResult
import com.airbnb.lottie.network.LottieNetworkFetcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopupext.listener.CommonPickerListener
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.airbnb.lottie.network.DefaultLottieFetchResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getWaistTotalTime
import com.jalralor.JalralorSmart.utils.getShoudlerTotalTime
import com.jalralor.JalralorSmart.utils.getMassageInfo
import com.jalralor.JalralorSmart.utils.getMassageModeLevel
import com.jalralor.JalralorSmart.utils.getShoudlerMassageCountTime
import com.jalralor.JalralorSmart.utils.getWaistMassageCountTime
import com.jalralor.JalralorSmart.utils.setMassageModeLevel
import com.jalralor.JalralorSmart.utils.setWaistMassage
import com.jalralor.JalralorSmart.utils.setShoulderMassage
import com.jalralor.JalralorSmart.utils.setShoudlerMassageTime
import com.jalralor.JalralorSmart.utils.setWaistMassageTime
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.showMassageTimePicker
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityMassageBinding
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * The Route path registers this screen for ARouter navigation. Implementing LottieNetworkFetcher
 * lets init pass the activity itself to LottieConfig as the loader for remote animation files.
 */
@Route(path = "/module_equipment/MassageActivity")
class MassageActivity : BaseActivity<ActivityMassageBinding>(ActivityMassageBinding::inflate),
    LottieNetworkFetcher {
    /**
     * Stays true only while displayMassageShoulder or displayMassageWrist checks a radio button
     * from code. The level listeners skip sending while it is set.
     */
    private var isInitDeviceInfo: Boolean = false
    /**
     * Filled by initTag from the database using macAddress, so it is null before then and whenever
     * no row matches. Analytics tags are built from it, and the mode-button batch is addressed to
     * its macAddress.
     */
    var currentDevice: BindDeviceResultBean? = null
        private set
    /**
     * Holds the minute value most recently shown by either countdown label, starting at 15, and is
     * passed to the time picker as the preselected value. Shoulder and waist share it, so the
     * picker opens at whichever part was displayed last.
     */
    private var currentSelected = 15
    /**
     * Comes from the intent extra "KEY_Address". Several paths dereference it with !!, so they
     * assume the intent supplied it.
     */
    var macAddress: String? = null
        private set

    @JvmField
    val TAG = "MassageActivity"

    /**
     * 震动模式 level
     */
    var massageModeLevel = 0
    /**
     * Five display names in level order 0..4. It is lateinit, so initMassageModeLevel must run
     * before showMassageModeLevel.
     */
    private lateinit var massageLevelNameList :ArrayList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarDarkMode(true, 0)
        // These flags let the layout draw under the status bar. The inset listener set in init
        // then pushes the title back down by the inset height.
        binding.rlMassage.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // init runs before initMassageModeLevel. The LiveData observers it registers only deliver
        // once the activity is started, which is after onCreate has built the mode name list.
        init()
        //初始化震动模式
        initMassageModeLevel()
        fitEdgeToEdge(binding.root)
    }

    /**
     * 初始化震动模式,设置点击监听
     */
    fun initMassageModeLevel() {
        // Each name falls back to a built-in literal when getShowText returns null. The list
        // position must match the mode level that is sent and shown.
        massageLevelNameList = arrayListOf()
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_1") ?: "猫步")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_2") ?: "犀奔")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_3") ?: "蛇行")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_4") ?: "蝶舞")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_5") ?: "海浪")

        // Each listener captures its own timestamp, so the debounce is per button. Example: a last
        // click at 1000 ms and a new one at 1300 ms gives a gap of 300, which is ignored; at 1450
        // ms the gap is 450 and the click is handled.
        var mLastClick = 0L
        binding.ivMassageControlMode.setOnClickListener {
            val gapss = System.currentTimeMillis() - mLastClick
            info("FragmentUtils", "setSafeListener:gapss " + gapss + " " + 400)
            //400ms 内重复点击忽略
            if (gapss >= 0 && gapss < 400) {
                return@setOnClickListener
            }
            mLastClick = System.currentTimeMillis()
            // A view whose tag contains "T6" reports that tag via pushEvent before the normal
            // handling.
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            info(TAG, "initMassageModeLevel: $massageModeLevel")
            // A negative level is reset to 0 and then advanced, so the mode cycles 0→1→2→3→4→0.
            // Example: 4 becomes 5, which exceeds 4 and wraps to 0.
            if (massageModeLevel<0){
                massageModeLevel = 0
            }
            massageModeLevel += 1
            if (massageModeLevel > 4){
                massageModeLevel = 0
            }
            // If the waist is off, the batch also turns the waist on at level 1, because a mode
            // change alone would leave it idle. Calling check(rbMassageWristLevel1) also fires the
            // waist group listener, which sends its own waist command and restarts the animations,
            // since isInitDeviceInfo is false here.
            val isWaistOpenMassage = binding.rgMassageWristLevel.checkedRadioButtonId != R.id.rbMassageWristLevel0
            val bLEWaitSendBean: MutableList<ByteArray> = ArrayList()
            bLEWaitSendBean.add(setMassageModeLevel(massageModeLevel))
            // getWaistLevel marks the mode icon selected only while the waist is off. This press
            // turns the waist on or leaves it on, so the mark is cleared.
            binding.ivMassageControlMode.isSelected = false
            if (!isWaistOpenMassage) {
                bLEWaitSendBean.add(setWaistMassage(1))
                binding.rgMassageWristLevel.check(R.id.rbMassageWristLevel1)
            }
            // Addressed by currentDevice's macAddress rather than the intent's address. Nothing
            // identifies the target while initTag has not found a row.
            BleDeviceOperation.getInstance().offerValue(
                bLEWaitSendBean,
                currentDevice?.macAddress
            )
            showMassageModeLevel(massageModeLevel)
        }
    }

    fun init() {
        macAddress = intent?.getStringExtra("KEY_Address")
        info(TAG, "init: $macAddress")
        //检查数据库是否存在当前mac地址设备
        toCheckDeviceBindState(macAddress)
        initListener()
        //兼容处理 绑定全面屏幕时 上方基本的高度问题
        ViewCompat.setOnApplyWindowInsetsListener(binding.tvTitle) { v, insets ->
            val layoutParams = v.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = insets.systemWindowInsetTop
            insets
        }
        var mLastClick = 0L
        binding.ivCancel.setOnClickListener {
            val gapss = System.currentTimeMillis() - mLastClick
            info("FragmentUtils", "setSafeListener:gapss " + gapss + " " + 400)
            //400ms 内重复点击忽略
            if (gapss >= 0 && gapss < 400) {
                return@setOnClickListener
            }
            mLastClick = System.currentTimeMillis()
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            // Uses the same RESULT_OK that onKeyDown sets for the back key, so both ways out
            // report success to the caller.
            setResult(Activity.RESULT_OK)
            finish()
        }
        // The ViewFlipper pages are switched with showNext and showPrevious. Moving to the waist
        // page while the waist is off also sends the stored waist total time.
        binding.rgMassageType.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rbMassageShoulder) {//肩膀
                pushEvent(this, getDeviceControlTag(currentDevice,"ShouldersClick"))
                binding.viewFlipper.showNext()
            } else {//腰部
                pushEvent(this, getDeviceControlTag(currentDevice,"WaistClick"))
                binding.viewFlipper.showPrevious()
                if (binding.rbMassageWristLevel0.isChecked) {
                    val waistTotalTime = getWaistTotalTime()
                    sendDataToDevice(waistTotalTime, macAddress!!)
                }
            }
        }
        // These listeners also fire for code-driven checks. The isInitDeviceInfo guard limits
        // sending to user changes, but startAnim still runs from displayMassage* in every case.
        binding.rgMassageLevel.setOnCheckedChangeListener { _, checkedId ->
            if (!isInitDeviceInfo) {
                sendMassageData(getShoulderLevel(checkedId))
                startAnim()
            }
        }
        binding.rgMassageWristLevel.setOnCheckedChangeListener { _, checkedId ->
            if (!isInitDeviceInfo) {
                sendWaistData(getWaistLevel(checkedId))
                startAnim()
            }
        }

        // The first query always asks for the massage info. If BleDeviceOperation already knows
        // the device, the level row is shown, and a mode query is added when the device supports
        // mode levels. Replies arrive through the observers registered in initListener.
        val oBLEWaitSendBean: MutableList<ByteArray> = ArrayList()
        oBLEWaitSendBean.add(getMassageInfo())
        macAddress?.let { BleDeviceOperation.getInstance().getJalralorDevice(it) }?.run {
            binding.rlMassageLevel.visibility = View.VISIBLE
            if (hasMassageModeLevel()) {
                oBLEWaitSendBean.add(getMassageModeLevel())
            }
        }
        macAddress?.let {
            BleDeviceOperation.getInstance().offerValue(
                oBLEWaitSendBean,
                it
            )
        }
        // Lottie.initialize is global, so this fetcher serves every later network animation load
        // in the process, not only this screen's.
        if (isNetworkConnected()) {
            val config =
                LottieConfig.Builder().setNetworkFetcher(this@MassageActivity).build()
            Lottie.initialize(config)
        }
        // Shows the animation state for the radio buttons' layout defaults until the device
        // reports its own.
        startAnim()
        // The two time labels keep separate debounce timestamps. Both open the same dialog, and
        // setMassageTimeToDevice picks shoulder or waist from rgMassageType when the value is
        // confirmed.
        var shoulderTimeLastClick = 0L
        binding.tvsHOUDLerMassageTime.setOnClickListener {
            val gapss = System.currentTimeMillis() - shoulderTimeLastClick
            info("FragmentUtils", "setSafeListener:gapss " + gapss + " " + 400)
            //400ms 内重复点击忽略
            if (gapss >= 0 && gapss < 400) {
                return@setOnClickListener
            }
            shoulderTimeLastClick = System.currentTimeMillis()
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            pushEvent(this, getDeviceControlTag(currentDevice,"ShouldersMassageDurationClick"))
            showMassageTimeDialog()
        }
        var waistTimeLastClick = 0L
        binding.tvWaistMassageTime.setOnClickListener {
            val gapss = System.currentTimeMillis() - waistTimeLastClick
            info("FragmentUtils", "setSafeListener:gapss " + gapss + " " + 400)
            //400ms 内重复点击忽略
            if (gapss >= 0 && gapss < 400) {
                return@setOnClickListener
            }
            waistTimeLastClick = System.currentTimeMillis()
            if (it.tag != null && it.tag.toString().contains("T6")) {
                pushEvent(it.context, it.tag.toString())
            }
            pushEvent(this, getDeviceControlTag(currentDevice,"WaistMassageDurationClick"))
            showMassageTimeDialog()
        }
        // Width is set per device class here and again in onConfigurationChanged.
        changeJsonViewHeight(binding.lottieAnimationViewMassageShoulder)
        changeJsonViewHeight(binding.lottieAnimationViewMassage2)
        changeJsonViewHeight(binding.lottieAnimationViewMassage1)
        // Runs after the listeners are wired, so any event pushed before this point builds its tag
        // from a null currentDevice.
        initTag()
    }

    /**
     * 显示按摩模式
     */
    fun showMassageModeLevel(level: Int) {
        // Clamps out-of-range device values for display only. Example: a reported 7 shows entry 4,
        // and -1 shows entry 0. The same index picks the level-list image of the mode icon.
        val containLevel = level.coerceIn(0, 4)
        val showText = massageLevelNameList[containLevel]
        binding.ivMassageControlMode.setImageLevel(containLevel)
        binding.tvMassageControlModeName.text = showText
    }

    override fun initLanguage() {
        super.initLanguage()
        // Each text is replaced by its localized string, or keeps the layout's text when the
        // lookup returns null. The shoulder and waist off/weak/strong buttons share the same keys.
        binding.tvTitle.text =
            getShowText("device_massage", binding.tvTitle.context) ?: binding.tvTitle.text

        binding.rbMassageShoulder.text =
            getShowText("device_massage_shoulder", binding.rbMassageShoulder.context)
                ?: binding.rbMassageShoulder.text

        binding.rbMassageWrist.text = getShowText("device_massage_waist", binding.rbMassageWrist.context)
            ?: binding.rbMassageWrist.text

        binding.rbMassageShoulderLevel0.text =
            getShowText("device_air_off", binding.rbMassageShoulderLevel0.context)
                ?: binding.rbMassageShoulderLevel0.text

        binding.rbMassageLevel1.text =
            getShowText("device_air_weak", binding.rbMassageLevel1.context)
                ?: binding.rbMassageLevel1.text

        binding.rbMassageLevel2.text = getShowText("device_air_strong", binding.rbMassageLevel2.context)
            ?: binding.rbMassageLevel2.text

        binding.rbMassageWristLevel0.text =
            getShowText("device_air_off", binding.rbMassageWristLevel0.context)
                ?: binding.rbMassageWristLevel0.text

        binding.rbMassageWristLevel1.text =
            getShowText("device_air_weak", binding.rbMassageWristLevel1.context)
                ?: binding.rbMassageWristLevel1.text

        binding.rbMassageWristLevel2.text = getShowText("device_air_strong", binding.rbMassageWristLevel2.context)
            ?: binding.rbMassageWristLevel2.text

        binding.tvMassageTimeTitle.text =
            getShowText("device_massage_time", binding.tvMassageTimeTitle.context)
                ?: binding.tvMassageTimeTitle.text

        binding.tvMassageWaistTimeTitle.text =
            getShowText("device_massage_time", binding.tvMassageWaistTimeTitle.context)
                ?: binding.tvMassageWaistTimeTitle.text

        binding.tvMassagePromt.text =
            getShowText("device_massage_time_prompt", binding.tvMassagePromt.context)
                ?: binding.tvMassagePromt.text
    }

    fun initTag() {
        // A null DAO or a missing row leaves currentDevice null. diyPageName then names the page
        // for analytics from that result.
        currentDevice = DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(macAddress!!)
        diyPageName = getDeviceControlPageName(currentDevice,"MassagePage")
    }

    /**
     * 设置按摩 时间
     */
    fun showMassageTimeDialog() {
        // This local copy shadows the field, so the dialog is not shown at all when no address is
        // known.
        val macAddress = macAddress ?: return
        showMassageTimePicker(this, currentSelected,macAddress,object : CommonPickerListener {
            override fun onItemSelected(position: Int, result: String?) {
                // The picker's result string is parsed as whole minutes.
                setMassageTimeToDevice(result!!.toInt())
            }
            // The cancel events build their tag from the address string, while the confirm path
            // builds it from currentDevice.
            override fun onCancel() {
                if (binding.rgMassageType.checkedRadioButtonId == R.id.rbMassageShoulder){//肩膀
                    pushEvent(this@MassageActivity, getDeviceControlTag(this@MassageActivity.macAddress,"ShouldersMassageDurationCancelClick"))
                } else {//腰部
                    pushEvent(this@MassageActivity, getDeviceControlTag(this@MassageActivity.macAddress,"WaistMassageDurationCancelClick"))
                }
            }
        })

    }

    /**
     * Sends one analytics event named "<device tag>_<name>" with the value under "code". Example:
     * ("WaistMassageIntensityClick", "MassageIntensityTracking", "2") sends
     * "<tag>_MassageIntensityTracking" with code=2.
     */
    fun setMassageEvent(actionName: String, name: String, value: String) {
        val map = HashMap<String, String>()
        map["code"] = value
        pushEvent(this, getDeviceControlTag(currentDevice,actionName)+ "_" + name, map)
    }

    /**
     * The target part follows the selected type tab. With a null macAddress, let yields null and
     * no command goes out, but the label is still updated.
     */
    fun setMassageTimeToDevice(time: Int) {
        if (binding.rgMassageType.checkedRadioButtonId == R.id.rbMassageShoulder) {//肩膀
            val shoudlerTotalTime = macAddress?.let { setShoudlerMassageTime(time) }
            shoudlerTotalTime?.apply {
                sendDataToDevice(this,macAddress!!)
            }
            showShoudlerMassageCountTime(time)
            setMassageEvent("ShouldersMassageDurationConfirmClick","MassageDurationTracking", time.toString())
        } else {//腰部
            setMassageEvent("WaistMassageDurationConfirmClick","MassageDurationTracking", time.toString())
            val waistTotalTime = macAddress?.let { setWaistMassageTime(time) }
            waistTotalTime?.apply {
                sendDataToDevice(this,macAddress!!)
            }
            showWaistMassageCountTime(time)
        }
    }

    /**
     * Stops playback, rewinds to the first frame and hides the view, so a later playAnimation
     * starts cleanly.
     */
    fun pauseAnim(lottieAnimationView: LottieAnimationView) {
        lottieAnimationView.pauseAnimation()
        lottieAnimationView.progress = 0f
        lottieAnimationView.visibility = View.GONE
    }

    /**
     * Hides all three views first, then shows one. With both parts off, the shoulder view is shown
     * frozen at frame 0. With one part on, Massage1 plays for the waist or MassageShoulder plays
     * for the shoulder. With both on, Massage2 plays.
     */
    fun startAnim() {
        val isShoulderDisable = binding.rbMassageShoulderLevel0.isChecked
        val isWaistDisable = binding.rbMassageWristLevel0.isChecked
        pauseAnim(binding.lottieAnimationViewMassageShoulder)
        pauseAnim(binding.lottieAnimationViewMassage1)
        pauseAnim(binding.lottieAnimationViewMassage2)
        if (isShoulderDisable && isWaistDisable){
            binding.lottieAnimationViewMassageShoulder.visibility = View.VISIBLE
            return
        }
        Log.i(TAG, "startAnim: isShoulderDisable $isShoulderDisable  isWaistDisable $isWaistDisable")
        if (isShoulderDisable || isWaistDisable){
            if (!isWaistDisable){
                binding.lottieAnimationViewMassage1.visibility = View.VISIBLE
                binding.lottieAnimationViewMassage1.playAnimation()
            }
            if (!isShoulderDisable){
                binding.lottieAnimationViewMassageShoulder.visibility = View.VISIBLE
                binding.lottieAnimationViewMassageShoulder.playAnimation()
            }
        }else{
            binding.lottieAnimationViewMassage2.visibility = View.VISIBLE
            binding.lottieAnimationViewMassage2.playAnimation()
        }
    }

    @Throws(IOException::class)
    override fun fetchSync(url: String): LottieFetchResult {
        val urc = URL(url)
        val connection = urc.openConnection() as HttpURLConnection
        connection.setRequestProperty("Referer", "example-app")
        connection.requestMethod = "GET"
        connection.connect()
        return DefaultLottieFetchResult(connection)
    }

    fun initListener() {
        // These observers are bound to this activity's lifecycle and deliver only while it is
        // started.
        LiveDataBus.get().with("Notify_DeviceMassageInfo")
            .observe(this@MassageActivity) {
                // The array must hold at least three elements: index 1 is the waist level and
                // index 2 is the shoulder level.
                showMassageInfo(it as IntArray)
            }
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(this@MassageActivity) {
                val dataType = it.dataType
                val dataValue = it.dataValue ?: 0
                // Notifications for other devices are dropped. A null notification address is
                // compared as "", so it never matches a non-null macAddress.
                if (macAddress != (it.macAddress ?: "")) {
                    return@observe
                }
                // 4110 and 4112 update the waist and shoulder level buttons, and a value of 0
                // sends that part's stored total time. The paired codes update the countdown
                // labels, and 4512 stores and shows the mode level.
                when (dataType) {
                    4110 -> {
                        displayMassageWrist(dataValue)
                        if (dataValue == 0) {
                            val waistTotalTime = getWaistTotalTime()
                            sendDataToDevice(waistTotalTime, macAddress!!)
                        }
                    }
                    4112 -> {
                        displayMassageShoulder(dataValue)
                        if (dataValue == 0) {
                            val shoudlerTotalTime = getShoudlerTotalTime()
                            sendDataToDevice(shoudlerTotalTime, macAddress!!)
                        }
                    }
                    4432, 4434 -> {
                        showShoudlerMassageCountTime(dataValue)
                    }
                    4454, 4456 -> {
                        showWaistMassageCountTime(dataValue)
                    }
                    4512 -> {
                        massageModeLevel = dataValue
                        showMassageModeLevel(dataValue)
                    }
                }
            }
    }

    /**
     * 获取 肩部点击选项
     */
    fun getShoulderLevel(checkedId: Int): Int {
        // Any id other than the off and weak buttons maps to 2, the strong level.
        return when (checkedId) {
            R.id.rbMassageShoulderLevel0 -> {
                0
            }
            R.id.rbMassageLevel1 -> {
                1
            }
            else -> {
                2
            }
        }
    }

    /**
     * 获取 腰部点击选项
     */
    fun getWaistLevel(checkedId: Int): Int {
        // The mode icon's selected state is reset and then set only for the waist off button.
        binding.ivMassageControlMode.isSelected = false
        return when (checkedId) {
            R.id.rbMassageWristLevel0 -> {
                binding.ivMassageControlMode.isSelected = true
                0
            }
            R.id.rbMassageWristLevel1 -> {
                1
            }
            else -> {
                2
            }
        }
    }

    /**
     * 刷新 设备的设置
     */
    fun showMassageInfo(it: IntArray) {
        // Shoulder and waist are applied separately, and each call triggers its own startAnim.
        val waistLevel = it[1]//腰部
        val shoulderLevel = it[2]//肩膀
        //肩膀
        displayMassageShoulder(shoulderLevel)
        //腰部
        displayMassageWrist(waistLevel)
        // With both parts off, only the stored shoulder total time is sent. Otherwise both
        // remaining countdown times are requested, and the replies update the labels.
        if (shoulderLevel == 0 && waistLevel == 0) {
            val shoudlerTotalTime = getShoudlerTotalTime()
            sendDataToDevice(shoudlerTotalTime, macAddress!!)
        } else {
            val oBLEWaitSendBean: MutableList<ByteArray> = ArrayList()
            oBLEWaitSendBean.add(getShoudlerMassageCountTime())
            oBLEWaitSendBean.add(getWaistMassageCountTime())
            macAddress?.let {
                BleDeviceOperation.getInstance().offerValue(
                    oBLEWaitSendBean,
                    it
                )
            }
        }
    }

    /**
     * 肩膀
     */
    fun displayMassageShoulder(shoulderLevel: Int) {
        // This flag brackets the programmatic check so the shoulder listener does not send a
        // command. Any value other than 1 or 2 shows the part as off.
        isInitDeviceInfo = true
        when (shoulderLevel) {
            2 -> {
                binding.rbMassageLevel2.isChecked = true
            }
            1 -> {
                binding.rbMassageLevel1.isChecked = true
            }
            else -> {
                binding.rbMassageShoulderLevel0.isChecked = true
            }
        }
        isInitDeviceInfo = false
        startAnim()
    }

    /**
     * 腰部
     */
    fun displayMassageWrist(waistLevel: Int) {
        isInitDeviceInfo = true
        // Mirrors getWaistLevel: the mode icon is marked selected only when the waist is off.
        binding.ivMassageControlMode.isSelected = false
        when (waistLevel) {
            2 -> {
                binding.rbMassageWristLevel2.isChecked = true
            }
            1 -> {
                binding.rbMassageWristLevel1.isChecked = true
            }
            else -> {
                binding.rbMassageWristLevel0.isChecked = true
                binding.ivMassageControlMode.isSelected = true
            }
        }
        isInitDeviceInfo = false
        startAnim()
    }

    /**
     * 肩部发送
     */
    fun sendMassageData(iType: Int) {
        // The analytics event is logged before the command is sent.
        setMassageEvent("ShouldersMassageIntensityClick","MassageIntensityTracking", iType.toString())
        val shoulderMassage = setShoulderMassage(iType)
        sendDataToDevice(shoulderMassage,macAddress!!)
    }

    /**
     * 腰部发送
     */
    fun sendWaistData(iType: Int) {
        setMassageEvent("WaistMassageIntensityClick","MassageIntensityTracking", iType.toString())
        val waistMassage = setWaistMassage(iType)
        sendDataToDevice(waistMassage,macAddress!!)
    }

    /**
     * 显示肩膀 按摩时间
     */
    fun showShoudlerMassageCountTime(time: Int) {
        // Example: 15 minutes reads "15 <minute>" while the shoulder is off and "15 <minute>
        // <afterEnd>" while it runs. The picker's preset also moves to 15.
        currentSelected = time
        val isCloseMassage = binding.rbMassageShoulderLevel0.isChecked
        val minute = getShowText("common_minute") ?: "分钟"
        val afterEnd = getShowText("device_massage_count") ?: "后结束"
        if (isCloseMassage) {
            binding.tvsHOUDLerMassageTime.text = "$time $minute"
        } else {
            binding.tvsHOUDLerMassageTime.text = "$time $minute $afterEnd"
        }
    }

    /**
     * 显示腰部 按摩时间
     */
    fun showWaistMassageCountTime(time: Int) {
        currentSelected = time
        val isCloseMassage = binding.rbMassageWristLevel0.isChecked
        val minute = getShowText("common_minute") ?: "分钟"
        val afterEnd = getShowText("device_massage_count") ?: "后结束"
        if (isCloseMassage) {
            binding.tvWaistMassageTime.text = "$time $minute"
        } else {
            binding.tvWaistMassageTime.text = "$time $minute $afterEnd"
        }
    }

    /**
     * 屏幕旋转
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Widths are recomputed because the large-screen check can change with the new
        // configuration.
        super.onConfigurationChanged(newConfig)
        changeJsonViewHeight(binding.lottieAnimationViewMassageShoulder)
        changeJsonViewHeight(binding.lottieAnimationViewMassage2)
        changeJsonViewHeight(binding.lottieAnimationViewMassage1)

    }

    fun changeJsonViewHeight(lottieAnimationViewMassage: LottieAnimationView) {
        val layoutParams =
            lottieAnimationViewMassage.layoutParams as ConstraintLayout.LayoutParams
        // Only a device matching both isPad and isFoldDevice gets 60% of the constrained width.
        // Every other device gets the full width.
        if (isPad(this) && isFoldDevice) {
            layoutParams.matchConstraintPercentWidth = 0.6f
        } else
            layoutParams.matchConstraintPercentWidth = 1f
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Reports RESULT_OK like the cancel button, and the default handling then finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(Activity.RESULT_OK)
        }
        return super.onKeyDown(keyCode, event)
    }

}
