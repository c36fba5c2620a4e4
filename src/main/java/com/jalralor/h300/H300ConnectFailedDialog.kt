/*
 * Shows a draggable bottom sheet that reports a failed connection, with a highlighted pairing tip,
 * a guide image area and Cancel and Reconnect buttons. onCreate binds the layout, then sets up
 * navigation bar insets, sizes the guide area, fills the texts and attaches the click handlers.
 * The insets listener stores the bar sizes in fields that getMaxHeight and limitGuideHeight read,
 * so both adjust once insets arrive. Each button calls the matching OnClickListener method, if one
 * is set, and then dismisses the sheet.
 */
package com.jalralor.h300

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.lxj.xpopupext.popup.JalralorDragBottomPopup
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.fallbackToDefault
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.deviceh100.R
import com.jalralor.deviceh100.databinding.DialogH300ConnectFailedBinding

class H300ConnectFailedDialog(context: Context) : JalralorDragBottomPopup(context) {

    private lateinit var binding: DialogH300ConnectFailedBinding
    /**
     * The layout's own bottom padding, kept so each inset pass adds the bar height to this base
     * rather than to padding that was already increased.
     */
    private var initialBottomPadding = 0
    private var navigationBarBottom = 0
    private var navigationBarHorizontal = 0
    /**
     * Optional; when it is null, the buttons only dismiss the sheet.
     */
    var onClickListener: OnClickListener? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_h300_connect_failed
    }

    override fun getMaxHeight(): Int {
        // The sheet may use 88% of the screen height minus the bottom bar, and navigationBarBottom
        // stays 0 until the insets listener has run.
        return (ScreenUtils.getScreenHeight(context) * 0.88f).toInt() - navigationBarBottom
    }

    override fun onCreate() {
        super.onCreate()
        binding = DialogH300ConnectFailedBinding.bind(popupImplView)
        // Must be read before applyNavigationBarInsets changes the bottom padding, or the base
        // would already include the bar.
        initialBottomPadding = binding.root.paddingBottom
        applyNavigationBarInsets()
        limitGuideHeight()
        initText()
        initListener()
    }

    /**
     * Replaces the {$1} or {$} placeholder with replacement and colors only the first occurrence
     * of replacement. For example, raw "Hold {$1}" with "2s" gives "Hold 2s", with the span
     * covering 5 to 7. If there is no match, the text is returned without color.
     */
    private fun buildHighlightText(raw: String, replacement: String, color: Int): SpannedString {
        val spannable = SpannableStringBuilder()
        val source = raw.replace("{\$1}", replacement).replace("{\$}", replacement)
        val start = source.indexOf(replacement)
        if (start < 0) {
            spannable.append(source)
        } else {
            spannable.append(source.substring(0, start))
            val span = ForegroundColorSpan(color)
            val spanStart = spannable.length
            spannable.append(replacement)
            spannable.setSpan(
                span,
                spanStart,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.append(source.substring(start + replacement.length))
        }
        return SpannedString(spannable)
    }

    private fun applyNavigationBarInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            navigationBarBottom = navigationBars.bottom
            navigationBarHorizontal = navigationBars.left + navigationBars.right
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                initialBottomPadding + navigationBarBottom
            )
            // The side bars change the available width, so the guide is resized on every inset
            // pass.
            limitGuideHeight()
            insets
        }
        // Requests an inset dispatch so the listener runs even when insets were applied before it
        // was set.
        ViewCompat.requestApplyInsets(binding.root)
    }

    private fun initListener() {
        binding.tvCancel.setSafeListener {
            onClickListener?.onCancel()
            dismiss()
        }
        binding.tvReconnect.setSafeListener {
            onClickListener?.onReconnect()
            dismiss()
        }
    }

    // Ignores clicks within 400 ms of the last accepted one and reports tagged views as events.
    private fun View.setSafeListener(action: () -> Unit) {
        // Per-view state captured by this listener's closure.
        var lastClick = 0L
        this.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, from a clock moving back, counts as 400, so that click is accepted.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action()
        }
    }

    private fun limitGuideHeight() {
        val params = binding.layoutGuide.layoutParams as? ConstraintLayout.LayoutParams ?: return
        val maxGuideHeight = ScreenUtils.dip2px(context, 286f)
        val availableWidth = ScreenUtils.getScreenWidth(context) -
            ScreenUtils.dip2px(context, 48f) -
            navigationBarHorizontal
        // Keeps a 344:286 width-to-height ratio, multiplying before the integer division. For
        // example, at 1080 px wide and density 3 with no side bars, (1080 - 144) * 286 / 344 =
        // 778, which is under the 858 px cap.
        params.height = (availableWidth.coerceAtLeast(0) * 286 / 344)
            .coerceAtMost(maxGuideHeight)
        binding.layoutGuide.layoutParams = params
    }

    private fun initText() {
        binding.tvTitle.text = getShowText(
            "setting_third_connect_failed",
            context
        ).fallbackToDefault("连接失败")

        // Pairing tip with the hold time drawn in the blue color.
        binding.tvGuideTips.text = buildHighlightText(
            getShowText("h300_pair_guide_image_prompt", context).fallbackToDefault("同时按住图示按钮 {\$1}"),
            getShowText("device_h300_guide_tips_time", context).fallbackToDefault("2s"),
            resources.getColor(com.jalralor.common.R.color.jalralor_blue)
        )
        binding.tvDesc.text = getShowText(
            "h300_reconnect_prompt",
            context
        ).fallbackToDefault("检测到您在新手机上登录，您可以通过手控器让设备重新进入配对模式后以保证设备正常连接。")
        binding.tvCancel.text = getShowText(
            "common_cancel",
            context
        ).fallbackToDefault("取消")
        binding.tvReconnect.text = getShowText(
            "device_re_connected",
            context
        ).fallbackToDefault("重新连接")
    }

    interface OnClickListener {
        fun onCancel()
        fun onReconnect()
    }
}
