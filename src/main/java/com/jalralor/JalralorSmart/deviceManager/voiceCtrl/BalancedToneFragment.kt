/*
 * Shows and edits the speaker balance position for one BLE device, identified by the MAC address
 * passed in through the arguments. When the view is created, it queues two requests through
 * BleDeviceOperation: balance data and hardware version. It then listens on LiveDataBus for
 * replies that update BalanceVoiceView or the speaker labels. Dragging the chart or pressing reset
 * sends setAudioBalancedVolume back to the same MAC. baseBottomMargins keeps each label's original
 * margin, so label updates can be applied repeatedly.
 */
package com.jalralor.JalralorSmart.deviceManager.voiceCtrl

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.DeviceNotifyDataArray
import com.jalralor.JalralorSmart.entiy.DeviceNotifyStringData
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getBalanceVoiceData
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getHardVersion
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setAudioBalancedVolume
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.view.BalanceVoiceView
import com.jalralor.equipment.databinding.FragmentBalancedToneBinding

/**
 * Key that newInstance writes the MAC under and onCreate reads it back from.
 */
private const val ARG_PARAM1 = "param1"

class BalancedToneFragment : BaseFragment<FragmentBalancedToneBinding>(FragmentBalancedToneBinding::inflate) {

    /**
     * Stays null when the fragment is created without arguments. It addresses outgoing commands
     * and filters incoming bus notifications.
     */
    var macAddress: String? = null
        private set
    private val TAG = "BalancedToneFragment"
    /**
     * Keyed by view id. It holds the bottom margin a label had the first time updateMargin saw it,
     * so later updates start from the layout value rather than an already shifted one.
     */
    private val baseBottomMargins = HashMap<Int, Int>()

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

    /**
     * The requests go out before the observers are registered. All observers are bound to
     * viewLifecycleOwner, so they stop when the view is destroyed.
     */
    fun init () {
        val dataList = arrayListOf<ByteArray>(getBalanceVoiceData())
        dataList.add(getHardVersion())
        BleDeviceOperation.instance.offerValue(dataList, macAddress)

        // Unlike the observers in initListener, this one does no MAC check. It casts the payload
        // to IntArray and reads two entries.
        LiveDataBus.get().with("Notify_AudioVolumeBalanceX").observe(viewLifecycleOwner, Observer {
            val data = it as IntArray
            Log.i(TAG, "init: ${data[0]} ${data[1]}")
            binding.balanceVoiceView.audioSetData(data[0], data[1])
        })

        binding.btResetBlance.setSafeListener {
            // The chart is reset locally first, then 100,100 is sent to the device.
            binding.balanceVoiceView.resetBal()
            sendDataToDevice(setAudioBalancedVolume(
                100, 100), macAddress)
        }
        binding.balanceVoiceView.setSelectedListener(object : BalanceVoiceView.OnBalVoiceListener{
            // Each selection sends the coordinates and records an analytics event whose location
            // parameter reads, for example, "[30,70]".
            override fun onChartSelected(x: Int, y: Int) {
                Log.i(TAG, "onChartSelected: $x $y")
                sendDataToDevice(setAudioBalancedVolume(
                    x,y), macAddress)
                val params = HashMap<String,String>()
                params["location"] = "[$x,$y]"
                pushEvent(requireContext(), getDeviceControlTag(macAddress,"BalancedSoundSlide_BalancedSoundTracking"),params)
            }
        })
        initListener()
    }

    fun updateMargin (textView: TextView, dataShow: String, marginDp: Float, lineAdd: Int) {
        // This cast requires the label's parent to give RelativeLayout params.
        val balance2LayoutParams = textView.layoutParams as RelativeLayout.LayoutParams
        val baseMargin = baseBottomMargins.getOrPut(textView.id) { balance2LayoutParams.bottomMargin }
        // With an empty prefix the margin is reset to marginDp; otherwise the margin the view had
        // before its first update is used. Either way lineAdd is then subtracted.
        balance2LayoutParams.bottomMargin = (if (TextUtils.isEmpty(dataShow)) ScreenUtils.dip2px(
            requireContext(), marginDp) else baseMargin) - lineAdd
    }

