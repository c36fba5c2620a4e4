/*
 * Shows an about-device screen for one bound device, passed in as JSON under the KEY_DEVICE intent
 * extra. init parses that device, fills in model, serial number, MAC, BLE name, IP and the stored
 * firmware version, picks a product picture, then asks the device for its version over BLE. The
 * version can come back by two paths. One is a LiveDataBus observer for notify type 0x1D8, which
 * also saves the device to the database. The other is showNotifyData, used for devices whose SPU
 * entry is flagged isThingModelProtocol, which reacts to SIID_DEVICE_INFO with piid 3.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.DeviceNotifyStringData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getDeviceVersion
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getEffectiveSpuCode
import com.jalralor.JalralorSmart.utils.getLocalSpuList
import com.jalralor.JalralorSmart.utils.getProductPicId
import com.jalralor.JalralorSmart.utils.getT6V2Spu
import com.jalralor.JalralorSmart.utils.getLocalDevicePicWithRealSpu
import com.jalralor.JalralorSmart.utils.getPlaceholder
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getLocalPic
import com.jalralor.JalralorSmart.utils.getDevicePicture
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.databinding.ActivityDeviceInfoBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.getFirmareVersion

@Route(path = "/module_equipment/DeviceInfoActivity")
class DeviceInfoActivity : BaseActivity<ActivityDeviceInfoBinding>(ActivityDeviceInfoBinding::inflate)  {
    companion object

    /**
     * Null until init parses the extra. It stays null when the extra is missing or empty, and then
     * no device field is filled and no BLE version request is written.
     */
    private var bindDeviceResultBean: BindDeviceResultBean? = null
    private val TAG: String = "DeviceInfoActivity"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * A label keeps its layout text when getShowText returns null, because the assignment only
     * happens inside let.
     */
    override fun initLanguage() {
        super.initLanguage()
        "device_about_devices".getShowText(binding.tvTitle.context )?.let { binding.tvTitle.text = it }
        "device_device_model".getShowText(binding.tvDeviceType.context )?.let { binding.tvDeviceType.text = it }
        "device_serial_number".getShowText(binding.tvDeviceSn.context )?.let { binding.tvDeviceSn.text = it }
        "device_ble_name".getShowText(binding.tvDeviceNameTitle.context )?.let { binding.tvDeviceNameTitle.text = it }
        "device_ip".getShowText(binding.tvIpTitle.context )?.let { binding.tvIpTitle.text = it }
        "device_macaddress".getShowText(binding.tvMacTitle.context )?.let { binding.tvMacTitle.text = it }
        "device_firmware_version".getShowText(binding.tvVersionTitle.context )?.let { binding.tvVersionTitle.text = it }
    }
    fun init() {
        fitEdgeToEdge(binding.root)
        setFitsSystemWindows(!isDarkMode(), binding.rlAboutDevice, binding.tvTitle)


        val stringExtra = intent.getStringExtra("KEY_DEVICE")
        if (!stringExtra.isNullOrEmpty()) {
            bindDeviceResultBean = Gson().fromJson(stringExtra, BindDeviceResultBean::class.java)
        }
        // Called on the nullable bean without a safe call, so it also runs when no device was
        // passed.
        diyPageName = bindDeviceResultBean.getDeviceControlPageName("MoreSettingsPage_DeviceDetail")

        initDeviceInfo()
        binding.ivCancel.setOnClickListener { finish() }
        if (bindDeviceResultBean != null) {
            BleDeviceOperation.getInstance().writeData(getDeviceVersion(), bindDeviceResultBean!!.macAddress)
        }
        listener()

    }

    // Updates the shown firmware version when the bound device reports it
    fun listener() {
        LiveDataBus.get().with("Notify_DeviceNotifyDataString", DeviceNotifyStringData::class.java)
            .observe(this) { deviceNotifyData ->
                val dataType = deviceNotifyData.dataType
                val dataValue = deviceNotifyData.dataValue
                val macAddress = deviceNotifyData.macAddress
                // Drops notifications from other devices. When the bean is null, only a null
                // macAddress gets past this check, and the let below then does nothing.
                if (bindDeviceResultBean?.macAddress !=  macAddress ) return@observe
                // Only notify type 0x1D8 is handled. Its value becomes the device version, the
                // bean is marked current and saved through the DAO, and the text view is updated.
                if (dataType != null && dataType == 0x1D8) {
                    bindDeviceResultBean?.let {
                        it.deviceVersion = dataValue
                        it.isCurrentDevice = true
                        DbHelper.getInstance().bindEquipmentInfoDao?.updateDevice(it)
                        binding.tvDeviceVersion.text = dataValue
                    }
                }
            }

    }


    /**
     * Scans the whole list without breaking, so if several entries share the code, the last match
     * wins. Returns null when nothing matches, and an empty string when a match has no shown text.
     */
    fun getDeviceModel(spuCode: String?): String? {
        val spuList = getLocalSpuList()
        var spuName: String? = null
        for (spuType in spuList) {
            if (spuType.spuCode == spuCode) {
                spuName = spuType.spuKey.getLanguageKey().getShowText(this) ?: ""

            }
        }
        return spuName
    }

    fun initDeviceInfo() {
        DbHelper.getInstance().linkConfigBean
        bindDeviceResultBean?.let { device ->
            info(TAG, "initDeviceInfo: $device")
            val effectiveSpuCode = device.getEffectiveSpuCode()
            val sku = device.sku

            // A non-empty sku is shown as is. Otherwise the model name is looked up from the SPU
            // list, and if that lookup gives null the view keeps its previous text.
            if (TextUtils.isEmpty(sku)) {
                getDeviceModel(effectiveSpuCode)?.let {
                    binding.tvDeviceName.text = it
                }
            } else {
                binding.tvDeviceName.text = sku
            }

            // IP显示控制
            val showIp = effectiveSpuCode == "C05A01A01"
            // The IP row is shown only when the effective SPU is C05A01A01. For example, C05A01A06
            // hides both the value and its title.
            binding.tvDeviceIp.setVisibility(if (showIp) View.VISIBLE else View.GONE)
            binding.tvIpTitle.setVisibility(if (showIp) View.VISIBLE else View.GONE)

            binding.tvDeviceNo.text = device.sn
            binding.tvDeviceIp.text = device.clientIp
            binding.tvDeviceMac.text = device.macAddress

            toCheckDeviceBindState(device.macAddress)

            binding.tvDeviceBleName.text = device.deviceBleName

            // Shows the version stored in the bean until the device replies with a fresh one.
            device.deviceVersion?.let { binding.tvDeviceVersion.text = it }

            // Resets the offset first, because the realSpu branches below may shift the image
            // down.
            binding.ivDeviceInfoPrd.translationY = 0F
            if (device.assembleProductKey != null) {
                info(TAG, "initDeviceInfo: ${device.assembleProductKey}")
                // This let has no safe call, so the Glide load runs even when getLocalPic yields
                // null.
                bindDeviceResultBean?.getLocalPic(this).let {
                    val options: RequestOptions = RequestOptions()
                    options.placeholder(bindDeviceResultBean?.spu.getPlaceholder())
                    Glide.with(binding.ivDeviceInfoPrd).load(it).apply(options).into(binding.ivDeviceInfoPrd)
                }
            } else {

                // For realSpu devices the when only adjusts the vertical offset (and for A13/A14
                // also sets a first image). getLocalDevicePicWithRealSpu then replaces the image
                // whenever it returns a resource.
                if (device.realSpu != null) {
                    when (device.realSpu) {
                        "C05A01A06", "C05A01A09", "C05A01A10" -> {
                            val layoutParams = binding.ivDeviceInfoPrd.layoutParams
                            // 24 dp on tablets and 30 dp otherwise, converted to pixels and
                            // applied as translationY.
                            val marginTop = ScreenUtils.dip2px(this,if (isPad(this))  24F  else 30F)
                            binding.ivDeviceInfoPrd.translationY = marginTop.toFloat()

                        }
                        "C05A01A13", "C05A01A14" -> {
                            val marginTop = ScreenUtils.dip2px(this , 12F)
                            binding.ivDeviceInfoPrd.translationY =  marginTop.toFloat()
                            bindDeviceResultBean?.getProductPicId()?.let {
                                binding.ivDeviceInfoPrd.setImageResource(it)
                            }
                        }
                    }

                    bindDeviceResultBean!!.getLocalDevicePicWithRealSpu(this)?.let {
                        binding.ivDeviceInfoPrd.setImageResource(it)
                    }
                } else {
                    bindDeviceResultBean?.spu?.let {
                        var imgUrl = bindDeviceResultBean!!.getDevicePicture()
                        // For C05A01A01 the remote picture URL is discarded. If the productKey
                        // matches the T6V2 entry, its local resource is loaded and the return
                        // leaves initDeviceInfo, which also skips initListener. Otherwise imgUrl
                        // becomes null, so loadPicWithPlaceholder works from the SPU alone.
                        if (it == "C05A01A01") {
                            if (bindDeviceResultBean?.productKey == getT6V2Spu()?.productKey) {
                                getT6V2Spu()?.productPicResId?.let {
                                    val resId = it
                                    Glide.with(binding.ivDeviceInfoPrd).load(resId)
                                        .into(binding.ivDeviceInfoPrd)
                                    return
                                }
                            }
                            imgUrl = null
                        }
                        binding.ivDeviceInfoPrd.loadPicWithPlaceholder(imgUrl, it)
                    }
                }
            }
            // Reached only when no early return happened above.
            initListener()
        }
    }

    /**
     * Matches on device.spu, not the effective SPU. Only devices whose entry is a thing-model
     * protocol device get the C300 listener and a firmware-version request, and the reply arrives
     * through showNotifyData.
     */
    fun initListener() {
        bindDeviceResultBean?.let { device ->
            val find =
                getLocalSpuList()?.find {spupType-> spupType.spuCode == device.spu }
            find?.let {spuType->
                if (spuType.isThingModelProtocol == true) {
                    initC300DeviceListener(device.macAddress)
                    sendDataToDevice(getFirmareVersion(), device.macAddress)
                }
            }
        }
    }

    /**
     * Only device-info service notifications are passed on; every other siid is ignored.
     */
    override fun showNotifyData(notifyData: C300_NOTIFY_DATA) {
        notifyData.siid?.let {
            if (it == C300ISIID.SIID_DEVICE_INFO.siidValue) {
                showDeviceInfo(notifyData)

            }
        }
    }

    /**
     * Property 3 carries the firmware version and must be a String for the cast. The progress
     * dialog is dismissed before the text is set.
     */
    fun showDeviceInfo(data: C300_NOTIFY_DATA) {
        data.piid?.let { piid ->
            if (piid == 3) {
                data.data?.let {
                    disMissProgressDialog()
                    binding.tvDeviceVersion.text = it as String
                    info(TAG, "showDeviceInfo: $it")
                }
            }
        }
    }
}
