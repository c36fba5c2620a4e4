/*
 * Shows one bound device's model name, MAC address, Bluetooth name and picture, decoded from the
 * JSON in the KEY_DEVICE intent extra. init parses that extra before it calls initDeviceInfo, so
 * the bean is set by the time the views are filled. Type names come from the link configuration
 * held by DbHelper, or from three built-in codes when no configuration is stored.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.desk.databinding.ActivityDeskInfoBinding

class DeskInfoActivity : BaseActivity<ActivityDeskInfoBinding>(ActivityDeskInfoBinding::inflate) {

    private val TAG: String = "DeskInfoActivity"

    /**
     * Stays null when the extra is missing or empty, and in that case initDeviceInfo fills
     * nothing.
     */
    private var bindDeviceResultBean: BindDeviceResultBean? = null

    override fun initLanguage() {
        super.initLanguage()
        getShowText("device_about_devices", binding.tvTitle.context)?.let { binding.tvTitle.setText(it) }
        getShowText("device_device_model", binding.tvDeviceMode.context)?.let { binding.tvDeviceMode.setText(it) }
        getShowText("device_ble_name", binding.tvBleName.context)?.let { binding.tvBleName.setText(it) }
        getShowText("device_macaddress", binding.tvMacTitle.context)?.let { binding.tvMacTitle.setText(it) }
        getShowText("device_firmware_version", binding.tvDeviceVersionTitle.context)?.let { binding.tvDeviceVersionTitle.setText(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        diyPageName = "DeskControlMainPage_D07_MoreSettingsPage_DeviceDetail"
        //状态栏颜色
        setFitsSystemWindows(!isDarkMode(),binding.rlAboutDevice,binding.tvTitle)
        // This is a local captured by the listener, so the debounce state lasts only as long as
        // this listener. Starting at 0 lets the first tap through.
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            // ignore clicks that come within 400 ms of the previous one
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as when the clock is set back, counts as 400 and passes. For
            // example, taps at 1000 and 1300 ms give a gap of 300, so the second tap is dropped,
            // while a tap at 1450 ms gives 450 and closes the screen.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }
        intent.getStringExtra("KEY_DEVICE")?.let {
            if (it.isNotEmpty()) {
                bindDeviceResultBean = Gson().fromJson(it, BindDeviceResultBean::class.java)
            }
        }
        initDeviceInfo()
    }

    fun initDeviceInfo() {
        val linkConfigBean = DbHelper.getInstance().linkConfigBean
        bindDeviceResultBean?.let {
            //检查设备绑定状态
            toCheckDeviceBindState(it.macAddress)
            val deviceTypeMap: HashMap<Int, String> = HashMap()
            // With no stored configuration, only these three equipment type codes get names. Any
            // other type falls through to the model or to the fallback name.
            if (linkConfigBean == null) {
                deviceTypeMap.put(1010101,"BETA智能人体工学座椅")
                deviceTypeMap.put(1010102,"M+智能人体工学座椅")
                deviceTypeMap.put(1010201,"电动桌")
            } else {
                linkConfigBean.equipmentType.orEmpty().forEach { equp ->
                    info(TAG, "initDeviceInfo: ${equp.childType}")
                    equp.value?.let { value ->
                        deviceTypeMap.put(value, equp.name ?: "")
                    }
                }
            }
            // The name is chosen in this order: the type-map name, then a non-empty model
            // overrides it. An empty result takes the fixed fallback, while any non-empty result
            // is replaced by the device_name_d07 text whenever that lookup is non-null.
            var name: CharSequence? = deviceTypeMap[it.equipmentType]
            if (TextUtils.isEmpty(it.model).not()) {
                name = it.model
            }
            if (name.isNullOrEmpty()) {
                name = "A+智能人体工学座椅"
            } else {
                getShowText("device_name_d07")?.let {
                    name = it
                }
            }
            binding.tvDeviceName.text = name
            binding.tvDeviceMac.text = it.macAddress
            binding.tvDeviceBleName.text = it.deviceBleName
            //设置产品图片
            val equipmentType = it.equipmentType
            val resImage = getDevicePicture(equipmentType)
            // When there is no picture for this type, the image view keeps its layout content.
            resImage?.let {
                binding.ivDeviceInfoPrd.loadPicWithPlaceholder(it, equipmentType)
            }

        }
    }
}
