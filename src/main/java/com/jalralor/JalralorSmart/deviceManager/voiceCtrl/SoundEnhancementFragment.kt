/*
 * Shows four vertical sliders (total volume, bass, surround and tonic channel) and uses them to
 * set a device's audio levels, addressed by the MAC string passed in the arguments. On view
 * creation it labels the sliders, attaches the reset and slider listeners, registers LiveDataBus
 * observers that write device-reported values back into the sliders, and then sends the
 * getAudioVolume() bytes. While a slider is dragged, commands are sent at most once per 50 ms, and
 * one more is sent when the finger lifts. Reset sets all four sliders to 50 and sends a single
 * resetAudio() command.
 */
package com.jalralor.JalralorSmart.deviceManager.voiceCtrl

import android.os.Bundle
import android.view.View
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import com.jaygoo.widget.VerticalRangeSeekBar
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.DeviceNotifyDataArray
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getAudioVolume
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.resetAudio
import com.jalralor.JalralorSmart.utils.setAudioLowVolume
import com.jalralor.JalralorSmart.utils.setAudioMainVolume
import com.jalralor.JalralorSmart.utils.setAudioSurroundVolume
import com.jalralor.JalralorSmart.utils.setAudioTotalVolume
import com.jalralor.equipment.databinding.FragmentSoundEnhancementBinding

