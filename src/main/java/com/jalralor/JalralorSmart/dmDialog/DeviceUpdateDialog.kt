/*
 * Shows a bottom popup that offers a firmware update for one bound device, starts the update over
 * HTTP and follows its progress from MQTT status messages that arrive on RxBus. Before it opens,
 * the caller must set bindDeviceResultBean, eqId, deviceSn, lastVersion and appVersionResult;
 * several of them are unwrapped with !!. While it is open, it watches the device's BLE link to
 * enable the start button, and it reads wifi state from device notifications to decide between
 * starting the update and sending the user to wifi setup. isStartOta, lastStatus and a 40-second
 * silence timer carry the update's state between the click handlers, the MQTT handler and the
 * cancel flow.
 */
package com.jalralor.JalralorSmart.dmDialog

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Space
import android.widget.TextView
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.core.BottomPopupView
import com.polidea.rxandroidble2.RxBleConnection
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.deviceBind.WifiInfoActivity
import com.jalralor.JalralorSmart.entiy.AppVersionResult
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.DeviceConnectAction
import com.jalralor.JalralorSmart.entiy.DeviceUpdateConfirm
import com.jalralor.JalralorSmart.entiy.DeviceVersionQuery
import com.jalralor.JalralorSmart.entiy.MedalMqttBean
import com.jalralor.JalralorSmart.entiy.MqttUpdateBean
import com.jalralor.JalralorSmart.entiy.NetResultData
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.checkWifiState
import com.jalralor.JalralorSmart.utils.getDataType
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.getIntValue
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDeviceUpdateBinding
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Description: 智能设备升级弹窗
 */
class DeviceUpdateDialog(context: Context) : BottomPopupView(context) {

    /**
     * Must be set before onCreate, because the BLE listeners read its macAddress with !!; its
     * macAddress is also used to drop notifications from other devices.
     */
    var bindDeviceResultBean: BindDeviceResultBean? = null
    lateinit var binding: DialogDeviceUpdateBinding
    private val TAG = "DeviceUpdateDialog"
    var onclickListener: onClickListener? = null
    /**
     * Any value from setForceUpdate is overwritten with false by initUpdateInfo whenever
     * appVersionResult is set.
     */
    private var isForceUpdate: Boolean = false //强制升级 false-弱提醒升级   true-强提醒升级
    var version: String? = "" //固件版本
    var updateContent: String? = "" //更新内容
    var updateTitle: String? = "" //升级标题 [标题会根据强提醒升级和弱提醒升级变化]
    var updateSubTitle: String? = "" //升级副标题[这是 appVersionResult?.notificationTextTitle]
    var taskId: String? = null
    /**
     * Set to true by showOtaView and back to false by cancelOta; MQTT status messages are handled
     * only while it is true.
     */
    var isStartOta = false
    /**
     * Compared with the deviceName of each MQTT status, so status for other devices is ignored.
     */
    var deviceSn: String? = null
    var eqId: Int? = null
    var disposable: Disposable? = null
    /**
     * Set by the 0x1046 notification handler in initListener; false until the device reports, so
     * the first click before any report goes to the wifi prompt.
     */
    var isWifiConnected = false
    /**
     * Highest MQTT message id seen, used to drop messages that arrive out of order.
     */
    var lastId = 0L
    /**
     * Last update status recorded; it decides whether stopping needs confirmation and which
     * failure text is shown.
     */
    var lastStatus: String? = null
    var appVersionResult: AppVersionResult? = null
    var lastVersion: String? = ""

    fun setForceUpdate(isForceUpdate: Boolean) {
        this.isForceUpdate = isForceUpdate
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_device_update
    }