    /**
     * Splits the text into fixed chunks of maxLength characters, with no regard for word
     * boundaries. For example, 32 characters with maxLength 15 become 15, newline, 15, newline, 2,
     * with no trailing newline.
     */
    private fun addLineBreaksForMaxLength(input: String, maxLength: Int): String {
        if (input.length <= maxLength) {
            // 如果字符串长度小于或等于最大行长度，直接返回原字符串
            return input
        }

        val stringBuilder = StringBuilder()
        var currentLine = ""

        for (char in input) {
            if (currentLine.length >= maxLength) {
                // 如果当前行达到最大行长度，添加换行符并重置当前行
                stringBuilder.append(currentLine)
                stringBuilder.append("\n")
                currentLine = ""
            }

            // 将字符添加到当前行
            currentLine += char
        }

        // 添加最后一行（如果还有剩余字符）
        if (currentLine.isNotEmpty()) {
            stringBuilder.append(currentLine)
        }

        return stringBuilder.toString()
    }

    fun updateText(dataShow: String) {

        // The literal strings are used only when getShowText returns null.
        val balance1 = getShowText("device_tweeter") ?: "高音扬声器"
        val balance2 = getShowText("device_tonic_speaker") ?: "全频主音扬声器"
        val balance3 = getShowText("device_subwoofer") ?: "重低音扬声器"

        val lengthBalance2 = balance2.length
        // Integer division adds 18dp for each full 15 characters of the second label. A
        // 32-character label gives 2 × 18dp, and one under 15 characters gives 0. The result is
        // subtracted from tvBalance2's bottom margin as its text wraps.
        val addPadding = ScreenUtils.dip2px(context, 18F) * (lengthBalance2 / 15)
        info(TAG,"updateText: $addPadding")
        binding.tvBalance1.text = dataShow + addLineBreaksForMaxLength(balance1,15)
        binding.tvBalance2.text = dataShow + addLineBreaksForMaxLength(balance2,15)
        binding.tvBalance3.text = dataShow + addLineBreaksForMaxLength(balance3,15)

        updateMargin(binding.tvBalance2,dataShow,52F,addPadding)
        updateMargin(binding.tvBalance3,dataShow,14F,0)
    }

    fun initListener() {
        LiveDataBus.get().with("Notify_DeviceNotifyDataArray",
            DeviceNotifyDataArray::class.java).observe(viewLifecycleOwner) {
            val dataType = it.dataType
            // A null array drops the notification. A null MAC becomes an empty string, which never
            // matches a null macAddress.
            val dataArray = it.dataArray ?: return@observe
            val mac = it.macAddress ?: ""
            if (macAddress != mac) {
                return@observe
            }
            if (dataType != null) {
                when (dataType) {
                    // Type 4124 carries the x and y balance values. Arrays with fewer than two
                    // entries are ignored.
                    4124->{
                        if (dataArray.size < 2) return@observe
                        Log.i(TAG, "initListener: ${dataArray[0]} ${dataArray[1]}")
                        binding.balanceVoiceView.audioSetData(dataArray[0], dataArray[1])
                    }
                }
            }
        }

        LiveDataBus.get().with("Notify_DeviceNotifyDataString",
            DeviceNotifyStringData::class.java).observe(viewLifecycleOwner) {
            val dataType = it.dataType
            val dataValue = it.dataValue
            val mac = it.macAddress ?: ""
            if (macAddress != mac) {
                return@observe
            }
            if (dataType != null) {
                when (dataType) {
                    424->{
                        val data = getShowText("device_harman_kardon") ?: "哈曼卡顿"
                        // Only the exact value "AP01P1H101" adds the label as a prefix line. Any
                        // other value passes an empty prefix, which makes updateMargin fall back
                        // to the fixed dp margins.
                        updateText(if(dataValue  == "AP01P1H101") "$data\n" else "")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Stores the MAC in the arguments, so onCreate can read it back if the system recreates
         * the fragment.
         */
        fun newInstance(macAddress: String?) = BalancedToneFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, macAddress)
            }
        }
    }
}
