/*
 * Shows a scrollable voice-function panel with a wake-word switch, the wake word, and a list of
 * example command strings. Every text goes through the BasePager localization lookup, with a
 * built-in default. created() sets the title, fits the height to the page and logs the switch
 * state. The switch writes attr.isOpen and then forwards the new value to the event handler.
 * voiceExamples is built fresh from the language keys each time it is called, once in created()
 * for the log and once in dialogContent.
 */
package com.example.sihookuiklydemo.common

import com.example.myapplication.base.AdaptiveActionDialogView
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.min

class T6VoicePromptDialog : AdaptiveActionDialogView<T6VoicePromptDialogAttr, T6VoicePromptDialogEvent>() {

    override fun created() {
        super.created()
        attr.titleName = language("device_voice_function", "语音功能")
        // Takes the smaller of the two. When the page minus 36.hdp is shorter than 620.hdp, the
        // dialog uses that smaller height, so it stays 36.hdp short of the page height.
        attr.dialogHeight = min(620.hdp, (pagerData.pageViewHeight - 36.hdp))
        // voiceExamples() is called here only for its size, which is 11 entries.
        KLog.i("T6VoicePromptDialog", "打开T6语音提示弹窗：语音唤醒=${attr.isOpen}，口令组数=${voiceExamples().size}")
    }

    /**
     * Inside the nested builder lambdas, this resolves to each child view. For that reason the
     * dialog's attr, colors and language are reached through ctx.
     */
    override fun dialogContent(): (ViewContainer<*, *>.() -> Unit) {
        val ctx = this
        // The examples are built once, outside the returned lambda, and then reused by the forEach
        // below.
        val examples = voiceExamples()
        return {
            Scroller {
                attr {
                    marginTop(12.hdp)
                    width(ctx.adaptiveDialogWidth())
                    // The scroller is the dialog height minus 74 adaptive design units. It reads
                    // the height already set in created(), after the page cap.
                    height(ctx.attr.dialogHeight - ctx.adaptiveDialogHeight(74f))
                    showScrollerIndicator(false)
                }
                View {
                    attr {
                        width(ctx.adaptiveDialogWidth())
                        // The bottom padding keeps the last example pill away from the scroller's
                        // lower edge.
                        padding(bottom = ctx.adaptiveDialogHeight(24f))
                    }
                    View {
                        attr {
                            margin(left = 24.wdp, right = 24.wdp)
                            minHeight(72.hdp)
                            padding(top = 8.hdp, bottom = 8.hdp)
                            flexDirectionRow()
                            alignItemsCenter()
                        }
                        View {
                            attr {
                                // The text column is the dialog width minus 132.wdp, which leaves
                                // room for the 24.wdp side margins, the spacer and the switch.
                                width(ctx.adaptiveDialogWidth() - 132.wdp)
                            }
                            Text {
                                attr {
                                    text(ctx.language("device_voice_wake_up", "语音唤醒"))
                                    color(ctx.colors.mainTextColor)
                                    fontSize(15.wsp)
                                    fontWeightBold()
                                    useDpFontSizeDim(true)
                                }
                            }
                            Text {
                                attr {
                                    marginTop(5.hdp)
                                    width(ctx.adaptiveDialogWidth() - 132.wdp)
                                    text(ctx.language("device_voice_wake_up_tips", "关闭后无法用“小昊小昊”唤醒座椅"))
                                    color(ctx.colors.fg_2)
                                    fontSize(11.wsp)
                                    lineHeight(17.hdp)
                                    useDpFontSizeDim(true)
                                }
                            }
                        }
                        // This flex spacer absorbs the leftover row width and pushes the switch to
                        // the right edge.
                        View {
                            attr {
                                flex(1f)
                            }
                        }
                        MySwitch {
                            attr {
                                // The switch starts from attr.isOpen as it is when the dialog is
                                // built.
                                isOn(ctx.attr.isOpen)
                            }
                            event {
                                switchOnChanged {
                                    // attr.isOpen is updated before notifying, so the handler and
                                    // any rebuild see the new state. The handler receives the
                                    // value as Any?, so receivers must cast it.
                                    ctx.attr.isOpen = it
                                    ctx.event.voiceChangedHandler?.invoke(it)
                                    KLog.i("T6VoicePromptDialog", "切换T6语音唤醒：开启=$it")
                                }
                            }
                        }
                    }
                    View {
                        attr {
                            margin(top = 8.hdp, left = 24.wdp, right = 24.wdp)
                            // A hairline divider, half a unit high, separates the switch row from
                            // the wake-word section.
                            height(0.5f)
                            backgroundColor(ctx.colors.grey_1)
                        }
                    }
                    Text {
                        attr {
                            margin(top = 18.hdp, left = 24.wdp)
                            text(ctx.language("device_voice_wake_up_text", "唤醒词"))
                            color(ctx.colors.mainTextColor)
                            fontSize(14.wsp)
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            margin(top = 7.hdp, left = 24.wdp)
                            text(ctx.language("device_voice_xiaohao", "小昊小昊"))
                            color(ctx.colors.fg_2)
                            fontSize(12.wsp)
                            useDpFontSizeDim(true)
                        }
                    }
                    Text {
                        attr {
                            margin(top = 20.hdp, left = 24.wdp)
                            text(ctx.language("device_voice_example", "语音控制示例"))
                            color(ctx.colors.mainTextColor)
                            fontSize(14.wsp)
                            fontWeightBold()
                            useDpFontSizeDim(true)
                        }
                    }
                    // invoke(this) applies each pill builder to the current inner View, so the
                    // pills stack in list order.
                    examples.forEach { example ->
                        ctx.voiceExampleItem(example).invoke(this)
                    }
                }
            }
        }
    }

