/*
 * Reads the device address from the launching intent and asks the device for its current
 * left/right balance. It then keeps BalanceVoiceView in step with values coming back over
 * LiveDataBus. Both the reset button and drags on the view encode a left/right pair with
 * setAudioBalancedVolume and send it to the same address. If there is no address, nothing is sent,
 * but incoming updates still move the view.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.os.Bundle
import android.util.Log
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.entiy.DeviceNotifyDataArray
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.utils.getBalanceVoiceData
import com.jalralor.JalralorSmart.utils.setAudioBalancedVolume
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.view.BalanceVoiceView
import com.jalralor.equipment.databinding.ActivityBalancedToneBinding

class BalancedToneActivity : BaseActivity<ActivityBalancedToneBinding>(ActivityBalancedToneBinding::inflate) {
   private val TAG = "BalancedToneActivity"
    /**
     * This is filled once from the "KEY_Address" extra in init; the private setter keeps other
     * classes from changing where commands go.
     */
    var macAddress: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    fun init() {
        macAddress = intent?.getStringExtra("KEY_Address")
        if (macAddress != null) {
            // The initial balance query is sent only when an address arrived, so the view starts
            // from the device's real state.
            sendDataToDevice(
                getBalanceVoiceData(),
                macAddress!!
            )
        }
        // The payload is cast to IntArray and its first two entries are read as the left and right
        // values.
        LiveDataBus.get().with("Notify_AudioVolumeBalanceX").observe(this) { o ->
            val section = o as IntArray
            Log.i(TAG, "init: " + section[0] + " " + section[1])
            binding.balanceVoiceView.audioSetData(section[0], section[1])
        }

        binding.ivCancel.setOnClickListener {
            finish()
        }
        //恢复默认声场
        binding.btResetBlance.setSafeListener {
            //重置左、右声道
            binding.balanceVoiceView.resetBal()
            //左、右声道音量
            val data: ByteArray = setAudioBalancedVolume(0, 0)
            // A reset with no address only moves the view back to zero and sends nothing.
            macAddress?.let { address ->
                sendDataToDevice(
                    data,
                    address
                )
            }
        }
        //平衡调律
        binding.balanceVoiceView.setSelectedListener(object : BalanceVoiceView.OnBalVoiceListener {
            override fun onChartSelected(x: Int, y: Int) {
                Log.i(TAG, "onChartSelected: $x $y")
                //左、右声道音量
                val data: ByteArray = setAudioBalancedVolume(x, y)
                // Every chart selection sends the new x/y pair at once, for example x=3, y=-2
                // becomes setAudioBalancedVolume(3, -2).
                macAddress?.let { address ->
                    sendDataToDevice(
                        data,
                        address
                    )
                }
            }
        })
        initListener()
    }


    fun initListener() {
       // This is a second route for balance updates: generic device messages are filtered by
       // dataType.
       LiveDataBus.get().with("Notify_DeviceNotifyDataArray", DeviceNotifyDataArray::class.java)
            .observe(this
            ) { deviceNotifyDataArray -> // 接收所有未归类的收到的自由消号数据
                val dataType = deviceNotifyDataArray.dataType
                // A message with a null array is dropped before its type is checked.
                val dataValues: IntArray = deviceNotifyDataArray.dataArray ?: return@observe
                when (dataType) {
                    // Only type 4124 is handled here; all other types are ignored.
                    4124 -> {
                        // Arrays with fewer than two values are skipped, so the indexing below
                        // cannot go out of range.
                        if (dataValues.size < 2) return@observe
                        Log.i(
                            TAG,
                            "initListener: " + dataValues[0] + " " + dataValues[1]
                        )
                        binding.balanceVoiceView.audioSetData(dataValues[0], dataValues[1])
                    }
                    else -> {
                    }
                }
            }
    }


}
