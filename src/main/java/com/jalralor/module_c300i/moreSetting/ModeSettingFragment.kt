/*
 * Edits and saves the settings of one mode for the device whose macAddress is passed in.
 * newInstance puts a mode index and the address into the arguments, onCreate reads them back, and
 * onViewCreated runs init, which shows only the sections that mode uses, loads its saved JSON or a
 * default bean, and fills the widgets through showModeData. Edits change the widgets and the
 * massageModeLevel, massageTime and heatingTime fields, and saveModeData reads all of them back
 * into the same modeDataBean and writes it as JSON to userDataMMkv. Taps and picker choices also
 * send tracking events through pushEvent.
 */
package com.jalralor.module_c300i.moreSetting

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.children
import com.google.gson.reflect.TypeToken
import com.lxj.xpopupext.listener.CommonPickerListener
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.entiy.toJson
import com.jalralor.JalralorSmart.utils.getDeviceControlTag
import com.jalralor.JalralorSmart.utils.getEventMap
import com.jalralor.JalralorSmart.utils.getSelectedPosition
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.setCheckTime
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showSitTimeDiyPicker
import com.jalralor.JalralorSmart.utils.userDataMMkv
import com.jalralor.devicec300i.databinding.FragmentModeSettingBinding
import com.jalralor.module_c300i.C300ModeValue
import com.jalralor.module_c300i.LightColorAdapter
import com.jalralor.module_c300i.getDefaultModeData
import com.jalralor.module_c300i.getModeDataKey
import com.jalralor.module_c300i.getModeDataString

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them; both sides
 * must use the same constant.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * All binding access happens from onViewCreated onward, since init is first called there.
 */
class ModeSettingFragment : BaseFragment<FragmentModeSettingBinding>(FragmentModeSettingBinding::inflate) {
    /**
     * Raw mode index from the arguments; init parses it into position.
     */
    private var modeIndex: String? = null
    /**
     * Only onCreate sets this; it is passed to getDeviceControlTag for every event and to the
     * storage key helpers.
     */
    var macAddress: String? = null
        private set
    private var modeDataBean: C300ModeDataBean? = null
    /**
     * Zero-based mode index into C300ModeValue.values(), also used for the storage key and, plus
     * one, for the event map.
     */
    var position: Int? = 0
    /**
     * Minutes behind the three massage time radio buttons, in child order: index 2 gives 30.
     */
    private var timeArray = arrayOf(15, 20, 30)
    private var modeNameArray = arrayOf("护腰模式", "午睡模式", "活力模式", "舒缓模式", "自定义模式")
    /**
     * Cycles through 10 to 14; changeMassageModeLevel subtracts 10 to pick the icon level and
     * name.
     */
    var massageModeLevel = 10
    /**
     * Fallback times used when no radio button in the time group is selected, for example after a
     * custom picker value; they start at 15 and are replaced by loaded or picked values.
     */
    var heatingTime = 15
    var massageTime = 15
    private val TAG = "ModeSettingFragment"
    /**
     * Minutes behind the three heating time radio buttons, in child order.
     */
    val heatingTimeArray = arrayOf(10, 15, 20)

    private lateinit var modeLightAdapter: LightColorAdapter

