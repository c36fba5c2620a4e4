/*
 * Zeroes and calibrates a weight sensor on the device whose address arrives in the intent. The
 * zero button sends a calibration command with value 0. A "SensorCalibration" bus event confirms
 * zeroing, records the result and enables the calibrate button. The calibrate button joins the two
 * picker values into one weight, sends it, shows a progress dialog and starts a 5-second timeout.
 * A "Notify_CalibrationState1" event cancels that timeout and reports success; if no event arrives
 * in time, the timer reports failure.
 */
package com.jalralor.JalralorSmart.deviceManager

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.getDeviceControlPageName
import com.jalralor.JalralorSmart.utils.getDeviceControlTagBySpu
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUploadWeightValue
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.setSensorCalibration
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.JalralorSmart.view.MyTopWeightView
import com.jalralor.JalralorSmart.view.MyWeightView
import com.jalralor.equipment.R
import com.jalralor.equipment.databinding.ActivityWeightCrcBinding
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

@Route(path = "/module_equipment/WeightCrcActivity")
class WeightCrcActivity : BaseActivity<ActivityWeightCrcBinding>(ActivityWeightCrcBinding::inflate),
    MyTopWeightView.TopGoalUpdateListener, MyWeightView.GoalUpdateListener {
    private val TAG = "WeightCrcActivity"
    private var macAddress: String? = null
    /**
     * Only the first "SensorCalibration" event in this activity's life counts as a successful
     * zero. Any later event is tracked with isSuccess "0".
     */
    private var isReset: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        binding.tvTitle.run {
            getShowText("device_weight_crc", context)?.let { setText(it) }
        }
        binding.tvWeightCrcTips.run {
            getShowText("device_crc_tips", context)?.let { text->
                info("setLanguageLine","setLanguageLine: $text")
                // If the text holds escaped line-break pairs, every escaped break becomes a real
                // one. Otherwise breaks are converted and any doubled breaks are collapsed into
                // single ones.
                if (text.contains("\\n\\n")){
                    setText(text.replace("\\n","\n"))
                }else{
                    setText(text.replace("\\n","\n").replace("\n\n","\n"))
                }
            }
        }
        info(TAG,"initLanguage: ${binding.tvWeightCrcTips.text}")
        binding.btReset.run {
            getShowText("device_zeroing", context)?.let { setText(it) }
        }
        binding.btCal.run {
            getShowText("device_correction", context)?.let { setText(it) }
        }
    }

    fun init() {
        // Can be null. resetWeight and calibrationWeight use it with !!, so both need this extra
        // to be present.
        macAddress = intent?.getStringExtra("KEY_Address")
        toCheckDeviceBindState(macAddress)
        binding.ivCancel.setSafeListener {
            finish()
        }
        diyPageName = getDeviceControlPageName(macAddress,"MoreSettingsPage_WeightCorrection")//自定义页面name
        binding.btReset.setSafeListener {
            resetWeight()
        }
        binding.btCal.setSafeListener {
            calibrationWeight()
        }
        // Zeroing success is only judged here, when the device answers, not when the button is
        // pressed.
        LiveDataBus.get().with("SensorCalibration").observe(this) {
            if (!isReset) {
                isReset = true
                showTopToast(getShowText("device_zeroing_success")?:getString(R.string.zeroSettingSuccess))
                binding.etWeightCrc.setText("0")
                changeState()
                val map = HashMap<String, String>()
                map["isSuccess"] = "1"
                pushEvent(getDeviceControlTagBySpu("C05A01A01","WeightCorrectionZeroClick_WeightZeroTracking"),map)
            }else{
                val map = HashMap<String, String>()
                map["isSuccess"] = "0"
                pushEvent(getDeviceControlTagBySpu("C05A01A01","WeightCorrectionZeroClick_WeightZeroTracking"),map)
            }
        }
        LiveDataBus.get().with("Notify_CalibrationState1").observe(this) {
            // Disposing the timeout first keeps the failure toast from also showing after a
            // success.
            unSubscribe(calibrationTimer)
            disMissProgressDialog()
            showTopToast(getShowText("device_correction_success")?:getString(R.string.crcReset))
            val map = HashMap<String, String>()
            map["isSuccess"] = "1"
            pushEvent(getDeviceControlTagBySpu("C05A01A01","WeightCorrectionZeroClick_WeightCorrectingTracking"),map)
        }
        //初始化界面
        val minValue : Int
        val maxValue : Int
        // A stored unit setting of 1 selects the 22–440 range for the top picker. Any other value,
        // including the default 0, selects 10–200.
        if (MMKV.defaultMMKV().decodeInt("KEY_UNIT_MEASURE",0) == 1) {
            minValue = 22
            maxValue = 440
        } else {
            minValue = 10
            maxValue= 200
        }
        binding.myTopWeightView.minValue = minValue
        binding.myTopWeightView.maxValue = maxValue
        binding.myTopWeightView.goalValueListener = this
        binding.myGoalView.goalValueListener = this
        // These starting values match the default _selectedValue of 10.0 (10 + 0 / 10).
        binding.myTopWeightView.setCurrentValue(10f)
        binding.myGoalView.setCurrentValue(0f)
    }

    fun resetWeight() {
        val data = setSensorCalibration(0)
        sendDataToDevice(data, macAddress!!)
    }

    private var calibrationTimer: Disposable? = null
    /**
     * The whole part comes from the top picker and tenths from the lower one. For example, 65 and
     * 3 give 65.3.
     */
    private var _selectedValue = 10.0f

    fun calibrationWeight() {
        val value = _selectedValue
        // With a zero weight, no command is sent and no timeout starts.
        if (value == 0.0f) return
        // The weight is scaled by ten before conversion, so 65.3 becomes about 653.
        val newWeightValue = getUploadWeightValue((value * 10))
        info(TAG, "calibrationWeight: $_selectedValue $newWeightValue")
        val data = setSensorCalibration(newWeightValue.toInt())
        sendDataToDevice(data, macAddress!!)
        showProgressDialog("")
        startCalibrationTimer()
    }

    fun startCalibrationTimer() {
        // A new timeout starts only when none is running, so repeated taps don't stack timeouts,
        // though each tap still resends the command.
        if (calibrationTimer == null || calibrationTimer!!.isDisposed)
            calibrationTimer =
                Observable.timer(5000, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe {
                        disMissProgressDialog()
                        val showText = getShowText("device_crc_failed")
                        showCenterToast(showText ?: "校正失败")
                        val map = HashMap<String, String>()
                        map["isSuccess"] = "0"
                        pushEvent(getDeviceControlTagBySpu("C05A01A01","WeightCorrectionZeroClick_WeightCorrectingTracking"),map)
                    }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the timer stops the failure branch from touching UI after the activity is
        // gone.
        unSubscribe(calibrationTimer)
    }

    /**
     * Called after a confirmed zero: zeroing is locked and calibration is unlocked.
     */
    fun changeState() {
        binding.btReset.isEnabled=false
        binding.btCal.isEnabled = true
    }

    override fun onTopGoalValueUpdate(goalValue: Float) {
        super.onTopGoalValueUpdate(goalValue)
        // Each listener pairs its new value with the other picker's current selection, so
        // _selectedValue always reflects both pickers.
        updateGoalValue(goalValue, binding.myGoalView.selectedValue)
    }

    override fun onGoalValueUpdate(goalValue: Float) {
        super.onGoalValueUpdate(goalValue)
        updateGoalValue(binding.myTopWeightView.selectedValue, goalValue)
    }

    fun updateGoalValue(topGoalValue: Float, goalValue: Float) {
        _selectedValue = topGoalValue + goalValue / 10f
    }
}
