/*
 * Shows three ambient-light modes in a three-column grid and keeps the selected cell in step with
 * both user taps and device notifications. onCreate reads the arguments that newInstance packed.
 * onViewCreated then calls init, which registers the device listener and fills the adapter. init
 * then either restores the selection from the passed ModeLight or sends ambientLightModel to the
 * device. A tap writes a set command followed by ambientLightModel and publishes the chosen mode
 * as a fragment result. Ambient-light notifications with piid 4 move the highlight.
 */
package com.jalralor.module_c300i.atmosphereLights

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.ble.C300IDevice
import com.jalralor.JalralorSmart.ble.C300iDataSend
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.C300_NOTIFY_DATA
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.devicec300i.R
import com.jalralor.devicec300i.databinding.FragmentLightModeBinding
import com.jalralor.module_c300i.ble.C300ISIID
import com.jalralor.module_c300i.ble.ambientLightModel
import com.jalralor.module_c300i.ble.setAmbientLightModel
import com.jalralor.module_c300i.moreSetting.ModeLight

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [LightModeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LightModeFragment : BaseFragment<FragmentLightModeBinding>(FragmentLightModeBinding::inflate) {
    private var macAddress: String? = null
    private var modeLight: ModeLight? = null
    private lateinit var lightModeAdapter:LightModeAdapter
    /**
     * The index is the grid position and the value is the device mode: position 0 maps to 1, 1 to
     * 2 and 2 to 4. A value not in the array makes indexOf return -1, which clears the highlight.
     */
    private var modeArrays= arrayOf(1,2,4)
    private val TAG="LightModeFragment"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            macAddress = it.getString(ARG_PARAM1)
            val stringExtra = it.getString(ARG_PARAM2)
            if (stringExtra!=null){
                // Parsed only when the second argument is present; otherwise modeLight stays null
                // and init contacts the device instead.
                modeLight = gson(true).fromJson(stringExtra,object :TypeToken<ModeLight>(){}.type)
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init(){
        initListener()
        lightModeAdapter= LightModeAdapter()
        // This order must match modeArrays and both icon arrays, because all of them are indexed
        // by the same position. Each label falls back to a built-in text when getShowText returns
        // null.
        val array = arrayOf(getShowText("device_c300i_light_monochromatic_mode")?:"单色模式", getShowText("device_c300i_light_breath_mode")?:"呼吸模式", getShowText("device_c300i_light_gradient_mode")?:"渐变模式")
        lightModeAdapter.setList(array.toMutableList())
        // Captured by the click lambda, so it keeps its value from one click to the next.
        var oldTime=0L
        // Ignore clicks within 300 ms of the previous accepted click
        lightModeAdapter.setOnItemClickListener(OnItemClickListener { _, view, position ->
            val space=System.currentTimeMillis()-oldTime
            info("setListSafeListener", "setListSafeListener: ${space}", )
            // A negative gap (clock moved backwards) is not in range, so that click is accepted
            // and resets oldTime.
            if (space>=0 && space<300){
                return@OnItemClickListener
            }else{
                oldTime=System.currentTimeMillis()
            }
            view.tag?.let { pushEvent(view.context,it.toString()) }
            onModeClick(position)
        } )
        val gridLayoutManager = GridLayoutManager(requireContext(), 3)
        binding.recyclerViewLightMode.adapter=lightModeAdapter
        binding.recyclerViewLightMode.layoutManager=gridLayoutManager
        if (modeLight==null){
            // When no ModeLight was passed, no selection is restored here; the highlight appears
            // only once showAmbientLightData receives piid 4.
            sendDataToDevice(ambientLightModel,macAddress)
        }else{
            val lightMode=modeLight?:return
            // For example, lightMode 4 selects position 2.
            lightModeAdapter.selectedPosition=modeArrays.indexOf(lightMode.lightMode)
            lightModeAdapter.notifyDataSetChanged()
        }
        // Falls back to a default spu when there is no address or no stored device record.
        val spu = macAddress?.let { DbHelper.getInstance().bindEquipmentInfoDao?.queryDevice(it)?.spu } ?: "C05A01A02"
        val ofImg = intArrayOf(R.drawable.device_bseriers_monochromatic_img, R.drawable.device_bseriers_respiratory_img, R.drawable.device_bseriers_fade_img)

        val ooImg = intArrayOf(R.drawable.device_paradigm_toggle_monochromatic_img, R.drawable.device_paradigm_toggle_respiratory_img, R.drawable.device_paradigm_toggle_fade_img)
        // Only this one spu value selects the first icon set; every other value gets the second.
        lightModeAdapter.resArray=if (spu == "C05A01A14"){
            ofImg
        }else{
            ooImg
        }
    }
    fun onModeClick(position: Int){
        // The position comes from a click on one of the three items, so it indexes modeArrays
        // directly; for example, position 1 sends mode 2.
        val mode = modeArrays[position]
        pushEvent(requireContext(),getDeviceControlTag(macAddress,"AmbientLightModeClick_AmbientLightModeTracking"), getEventMap("Mode",mode))
        // Lets the parent fragment react to the new mode value.
        parentFragmentManager.setFragmentResult("Key_Light_SetMode", bundleOf("mode" to mode))
        val jalralorDevice = BleDeviceOperation.getInstance().getJalralorDevice(macAddress)
        val data = ArrayList<ByteArray>()
        // Commands are written only for a C300IDevice, but the highlight below moves even when
        // nothing is sent.
        if (jalralorDevice is C300IDevice) {
            // Both commands go into one batch that sendData packs for a single long write.
            data.add(setAmbientLightModel(mode, macAddress))
            data.add(ambientLightModel)
            jalralorDevice.writeLongData(C300iDataSend.getInstance().sendData(data)!!)
        }
        lightModeAdapter.selectedPosition = position
        lightModeAdapter.notifyDataSetChanged()
    }
    fun initListener(){
        macAddress?.let { mac->
            initC300DeviceListener(mac)
        }
    }
    override fun showNotifyData(it: C300_NOTIFY_DATA) {
        // Notifications for any other siid are ignored.
        if (it.siid == C300ISIID.SIID_Ambient_Light.siidValue) {
            showAmbientLightData(it)
        }
    }
    private fun showAmbientLightData(data: C300_NOTIFY_DATA) {
        // Notifications missing piid or data are dropped.
        val piid=data.piid?:return
        val dataValue=data.data?:return
        if (piid == 4) {
            info(TAG,"showAmbientLightData: $dataValue")
            // Maps the reported value back to a position; for example, 2 selects position 1.
            lightModeAdapter.selectedPosition = modeArrays.indexOf(dataValue)
            lightModeAdapter.notifyDataSetChanged()
        }
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param macAddress 设备mac
         * @param modeLight json数据{@link com.jalralor.module_c300i.moreSetting.ModeLight}
         * @return A new instance of fragment LightModeFragment.
         */
        fun newInstance(macAddress: String?,modeLight:String?) =
            LightModeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, macAddress)
                    putString(ARG_PARAM2, modeLight)
                }
            }
    }
}