    /**
     * Page name for the analytics start and end calls, paired between onCreate and onDismiss.
     */
    var diyPageName = ""
    override fun onCreate() {
        super.onCreate()
        // Binding has to exist before initUpdateInfo, since that call may already switch to the
        // progress view.
        binding = DialogDeviceUpdateBinding.bind(popupImplView)
        (context as BaseActivity<*>).isWifiSuccessFinish = false
        initUpdateInfo()
        binding.btDisFinish.tag = getDeviceControlTagBySpu("C05A01A01", "FirmwareUpdateButtonClick")
        binding.btContinueOta.tag =
            getDeviceControlTagBySpu("C05A01A01", "FirmwareUpdateContinueUpgradeClick")
        binding.btOtaCancel.tag =
            getDeviceControlTagBySpu("C05A01A01", "FirmwareUpdateExitUpgradeClick")

        getShowText("device_ota_update", binding.btDisFinish.context)?.let {
            binding.btDisFinish.text = it
        }
        getShowText("device_ota_update_continute", binding.btContinueOta.context)?.let {
            binding.btContinueOta.text = it
        }
        getShowText("device_ota_update_exit", binding.btOtaCancel.context)?.let {
            binding.btOtaCancel.text = it
        }
        getShowText("device_ota_updating_tip", binding.tvCancelOtaTip2.context)?.let {
            binding.tvCancelOtaTip2.text = it
        }
        getShowText("device_connecting_tips1", binding.tvCancelOtaTip1.context)?.let {
            binding.tvCancelOtaTip1.text = it
        }
        // The title texts come from initUpdateInfo, so they are set only after that call.
        findViewById<TextView>(R.id.tvAppUpdateForceTitle).text = updateTitle
        findViewById<TextView>(R.id.tvAppUpdateTitle).text = updateSubTitle
        // Turns each two-character backslash-n sequence in the server text into a real line break.
        findViewById<TextView>(R.id.tvUpdateContent).text = updateContent?.replace("\\n", "\n")

        val lastVersionStr =
            getShowText("device_ota_last_version", context) ?: "新的固件版本"
        val currentVersionStr =
            getShowText("device_ota_current_version", context) ?: "当前固件版本"
        findViewById<TextView>(R.id.tvCurrentVersion).text =
            "${lastVersionStr}：V${version}"
        binding.tvLastVersion.text = "${currentVersionStr}：V${lastVersion}"
        findViewById<View>(R.id.btDisFinish).setSafeListener {
            // When wifi is up, the 40-second timer is restarted before the confirm request, and
            // the progress view also sets isStartOta so later MQTT status is accepted.
            if (isWifiConnected) {
                dispose(loadingTimerDisposable)
                startLoadingTimer()
                startOta()
                updateIcRes("UPGRADING")
                showOtaView()
            } else {
                showWifiDisconnectedDialog()
            }
        }
        findViewById<View>(R.id.btAppUpdateCancel).setSafeListener {
            pushEvent(context, getDeviceControlTagBySpu("C05A01A01", "FirmwareUpdateStopUpgradeClick"))
            showStopOta()
        }
        // Forced updates hide the stop button; otherwise the force title is hidden, the spacer
        // removed and the subtitle made bold to stand as the title.
        if (isForceUpdate) {
            findViewById<Button>(R.id.btAppUpdateCancel).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tvAppUpdateForceTitle).visibility = INVISIBLE
            findViewById<Space>(R.id.viewSpace).visibility = GONE
            findViewById<TextView>(R.id.tvAppUpdateTitle).setTypeface(null, Typeface.BOLD)
        }
        binding.btOtaCancel.setSafeListener {
            cancelOta()
        }
        binding.btContinueOta.setSafeListener {
            binding.llStopOtaTips.visibility = GONE
        }
        initListener()
        listenerDeviceState()
        // Subscription kept in disposable and released in onDismiss; only "MqttRecevice" actions
        // are handled.
        RxBus.getInstance().toObservable(ActionData::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<ActionData> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: ActionData) {
                    when (t.action) {
                        "MqttRecevice" -> {
                            val mqttStr =
                                Gson().fromJson(t.data, MedalMqttBean::class.java).id ?: ""
                            // A missing or non-numeric id becomes 0.
                            val id = mqttStr.toLongOrNull() ?: 0L
                            // Accepts equal or newer ids: with lastId 5, id 4 is dropped and 5 or
                            // 6 is handled. With lastId 0 any id passes, and an id of 0 leaves
                            // lastId at 0.
                            if (lastId == 0L || id >= lastId) {
                                lastId = id
                                if (isStartOta) {
                                    val mqttUpdateBean = getMqttUpdateBean(t.data)
                                    mqttUpdateBean?.let {
                                        // Each accepted status restarts the 40-second timer, so
                                        // its toast shows only after 40 s with no accepted status.
                                        dispose(loadingTimerDisposable)
                                        startLoadingTimer()
                                        updateOtaValue(it)
                                    }
                                }
                            }

                        }

                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
        diyPageName = getDeviceControlPageName(
            bindDeviceResultBean,
            "MoreSettingsPage_LockScreenTimeSetting"
        )
        AppLogAgent.onPageStart(diyPageName)
    }

    /**
     * Listens for device notifications on the popup's own lifecycle and keeps only those from the
     * bound device's MAC.
     */
    fun initListener() {
        val liveBus =
            LiveDataBus.get().with("Notify_Data", ActionData::class.java)
        liveBus.observe(this) {
            //接收指令返回数据信息
            val cmdTag = it.value.getDataType()
            val macAddress = it.address
            if (bindDeviceResultBean?.macAddress != macAddress) {
                return@observe
            }
            when (cmdTag) {
                0x1046 -> {
                    val macAddress = it.address
                    val value = it.value
                    // The wifi flag is read from byte 13 of a 0x1046 reply; values 2, 3 and 4
                    // count as connected, and any other value clears the flag.
                    val wifiConfigState = value.getIntValue(13)
                    isWifiConnected = false
                    if (wifiConfigState == 2 || wifiConfigState == 3 || wifiConfigState == 4) {
                        isWifiConnected = true
                    }
                }

            }
        }
    }

    /**
     * Uses the stored BLE connection of the bound device for the first state, falling back to
     * DISCONNECTED when there is none, then refreshes on every connection-state event.
     */
    fun listenerDeviceState() {
        val deviceState =
            if (BleDeviceOperation.getInstance().deviceMap != null && BleDeviceOperation.getInstance().deviceMap.get(
                    bindDeviceResultBean!!.macAddress
                ) != null
            ) {
                (BleDeviceOperation.getInstance().deviceMap.get(bindDeviceResultBean!!.macAddress)
                    ?.connectionStateOrNull()
                    ?: RxBleConnection.RxBleConnectionState.DISCONNECTED).toString()
            } else {
                RxBleConnection.RxBleConnectionState.DISCONNECTED.toString()
            }
        showConnectionStateView(deviceState)
        val liveBus =
            LiveDataBus.get().with("Notify_ConnectedState", DeviceConnectAction::class.java)
        liveBus.observe(this) {
            val deviceState =
                BleDeviceOperation.getInstance().deviceState(bindDeviceResultBean?.macAddress)
                    .toString()
            showConnectionStateView(deviceState)
        }
    }

    /**
     * Each state change sends the checkWifiState() payload to the device, and the start button is
     * enabled only when the state string equals CONNECTED.
     */
    private fun showConnectionStateView(deviceState: String) {
        (context as BaseActivity<*>).sendDataToDevice(
            checkWifiState(),
            bindDeviceResultBean!!.macAddress!!
        )
        val bool = deviceState == RxBleConnection.RxBleConnectionState.CONNECTED.toString()
        binding.btDisFinish.isEnabled = bool
    }

    /**
     * Parses the message twice: once for its method, then its params, turned into a string again,
     * as an update status. Any other method gives null.
     */
    fun getMqttUpdateBean(data: String): MqttUpdateBean? {
        val mqttStr = Gson().fromJson(data, MedalMqttBean::class.java)
        if (mqttStr.method == "server.ota.status") {
            return Gson().fromJson(mqttStr.params.toString(), MqttUpdateBean::class.java)
        }
        return null
    }

    /**
     * Any status other than "UPGRADING" shows the new-version icon.
     */
    fun updateIcRes(status: String) {
        val resId =
            if (status == "UPGRADING") R.drawable.ic_upgrading else R.drawable.ic_new_version
        binding.ivOtaArrow.setImageResource(resId)
    }

    /**
     * 初始化更新信息
     */
    fun initUpdateInfo() {
        // If the popup opens while an update is already running, the progress view appears at
        // once, and the last stored status is replayed through updateOtaValue; deviceSn must
        // already be set for that replay to match.
        appVersionResult?.let {
            val defTitle = it.notificationTextBody
            val subTitle = it.notificationTextTitle
            val title = if (it.isForceUpdate == true) it.forceUpdateText else subTitle
            version = it.notificationVersion
            updateContent = defTitle
            updateTitle = title
            updateSubTitle = subTitle
            this.isForceUpdate = false
            if (it.isUpdating == true) {
                showOtaView()
                updateIcRes("UPGRADING")
            }
            if (!TextUtils.isEmpty(it.lastStatusJson)) {
                getMqttUpdateBean(it.lastStatusJson!!)?.let {
                    lastStatus = it.status
                    updateOtaValue(it)
                }
            }
        }
    }

    /**
     * Used after a cancel outside the UPGRADING state: restores the start button, hides the
     * progress widgets and asks the server again for the update check to refresh taskId.
     */
    fun continueOp() {
        dispose(loadingTimerDisposable)
        binding.llStopOtaTips.visibility = GONE
        binding.btDisFinish.visibility = VISIBLE
        binding.progressOta.visibility = GONE
        binding.tvOtaProgress.visibility = GONE
        binding.btAppUpdateCancel.visibility = GONE
        //获取taskID
        retryTaskId()
    }

    fun showStopOta() {
        // During UPGRADING, stopping needs confirmation through the tip panel, whose exit button
        // calls cancelOta; in every other state it cancels at once.
        if (lastStatus == "UPGRADING") {
            binding.llStopOtaTips.visibility = VISIBLE
        } else {
            cancelOta()
        }
    }

    fun cancelOta() {
        // The flag is cleared first, so a second cancel does nothing until showOtaView runs again.
        if (isStartOta) {
            isStartOta = false
            info(TAG, "cancelOta: $taskId")
            (context as BaseActivity<*>).showProgressDialog("")
            val bean = MMKV.defaultMMKV()
                .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            bean?.let {
                val deviceUpdateConfirm =
                    DeviceUpdateConfirm(it.token, it.userId, eqId!!)


                GlobalScope.launch(Dispatchers.Main) {
                    val result = BaseRepository()
                        .executeHttp {
                            RetrofitUtils.api.deviceUpdateCancel(deviceUpdateConfirm)
                        }
                    // If the cancel was made mid-upgrade the popup closes; otherwise it goes back
                    // to the ready-to-start layout.
                    result?.let {
                        (context as BaseActivity<*>).disMissProgressDialog()
                        if (lastStatus == "UPGRADING") {
                            dismiss()
                        } else {
                            continueOp()
                        }
                    }
                }
            }
        }
    }

    fun showOtaView() {
        binding.btDisFinish.visibility = GONE
        binding.progressOta.visibility = VISIBLE
        binding.tvOtaProgress.visibility = VISIBLE
        binding.btAppUpdateCancel.visibility = VISIBLE
        isStartOta = true
    }

    /**
     * wifi未连接弹窗
     */
    private fun showWifiDisconnectedDialog() {
        (context as BaseActivity<*>).showCenterToast(
            getShowText("device_wifi_unconfig_prompt", context)
                ?: "智能椅未连接wifi,智能椅未连接wifi,请为智能椅连接网络"
        )
        binding.tvLastVersion.postDelayed({
            (context as BaseActivity<*>).startActivity(
                WifiInfoActivity::class.java,
                "KEY_DeviceInfo",
                arrayOf(
                    false,
                    bindDeviceResultBean!!.macAddress,
                    bindDeviceResultBean!!.spu
                )
            )
        }, 2000)

    }

    /**
     * Sends the update confirmation; success needs no handling here, as progress comes in by MQTT.
     * Only codes 20092 and 20094 show a message and close the popup.
     */
    fun startOta() {
        val bean = MMKV.defaultMMKV()
            .decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
        bean?.let {
            val deviceUpdateConfirm =
                DeviceUpdateConfirm(it.token, it.userId, eqId!!)
            GlobalScope.launch(Dispatchers.Main) {
                val result = BaseRepository()
                    .executeHttp {
                        RetrofitUtils.api.deviceUpdateConfirm(deviceUpdateConfirm)
                    }
                result?.let {
                    val errorMsg = when (it.code) {
                        20092 -> {
                            getShowText("device_ota_failed", context) ?: "固件升级失败"
                        }

                        20094 -> {
                            "设备不在线"
                        }

                        else -> null
                    }
                    errorMsg?.let {
                        (context as BaseActivity<*>).disMissProgressDialog()
                        (context as BaseActivity<*>).showCenterToast(it)
                        dismiss()
                    }
                }
            }
        }
    }

    /**
     * Sets the bar to step and shows the prefix and percent, for example "升级中,35%" when the text
     * key is missing, step is 35 and the status is UPGRADING.
     */
    fun updateOtaProgress(step: Int, status: String) {
        info(TAG, "updateOtaProgress: $step $status")
        binding.progressOta.progress = step
        var updatingText = getShowText("device_ota_ing", context) ?: "升级中"
        val ingTip = when (status) {
            "PENDING", "UPGRADING" -> {
                "$updatingText,"
            }

            "FAILED" -> {
                // Returns before lastStatus is updated, so the failure text follows the state
                // before the failure.
                showOtaFailed()
                return
            }

            else -> {
                "$updatingText,"
            }
        }
        updateIcRes(status)
        binding.tvOtaProgress.text = "$ingTip$step%"
        binding.btAppUpdateCancel.text =
            getShowText("device_ota_stop", context) ?: "停止升级"
        // Recorded here, after the view update, for showStopOta, cancelOta and getFailedMsg.
        lastStatus = status
    }

    fun updateOtaValue(mqttUpdateBean: MqttUpdateBean) {
        info(TAG, "updateOtaValue: ${mqttUpdateBean.deviceName} $deviceSn")
        // Drops status for any device other than deviceSn.
        if (mqttUpdateBean.deviceName != deviceSn) {
            return
        }
        (context as BaseActivity<*>).disMissProgressDialog()
        showOtaView()
        val status = mqttUpdateBean.status
        val progress = mqttUpdateBean.step
        if (status == "SUCCEEDED") {
            // The listener is told of success only after the popup has finished closing.
            dismissWith {
                otaListener?.otaStatus(status ?: "")
            }
            return
        } else if (status == "FAILED" || progress != null && progress == -1) {
            if (progress != null && progress == -1) {
                cancelOta()
            }
            dismissWith {
                (context as BaseActivity<*>).showCenterToast(
                    getShowText("device_ota_failed", context)
                        ?: "固件升级失败"
                )
            }
            return
        }
        // Missing step or status become 0 and an empty string, which fall to the default "in
        // progress" text.
        updateOtaProgress(progress ?: 0, status ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    /**
     * Releases the RxBus subscription and the silence timer; the LiveData observers are tied to
     * the popup's lifecycle.
     */
    override fun onDismiss() {
        super.onDismiss()
        info(TAG, "onDestroy: ")
        dispose(disposable)
        dispose(loadingTimerDisposable)
        AppLogAgent.onPageEnd(diyPageName)
    }

    interface onClickListener

    /**
     * Skips null or already disposed handles, so it can be called more than once.
     */
    fun dispose(disposable: Disposable?) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    // Ignores clicks within 400 ms of the previous one and reports tags containing "T6"
    private inline fun View.setSafeListener(crossinline onClick: (View) -> Unit) {
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the clock going back, counts as 400 and lets the click through.
            // Ignored clicks leave lastClick alone: clicks at 1000 and 1300 ms give a gap of 300
            // and the second is dropped, while one at 1450 ms passes.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            onClick(view)
        }
    }

    /**
     * Told of SUCCEEDED only, after the popup closes.
     */
    private var otaListener: OtaListener? = null

    fun setOtaListener(otaListener: OtaListener?) {
        this.otaListener = otaListener
    }

    interface OtaListener {
        fun otaStatus(status: String)
    }

    var loadingTimerDisposable: Disposable? = null
    /**
     * Does nothing while a timer is running, so callers dispose loadingTimerDisposable first when
     * they want the 40 seconds to start over.
     */
    fun startLoadingTimer() {
        if (loadingTimerDisposable != null && !loadingTimerDisposable!!.isDisposed) {
            return
        }
        loadingTimerDisposable = Observable.timer(40, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                (context as BaseActivity<*>).showCenterToast((context as BaseActivity<*>).getString(R.string.net_error_tips))
            }
    }
    /**
     * Closes any progress dialog, shows a text that depends on lastStatus and closes the popup.
     */
    fun showOtaFailed() {
        (context as BaseActivity<*>).disMissProgressDialog()
        (context as BaseActivity<*>).showCenterToast(getFailedMsg())
        dismiss()
    }

    /**
     * No status yet gives the localized failure text or the download-failure default; UPGRADING
     * gives the localized text or the upgrade-failure default; any other status, for example
     * PENDING, always gives the literal download-failure text.
     */
    fun getFailedMsg(): String {
        var msg: String = getShowText("device_ota_failed", context) ?: "固件下载失败"
        when (lastStatus) {
            null -> {
                msg
            }

            "UPGRADING" -> {
                msg = getShowText("device_ota_failed", context) ?: "固件升级失败"
            }

            else -> {
                msg = "固件下载失败"
            }

        }
        return msg
    }

    /**
     * Needs lastVersion and bindDeviceResultBean set; user id and token are added only when a
     * login result is stored. taskId changes only on a response with code 0.
     */
    fun retryTaskId() {
        //获取taskID
        val appVersionQuery = DeviceVersionQuery(lastVersion!!, bindDeviceResultBean!!.equipmentId)
        MMKV.defaultMMKV().decodeParcelable("KEY_LoginResult_Bean", UserTokenBean::class.java)
            ?.let {
                appVersionQuery.userId = it.userId
                appVersionQuery.token = it.token
            }
        GlobalScope.launch(Dispatchers.Main) {

            val result = BaseRepository()
                .executeHttp {
                    RetrofitUtils.api.deviceUpdateCheck(appVersionQuery)
                }
            result?.let {
                if (it.code == 0) {
                    taskId = (it.content as AppVersionResult?)?.taskId
                }
            }
        }
    }

    companion object {
    }
}
