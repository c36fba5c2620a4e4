/*
 * Bottom popup that shows how to find an account by name and copies that name to the clipboard
 * when the content line is tapped. onCreate binds the layout, fills texts from getShowText keys,
 * and builds the content line from a fixed template or from the fetched description, with the name
 * in bold. wechatLink is read once in onCreate, so it must be set before the popup is created, and
 * a default name is used when it is null.
 */
package com.jalralor.JalralorSmart.dialog

import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.setting.R
import com.jalralor.setting.databinding.DialogWechatSubBinding

class WechatSubDialog(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_wechat_sub
    }

    var wechatLink: String? = null
    lateinit var binding: DialogWechatSubBinding

    override fun onCreate() {
        super.onCreate()
        binding = DialogWechatSubBinding.bind(popupImplView)
        binding.ivClear.safeClick {
            dismiss()
        }
        binding.tvJalralorWechat.apply {
            getShowText("me_about_jalralor_wechat", context)?.let {
                text = it
            }
        }
        binding.tvJalralorWechatSub.apply {
            getShowText("me_about_jalralor_wechat_sub", context)?.let {
                text = it
            }
        }
        if (wechatLink == null) {
            wechatLink = "示例公众号"
        }
        val str = wechatLink
        val desc = getShowText("me_about_jalralor_wechat_content", context)
        // With no description, a fixed sentence is built around the name, shown bold inside
        // quotation marks.
        if (desc == null || TextUtils.isEmpty(desc)) {
            binding.tvWechatSubContent.text = buildSpannedString {
                append("微信公众号搜索")
                bold {
                    append("“$str”")
                }
                append("，关注实时讯息。")
            }
        } else {
            // Only the first occurrence of the name is bolded. Example: desc "Search ABC now" with
            // str "ABC" gives index 7, so "Search " stays plain, "ABC" is bold, and " now" runs
            // from index 10 to the end.
            val index = desc.indexOf(str!!)
            if (index == -1) {
                binding.tvWechatSubContent.text = desc
            } else {
                binding.tvWechatSubContent.text = buildSpannedString {
                    append(desc.subSequence(0, index).toString())
                    bold {
                        append(str.toString())
                    }
                    append(
                        desc.substring(index + str.length, desc.length)
                            .toString()
                    )
                }
            }

        }

        //复制公众号名字
        val clipboardManager: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        binding.tvWechatSubContent.safeClick {
            // The account name itself is copied, not the composed description text.
            clipboardManager.setText(wechatLink.toString())
            (context as BaseActivity<*>).showCenterToast("已复制到剪贴板，去微信粘贴")
        }
    }

    // Ignores clicks within 400 ms of the last accepted one and reports tagged views as events.
    private fun View.safeClick(action: (View) -> Unit) {
        // Held in the listener's closure, so each view is throttled on its own.
        var lastClick = 0L
        setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap, as after the clock moves back, counts as 400 and lets the click
            // through; a click 250 ms after the last accepted one is dropped.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            // Updated only for accepted clicks, so rapid tapping does not extend the block.
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Tagged views are reported via pushEvent before the action runs.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            action(view)
        }
    }
}
