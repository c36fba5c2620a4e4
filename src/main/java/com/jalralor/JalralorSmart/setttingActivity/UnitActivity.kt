/*
 * Shows and saves two unit choices, one for measurement and one for temperature. Titles and radio
 * labels come from getShowText, and getRadioText builds each label as main text plus a tinted
 * suffix. init restores both radio groups from MMKV integers before attaching their listeners.
 * Each change is written back to MMKV and sent over the BLE data service to bound devices whose
 * spu equals "C05A01A01". The cancel button is click-throttled and finishes the activity.
 */
package com.jalralor.JalralorSmart.setttingActivity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import com.ralravan.common.service.BleDataSendService
import com.ralravan.common.service.CommonRouteServiceManager
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.utils.getPersonalSettingPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.common.R
import com.jalralor.setting.R as SettingR
import com.jalralor.setting.databinding.ActivityUnitBinding
import com.tencent.mmkv.MMKV

class UnitActivity: BaseActivity<ActivityUnitBinding>(ActivityUnitBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPageName(getPersonalSettingPage("SwitchUnitPage"))
        init()
    }

    override fun initLanguage() {
        super.initLanguage()
        val tvTitle = binding.tvTitle
        getShowText("setting_unit_title", tvTitle.context)?.let { tvTitle.text = it }
        val tvModeSelectTitle = binding.tvModeSelectTitle
        getShowText("setting_unit_measure_title", tvModeSelectTitle.context)?.let { tvModeSelectTitle.text = it }
        val tvTempTitle = binding.tvTempTitle
        getShowText("setting_unit_temp_title", tvTempTitle.context)?.let { tvTempTitle.text = it }
        // A missing text becomes an empty string, so the label still renders and only the tinted
        // suffix shows.
        binding.radioUnitNormal.text = getRadioText(getShowText("setting_unit_measure_metric") ?: "", getShowText("setting_unit_measure_metric_sub") ?: "")
        binding.radioUnitEnglish.text = getRadioText(getShowText("setting_unit_measure_british") ?: "", getShowText("setting_unit_measure_british_sub") ?: "")
        binding.radioTempC.text = getRadioText(getShowText("setting_unit_temp_c") ?: "", " ℃")
        binding.radioTempF.text = getRadioText(getShowText("setting_unit_temp_f") ?: "", " ℉")
    }

    /**
     * The span covers only the suffix. For example, "Celsius" plus " ℃" gives a span from 7 to 9.
     * SPAN_INCLUSIVE_EXCLUSIVE means text inserted at the span's start would take the tint. The
     * builder is copied into an immutable SpannedString.
     */
    fun getRadioText(text: String, subText: String): SpannedString {
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(text)
        val fgSpan = ForegroundColorSpan(resources.getColor(R.color.fg_3))
        val subStart = spannableStringBuilder.length
        spannableStringBuilder.append(subText)
        spannableStringBuilder.setSpan(fgSpan, subStart, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return SpannedString(spannableStringBuilder)
    }

    fun init() {
        // Ignore clicks that come within 400 ms of the previous accepted one
        var lastClick = 0L
        binding.ivCancel.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap means the clock went backwards, and it counts as 400 so the click is
            // accepted. Example: the last click was at 1000 and now is 1300, so the gap is 300 and
            // the click is ignored. If now is 900, the gap is -100, which counts as 400, so the
            // click goes through.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            // The timestamp moves only on accepted clicks, so a burst of rapid taps keeps
            // measuring from the first one.
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // pushEvent runs only when the view's tag text contains "T6". An untagged button just
            // closes.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            finish()
        }

        // If a key is absent, decodeInt returns 0. The !! throws if defaultMMKV returns null.
        val unit = MMKV.defaultMMKV()!!.decodeInt("KEY_UNIT_MEASURE", 0)
        val temp = MMKV.defaultMMKV()!!.decodeInt("KEY_UNIT_TEMP", 0)
        // Both groups are checked before their listeners are attached, so restoring the saved
        // state neither rewrites MMKV nor sends anything to devices.
        binding.radioGroupUnit.check(if (unit == 0) SettingR.id.radioUnitNormal else SettingR.id.radioUnitEnglish)
        binding.radioGroupTemp.check(if (temp == 0) SettingR.id.radioTempC else SettingR.id.radioTempF)

        // The bound-device list is read once here. Devices bound while this screen is open are not
        // updated by its listeners.
        val devices =  DbHelper.getInstance().bindEquipmentInfoDao?.loadAllBindDevices()
        binding.radioGroupUnit.setOnCheckedChangeListener { _, checkedId ->
            val unitType = if (checkedId == SettingR.id.radioUnitNormal) 0 else 1
            MMKV.defaultMMKV()!!.encode("KEY_UNIT_MEASURE", unitType)
            devices?.filter {
                (it as BindDeviceResultBean).spu == "C05A01A01"
            }?.forEach {
                // The service is looked up and initialised for each matching device. If provide
                // returns null, nothing is sent, but the MMKV value is already saved.
                val dataService = CommonRouteServiceManager.provide(BleDataSendService::class.java)
                dataService?.init(this)
                // Devices without a MAC address are skipped.
                it.macAddress?.let { mac ->
                    dataService?.setWeightUnit(mac, unitType)
                }
            }
        }

        binding.radioGroupTemp.setOnCheckedChangeListener { _, checkedId ->
            val tempType = if (checkedId == SettingR.id.radioTempC) 0 else 1
            MMKV.defaultMMKV()!!.encode("KEY_UNIT_TEMP", tempType)

            // Uses the same device filter as the measurement listener, so both settings reach the
            // same devices.
            devices?.filter {
                (it as BindDeviceResultBean).spu == "C05A01A01"
            }?.forEach {
                val dataService = CommonRouteServiceManager.provide(BleDataSendService::class.java)
                dataService?.init(this)
                it.macAddress?.let { mac ->
                    dataService?.setTempUnit(mac, tempType)
                }
            }
        }
    }

}
