package com.jalralor.JalralorSmart.deviceManager.voiceCtrl

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.deviceManager.VoiceCtrlActivity
import com.jalralor.JalralorSmart.entiy.DeviceNotifyData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.getResourcesImageArray
import com.jalralor.JalralorSmart.utils.getLanguageWithDefault
import com.jalralor.JalralorSmart.utils.getEffects
import com.jalralor.JalralorSmart.utils.setEffects
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.FragmentSoundEffectsBinding

private const val ARG_PARAM1 = "param1"

class SoundEffectsSettingFragment : BaseFragment<FragmentSoundEffectsBinding>(
    FragmentSoundEffectsBinding::inflate
) {

    private var macAddress: String? = null

    private lateinit var soundSettingAdapter: SoundSettingAdapter

    private val TAG = "SoundEffectsSettingFrag"


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param macAddress: macAddress.
         * @return A new instance of fragment SoundEffectsSettingFragment.
         */
        fun newInstance(macAddress: String?): SoundEffectsSettingFragment {
            return SoundEffectsSettingFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, macAddress)
                }
            }
        }
    }




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            macAddress = it.getString(ARG_PARAM1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

    }

    fun init(){


        // Three columns. GridLayoutManager extends LinearLayoutManager, which is why the cast in
        // scollToPosition succeeds.
        val gridLayoutManager = GridLayoutManager(requireContext(),3)


        soundSettingAdapter = SoundSettingAdapter()

        // Order matters: the index of each name must match its image in sound_setting_imgIds and
        // its device code minus one (index 0 is code 1).
        val list = mutableListOf(
            requireContext().getLanguageWithDefault("device_concert_hall","音乐厅"),
            requireContext().getLanguageWithDefault("device_cinema","影院"),
            requireContext().getLanguageWithDefault("device_pure_human_voice","纯净人声"),
            requireContext().getLanguageWithDefault("device_reduction","现场还原"),
            requireContext().getLanguageWithDefault("device_dynamic_fashion","动感流行"),
            requireContext().getLanguageWithDefault("device_classic_rock","经典摇滚")
        )

        val imgArray = requireContext().getResourcesImageArray(R.array.sound_setting_imgIds)
        soundSettingAdapter.resArray = imgArray

        soundSettingAdapter.setData(list)
        binding.recyclerViewSeSet.layoutManager = gridLayoutManager
        binding.recyclerViewSeSet.adapter = soundSettingAdapter

        // The selection is drawn at once, before the device confirms it with a 4440 report.
        soundSettingAdapter.setOnItemClickListener { adapter, view, position ->
            showEffectsSelected(position)
            setDeviceEffects(position)
        }


        binding.recyclerViewSeSet.addItemDecoration(VoiceItemDecoration())
        // The observer is registered before the current effect is requested, so the reply is
        // caught.
        initListener()

        val effectList = arrayListOf<ByteArray>().apply {
            add(getEffects())
        }
        BleDeviceOperation.instance.offerValue(effectList,macAddress)
    }




    fun initListener(){
        LiveDataBus.get().with("Notify_DeviceNotifyData", DeviceNotifyData::class.java)
            .observe(viewLifecycleOwner){data->

                var value = data.dataValue ?: 0
                //上报当前状态
                when(data.dataType){
                    4440 -> {
                        //将value - 1之后可以根据下标一一对应
                        value -= 1
                        showEffectsSelected(value)
                    }

                }
            }
    }


    fun setDeviceEffects(position : Int){
        // Throws if the host is not VoiceCtrlActivity. The command goes to the activity's MAC
        // address, while the event tag uses this fragment's own macAddress.
        val wearableEquipmentActivity = requireActivity() as VoiceCtrlActivity
        //获取当前设备的
        val macAddress = wearableEquipmentActivity.macAddress
        macAddress?.run {
            // Inverse of the 4440 mapping: position 0 is sent as code 1.
            val effectsValue = position + 1
            requireContext().pushEvent(this@SoundEffectsSettingFragment.macAddress.getDeviceControlTag("AudioEffectsSwitchClick_AudioEffectsTracking"),
                getEventMap("Code", effectsValue))
            sendDataToDevice(setEffects(effectsValue),this)
        }
    }

    fun showEffectsSelected(position : Int){
        info(TAG, "showEffectsSelected: $position")
        soundSettingAdapter.apply {
            selectedPosition = position
            // Rebinds every item, so the previously selected cell is redrawn too.
            notifyDataSetChanged()
        }
        scollToPosition(position)

    }

    /**
     * 滚动到指定位置
     *
     */
    fun scollToPosition(position : Int){
        val firstPosition = (binding.recyclerViewSeSet.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        val lastPosition = (binding.recyclerViewSeSet.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Targets at or before the first visible item, and targets past the last one, use
        // smoothScrollToPosition. A target already on screen is scrolled by its child's left
        // offset instead.
        when{
            position <= firstPosition->binding.recyclerViewSeSet.smoothScrollToPosition(position)
            position <= lastPosition ->{
                // Child views are indexed from the first visible item. For example, with
                // firstPosition 3, position 5 is child 2.
                val left = binding.recyclerViewSeSet.getChildAt(position - firstPosition).left
                binding.recyclerViewSeSet.smoothScrollBy(left,0)
            }
            else ->binding.recyclerViewSeSet.smoothScrollToPosition(position)
        }
    }

}