    /**
     * Five names indexed 0 to 4 by changeMassageModeLevel, so it must be filled before
     * showModeData runs.
     */
    private lateinit var massageLevelNameList: ArrayList<String>
    fun init() {
        massageLevelNameList = ArrayList<String>()
        // Each entry falls back to the literal when getShowText returns null, so the list always
        // has five items.
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_1") ?: "猫步")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_2") ?: "犀奔")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_3") ?: "蛇行")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_4") ?: "蝶舞")
        massageLevelNameList.add(getShowText("device_c300i_massage_mode_5") ?: "海浪")
        // modeIndex must be an integer string. A null modeIndex leaves position null, so the !! below
        // throws, and non-numeric text makes toInt throw.
        position = modeIndex?.toInt()
        // showModeView runs before any data is loaded, so the right sections are visible when
        // showModeData fills them.
        showModeView(position!!)

        binding.btSaveMode.setSafeListener {
            pushEvent(this@ModeSettingFragment.requireContext(), name = getDeviceControlTag(macAddress, "ModeSettingSaveClick_ModeSettingTracking"),
                getEventMap("Mode", (position ?: 0) + 1))
            saveModeData()
        }

        binding.layoutModeMassageTime.rgSitTime.apply {
            // Makes every child of the massage time group clickable.
            for (i in 0 until childCount) {
                getChildAt(i).isClickable = true
            }
        }

        binding.layoutModeHotCompressTime.rgSitTime.apply {
            for (i in 0 until childCount) {
                getChildAt(i).isClickable = true
            }
        }
        // TextUtils.isEmpty below treats both null and an empty string as no saved data, which
        // selects the default bean for this position.
        val modeData = getModeDataString(macAddress, position!!)
        info(TAG,"init: $modeData " + macAddress)
        if (TextUtils.isEmpty(modeData)){
            modeDataBean = getDefaultModeData(position!!)
        }else{
            modeData?.let {
                // The TypeToken gives Gson the full C300ModeDataBean type to build.
                modeDataBean = gson(true).fromJson<C300ModeDataBean>(it, object : TypeToken<C300ModeDataBean>() {}.type)
                info(TAG,"init: $modeData")
            }
        }

        showModeData(modeDataBean)

        // This literal stays only if the getShowText lookup further down returns null; otherwise
        // it is overwritten.
        binding.layoutModeMassageTime.tvHotCompressTime.text = "按摩时长"

        binding.layoutModeMassageTime.tvDiySitTime.setSafeListener {
            pushEvent(this@ModeSettingFragment.requireContext(), name = getDeviceControlTag(macAddress, "ModeMassageCustomTimeClick"))
            // Mode 0 selects the massage branch in showDiyTimeDialog; 1 selects heating.
            showDiyTimeDialog(0)
        }

        binding.layoutModeHotCompressTime.tvDiySitTime.setSafeListener {
            pushEvent(this@ModeSettingFragment.requireContext(), name = getDeviceControlTag(macAddress, "ModeHeatingCustomTimeClick"))
            showDiyTimeDialog(1)
        }
        binding.layoutModeMassage.ivMassageControlMode.setSafeListener {
            // Wraps at 15: from 14 one tap goes to 15, which is reset to 10, so the cycle is 10,
            // 11, 12, 13, 14, 10.
            massageModeLevel++
            if (massageModeLevel >= 15) {
                massageModeLevel = 10
            }
            // The event carries the raw 10 to 14 value, not the 0 to 4 display level.
            pushEvent(context = this@ModeSettingFragment.requireContext(),
                name = getDeviceControlTag(macAddress, "ModeMassageModeClick_MassageModeTracking"),
                map = getEventMap("Mode", massageModeLevel))
            changeMassageModeLevel()
        }
        // The recommend label sits over the 15Min choice in both groups: second button for
        // heating, first for massage.
        changeRecommendView(binding.layoutModeHotCompressTime.rbSitTime1, binding.layoutModeHotCompressTime.tvRecommend)

        changeRecommendView(binding.layoutModeMassageTime.rbSitTime0, binding.layoutModeMassageTime.tvRecommend)
        binding.layoutModeMassageTime.rbSitTime0.text = "15Min"
        binding.layoutModeMassageTime.rbSitTime1.text = "20Min"
        binding.layoutModeMassageTime.rbSitTime2.text = "30Min"
        getShowText("common_save", binding.btSaveMode.context)?.let { binding.btSaveMode.text = it }
        getShowText("device_massage", binding.layoutModeMassage.tvMassageLevel.context)?.let { binding.layoutModeMassage.tvMassageLevel.text = it }
        getShowText("device_c300i_hot_compress_mode_1", binding.layoutModeMassage.rbMassageShoulderLevel0.context)?.let { binding.layoutModeMassage.rbMassageShoulderLevel0.text = it }
        getShowText("sitting_healthy_relax", binding.layoutModeMassage.rbMassageLevel1.context)?.let { binding.layoutModeMassage.rbMassageLevel1.text = it }
        getShowText("device_c300i_massage_mode_strong", binding.layoutModeMassage.rbMassageLevel2.context)?.let { binding.layoutModeMassage.rbMassageLevel2.text = it }
        getShowText("device_massage_time", binding.layoutModeMassageTime.tvHotCompressTime.context)?.let { binding.layoutModeMassageTime.tvHotCompressTime.text = it }
        getShowText("device_c300i_hot_compress", binding
            .layoutModeHot.tvHotCompress.context)?.let { binding.layoutModeHot.tvHotCompress.text = it }
        getShowText("device_c300i_hot_compress_mode_1", binding.layoutModeHot.rbMassageShoulderLevel0.context)?.let { binding.layoutModeHot.rbMassageShoulderLevel0.text = it }
        getShowText("device_c300i_hot_compress_mode_2", binding.layoutModeHot.rbMassageLevel1.context)?.let { binding.layoutModeHot.rbMassageLevel1.text = it }
        getShowText("device_c300i_hot_compress_time", binding.layoutModeHotCompressTime.tvHotCompressTime.context)?.let { binding.layoutModeHotCompressTime.tvHotCompressTime.text = it }
        getShowText("device_c300i_airbag", binding.layoutModeWaist.tvWaistSupport.context)?.let { binding.layoutModeWaist.tvWaistSupport.text = it }
        binding.layoutModeHotCompressTime.rbSitTime0.text = "10Min"
        binding.layoutModeHotCompressTime.rbSitTime1.text = "15Min"
        binding.layoutModeHotCompressTime.rbSitTime2.text = "20Min"
    }

    /**
     * Sets the recommend text, then moves the label so its right edge lines up with the radio
     * button's right edge.
     */
    fun changeRecommendView(radioButton: RadioButton, textView: TextView) {
        getShowText("region_select_recommend", textView.context)?.let { textView.text = it }
        // Posted so the measurement runs after layout, when left and width are real; the attach
        // check skips the work if either view has left the window by then.
        radioButton.post {
            if (radioButton.isAttachedToWindow && textView.isAttachedToWindow) {
                val layoutParams = textView.layoutParams as RelativeLayout.LayoutParams
                // Example: button left 200 and width 120 with label width 80 gives margin 200 - 80
                // + 120 = 240, so the label spans 240 to 320, ending where the button ends.
                layoutParams.leftMargin = radioButton.left - textView.width + radioButton.width
                // 设置控件的新布局参数
                textView.layoutParams = layoutParams
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null arguments leave modeIndex null, which makes init throw at position!!.
        arguments?.let {
            modeIndex = it.getString(ARG_PARAM1)
            macAddress = it.getString(ARG_PARAM2)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init needs both the binding and the arguments read in onCreate, so it runs here.
        init()
    }

    /**
     * Hides all six sections first, then shows the ones this mode uses, so no section from an
     * earlier call stays visible.
     */
    fun showModeView(position: Int) {
        val values = C300ModeValue.values()
        binding.layoutModeMassage.root.visibility = View.GONE
        binding.layoutModeMassageTime.root.visibility = View.GONE
        binding.layoutModeWaist.root.visibility = View.GONE
        binding.layoutModeHot.root.visibility = View.GONE
        binding.layoutModeLight.root.visibility = View.GONE
        binding.layoutModeHotCompressTime.root.visibility = View.GONE


        // An index outside values() throws here. Waist support shows only the waist section;
        // siesta and vitality show waist and massage; relaxing shows massage and heat; any other
        // value shows all except the light section.
        when (values[position]) {
            C300ModeValue.WAIST_SUPPORT -> {
                binding.layoutModeWaist.root.visibility = View.VISIBLE
            }
            C300ModeValue.SIESTA -> {
                binding.layoutModeWaist.root.visibility = View.VISIBLE
                binding.layoutModeMassage.root.visibility = View.VISIBLE
            }
            C300ModeValue.VITALITY -> {
                binding.layoutModeWaist.root.visibility = View.VISIBLE
                binding.layoutModeMassage.root.visibility = View.VISIBLE
            }
            C300ModeValue.RELAXING -> {
                binding.layoutModeMassage.root.visibility = View.VISIBLE
                binding.layoutModeHot.root.visibility = View.VISIBLE
            }
            else -> {
                binding.layoutModeMassage.root.visibility = View.VISIBLE
                binding.layoutModeMassageTime.root.visibility = View.VISIBLE
                binding.layoutModeWaist.root.visibility = View.VISIBLE
                binding.layoutModeHot.root.visibility = View.VISIBLE
                binding.layoutModeHotCompressTime.root.visibility = View.VISIBLE
            }
        }
    }



    fun changeMassageModeLevel() {
        // Stored or cycled values are mapped to 0 to 4; out-of-range values are clamped, so 3
        // gives -7 and shows level 0, and 20 gives 10 and shows level 4.
        val level = massageModeLevel - 10
        info(TAG, "changeMassageModeLevel: $level")
        val massageLevelResult = level.coerceIn(0, 4)
        binding.layoutModeMassage.ivMassageControlMode.setImageLevel(massageLevelResult)

        binding.layoutModeMassage.tvMassageControlModeName.text = massageLevelNameList[massageLevelResult]

    }

    /**
     * Builds the massage part from the widgets: level is the selected index plus one, so a -1 from
     * getSelectedPosition gives 0.
     */
    fun getModeMassageData(): ModeMassage {
        val isChecked = binding.layoutModeMassage.checkboxMassage.isChecked
        val levelPosition =
            getSelectedPosition(binding.layoutModeMassage.rgMassageLevel)

        val selectedPosition = getSelectedPosition(binding.layoutModeMassageTime.rgSitTime)
        // Example: third time button selected gives timeArray[2] = 30; none selected uses
        // massageTime, which holds a custom or loaded value.
        val realTime = if (selectedPosition == -1) massageTime else timeArray[selectedPosition]
        return ModeMassage(isChecked, levelPosition + 1, massageModeLevel, realTime)
    }

    fun getHeatingMassageData(): ModeHeating {
        val isChecked = binding.layoutModeHot.checkboxSysNotify.isChecked
        val levelPosition =
            getSelectedPosition(binding.layoutModeHot.rgMassageLevel)
        val selectedPosition = getSelectedPosition(binding.layoutModeHotCompressTime.rgSitTime)
        // Same as massage: index 0 to 2 picks 10, 15 or 20, and -1 falls back to heatingTime.
        val realTime = if (selectedPosition == -1) heatingTime else heatingTimeArray[selectedPosition]
        return ModeHeating(isChecked, levelPosition + 1, realTime)
    }

    fun getSupportWaistData(): ModeSupportWaist {
        // The seekbar works in tenfold units of supportLevel: showModeData shows level 3 as 30,
        // and saving 30 gives back 3.
        val currentProgressValue = binding.layoutModeWaist.waistSupportSeekbar.currentValue

        return ModeSupportWaist(
            currentProgressValue / 10
        )
    }


    /**
     * Does nothing when modeDataBean is null; init always sets it before the save button can be
     * tapped.
     */
    fun saveModeData() {
        modeDataBean?.apply {
            this.modeHeating = getHeatingMassageData()
            this.modeMassage = getModeMassageData()
            this.modeSupportWaist = getSupportWaistData()
            // Only the enable flag of the light part is replaced; its color list stays as loaded.
            this.modeLight?.apply {
                this.enable = binding.layoutModeLight.checkboxLight.isChecked
            }

            info(TAG, "saveModeData: ${this.toJson()}")
            // position must still be non-null here; the bean is written as JSON under the key for
            // this address and mode.
            userDataMMkv?.encode(getModeDataKey(macAddress, position!!), this.toJson())
            (activity as BaseActivity<*>).showCenterToast(getShowText("device_c300i_mode_save_toast") ?: "模式已经保存")
        }
    }

    /**
     * Pushes each non-null part of the bean into its widgets; a null bean or part leaves those
     * widgets as they are.
     */
    fun showModeData(bean: C300ModeDataBean?) {
        bean?.modeMassage?.let { modeMassage ->
            binding.layoutModeMassage.checkboxMassage.isChecked = modeMassage.enable
            // 按摩档位从 1 开始，对应第 index + 1 个选项
            binding.layoutModeMassage.rgMassageLevel.children.forEachIndexed { index, view ->
                if (index + 1 == modeMassage.massageLevel) {
                    (view as RadioButton).isChecked = true
                }
            }
            // Kept in the field so a save with no time button selected still returns this value.
            massageTime = modeMassage.massageTime
            setCheckTime(modeMassage.massageTime, arrayOf(15, 20, 30), binding.layoutModeMassageTime.rgSitTime, binding.layoutModeMassageTime.tvDiySitTime)
            // Sets the field before changeMassageModeLevel so the icon and name match the stored
            // mode.
            massageModeLevel = modeMassage.massageMode
            changeMassageModeLevel()
        }
        bean?.modeHeating?.let { modeHeating ->
            binding.layoutModeHot.checkboxSysNotify.isChecked = modeHeating.enable
            heatingTime = modeHeating.heatingTime
            setCheckTime(modeHeating.heatingTime, heatingTimeArray, binding.layoutModeHotCompressTime.rgSitTime, binding.layoutModeHotCompressTime.tvDiySitTime)
            // A heating level of 0 or above the number of buttons checks no button.
            binding.layoutModeHot.rgMassageLevel.children.forEachIndexed { index, view ->
                if (index + 1 == modeHeating.heatingLevel) {
                    (view as RadioButton).isChecked = true
                }
            }
        }
        bean?.modeLight?.let { modeLight ->
            binding.layoutModeLight.checkboxLight.isChecked = modeLight.enable
            // The isInitialized check skips the color update while the adapter has not been set,
            // since reading an unset lateinit throws.
            modeLight.lightColorArray?.takeIf { ::modeLightAdapter.isInitialized }?.let {
                modeLightAdapter.setList(it.toMutableList())
                modeLightAdapter.notifyDataSetChanged()
            }
        }
        bean?.modeSupportWaist?.let {
            // Multiplies by 10 to undo the division in getSupportWaistData.
            binding.layoutModeWaist.waistSupportSeekbar.setCurrentValue(it.supportLevel * 10)
        }
    }


    /**
     * 自定义时间弹窗
     */
    fun showDiyTimeDialog(mode: Int) {
        // The picker opens on the current custom or loaded time for the chosen section.
        val defaultValue = if (mode == 0) massageTime else heatingTime
        showSitTimeDiyPicker(requireActivity(), defaultValue.toString(), mode, null,
            { }, object : CommonPickerListener {
                override fun onItemSelected(position: Int, item: String?) {
                    // item is expected to be a number of minutes; item!!.toInt() below throws on
                    // null or non-numeric text.
                    val timeText = item + (getShowText("common_minute", this@ModeSettingFragment.requireContext()) ?: "分钟")
                    if (mode == 0) {
                        pushEvent(
                            context = this@ModeSettingFragment.requireContext(),
                            name = getDeviceControlTag(macAddress, "ModeMassageCustomTimeConfirmClick_MassageDurationTracking"),
                            map = getEventMap("Time",item!!.toInt())
                        )
                        massageTime = item.toInt()
                        // Only the massage branch writes the label text itself before calling
                        // setCheckTime; the heating branch leaves that to setCheckTime.
                        binding.layoutModeMassageTime.tvDiySitTime.text = timeText
                        setCheckTime(massageTime, arrayOf(15, 20, 30), binding.layoutModeMassageTime.rgSitTime, binding.layoutModeMassageTime.tvDiySitTime)
                    } else {
                        pushEvent(
                            context = this@ModeSettingFragment.requireContext(),
                            name = getDeviceControlTag(macAddress, "ModeHeatingCustomTimeConfirmClick_HeatingDurationTracking"),
                            map = getEventMap("Time",item!!.toInt())
                        )
                        // Stored so getHeatingMassageData can use it when no fixed time button is
                        // selected.
                        heatingTime = item.toInt()
                        setCheckTime(heatingTime, heatingTimeArray, binding.layoutModeHotCompressTime.rgSitTime, binding.layoutModeHotCompressTime.tvDiySitTime)
                    }
                }

                override fun onCancel() {
                    // Cancelling only sends an event; both time fields keep their values.
                    pushEvent(this@ModeSettingFragment.requireContext(),
                        getDeviceControlTag(macAddress, if (mode == 0) "ModeMassageCustomTimeCancelClick" else "ModeHeatingCustomTimeCancelClick"))
                }
            }, 360)
    }

    companion object {
        /**
         * modeIndex must parse as an integer index into C300ModeValue. macAddress may be null.
         */
        fun newInstance(modeIndex: String, macAddress: String?) =
            ModeSettingFragment().apply {
                // The values go into arguments rather than fields so the framework can hand them
                // back to onCreate when it recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, modeIndex)
                    putString(ARG_PARAM2, macAddress)
                }
            }
    }
}