    // Each entry lists alternative spoken commands separated by '|'.
    private fun voiceExamples(): List<String> {
        // There are 11 localized keys, text1 to text11, and their order sets the display order.
        // Each default is used when no translation exists.
        return listOf(
            language("device_voice_ctrl_text1", "打开按摩|开启按摩|关闭按摩|按摩关闭"),
            language("device_voice_ctrl_text2", "我要按肩|肩部按摩|关闭肩部按摩"),
            language("device_voice_ctrl_text3", "我要按腰|腰部按摩|关闭腰部按摩"),
            language("device_voice_ctrl_text4", "加大力度|力度大一点|减小力度|力度小一点"),
            language("device_voice_ctrl_text5", "打开风扇|打开座椅通风|关闭风扇|关闭座椅通风"),
            language("device_voice_ctrl_text6", "提高风速|大点风|降低风速|小点风"),
            language("device_voice_ctrl_text7", "腰托前调|腰托往前|腰托后调|腰托往后"),
            language("device_voice_ctrl_text8", "静音模式|关闭声音|静音|开启声音|退出静音|打开声音"),
            language("device_voice_ctrl_text9", "增大音量|声音大一点|减小音量|声音小一点"),
            language("device_voice_ctrl_text10", "上一首|上一曲|下一首|下一曲"),
            language("device_voice_ctrl_text11", "继续播放|恢复播放|播放|暂停播放|停止播放")
        )
    }

    /**
     * Builds one pill 48.hdp high with a 24.wdp corner radius. Its text is 32.wdp narrower than
     * the pill, so long command lists wrap inside it.
     */
    private fun voiceExampleItem(example: String): (ViewContainer<*, *>.() -> Unit) {
        val ctx = this
        return {
            View {
                attr {
                    margin(top = 12.hdp, left = 24.wdp, right = 24.wdp)
                    width(ctx.adaptiveDialogWidth() - 48.wdp)
                    height(48.hdp)
                    borderRadius(24.wdp)
                    backgroundColor(ctx.colors.grey_1a)
                    allCenter()
                }
                Text {
                    attr {
                        width(ctx.adaptiveDialogWidth() - 80.wdp)
                        // The whole entry is shown in curly quotes, with its '|' separators left
                        // as they are.
                        text("“$example”")
                        color(ctx.colors.fg_2)
                        fontSize(12.wsp)
                        textAlignCenter()
                        useDpFontSizeDim(true)
                    }
                }
            }
        }
    }

    private fun language(key: String, defaultText: String): String {
        // Throws ClassCastException if the hosting pager is not a BasePager.
        return (pager as BasePager).getLanguage(key, defaultText)
    }

    override fun createAttr(): T6VoicePromptDialogAttr = T6VoicePromptDialogAttr()

    override fun createEvent(): T6VoicePromptDialogEvent = T6VoicePromptDialogEvent()
}

fun ViewContainer<*, *>.T6VoicePromptDialog(init: T6VoicePromptDialog.() -> Unit) {
    // This lets a container write T6VoicePromptDialog { ... }. addChild creates the dialog and
    // applies init to it.
    addChild(T6VoicePromptDialog(), init)
}
