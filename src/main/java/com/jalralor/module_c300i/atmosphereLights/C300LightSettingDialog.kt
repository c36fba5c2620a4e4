/*
 * Shows a bottom popup for a C300i device's ambient light, with a switch, a reset button and two
 * pager pages chosen by a radio group. On creation it subscribes to notifications for macAddress.
 * It then queues read requests for the light state and colour, plus the scene unless the popup was
 * opened from the DM page. Each notification is routed by siid, either to the switch or to
 * modePosition. macAddress, modeLight and isFromDmPage must be set before the popup is shown,
 * since onCreate reads them; onDismiss undoes the subscription and the pager fragments.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.content.Context
import android.graphics.Color
import androidx.fragment.app.Fragment
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setRxBusListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.C300LightSetDialogBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.enableAmbientLight
import com.jalralor.module_c300i.ble.getAmbientLight
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.getColor
import com.jalralor.module_c300i.ble.getSceneModel
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.jalralor.module_c300i.moreSetting.ModeLight
import io.reactivex.disposables.Disposable

class C300LightSettingDialog(context: Context) : BottomPopupView(context) {

    private val TAG = "C300LightSettingDialog"

    lateinit var binding: C300LightSetDialogBinding

    var macAddress: String? = null

    var modePosition: Int? = null

    var modeLight: ModeLight? = null

    /**
     * Subscription to device notifications, kept so that initListener does not subscribe twice and
     * onDismiss can release it.
     */
    var dataDispoable: Disposable? = null

    internal var isFromDmPage = false

    /**
     * Analytics page name built in onCreate and reused in onDismiss, so that page start and page
     * end are reported under the same name.
     */
    private var diyPageName : String = ""

    fun setFromDmPage(isFromDmPage: Boolean) {
        this.isFromDmPage = isFromDmPage
    }

    override fun getImplLayoutId(): Int {
        return R.layout.c300_light_set_dialog
    }

    override fun onCreate() {
        super.onCreate()
        binding = C300LightSetDialogBinding.bind(popupImplView)
        diyPageName = getDeviceControlPageName(macAddress, "AmbientLightSettingPage")
        AppLogAgent.onPageStart(diyPageName)
        // Maps the checked radio button to a pager page: rbLightColors gives 0 and rbLightMode
        // gives 1. Any other id gives null, which leaves the page unchanged and pushes no event.
        binding.rgLightSetting.setOnCheckedChangeListener { _, i ->
            val position = when (i) {
                R.id.rbLightColors ->{
                    0
                }
                R.id.rbLightMode ->{
                    1
                }
                else -> null
            }
            showFragment(position)
            position?.let {
                pushEvent(context, getDeviceControlTag(macAddress, "AmbientLightTabClick_LightTabTracking"),getEventMap("Tab",it))
            }
        }


        // Subscribing before the read requests are queued lets the device's replies reach
        // showNotifyData.
        initListener()
        val arrayList = arrayListOf<ByteArray>()
        arrayList.add(getAmbientLight())
        arrayList.add(getColor())
        if (!isFromDmPage) {
            arrayList.add(getSceneModel())
        }



        BleDeviceOperation.getInstance().offerValue(arrayList, macAddress)
        // Only user presses go on. showAmbientLightData also sets isChecked from notifications,
        // and without this check that update would be sent back to the device as a new command.
        binding.rbLightSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            //直接过滤
            if(!buttonView.isPressed){
                return@setOnCheckedChangeListener
            }
            pushEvent(context, getDeviceControlTag(macAddress, "AmbientLightSwitchClick_AmbientLightTracking"),getEventMap("isOpen", if (isChecked) 1 else 0))


            val list = arrayListOf<ByteArray>()
            list.add(enableAmbientLight(isChecked, macAddress))
            info(TAG, "onCreate: $modePosition")
            BleDeviceOperation.getInstance().offerValue(list,macAddress)
        }
        // The popup's context must be a BaseActivity or this cast throws, so the adapter's pages
        // belong to that activity's fragment manager.
        val adapter = LightsFragmentAdapter(context as BaseActivity<*>)

        adapter.modeLight = this.modeLight

        adapter.macAddress = macAddress
        binding.fragmentContainerView.adapter = adapter
        // Swiping is turned off, so pages change only through the radio group.
        binding.fragmentContainerView.isUserInputEnabled = false
        // Writes mode 1 and the default colour, then reads both back so the notifications refresh
        // the UI, and overwrites the stored light data for this address. The bytes go to
        // writeLongData only when the device is a C300IDevice, but the toast is shown in every
        // case.
        binding.btReset.setSafeListener {
            pushEvent(context, getDeviceControlTag(macAddress, "AmbientLightResetClick"))
            val list = arrayListOf<ByteArray>()
            val defaultColor = Color.parseColor("#6bfffb")
            list.add(setAmbientLightModel(1, macAddress))
            list.add(setColor(defaultColor, macAddress))
            list.add(getAmbientLightModel())
            list.add(getColor())
            getUserDataMMkv()?.encode("KEY_C300iLight_Data" + macAddress, "")
            val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
            if (jalralorDevice != null && jalralorDevice is C300IDevice) {
                val bytes = C300iDataSend.getInstance().sendData(list)
                jalralorDevice.writeLongData(bytes)
            }
            (context as BaseActivity<*>).showCenterToast(
                getShowText("device_c300i_light_reset_toast", context)
                    ?: "恢复默认设置成功，氛围灯已切换为单色模式"
            )
        }
        val tvColorName = binding.tvColorName
        getShowText("device_c300i_light", tvColorName.context)?.let {
            tvColorName.text = it
        }
        val btReset = binding.btReset
        getShowText("device_light_reset", btReset.context)?.let {
            btReset.text = it
        }
    }

    /**
     * Creates a subscription only when none is live; with a null macAddress nothing is subscribed
     * and dataDispoable keeps its old value.
     */
    fun initListener() {
        if (dataDispoable == null || dataDispoable!!.isDisposed) {
            dataDispoable = macAddress?.setRxBusListener {
                showNotifyData(it)
            }
        }
    }

    /**
     * Ambient-light notifications update the switch and link notifications update modePosition;
     * anything else, including a null siid, is dropped.
     */
    fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        val siid = notifyData.siid
        if (siid == null || siid != C300ISIID.SIID_Ambient_Light.siidValue) {
            if (siid != null && siid == C300ISIID.SIID_LINK.siidValue) {
                showSceneData(notifyData)
            }
            return
        }
        showAmbientLightData(notifyData)
    }

    fun showSceneData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data
        // Only property 1 carries the scene position, and within this class modePosition is only
        // logged.
        if (data != null && piid != null && piid == 1) {
            modePosition = data as Int
        }
    }

    private fun showAmbientLightData(notifyData: C300_NOTIFY_DATA) {
        val piid = notifyData.piid
        val data = notifyData.data
        // Taken together, these checks pass only when piid is 1 and data is not null; data is then
        // treated as the on/off state.
        if (data != null && (piid == null || piid != 3) && piid != null && piid == 1) {
            binding.rbLightSwitch.isChecked = data as Boolean

        }
    }


    fun showFragment(position: Int?) {
        position?.let {
            binding.fragmentContainerView.setCurrentItem(it, true)
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        val baseActivity = context as BaseActivity<*>
        val list = mutableListOf<Fragment>()
        baseActivity.unSubscribe(dataDispoable)
        // The pager fragments live in the activity's fragment manager rather than in the popup.
        // They are collected by type and removed in one transaction so they do not stay attached
        // after the popup closes.
        for (fragment in baseActivity.supportFragmentManager.fragments) {
            if ((fragment is LightModeFragment) || (fragment is ColorsFragment) || (fragment is BrightnessFragment)) {
                list.add(fragment)
            }
        }
        val transaction = baseActivity.supportFragmentManager.beginTransaction()
        list.forEach {
            transaction.remove(it)
        }
        transaction.commit()
        info(TAG, "onDismiss: ")
        //结束页面
        AppLogAgent.onPageEnd(diyPageName)
    }
}