class SoundEnhancementFragment :
    BaseFragment<FragmentSoundEnhancementBinding>(FragmentSoundEnhancementBinding::inflate ),
    OnRangeChangedListener {
    /**
     * Read from the "param1" argument in onCreate and may be null. When it is null, init skips the
     * first getAudioVolume() send, but the slider commands still pass it as it stands.
     */
    private var macAddress: String? = null
    private val TAG = "SoundEnhancementFragmen"
    /**
     * Value that resetVoice writes into every slider.
     */
    private var defalutVoice: Float = 50f

    /**
     * Assigned in init and indexed by setSeekBarValue: 0 is tonic, 1 is surround, 2 is bass and 3
     * is total. Both observers depend on this order.
     */
    private lateinit var seekBarArray: Array<VerticalRangeSeekBar>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            macAddress = it.getString("param1")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun init() {
        binding?.apply {
            getShowText("device_total_volume",tvVoice1.context)?.let {
                tvVoice1.text = it
            }
            getShowText("device_bass",tvVoice2.context)?.let {
                tvVoice2.text = it
            }
            getShowText("device_surround_sound",tvVoice3.context)?.let {
                tvVoice3.text = it
            }
            getShowText("device_tonic_channel",tvVoice4.context)?.let {
                tvVoice4.text = it
            }
            // Captured by the click lambda, so it persists across clicks. It starts at 0, which
            // makes the first click's gap large enough to pass; a negative gap from a clock change
            // is treated as 400 and also passes.
            var lastClick = 0L
            btVoiceReset.setOnClickListener {
                val gap = System.currentTimeMillis() - lastClick
                info("FragmentUtils", "setSafeListener:gapss $gap 400")
                // ignore clicks within 400 ms of the previous one
                if ((if (gap < 0L) 400L else gap) < 400L) {
                    return@setOnClickListener
                }
                lastClick = System.currentTimeMillis()
                // When the button's tag contains "T6", the whole tag is pushed as an event before
                // the reset runs.
                if(it.tag!= null&& it.tag.toString().contains("T6")){
                    it.context.pushEvent(it.tag.toString())
                }
                resetVoice()
            }
            initListener()
            // The payload is cast to IntArray and written from index 0. For example, [10,20,30,40]
            // sets tonic=10, surround=20, bass=30 and total=40.
            LiveDataBus.get().with("Notify_ADDRESS_AudioMainVolume").observe(viewLifecycleOwner) {

                setSeekBarValue(it as IntArray, 0)
            }
            seekBarVoiceTotal.progressDrawableId
            seekBarVoiceTotal.setOnRangeChangedListener(this@SoundEnhancementFragment)
            seekBarVoiceLow.setOnRangeChangedListener(this@SoundEnhancementFragment)
            seekBarVoiceSurround.setOnRangeChangedListener(this@SoundEnhancementFragment)
            seekBarTonicTrack.setOnRangeChangedListener(this@SoundEnhancementFragment)
            seekBarArray = arrayOf(
                seekBarTonicTrack,
                seekBarVoiceSurround,
                seekBarVoiceLow,
                seekBarVoiceTotal
            )
            macAddress?.let { sendDataToDevice(getAudioVolume(), it) }
        }

    }
    /**
     * Time of the last command sent during a drag. onStartTrackingTouch sets it to 0 so that the
     * first move of each drag is never throttled.
     */
    private var lastMils = 0L
    override fun onRangeChanged(
        view: RangeSeekBar?,
        leftValue: Float,
        rightValue: Float,
        isFromUser: Boolean
    ) {
        // Changes made from code, such as setSeekBarValue or resetVoice, arrive with isFromUser
        // false, so they send nothing back to the device.
        if(isFromUser){
            val gap = System.currentTimeMillis()-lastMils
            // Moves within 50 ms of the last sent command are dropped; onStopTrackingTouch later
            // sends the final value.
            if(gap<50){
                return
            }
            val currentProgress = view?.leftSeekBar?.progress?.toInt()
            currentProgress?.let {
                val map = getEventMap( "Volume",currentProgress)
                // The view is matched against the bound sliders, and any other view falls through
                // to the tonic channel. Each branch pushes an analytics event tagged for this
                // device and returns the command bytes.
                val byteArray = when (view){
                    binding?.seekBarVoiceTotal->{
                        requireContext().pushEvent(getDeviceControlTag(macAddress,"TotalVolumeSlide_TotalVolumeTracking"),map)

                        setAudioTotalVolume(it)
                    }
                    binding?.seekBarVoiceLow->{
                        requireContext().pushEvent(getDeviceControlTag(macAddress,"BassSlide_BassTracking"),map)

                        setAudioLowVolume(it)
                    }
                    binding?.seekBarVoiceSurround->{
                        requireContext().pushEvent(getDeviceControlTag(macAddress,"SurroundSoundSlide_SurroundSoundTracking"),map)

                        setAudioSurroundVolume(it)
                    }
                    else->{
                        requireContext().pushEvent(getDeviceControlTag(macAddress,"MainVoiceSlide_MainVoiceTracking"),map)

                        setAudioMainVolume(it)
                    }
                }
                sendDataToDevice(byteArray, macAddress)
                lastMils = System.currentTimeMillis()
            }

        }
    }

    override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
        lastMils = 0
    }

    /**
     * Sends the resting position with no analytics event and no throttle, so the device gets the
     * final value even if the last move was dropped.
     */
    override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {

        val currentProgress = view?.leftSeekBar?.progress?.toInt()
        currentProgress?.let {
            val byteArray = when (view){
                binding?.seekBarVoiceTotal->{
                    setAudioTotalVolume(it)
                }
                binding?.seekBarVoiceLow->{
                    setAudioLowVolume(it)
                }
                binding?.seekBarVoiceSurround->{
                    setAudioSurroundVolume(it)
                }
                else->{
                    setAudioMainVolume(it)
                }
            }
            sendDataToDevice(byteArray, macAddress)
        }
    }

    /**
     * Copies dataArray[i] into seekBarArray[i + startIndex]. For example, startIndex 2 with
     * [30,40] sets bass=30 and total=40, so startIndex plus the array size must not exceed 4.
     */
    fun setSeekBarValue(dataArray:IntArray,startIndex:Int){
        for (i in dataArray.indices) {
            val progress = dataArray[i].toFloat()
           info(TAG, "setSeekBarValue: $progress" )
            seekBarArray[i + startIndex].progress=progress
        }

    }

    fun initListener() {
        LiveDataBus.get().with("Notify_DeviceNotifyDataArray", DeviceNotifyDataArray::class.java)
            .observe(viewLifecycleOwner) {
                val dataType = it.dataType
                val dataArray = it.dataArray ?: return@observe
                // Only these four types are applied, and (dataType-4116)/2 turns them into start
                // indices: 4116→0, 4118→1, 4120→2 and 4122→3. For example, 4120 with a one-element
                // array updates only the bass slider.
                if(dataType ==4118 ||
                    dataType ==4116 ||
                    dataType ==4122 ||
                    dataType ==4120){
                    setSeekBarValue(dataArray,(dataType!!-4116)/2)
                }

            }

    }

    /**
     * 重置声音设置
     */
    fun resetVoice(){
        // These progress writes come from code, so onRangeChanged sends nothing for them; one
        // resetAudio() command covers all four sliders.
        binding?.seekBarVoiceTotal?.progress = defalutVoice
        binding?.seekBarVoiceLow?.progress = defalutVoice
        binding?.seekBarVoiceSurround?.progress = defalutVoice
        binding?.seekBarTonicTrack?.progress = defalutVoice
        sendDataToDevice(resetAudio(), macAddress)
    }

    companion object {
        /**
         * Creates a new instance of this fragment for the given device address.
         *
         * @param address MAC address of the device.
         * @return A new instance of fragment SoundEnhancementFragment.
         */
        fun newInstance(address: String?) =
            SoundEnhancementFragment().apply {
                // Stored under "param1", the key onCreate reads back into macAddress.
                arguments = Bundle().apply {
                    putString("param1", address)
                }
            }
    }
}
