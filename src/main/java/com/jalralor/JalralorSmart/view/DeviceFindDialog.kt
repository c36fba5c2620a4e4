/*
 * Bottom popup shown when a BLE scan finds a device, offering to add it or ignore it. The caller
 * sets scanResult, equipmentType and onclickListener before the popup is created. onCreate then
 * reads the device name and MAC address, shows the product picture and the localized labels, and
 * starts an analytics page. Each button is debounced, pushes analytics events and ends that page.
 * After the popup dismisses, each button passes the address, plus the name when adding, to the
 * listener.
 */
package com.jalralor.JalralorSmart.view

import android.content.Context
import android.text.TextUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.core.BottomPopupView
import com.polidea.rxandroidble2.scan.ScanResult
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getAddPageName
import com.jalralor.JalralorSmart.utils.getAddTag
import com.jalralor.JalralorSmart.utils.getDeviceModelTagBySpu
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.loadPicWithPlaceholder
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.DialogDeviceFindBinding
import java.util.Locale

class DeviceFindDialog(context: Context) : BottomPopupView(context) {
    private val TAG: String = "DeviceFindDialog"

    lateinit var binding: DialogDeviceFindBinding
    /**
     * Must be set before the popup is created, because onCreate dereferences it with !! to get the
     * device name and MAC address.
     */
    var scanResult: ScanResult? = null
    /**
     * Supplies the product picture and the spu code used for tags and the page name. onCreate
     * dereferences it with !! when building diyPageName, so it must be set before showing.
     */
    var equipmentType: SpuType? = null
    /**
     * Set at the end of onCreate, and ended by both button handlers before they dismiss.
     */
    var diyPageName = ""

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_device_find
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogDeviceFindBinding.bind(popupImplView)
        var deviceName = scanResult!!.bleDevice.name ?: ""
        var deviceAddress = scanResult!!.bleDevice.macAddress
        getDeviceType(deviceName)
        // This local string shadows the property and holds the spu code. It stays empty when there
        // is no type or code, and it drives the tag choice below.
        var equipmentType = ""
        info(TAG, "onCreate: ${this.equipmentType}")
        this.equipmentType?.let {
            it.spuCode?.let { value ->
                equipmentType = value
                binding.ivFindDevicePrd.loadPicWithPlaceholder(it.spuPic, value)
            }
            // When both a spu picture and a resource id exist, both loads target the same image
            // view.
            it.productPicResId?.let { resId ->
                Glide.with(this)
                    .load(resId)
                    .into(binding.ivFindDevicePrd)
            }
        }
        var addTag = "FindChairAddButtonClick"
        var cancelTag = "FindChairCancelAddButtonClick"
        // This one spu code switches both analytics tags to their Desk variants. Any other value,
        // including empty, keeps the Chair tags.
        if (equipmentType == "C05A02A02") {
            addTag = "FindDeskAddButtonClick"
            cancelTag = "FindDeskCancelAddButtonClick"
        }
        // Starts at 0, so the first click always passes the gap check.
        var lastCancelClick = 0L
        binding.btNotAddDevice.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastCancelClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Ignore repeated clicks within 400 ms
            if ((if (gap < 0L) 400L else gap) < 400L) {
                // Reached when the gap is under 400 ms, for example a second tap 250 ms after an
                // accepted one. A negative gap, from a clock set back, is treated as 400 and
                // accepted.
                return@setOnClickListener
            }
            lastCancelClick = System.currentTimeMillis()
            val viewTag = view.tag
            // An extra event named by the view tag is pushed only when the tag text contains T6.
            if (viewTag != null && viewTag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(context, equipmentType.getAddTag(cancelTag))
            AppLogAgent.onPageEnd(diyPageName)
            // The listener runs in dismissWith's callback, so it fires after the popup has
            // finished dismissing.
            dismissWith {
                onclickListener?.ignoreAddDevice(
                    deviceAddress
                )
            }
        }
        // A separate timestamp, so the add button is debounced independently of the cancel button.
        var lastAddClick = 0L
        binding.btAddDevice.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastAddClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // Ignore repeated clicks within 400 ms
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastAddClick = System.currentTimeMillis()
            val viewTag = view.tag
            if (viewTag != null && viewTag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            pushEvent(context, equipmentType.getAddTag(addTag))
            AppLogAgent.onPageEnd(diyPageName)
            // Passes the advertised name, which is empty when the device reported none.
            dismissWith { onclickListener?.toAddDevice(deviceAddress, deviceName.toString()) }
        }
        binding.tvFindDeviceName.text = deviceName.toString()

        // Each label keeps its layout text when getShowText returns null.
        binding.tvAppUpdateTitle.let { view ->
            getShowText("device_find_device_title", view.context)?.let { view.text = it }
        }
        binding.btAddDevice.let { view ->
            getShowText("device_find_device_tobind", view.context)?.let { view.text = it }
        }
        binding.btNotAddDevice.let { view ->
            getShowText("device_find_device_unbind", view.context)?.let { view.text = it }
        }
        // 发现新设备埋点
        diyPageName = equipmentType.getAddPageName(
            this@DeviceFindDialog.equipmentType!!.spuCode.getDeviceModelTagBySpu().toString()
        )
        AppLogAgent.onPageStart(diyPageName)
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    /**
     * Lowercases with Locale.ROOT, so the match does not depend on the device locale. A name
     * containing m+ gives 101010201, and anything else, including null or empty, gives 101010101.
     * For example, Chair M+ becomes chair m+ and matches.
     */
    fun getDeviceType(deviceName: String?): Int {
        if (!TextUtils.isEmpty(deviceName)) {
            deviceName?.lowercase(Locale.ROOT)?.let {
                if (it.contains("m+")) {
                    return 101010201
                }
            }
        }
        return 101010101
    }

    var onclickListener: onClickListener? = null

    interface onClickListener {
        fun ignoreAddDevice(address: String)
        fun toAddDevice(address: String, name: String)
    }
}
