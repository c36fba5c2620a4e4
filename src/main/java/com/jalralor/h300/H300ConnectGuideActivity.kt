/*
 * Shows the H300 pairing guide: a guide image sized to fit between the subtitle and the
 * confirmation checkbox, localized texts with key phrases colored blue, and a Next button that is
 * enabled only while the checkbox is selected. onCreate calls init, which sizes the image after
 * layout, sets debounced click listeners, reads the device type array from the intent and ends
 * with setLanguage. The buildSpannedText overloads fill placeholders in a template, then color
 * every non-overlapping match of the filled phrases.
 */
package com.jalralor.h300

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.deviceBind.ScanDeviceActivity
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.fallbackToDefault
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.deviceh100.databinding.ActivityH300ConnectGuideBinding

/**
 * The ARouter path lets other modules open this screen by path.
 */
@Route(path = "/module_h300/H300ConnectGuideActivity")
class H300ConnectGuideActivity :
    BaseActivity<ActivityH300ConnectGuideBinding>(ActivityH300ConnectGuideBinding::inflate) {

    private val TAG = "C300ConnectGuideActivit"
    private var spuCode = "C05A01A02"


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    /**
     * Returns an empty SpannedString when rawText is null or empty; otherwise copies the text and
     * colors each match of target.
     */
    private fun buildSpannedText(
        rawText: String?,
        target: String,
        targetColor: Int
    ): SpannedString {
        val builder = SpannableStringBuilder()
        if (!rawText.isNullOrEmpty()) {
            // Both "{$1}" and "{$}" become target, so the scan below colors the filled phrase as
            // well as any literal copy already in the template.
            val text = rawText.replace("{\$1}", target, ignoreCase = false)
                .replace("{\$}", target, ignoreCase = false)
            var startIndex = 0
            var index = 0
            while (index < text.length) {
                // The index >= startIndex check skips positions inside a match already colored, so
                // matches never overlap: with target "aa" and text "aaa", only the first two
                // characters are colored.
                if (index >= startIndex && text.startsWith(target, startIndex = index)) {
                    builder.append(text.substring(startIndex, index))
                    val spanStart = builder.length
                    builder.append(target)
                    builder.setSpan(
                        ForegroundColorSpan(targetColor),
                        spanStart,
                        builder.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    startIndex = index + target.length
                }
                index++
            }
            builder.append(text.substring(startIndex))
        }
        return SpannedString(builder)
    }

    /**
     * Same scan as the other overload, but for two phrases that share the color targetColor1;
     * targetColor is a phrase to color, not a color.
     */
    private fun buildSpannedText(
        rawText: String?,
        boldTarget: String,
        targetColor: String,
        targetColor1: Int
    ): SpannedString {
        val builder = SpannableStringBuilder()
        if (!rawText.isNullOrEmpty()) {
            val text = rawText.replace("{\$1}", boldTarget, ignoreCase = false)
                .replace("{\$2}", targetColor, ignoreCase = false)
            var startIndex = 0
            var index = 0
            while (index < text.length) {
                // boldTarget is checked before targetColor, so when both start at the same index
                // the boldTarget phrase wins.
                when {
                    index < startIndex -> index++
                    text.startsWith(boldTarget, startIndex = index) -> {
                        builder.append(text.substring(startIndex, index))
                        val spanStart = builder.length
                        builder.append(boldTarget)
                        builder.setSpan(
                            ForegroundColorSpan(targetColor1),
                            spanStart,
                            builder.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        startIndex = index + boldTarget.length
                        index++
                    }

                    text.startsWith(targetColor, startIndex = index) -> {
                        builder.append(text.substring(startIndex, index))
                        val spanStart = builder.length
                        builder.append(targetColor)
                        builder.setSpan(
                            ForegroundColorSpan(targetColor1),
                            spanStart,
                            builder.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        startIndex = index + targetColor.length
                        index++
                    }

                    else -> index++
                }
            }
            builder.append(text.substring(startIndex))
        }
        return SpannedString(builder)
    }

    // Ignores clicks that come within 400 ms of the last accepted one and reports views tagged with "T6".
    private fun View.setSafeListener(onClick: (View) -> Unit) {
        // Each call keeps its own lastClick, so each view is debounced on its own, and starting
        // from 0 lets the first click pass.
        var lastClick = 0L
        setOnClickListener {
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from the system clock moving back, counts as 400 so the click is
            // accepted rather than blocked.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            if (it.tag?.toString()?.contains("T6") == true) {
                it.context.pushEvent(it.tag.toString())
            }
            onClick(it)
        }
    }

    fun init() {
        val width = ScreenUtils.getScreenWidth(this)
        val height = ScreenUtils.getScreenHeight(this)
        // Posted so the views are laid out and their top, bottom and height are real values
        // instead of 0.
        binding.tvC300iGuideTitle.post {
            val downH = binding.tvC300iGuideTitle.bottom
            val upH = binding.tvC300GuideCheck.top
            val maxHeight = binding.ivBindGuide.height
            // Example: title bottom 300 px, checkbox top 1100 px, 16 dp at density 3 = 48 px gives
            // 752; with ivBindGuide 600 px high the image becomes a 600 px square.
            var size = upH - downH - ScreenUtils.dip2px(this,16f)
            info(TAG, "init: ${maxHeight} ${size}")
            size = maxHeight.coerceAtMost(size)
            info(TAG, "init: ${size} ")
            val lp = binding.ivBindGuideBseries.layoutParams
            lp.height = size
            lp.width = size
            binding.ivBindGuideBseries.layoutParams = lp
            info(TAG, "init: ${downH} ${upH}")

        }

        binding.ivCancel.setSafeListener {
            finish()
        }
        binding.tvC300GuideCheck.setSafeListener {
            // The Next button's enabled state follows the checkbox, so the user must confirm the
            // device step first.
            binding.tvC300GuideCheck.isSelected = !binding.tvC300GuideCheck.isSelected
            binding.btC300GuideNext.isEnabled = binding.tvC300GuideCheck.isSelected
        }
        // Null when the extra is missing or is not an array.
        val deviceType = intent.extras?.get("DEVICETYPE") as? Array<Any>

        binding.ivBindGuideBseries.visibility = View.INVISIBLE
        // INVISIBLE, unlike GONE, keeps ivBindGuide in the layout, so its height can still serve
        // as the size cap in the posted block.
        binding.ivBindGuide.visibility = View.INVISIBLE
        binding.ivBindGuideBseries.setBackgroundColor(Color.TRANSPARENT)
        binding.ivBindGuideBseries.visibility = View.VISIBLE
        binding.ivBindGuideBseries.setImageResource(com.jalralor.equipment.R.drawable.h300_guide_ic)


        // Without a device type, Next stays disabled and gets no click listener, but the texts are
        // still localized.
        if (deviceType == null) {
            info(TAG, "init: missing device info")
            binding.btC300GuideNext.isEnabled = false
            setLanguage()
            return
        }
        binding.btC300GuideNext.setSafeListener {
            // Passes the same device type on under the "DEVICETYPE" key, then finishes so Back
            // does not return to this guide.
            startActivity(ScanDeviceActivity::class.java, "DEVICETYPE", deviceType)
            finish()
        }
        setLanguage()
    }


    fun setLanguage() {
        binding.tvTitle.let {
            // The view's current text is replaced only when getShowText returns a string.
            getShowText("device_c300i_pair_guide_title", it.context)
                ?.let { me -> it.text = me }
        }
        binding.btC300GuideNext.let {
            getShowText("device_wifi_config_next", it.context)
                ?.let { me -> it.text = me }
        }
        binding.tvC300GuideCheck.text = getShowText("device_h300_pair_guide_confirm").fallbackToDefault("已按图示操作，左扶手指示灯呼吸闪烁中")
        val c300SetOrangeColor = resources.getColor(com.jalralor.common.R.color.jalralor_red)
        val h300SetBlueColor = Color.parseColor("#3491FA")
        getShowText("device_c300i_pair_guide_subtitle")
        getShowText("device_ble_pair_heat_btn_tips").fallbackToDefault("腰部加热键")
        // The default subtitle contains both default labels verbatim, so they turn blue even
        // though it has no placeholders.
        binding.tvC300iGuideTitle.text = buildSpannedText(
            getShowText("device_h300i_pair_guide_subtitle")
                .fallbackToDefault("开机状态下，同时按住 总开关键 和 推杆律动键 2s 后，设备进入蓝牙配对状态"),
            getShowText("device_ble_pair_switch_tips").fallbackToDefault("总开关"),
            getShowText("device_ble_pair_support_tips").fallbackToDefault("推杆律动键 2s"),
            h300SetBlueColor
        )

        // The "{$1}" in the tip template becomes the time text, which is then colored blue.
        binding.tvH300GuideCheck.text =
            buildSpannedText(
                getShowText("device_h300_guide_tips").fallbackToDefault("同时按住图示按钮 {\$1}"),
                getShowText("device_h300_guide_tips_time").fallbackToDefault("2s"),
                h300SetBlueColor)

    }
}
