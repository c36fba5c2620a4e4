/*
 * Shows a Bluetooth pairing guide for a device type passed in the intent extras, whose first
 * element is a JSON string parsed into SpuType. The parsed spuCode picks which guide image is
 * shown in init, and which confirm text, subtitle template and highlight color setLanguage uses.
 * init has to set isBseries and spuCode before it calls setLanguage. The check view's selected
 * state turns the next button on or off, and the next button forwards the same extras array to
 * ScanDeviceActivity. If the extras are missing or the JSON fails to parse, both images stay
 * invisible and the next button is disabled.
 */
package com.jalralor.module_c300i

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.deviceBind.ScanDeviceActivity
import com.jalralor.JalralorSmart.entiy.SpuType
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.fallbackToDefault
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.common.R
import com.jalralor.equipment.R as EquipmentR
import com.jalralor.devicec300i.databinding.ActivityC300ConnectGuideBinding

@Route(path = "/module_c300i/C300ConnectGuideActivity")
class C300ConnectGuideActivity :
    BaseActivity<ActivityC300ConnectGuideBinding>(ActivityC300ConnectGuideBinding::inflate) {
    private val TAG = "C300ConnectGuideActivit"
    /**
     * Set to true only for the two B-series codes in init; setLanguage reads it to choose its
     * texts.
     */
    private var isBseries = false
    /**
     * Replaced in init when the parsed SpuType has a non-null spuCode. This default is neither a
     * B-series code nor C05A01A11, so it leads to the C-series branches.
     */
    private var spuCode = "C05A01A02"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Replaces the {$1} and {$2} tokens with the placeholders, then colors each place where either
     * placeholder occurs. Example: "press {$1} and {$2}" with "A" and "B" becomes "press A and B".
     * A is colored at index 6 (cursor 7), then B at index 12 (cursor 13). A null raw gives an
     * empty SpannedString.
     */
    private fun buildSpannedText(
        raw: String?,
        placeholder1: String,
        placeholder2: String,
        spanColor: Int
    ): SpannedString {
        val builder = SpannableStringBuilder()
        raw?.let {
            val text = it.replace("{\$1}", placeholder1)
                .replace("{\$2}", placeholder2)
            var cursor = 0
            for (index in text.indices) {
                when {
                    // Characters already taken by a match are skipped. placeholder1 is tested
                    // first, so it wins when both placeholders match at the same index.
                    index < cursor -> Unit
                    text.startsWith(placeholder1, index) -> {
                        builder.append(text.substring(cursor, index))
                        builder.append(placeholder1, ForegroundColorSpan(spanColor), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        cursor = index + placeholder1.length
                    }
                    text.startsWith(placeholder2, index) -> {
                        builder.append(text.substring(cursor, index))
                        builder.append(placeholder2, ForegroundColorSpan(spanColor), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        cursor = index + placeholder2.length
                    }
                }
            }
            // Appends the text after the last match. With no match, cursor stays 0 and the whole
            // text is added without color.
            builder.append(text.substring(cursor))
        }
        return SpannedString(builder)
    }

    fun init() {
        ScreenUtils.getScreenWidth(this)
        ScreenUtils.getScreenHeight(this)

        // Runs after layout so the bottom, top and height values are measured rather than zero.
        binding.tvC300iGuideTitle.post {
            val textBottom = binding.tvC300iGuideTitle.bottom
            val checkTop = binding.tvC300GuideCheck.top

            val drawableSize = binding.ivBindGuide.height
            val maxHeight = checkTop - textBottom
            info(TAG, "init: ${drawableSize} ${maxHeight}")
            // Shrinks the images only when the guide would overflow the gap. Example: height 900,
            // gap 800, 24dp = 72px. The main image becomes 800x800 and the B-series image 728x728.
            if (drawableSize > maxHeight) {
                var layoutParams = binding.ivBindGuide.layoutParams
                layoutParams.height = maxHeight
                layoutParams.width = maxHeight
                binding.ivBindGuide.layoutParams = layoutParams
                val safeHeight = drawableSize.coerceAtMost(maxHeight - ScreenUtils.dip2px(this, 24f))
                layoutParams = binding.ivBindGuideBseries.layoutParams
                layoutParams.height = safeHeight
                layoutParams.width = safeHeight
                binding.ivBindGuideBseries.layoutParams = layoutParams
            }

            info(TAG, "init: $textBottom $checkTop")
        }

        binding.ivCancel.setSafeListener {
            finish()
        }
        binding.tvC300GuideCheck.setSafeListener {
            // Clicking the check view flips its selected state, and the next button's enabled
            // state follows it.
            binding.tvC300GuideCheck.isSelected = !binding.tvC300GuideCheck.isSelected
            binding.btC300GuideNext.isEnabled = binding.tvC300GuideCheck.isSelected
        }
        val extras = intent.extras
        // arrays and spuInfo read the same extra. arrays is forwarded unchanged to the scan
        // screen.
        val arrays =  extras?.get("DEVICETYPE") as? Array<Any?>

        val spuInfo = extras?.get("DEVICETYPE") as? Array<Any?>
        binding.ivBindGuideBseries.visibility = View.INVISIBLE
        binding.ivBindGuide.visibility = View.INVISIBLE
        var spuType: SpuType? = null
        // 使用安全的方式获取 SpuType
        (spuInfo?.getOrNull(0) as? String)?.let { jsonString ->
            try {
                spuType = Gson().fromJson(jsonString, SpuType::class.java)
            } catch (e: Exception) {
                info(TAG, "init: failed to parse device info")
            }
        }
        // If parsing fails, spuType stays null and the flow goes to the disabled branch below.
        if (arrays != null && spuType != null){
            val bSeries = arrayOf("C05A01A13", "C05A01A14")
            spuType?.spuCode?.let { spuCode = it }
            // The B-series check reads the parsed code directly. The next check reads the spuCode
            // field, which still holds the default if the parsed code was null.
            if (bSeries.contains(spuType?.spuCode)) {
                isBseries = true
                loadBSeriesDevicePic()
            } else if (spuCode == "C05A01A11"){
                binding.ivBindGuideBseries.setBackgroundColor(Color.TRANSPARENT)
                binding.ivBindGuideBseries.visibility = View.VISIBLE
                binding.ivBindGuideBseries.setImageResource(EquipmentR.drawable.h300_guide_ic)
            } else {
                loadCSeriesDevicePic()
            }

            binding.btC300GuideNext.setSafeListener {
                startActivity(ScanDeviceActivity::class.java, "DEVICETYPE", arrays)
                finish()
            }
            // This title is replaced straight away, because setLanguage always assigns the title
            // text.
            val builder = SpannableStringBuilder()
            builder.append("开机状态下,同时按下")
            builder.append("【总开关和腰部加热键】", ForegroundColorSpan(getResources().getColor(R.color.jalralor_red)), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.append("5秒，椅子发出滴声，设备进入蓝牙配对状态")
            binding.tvC300iGuideTitle.text = SpannedString(builder)
            // Must run after isBseries and spuCode are set above.
            setLanguage()
        } else {
            info(TAG, "init: missing device info")
            // No click listener is attached in this branch.
            binding.btC300GuideNext.isEnabled = false
        }



    }

    fun setLanguage() {
        // A null lookup leaves the text from the layout in place.
        getShowText("device_c300i_pair_guide_title", binding.tvTitle.context)?.let {
            binding.tvTitle.text = it
        }
        getShowText("device_wifi_config_next", binding.btC300GuideNext.context)?.let {
            binding.btC300GuideNext.text = it
        }

        val bConfirm =
            getShowText("device_b100i_pair_guide_confirm").fallbackToDefault("已按图示操作，总开关键绿灯快闪中")
        val h300Confirm =
            getShowText("device_h300_pair_guide_confirm").fallbackToDefault("已按图示操作，左扶手指示灯呼吸闪烁中")


        // Red is the default. Only the C05A01A11 code switches the highlight to blue.
        var highlightColor = resources.getColor(R.color.jalralor_red)
        when {
            isBseries -> {
                binding.tvC300GuideCheck.text = bConfirm
            }
            spuCode == "C05A01A11" -> {
                highlightColor = Color.parseColor("#3491FA")
                binding.tvC300GuideCheck.text = h300Confirm
            }
            else -> {
                getShowText("device_c300i_pair_guide_confirm", binding.tvC300GuideCheck.context)?.let {
                    binding.tvC300GuideCheck.text = it
                }
            }
        }

        // The default and B-series templates have no fallback. A null lookup gives an empty title
        // through buildSpannedText.
        var template = getShowText("device_c300i_pair_guide_subtitle")
        val placeholder1 = getShowText("device_ble_pair_switch_tips").fallbackToDefault("总开关")
        var placeholder2 = getShowText("device_ble_pair_heat_btn_tips").fallbackToDefault("腰部加热键")

        when {
            isBseries -> {
                template = getShowText("device_b300i_pair_guide_subtitle")
            }
            spuCode == "C05A01A11" -> {
                placeholder2 = getShowText("device_ble_pair_support_tips").fallbackToDefault("推杆律动键 2s")
                template = getShowText("device_h300i_pair_guide_subtitle")
                    .fallbackToDefault("开机状态下，同时按住 总开关键 和 推杆律动键 2s 后，设备进入蓝牙配对状态")
            }
        }

        binding.tvC300iGuideTitle.text = buildSpannedText(template, placeholder1, placeholder2, highlightColor)
    }

    /**
     * Only makes the B-series view visible; its image comes from the layout.
     */
    fun loadBSeriesDevicePic() {
        binding.ivBindGuideBseries.visibility = View.VISIBLE
    }

    /**
     * Makes the C-series guide image visible.
     */
    fun loadCSeriesDevicePic() {
        binding.ivBindGuide.visibility = View.VISIBLE
        val options = RequestOptions().transform(RoundedCorners(20))
    }
}
