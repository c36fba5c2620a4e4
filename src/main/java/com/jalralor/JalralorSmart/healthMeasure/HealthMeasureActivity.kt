/*
 * Runs a guided body measurement on a connected smart chair: it picks a family member, sends the
 * start commands over BLE, and walks the user through four prompt steps as device results arrive
 * on LiveDataBus. Weight, body-fat, heart-rate and resistance observers each fill activity fields,
 * and the later health bean is built from the values that earlier observers stored, so the
 * device's event order matters. The final bean is checked against the member's last record, saved
 * locally, sent to Fitbit and Health Connect, and posted to the server. The report screen opens
 * after this, and resetView lets the whole sequence restart in place.
 */
package com.jalralor.JalralorSmart.healthMeasure

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.impl.ConfirmPopupView
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.callback.OfflineDataMemberSelectedListener
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.dmDialog.WeightAssimDialog
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.entiy.HealthMeasureBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.netWork.NetWorkConast
import com.jalralor.JalralorSmart.service.HistoryDialogShowService
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getCancelText
import com.jalralor.JalralorSmart.utils.getConfirmText
import com.jalralor.JalralorSmart.utils.getDetectionStatus
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceModelTagByMac
import com.jalralor.JalralorSmart.utils.getFormatTimeString
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getShowWeightLabel
import com.jalralor.JalralorSmart.utils.getShowWeightValue
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setCurrentUser
import com.jalralor.JalralorSmart.utils.showDmDialog
import com.jalralor.JalralorSmart.utils.showMsgDialog
import com.jalralor.JalralorSmart.utils.startDetection
import com.jalralor.JalralorSmart.utils.toUpLoadFitBitData
import com.jalralor.JalralorSmart.utils.uploadHealthConnect
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityHealthMeasureBinding
import com.tencent.mmkv.MMKV
import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager
import io.reactivex.disposables.Disposable
import java.util.Date
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Route(path = "/module_equipment/HealthMeasureActivity")
class HealthMeasureActivity :
    BaseActivity<ActivityHealthMeasureBinding>({ ActivityHealthMeasureBinding.inflate(it) }){
    // Rebuilt by setUserData on every reset, so it always belongs to the current RecyclerView
    // attach.
    private lateinit var galleryLayoutManager: GalleryLayoutManager
    private var healthData: HealthMeasureBean? = null
    private var equipmentId = 0
    // Index into memberInfoAdapter.data; selectedUser collapses the list to one user and sets this
    // to 0, so later reads of data[selectedPosition] return the chosen member.
    private var selectedPosition = 0
    // True from startMeasure until resetView; while true, the close button and the back key ask
    // before leaving.
    private var isStartMeasure = false
    private var disposable: Disposable? = null
    private var macAddress: String? = null
    private val healthMeasureViewModel: HealthMeasureViewModel by viewModels()
    private lateinit var memberInfoAdapter: HealthMeasureUserAdapter
    // Weight, level, resistance and heart rate are stored by separate observers and later copied
    // onto the health bean, so they hold the latest device values, not a finished record.
    private var weightLv = 0
    private var weightValue = 0
    private var resistance = 0
    private var heartRate = 0
    // Business step 0..3 indexes the prompt arrays; the displayed visual step is capped at 2 and
    // starts at -1 so the first updateTips always plays an animation.
    private var currentBusinessStep = 0
    private var displayedVisualStep = -1

    // Shows or hides the body-fat column and formats the value from tenths of a percent, e.g. bfr
    // 235 becomes "23.5 %" with the number at 28dp and the suffix at 12dp in grey.
    fun showBfrData(bfr: Int, show: Boolean) {
        binding.healthMeasureDataContainer.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.llHmBfr.visibility =
            if (show) View.VISIBLE else View.GONE
        binding.llHmWeight.layoutParams.let {
            it as LinearLayout.LayoutParams
            // The weight column only gets a 48dp end margin when the body-fat column sits beside
            // it; hidden, it takes the full width.
            it.marginEnd = if (show) {
                ScreenUtils.dip2px(this, 48f)
            } else {
                0
            }
            binding.llHmWeight.layoutParams = it
        }
        binding.tvBfrValue.text =
            SpannedString(SpannableStringBuilder().apply {
                val textSize34 = AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthMeasureActivity, 28f))
                var start = this.length
                append((bfr / 10f).toString())
                this.setSpan(textSize34, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                val textSize14 = AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthMeasureActivity, 12f))
                start = this.length

                val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#454E56"))
                val length = this.length
                this.append(" %")
                this.setSpan(
                    foregroundColorSpan,
                    length,
                    this.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                this.setSpan(textSize14, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page name is only overridden when the caller passes the first page name extra.
        val key = intent?.getStringExtra("KEY_FirstPageName")
        key?.let {
            setPageName(getPageViewName(it, "HealthMeasurePage"))
        }
        // The screen stays on for the whole measurement; onDestroy clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.setStatusBarDarkMode(!this.isDarkMode())
        setNeedShowNetError(false)
        init()
    }


    // Resolves the device, builds the member list, registers observers and starts measuring at
    // once; listenerData must run before startMeasure so no device result posted after the start
    // command is missed.
    fun init() {
        val dataStr = intent?.getStringExtra("KEY_DEVICE")
        // Without a device extra only equipmentId comes from the database, so macAddress stays
        // null and the detection-status command is skipped.
        if (dataStr.isNullOrEmpty()) {
            val bindEquipmentInfo = DbHelper.Companion.getInstance().bindEquipmentInfoDao
            val currentDevice = bindEquipmentInfo?.currentDevice
            currentDevice?.let {
                equipmentId = it.equipmentId
            }
        } else {
            // With the extra, the JSON bean supplies both ids, triggers the bind-state check and
            // sets the analytics page name from the device model tag.
            val bindDeviceResultBean = Gson().fromJson(dataStr, BindDeviceResultBean::class.java)
            bindDeviceResultBean?.let {
                equipmentId = it.equipmentId
                macAddress = it.macAddress
                toCheckDeviceBindState(it.macAddress)
                val deviceTag = getDeviceModelTagByMac(it.macAddress)
                diyPageName = getDeviceControlPageName(it.macAddress, "HealthDetectionPage_${deviceTag}")
            }
        }


        binding.ivCancel.setOnClickListener {
            if (isStartMeasure) {
                showExistDialog()
            } else
                finish()
        }

        // The current user must exist; setUserData uses it to preselect that member in the
        // gallery.
        val currentUser = DbHelper.Companion.getInstance().currentUser!!
        setUserData(currentUser)
        listenerData()
        val detectionStatus =
            getDetectionStatus()
        macAddress?.let { sendDataToDevice(detectionStatus, it) }
        startMeasure()
        binding.btStartMeasure.getShowText("health_measure_start")?.let {
            binding.btStartMeasure.text = it
        }
    }

    // Fallback prompts, one per business step 0..3; initLanguage replaces them with localized text
    // when available.
    private var stepsTitles = arrayOf("请拨动左侧开关,将智能椅升至最高,离座等待初始化",
        "请入座,双脚离地, 贴合椅背, 静态等待",
        "请放下双脚，双手食指、中指分别紧贴对应传感器内",
        "请勿松手，即将检测完成")
    // Must stay as long as stepsTitles, because updateTips checks the step only against
    // stepsTitles and then indexes both arrays; steps 0 and 1 show no loading text.
    private var measureTitles = arrayOf("", "", "体脂率检测中...", "心率检测中...")

    // Rebuilds both arrays from localized keys, keeping the built-in text wherever a key has no
    // translation.
    override fun initLanguage() {
        super.initLanguage()
        binding.tvTitle.getShowText("device_health_measure")?.let {
            binding.tvTitle.text = it
        }
        val title1 = getShowText("health_measure_prompt0") ?: "请拨动左侧开关,将智能椅升至最高,离座等待初始化"
        val title2 = getShowText("health_measure_prompt1") ?: "请入座,双脚离地, 贴合椅背, 静态等待"
        val title3 =
            getShowText("health_measure_prompt2") ?: "请放下双脚，双手食指、中指分别紧贴对应传感器内"
        val title4 = getShowText("health_measure_prompt3") ?: "请勿松手，即将检测完成"
        stepsTitles = arrayOf(title1, title2, title3, title4)
        val measureTips1 = getShowText("health_measure_bfr_loading") ?: "体脂率检测中..."
        val measureTips2 = getShowText("health_measure_hr_loading") ?: "心率检测中..."
        measureTitles = arrayOf("", "", measureTips1, measureTips2)

        binding.tvWeight.getShowText("personal_weight")?.let {
            binding.tvWeight.text = it
        }
        binding.tvbfr.getShowText("health_data_bfr")?.let {
            binding.tvbfr.text = it
        }
    }

    // Applied on each focus gain so the status bar color and contrast settings are set again after
    // the window regains focus.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // 设置状态栏颜色
            val color = ContextCompat.getColor(this, com.jalralor.common.R.color.activity_history)
            window.statusBarColor = color

            // 处理对比度问题
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isStatusBarContrastEnforced = false
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                window.isNavigationBarContrastEnforced = false
            }
        }
    }

    // Loads all members, marks the current user's index as selected and attaches a fresh gallery
    // centred on it; resetView calls it again with the single remaining member to restore the full
    // list.
    fun setUserData(currentUser: User) {
        val galleryLayoutManager = GalleryLayoutManager(GalleryLayoutManager.HORIZONTAL)
        this.galleryLayoutManager = galleryLayoutManager
        galleryLayoutManager.setItemTransformer(ScaleTransformer())
        // Scrolling the gallery updates selectedPosition, which startMeasure then reads to pick
        // the member.
        galleryLayoutManager.setOnItemSelectedListener { recyclerView, item, position ->
            selectedPosition = position
        }
        val allUser = DbHelper.Companion.getInstance().userDao?.loadAllUser()
        val userList: ArrayList<User> = ArrayList()
        allUser?.let {
            for (user in it) {
                userList.add(user)
                if (currentUser != null && user.userId == currentUser.userId) {
                    selectedPosition = it.indexOf(user)
                }
            }
        }

        // Cleared before attach so attaching again on reset finds no fling listener left from the
        // earlier attach.
        binding.recyclerViewHealthUserList.onFlingListener = null
        galleryLayoutManager.attach(binding.recyclerViewHealthUserList, selectedPosition)
        val adapter = HealthMeasureUserAdapter()
        memberInfoAdapter = adapter
        adapter.setList(userList)
        binding.recyclerViewHealthUserList.adapter = adapter
    }

    // Locks in the selected member, shows step 0 and schedules step 1 after 11 s, then queues the
    // set-user and start-detection commands and asks the queue to send them.
    fun startMeasure() {
        isStartMeasure = true
        selectedUser()
        binding.btStartMeasure.visibility = View.GONE
        updateTips(0)
        // Removing first keeps a restart from leaving two pending step-1 switches.
        binding.btStartMeasure.removeCallbacks(enterSecondStepRunnable)
        binding.btStartMeasure.postDelayed(enterSecondStepRunnable, 11000)
        // selectedUser already set selectedPosition to 0, so this reads the single member left in
        // the list.
        BleDeviceOperation.instance.offerValue(
            setCurrentUser(
                memberInfoAdapter.data[selectedPosition]
            ), macAddress
        )
        BleDeviceOperation.instance.offerValue(startDetection(10), macAddress)
        BleDeviceOperation.instance.nextQueue(macAddress)
    }

    // Out-of-range steps are logged and ignored, leaving the screen unchanged.
    fun updateTips(step: Int) {
        if (step < 0 || step >= stepsTitles.size) {
            Log.w(TAG, "更新检测步骤失败：无效步骤=$step")
            return
        }
        currentBusinessStep = step
        binding.tvHealthMeasureTips.text = stepsTitles[step]
        binding.tvMeasureBfr.text = measureTitles[step]
        updateStepProgress(step)
        // Steps 2 and 3 share one visual, e.g. step 3 maps to 2, so going from weight to heart
        // rate does not replay the slide-in.
        val visualStep = step.coerceAtMost(2)
        // The member list is only shown during the first step, while the user can still choose.
        binding.recyclerViewHealthUserList.visibility = if (visualStep == 0) View.VISIBLE else View.GONE
        if (visualStep != displayedVisualStep) {
            showStepAnimation(visualStep)
            displayedVisualStep = visualStep
        }
        Log.i(TAG, "健康检测界面更新：业务步骤=$step，视觉步骤=$visualStep，显示用户=${visualStep == 0}")
    }

    // Step 0 plays the PAG animation once; other steps show a static image, step 1 one drawable
    // and step 2 another, and whichever view is used slides in from the left edge over 360 ms.
    private fun showStepAnimation(step: Int) {
        binding.pagViewHealthMeasure.stop()
        val targetView: View = if (step == 0) {
            binding.ivHealthMeasureStep.visibility = View.GONE
            binding.pagViewHealthMeasure.apply {
                visibility = View.VISIBLE
                path = "assets://health_measure_step1.pag"
                setRepeatCount(0)
                play()
            }
        } else {
            binding.pagViewHealthMeasure.visibility = View.GONE
            binding.ivHealthMeasureStep.apply {
                visibility = View.VISIBLE
                setImageResource(
                    if (step == 1) R.drawable.health_measure_step2
                    else R.drawable.health_measure_step3
                )
            }
        }
        // Cancelling first stops a running slide from fighting the new one when steps change
        // quickly.
        targetView.animate().cancel()
        targetView.translationX = -resources.displayMetrics.widthPixels.toFloat()
        targetView.animate()
            .translationX(0f)
            .setDuration(360L)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    // Posted so llHmTop has been measured; the bar fills (step+1)/4 of its width, e.g. step 1
    // gives 0.5 of the width.
    private fun updateStepProgress(step: Int) {
        binding.llHmTop.post {
            val progress = ((step + 1).toFloat() / stepsTitles.size).coerceAtMost(1f)
            val targetWidth = (binding.llHmTop.width * progress).toInt()
            binding.healthMeasureProgress.updateLayoutParams {
                width = targetWidth
            }
        }
    }

    // Registers every device observer for this activity's lifecycle; all results come through
    // LiveDataBus channels keyed by name.
    fun listenerData() {
        LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
            .observe(this) { deviceConnectAction : DeviceConnectAction  ->

                    binding.btStartMeasure.isEnabled =
                        !(deviceConnectAction.state != RxBleConnection.RxBleConnectionState.CONNECTED.toString())
                    // A disconnect mid-measurement shows a toast and returns to the idle screen.
                    if (deviceConnectAction.state == RxBleConnection.RxBleConnectionState.DISCONNECTED.toString()) {
                        showTopToast(
                            getShowText("device_disconnected_prompt")
                                ?: "设备断开连接"
                        )
                        resetView()
                    }
            }
        LiveDataBus.get().with("Notify_WEIGHT_Result").observe(this) {
                // Payload is [weight in tenths, level]; a level of -1 marks a failed weigh-in.
                it as Array<Int>
                val weight = it[0]
                val weightLv1 = it[1]
                weightLv = weightLv1
                if (weightLv == -1) {
                    // On failure, cancel closes the page and confirm restarts without any bean to
                    // upload.
                    showMsgDialog(this,
                        getShowText("health_measure_failed_content") ?: "体重测量失败,是否重新测量",
                        getCancelText(this@HealthMeasureActivity),
                        getConfirmText(this@HealthMeasureActivity), {
                            finish()
                        }) {
                        startReMeasure(null)
                    }
                    return@observe
                }
                binding.healthMeasureDataContainer.visibility = View.VISIBLE
                binding.tvWeightValue.text = SpannedString(SpannableStringBuilder().apply {
                    val textSize34 = AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthMeasureActivity, 28f))
                    var start = this.length
                    // Raw weight is divided by 10 before unit conversion, e.g. 652 becomes 65.2
                    // passed to getShowWeightValue.
                    append(getShowWeightValue(weight / 10.0f).toString())
                    this.setSpan(textSize34, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    val textSize14 = AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthMeasureActivity, 12f))
                    start = this.length

                    val foregroundColorSpan = ForegroundColorSpan(Color.parseColor("#454E56"))
                    val length = this.length
                    this.append(" ${getShowWeightLabel(this@HealthMeasureActivity)}")
                    this.setSpan(
                        foregroundColorSpan,
                        length,
                        this.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    this.setSpan(textSize14, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                })
                // Kept for the health bean built when Notify_HEALTH_Result arrives; the weight
                // result also moves the prompt to step 2.
                weightValue = weight
                updateTips(2)
            }
        LiveDataBus.get().with("Notify_HEARTRATE_Result").observe(this) {
                it as Array<Int>
                val hr = it[0]
                val heartRateLv1 = it[1]
                info(TAG, "listenerData:心率 $hr")
                heartRate = hr
                // healthData stays null until a Notify_HEALTH_Result arrives, so heart rate is
                // only written onto a bean received before it; the field copy is kept either way.
                healthData?.apply {
                    equipmentId = this@HealthMeasureActivity.equipmentId
                    hardwareVersion = "010"
                    heartRate = this@HealthMeasureActivity.heartRate
                    heartRateLv = heartRateLv1
                }
            }
        LiveDataBus.get().with("Notify_Res_RESULT").observe(this)
            {
                Log.i(TAG, "listenerData: res $it")
                // Stored so the next Notify_HEALTH_Result can copy it onto its bean.
                resistance = it as Int
                if (it == 0) {
                    val currentUser = memberInfoAdapter.data[selectedPosition]
                    val formatTimeString = getFormatTimeString(Date(), "yyyy-MM-dd HH:mm:ss")
                    Log.i(TAG, "listenerData: $formatTimeString")
                    HealthMeasureBean(formatTimeString).apply {
                        weight = weightValue
                        weightLv = this@HealthMeasureActivity.weightLv
                        memberId = currentUser.userId
                        equipmentId = this@HealthMeasureActivity.equipmentId
                        hardwareVersion = "010"
                    }
                }
            }
                LiveDataBus.get()
                    .with("Notify_HEALTH_Result", HealthMeasureBean::class.java)
                    .observe(this) {
                        val offlineDatas = ArrayList<Any>()
                        // The device's body-fat bean is completed with the selected member and the
                        // weight, level and resistance from earlier results, then the prompt moves
                        // to step 3.
                        healthData = it
                        val user = memberInfoAdapter.data[selectedPosition]
                        healthData?.memberId = user.userId
                        healthData?.weight = weightValue
                        healthData?.weightLv = weightLv
                        healthData?.resistance = resistance
                        showBfrData(it.bfr, true)
                        updateTips(3)
                    }
                LiveDataBus.get()
                    .with("Notify_MEASURE_Result", HealthMeasureBean::class.java)
                    .observe(this) {

                        // The final bean is stamped with this device's id and hardware version
                        // before the weight check and upload.
                        it.apply {
                            equipmentId = this@HealthMeasureActivity.equipmentId
                            hardwareVersion = "010"
                        }
                        toUploadHealthData(it)

                    }

                LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
                    .observe(this) {
                            val type = it.dataType
                            // A missing value is shown as 0.
                            val value = it.dataValue ?: 0
                            // 8200：实时体重
                            if (type == 8200) {
                                binding.healthMeasureDataContainer.visibility = View.VISIBLE
                                // Live weight uses the same tenths conversion as the final result,
                                // but with a 16dp suffix and no grey color.
                                binding.tvWeightValue.text = SpannedString(SpannableStringBuilder().apply {
                                    val textSize34 =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthMeasureActivity, 28f))
                                    val start = this.length
                                    append(getShowWeightValue(value / 10.0f).toString())
                                    this.setSpan(
                                        textSize34,
                                        start,
                                        this.length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                    val textSize14 =
                                        AbsoluteSizeSpan(ScreenUtils.dip2px(this@HealthMeasureActivity, 16f))
                                    val length = this.length
                                    this.append(" ${getShowWeightLabel(this@HealthMeasureActivity)}")
                                    this.setSpan(
                                        textSize14,
                                        length,
                                        this.length,
                                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                })
                            }

                    }
            }


    // Passes the bean as JSON together with a measure flag and closes this screen, so back from
    // the report does not return to a finished measurement.
    fun toReportActivity(healthData: HealthMeasureBean) {
        CommonRouterManger.instance.navigationActivityParams(
            "/module_healthdata/ReportActivity",
            "KEY_HEALTH_DATA" to Gson().toJson(healthData),
            "KEY_IS_MEASURE" to true
        )
        finish()
    }


    private var existDialog: ConfirmPopupView? = null
    // Pending step switches and the animation are stopped first so neither touches views after
    // destruction.
    override fun onDestroy() {
        binding.btStartMeasure.removeCallbacks(enterSecondStepRunnable)
        binding.pagViewHealthMeasure.stop()
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        unSubscribe(disposable)

    }


    // Reduces the adapter to the chosen member so the gallery cannot change the measured user
    // mid-run.
    fun selectedUser() {
        val member = memberInfoAdapter.data[selectedPosition]
        val temp = ArrayList<User>()
        temp.add(member)
        memberInfoAdapter.setList(temp)
        memberInfoAdapter.notifyDataSetChanged()
        selectedPosition = 0
    }


    // Scales items by distance from centre: fraction 0 gives scale 1.0, fraction 1 gives 0.75, and
    // alpha stays 1 only while scale is above 0.76, meaning |fraction| below 0.96.
    class ScaleTransformer : GalleryLayoutManager.ItemTransformer {
        private val TAG = "HealthMeasureActivity"
        override fun transformItem(
            layoutManager: GalleryLayoutManager?,
            item: View,
            fraction: Float
        ) {
            item.pivotX = item.width / 2f
            item.pivotY = item.height / 2f
            val value: Float = 1 - Math.abs(fraction) * 0.25f
            item.scaleX = value
            item.scaleY = value
            item.alpha = if (value > 0.76f) 1f else 0.5f
            Log.i(TAG, "transformItem: $fraction $value")
        }
    }


    // Runs 11 s after start; if the weight result has already moved to step 2, the stale switch to
    // step 1 is skipped.
    private val enterSecondStepRunnable = Runnable {
        if (currentBusinessStep == 0) {
            updateTips(1)
        } else {
            Log.i(TAG, "忽略过期的第二步切换：当前步骤=$currentBusinessStep")
        }
    }

    // Reuses one dialog; cancel drops the reference so a new dialog is built next time, while
    // confirm dismisses, sends start detection with 0xFF to the device, then finishes.
    fun showExistDialog() {
        existDialog?.let {
            if (!it.isShow) {
                it.show()
            }
        } ?: run {
            existDialog = showMsgDialog(this, getShowText("health_measure_exit_prompt") ?: "您尚未完成健康检测，退出后需要重新开始，不完整数据将不被记录，是否退出？",
                getCancelText(this@HealthMeasureActivity),
                getConfirmText(this@HealthMeasureActivity), {
                    existDialog = null

                }) {
                existDialog?.dismissWith {
                    sendDataToDevice(
                        startDetection(
                            0xFF
                        ), macAddress!!
                    )
                    finish()
                }
            }
        }
    }

    // During a measurement the back key opens the exit dialog and skips the default handling, so
    // the activity stays open.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isStartMeasure) {
                showExistDialog()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }


    // Offered when the new weight differs too much from the member's last record: assign to
    // another member, keep as measured, or measure again and upload this bean flagged for
    // reassignment.
    fun showErrorWeightDialog(healthMeasureBean: HealthMeasureBean?) {
        val weightAssimDialog = WeightAssimDialog(this)
        val onClickListener: WeightAssimDialog.onClickListener =
            object : WeightAssimDialog.onClickListener {
                override fun onAssimToMember() {
                    showDistributionDialog(healthMeasureBean, weightAssimDialog)
                }

                override fun onConfirm() {
                    healthMeasureBean?.let { upLoadData(it) }
                }

                override fun onReMeasure() {
                    startReMeasure(healthMeasureBean)
                }
            }
        weightAssimDialog.onclickListener = onClickListener
        showDmDialog(this, weightAssimDialog)
    }

    // If the history service is not provided, no picker appears; picking a member rewrites
    // memberId, closes the weight dialog and uploads.
    fun showDistributionDialog(bean: HealthMeasureBean?, dialog: WeightAssimDialog) {
        val sevice = CommonRouteServiceManager.provide(
            HistoryDialogShowService::class.java
        )
        sevice?.init(this)
        sevice?.showMemberSelectedDialog(object : OfflineDataMemberSelectedListener {
            override fun onItemSelected(user: User) {
                bean?.apply {
                    memberId = user.userId
                    dialog.dismiss()
                    upLoadData(bean)
                }
            }
        })
    }

    // Restarts the flow, then uploads a given bean with the reassign and offline flags; the
    // reassign flag keeps upLoadData from opening the report.
    fun startReMeasure(bean: HealthMeasureBean?) {
        resetView()
        startMeasure()
        bean?.run {
            isNeedReassign = true
            isNeedShowOffline = true
            upLoadData(this)
        }
    }


    // Attaches the logged-in account from MMKV, then compares against the member's last stored
    // record; weight is in tenths, so a difference of 20 or more, e.g. 652 against 630, opens the
    // weight dialog instead of uploading.
    fun toUploadHealthData(healthMeasureBean: HealthMeasureBean) {
        info(TAG, "toUploadHealthData: ${healthMeasureBean.weight}")
        val bean = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )
        healthMeasureBean.userId = bean?.userId
        healthMeasureBean.token = bean?.token
        val lastDataRealTime =
            DbHelper.Companion.getInstance().healthHistoryDao?.getLastDataRealTime(
                healthMeasureBean.memberId
            )
        lastDataRealTime?.apply {
            val tempValue = healthMeasureBean.weight - weight
            Log.i(TAG, "toUploadHealthData:${weight} ${tempValue}")
            if (abs(tempValue) >= 20) {
                showErrorWeightDialog(healthMeasureBean)
                return
            }
        }
        this.upLoadData(healthMeasureBean)
    }

    // Saves locally first and syncs to Fitbit and Health Connect in lifecycleScope, so offline
    // measurements are kept; offline, it opens the report from the local bean unless it is flagged
    // for reassignment.
    fun upLoadData(healthMeasureBean: HealthMeasureBean) {
        info(TAG, "upLoadData: ${healthMeasureBean.memberId}")
        DbHelper.Companion.getInstance().healthHistoryDao?.insert(healthMeasureBean)
        lifecycleScope.launch {
            toUpLoadFitBitData(this@HealthMeasureActivity, healthMeasureBean)
            uploadHealthConnect(healthMeasureBean, this@HealthMeasureActivity)
        }
        if (!isNetworkConnected()) {
            if (!healthMeasureBean.isNeedReassign) {
                toReportActivity(healthMeasureBean)
            }
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            val bean: HealthMeasureBean =healthMeasureBean
            val mainActivity = this@HealthMeasureActivity
            // A null result ends the upload silently; a non-zero or missing code shows the mapped
            // message for that code and leaves the local copy not marked uploaded.
            val result = BaseRepository().executeHttp {
                RetrofitUtils.getApi().addHealthData(healthMeasureBean)
            }
            if (result == null) return@launch

            if (result.code == null || result.code != 0) {
                val showToastStr =
                    result.code?.let { NetWorkConast.getResult(it, mainActivity)!! }
                showToastStr?.let { mainActivity.showTopToast(it) }
            } else {
                // On success the bean is stored again with the uploaded flag, and the report opens
                // with the server's returned bean instead of the local one.
                bean.isUploadSuccess = true
                DbHelper.Companion.getInstance().healthHistoryDao?.insert(bean)
                if (!bean.isNeedReassign) {
                    result.content?.let {
                        mainActivity.toReportActivity(it)
                    }
                }

            }

        }
    }

    // Returns to the idle screen: cancels the pending step switch, hides body fat, restores the
    // full member list and shows the start button.
    fun resetView() {
        isStartMeasure = false
        binding.btStartMeasure.removeCallbacks(enterSecondStepRunnable)
        showBfrData(0, false)
        // Reset before updateTips(0) so the visual step differs from 0 and the step-0 animation
        // plays again.
        displayedVisualStep = -1
        currentBusinessStep = 0
        updateTips(0)
        binding.tvWeightValue.text = "--"
        binding.btStartMeasure.visibility = View.VISIBLE
        setUserData(memberInfoAdapter.data[0])
        unSubscribe(disposable)
        binding.tvMeasureBfr.visibility = View.GONE
        binding.tvMeasureHr.visibility = View.GONE
    }

    companion object {
        private const val TAG = "HealthMeasureActivity"
    }

}
