/*
 * Shows the saved colors for one device's ambient light in a six-column grid, lets the user pick a
 * new one from a color palette or the grid, and sends the choice to the device over BLE.
 * newInstance packs the address and an optional ModeLight JSON into arguments, onCreate parses
 * them, and onViewCreated runs init, which builds modeLightAdapter; notification handling uses
 * that lateinit adapter, so it relies on init having run. lightMode, set from mode notifications,
 * is shared by the notification handler and setLightColor: in mode 4 the grid shows no selection
 * and sending a color first switches the mode.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getUserDataMMkv
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.toHex
import com.jalralor.devicec300i.databinding.FragmentColorsBinding
import com.jalralor.module_c300i.LightColorAdapter
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.getAmbientLightModel
import com.jalralor.module_c300i.ble.getC300IDefaultColorArray
import com.jalralor.module_c300i.ble.getColor
import com.jalralor.module_c300i.ble.getColorHsvArray
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.ble.setColor
import com.jalralor.module_c300i.moreSetting.ModeLight

class ColorsFragment :
    BaseFragment<FragmentColorsBinding>(FragmentColorsBinding::inflate) {
    private val TAG = "ColorsFragment"
    var macAddress: String? = null
        private set
    private var modeLight: ModeLight? = null

    /**
     * macAddress is the device address and modeLight is a ModeLight as JSON. onCreate reads both back.
     */
    companion object {
        fun newInstance(macAddress: String?, modeLight: String?) =
            ColorsFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", macAddress)
                    putString("param2", modeLight)
                }
            }
    }

    /**
     * Reads the color list stored as JSON under a key built from the address, falling back to the
     * default array when nothing is stored; palette picks write back to the same key.
     */
    fun getC300ColorArray(macAddress: String): List<Int> {
        val defaultColors = getC300IDefaultColorArray()
        var colorList: List<Int>? = null
        val dataStr = getUserDataMMkv()?.decodeString("KEY_C300iLight_Data$macAddress", null)
        if (dataStr != null) {
            val type = object : TypeToken<List<Int>>() {}.type
            colorList = gson(true).fromJson(dataStr, type)
        }
        return colorList ?: defaultColors.toMutableList()

    }

    // 添加variable用来存储LightModeAdapter
    lateinit var modeLightAdapter: LightColorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            macAddress = it.getString("param1")
            val json = it.getString("param2")
            if (json != null) {
                val type = object : com.google.gson.reflect.TypeToken<ModeLight>() {}.type
                modeLight = gson(true).fromJson(json, type)
            }
        }
    }

    fun initListener() {
        macAddress?.let {
            initC300DeviceListener(it)
        }
    }

    override fun showNotifyData(it: C300_NOTIFY_DATA) {
        // Only ambient light notifications are handled; other SIIDs are ignored.
        when (it.SIID) {
            C300ISIID.SIID_Ambient_Light.getSiidValue() -> showAmbientLightData(it)
        }
    }

    private var lightMode: Int = 0

    /**
     * Notifications without data are dropped; PIID 3 syncs the grid selection with the device
     * color, PIID 4 records the mode, PIID 8 is only logged.
     */
    private fun showAmbientLightData(data: C300_NOTIFY_DATA) {
        if (data.data == null) {
            return
        }
        when (data.PIID) {
            // color
            3 -> {
                val array = data.dataValueArray
                // The color occupies bytes 8 to 11, so shorter payloads are ignored.
                if (array == null || array.size < 12) {
                    return
                }
                val c300Color = byteArrayOf(array[8],array[9],array[10],array[11])
                // Each saved color is converted with getColorHsvArray and compared to the device
                // bytes as hex strings; if several match, the last index wins, and if none match
                // the previous selection stays.
                val colorArray = getC300ColorArray(macAddress!!)
                info(TAG, "showAmbientLightData: " + colorArray)
                var currentColorPosition = -1

                colorArray?.let {
                    it.forEachIndexed { index, i ->
                        val color = getColorHsvArray(i)
                        info(
                            TAG,
                            "showAmbientLightData:color " + it + "  " + color.toHex() + " " + c300Color.toHex() + " }"
                        )
                        if (color.toHex() == c300Color.toHex()) {
                            currentColorPosition = index
                        }
                    }
                    // In mode 4 a match is discarded so no grid item is shown as selected.
                    if (lightMode == 4) {
                        currentColorPosition = -1
                    }
                    // 选中颜色
                    if (currentColorPosition != -1) {
                        modeLightAdapter.selectedPosition = currentColorPosition
                        modeLightAdapter.setList(it.toMutableList())
                        modeLightAdapter.notifyDataSetChanged()
                    }
                }
            }
            // mode
            4 -> {
                // Kept for setLightColor and later color notifications; entering mode 4 clears the
                // current grid selection.
                lightMode = data.data as Int
                if (lightMode == 4) {
                    modeLightAdapter.selectedPosition = -1
                    modeLightAdapter.notifyDataSetChanged()
                }
                info(TAG, "showAmbientLightData:氛围灯模式 $lightMode")
            }
            8 -> {
                info(TAG, "showAmbientLightData: ${data.data}")
            }
        }
    }

    fun init() {

        // 设置监听
        initListener();
        val datas = arrayListOf<ByteArray>()
        // Without a ModeLight argument the current mode and color are requested from the device in
        // one queued batch.
        if (modeLight == null) {
            datas.add(getAmbientLightModel())
            datas.add(getColor())
            BleDeviceOperation.getInstance().offerValue(datas, macAddress)

        }

        modeLightAdapter = LightColorAdapter()
        val colorData = getC300ColorArray(macAddress!!)
        modeLightAdapter.setList(colorData as MutableList<Int>)

        binding?.run {
            colorPickerView.setColorChangeCallBack(object :
                RoundColorPaletteHSV360.ColorChangeCallBack {
                override fun onChange(color: Int) {
                    info(TAG, "onChange: " + color)
                }

                // A palette pick is logged as an event, reported to the parent through the
                // Key_Light_SetColor result and sent to the device, then put at the front of the
                // grid list, which is cut to six entries and saved before position 0 is selected.
                override fun onColorSelected(colorInt: Int, colorHsvArray: FloatArray) {
                    info(TAG, "onColorSelected: " + colorInt)
                    pushEvent(
                        requireContext(),
                        getDeviceControlTag(macAddress, "AmbientLightColorPicker_ColorTracking"),
                        mapOf("Color" to colorInt.toString())
                    )
                    parentFragmentManager.setFragmentResult(
                        "Key_Light_SetColor",
                        bundleOf("color" to colorInt)
                    )
                    setLightColor(colorInt)

                    // 根据颜色选择最近的6个颜色
                    val colorList = modeLightAdapter.data.toMutableList()
                    // Example: with saved colors A B C D E F, picking X gives X A B C D E,
                    // dropping F.
                    colorList.add(0, colorInt)
                    val list = colorList.take(6).toMutableList()
                    modeLightAdapter.setList(list)
                    // 将颜色存储到本地
                    getUserDataMMkv()?.encode(
                        "KEY_C300iLight_Data$macAddress",
                        modeLightAdapter.data.toJson()
                    )
                    modeLightAdapter.selectedPosition = 0
                    modeLightAdapter.notifyDataSetChanged()

                }

            })
            // Local to init and captured by the click listener, so the debounce state lives as
            // long as that listener.
            var lastClickTime = 0L
            modeLightAdapter.setOnItemClickListener { adapter, view, position ->
                val clickTime = lastClickTime
                val nowTime = System.currentTimeMillis()
                var diffTime = nowTime - clickTime
                info("setListSafeListener", "setListSafeListener: ${diffTime}")
                // A negative difference, from the clock moving backwards, is treated as 300 so the
                // click is accepted.
                if (diffTime < 0) {
                    diffTime = 300
                }
                // Clicks under 300 ms after the last accepted one are ignored; e.g. accepted at
                // 1000 ms, a click at 1200 ms is dropped and one at 1350 ms goes through.
                // lastClickTime moves only on accepted clicks, and starting at 0 lets the first
                // click through.
                val shouldRespond: Boolean = (diffTime >= 300)
                if (!shouldRespond) {
                    return@setOnItemClickListener
                }
                // 保存当前的时间戳
                lastClickTime = System.currentTimeMillis()
                // 如果有tag的话就上传
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                onColorItemClick(position)
            }

            // Six columns match the six colors kept by palette picks.
            val layoutManager = GridLayoutManager(requireContext(), 6)
            recyclerViewColor.adapter = modeLightAdapter
            recyclerViewColor.layoutManager = layoutManager
        }
    }

    /**
     * Sends the clicked color, selects its cell and reports it through the same Key_Light_SetColor
     * result as a palette pick; list order and storage are left unchanged.
     */
    fun onColorItemClick(position: Int) {
        val color = modeLightAdapter.data[position]
        pushEvent(
            requireContext(),
            getDeviceControlTag(macAddress, "AmbientLightColorClick_AmbientLightColorTracking"),
            mapOf("Color" to color.toString())
        )
        setLightColor(color)

        modeLightAdapter.selectedPosition = position
        modeLightAdapter.notifyDataSetChanged()
        parentFragmentManager.setFragmentResult(
            "Key_Light_SetColor",
            bundleOf("color" to color)
        )
    }

    /**
     * Builds one command batch: in mode 4 it first sets mode 1 and requests the mode, showing a
     * toast, then sets the color and requests it. The batch is packed by C300iDataSend and written
     * in one long write only when the device found for macAddress is a C300IDevice; otherwise
     * nothing is sent.
     */
    fun setLightColor(color: Int) {
        val list = arrayListOf<ByteArray>()
        // 如果是氛围灯模式就切换
        if (lightMode == 4) {
            list.add(setAmbientLightModel(1, macAddress))
            list.add(getAmbientLightModel())
            (activity as BaseActivity<*>).showCenterToast(
                getShowText("device_c300i_light_change_toast") ?: "氛围灯已切换为单色模式"
            )
        }
        list.add(setColor(color, macAddress))
        list.add(getColor())
        BleDeviceOperation.getInstance().getJalralorDevice(macAddress)?.let {
            if (it is C300IDevice) {
                val data = C300iDataSend.getInstance().sendData(list)
                it.writeLongData(data!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init needs the view binding, so it runs here rather than in onCreate.
        init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        info(TAG, "onDestroyView: ")
    }

    override fun onDetach() {
        super.onDetach()
        info(TAG, "onDetach: ")
    }

    override fun onDestroy() {
        super.onDestroy()
        info(TAG, "onDestroy: ")

    }
}
