/*
 * Language picker dialog for the desk. created() first fills languageList from the configured
 * string or the defaults, then clamps attr.currentIndex into the list's range and sets the title.
 * dialogContent() builds a scroll picker and a row of cancel and confirm buttons. The picker's
 * drag-end callback updates the shared selectedIndex and selectedLanguage state. Cancel asks for
 * dismissal. Confirm logs the current selection and passes it to the registered confirmHandler,
 * and does nothing else.
 */
package com.example.myapplication.base

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MyScrollPicker
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button

/**
 * 升降桌语言切换弹窗视图
 * 继承自 AdaptiveActionDialogView，自适应字体大小以适应不同设备
 * 提供取消和确认两个按钮
 */
class DeskLanguageDialogView : AdaptiveActionDialogView<DeskLanguageDialogAttr, DeskLanguageDialogEvent>() {

    // 当前选中的索引（响应式）
    private var selectedIndex by observable(0)

    // 当前选中的语言（响应式）
    private var selectedLanguage by observable("")

    // 语言列表数据（响应式）
    private val languageList by observableList<String>()

    /**
     * Framework factory that supplies the typed attr, so that attr.currentIndex and attr.titleName
     * can be read and written.
     */
    override fun createAttr(): DeskLanguageDialogAttr {
        return DeskLanguageDialogAttr()
    }

    override fun createEvent(): DeskLanguageDialogEvent {
        return DeskLanguageDialogEvent()
    }

    override fun created() {
        super.created()
        // This must run before the clamp below, because the clamp range uses
        // languageList.lastIndex.
        initLanguageList()

        // 根据当前语言索引初始化选中项
        selectedIndex = ((attr.currentIndex).coerceIn(
            0,
            languageList.lastIndex.coerceAtLeast(0)
        ))
        // Given the eight defaults, a currentIndex of 11 clamps to 7 and a currentIndex of -2
        // clamps to 0. If the list were empty, lastIndex -1 is raised to 0, getOrNull returns null
        // and orEmpty gives an empty name.
        selectedLanguage = languageList.getOrNull(selectedIndex).orEmpty()

        // The title comes from the pager's language lookup, with the Chinese text as fallback.
        attr.titleName = language("desk_change_lanuage", "语言切换")

        KLog.i(
            "升降桌语言弹窗",
            "初始化语言：设备索引=${attr.currentIndex}，选中索引=$selectedIndex，语言=$selectedLanguage"
        )
    }

    override fun dialogContent(): ViewBuilder {
        return {
            // 滚动选择器，自适应字体大小
            MyScrollPicker(languageList, selectedIndex) {
                attr {
                    marginTop(adaptiveDialogHeight(20f))
                    marginBottom(adaptiveDialogHeight(20f))
                    borderRadius(8.wdp)
                    itemWidth = 100.wdp
                    itemHeight = adaptiveDialogHeight(40f)
                    countPerScreen = 5
                    itemFontSize = 17.wsp
                    itemFontSizeCenter = 19.wsp
                    itemBackGroundColor = colors.background
                    itemTextColorCenter = colors.mainTextColor
                    alignSelfCenter()
                }
                event {
                    // The index is the picker's position in languageList, so confirmHandler gets a
                    // matching language and index pair.
                    dragEndEvent { centerValue, index ->
                        // 滚动停止时更新选中值和索引
                        selectedIndex = index
                        selectedLanguage = centerValue
                        KLog.i("升降桌语言弹窗", "滚动选择语言：索引=$index，语言=$centerValue")
                    }
                }
            }

            View {
                attr {
                    margin(
                        top = adaptiveDialogHeight(8f),
                        left = 16.wdp,
                        right = 16.wdp
                    )
                    height(adaptiveDialogHeight(45f))
                    flexDirectionRow()
                }
                // 取消按钮，自适应字体大小
                Button {
                    attr {
                        titleAttr {
                            text(getCancelText(this@DeskLanguageDialogView.pager as BasePager))
                            color(colors.mainTextColor)
                            fontSize(15.wsp)
                            useDpFontSizeDim(true)
                        }
                        // Each button is half of the dialog width minus 48 wdp. That 48 is the 16
                        // left and 16 right row margins plus this button's 16 right margin, so the
                        // two buttons fill the row exactly.
                        size((adaptiveDialogWidth() - 48.wdp) / 2, adaptiveDialogHeight(45f))
                        marginRight(16.wdp)
                        borderRadius(23.wdp)
                        backgroundColor(colors.grey_1a)
                    }
                    event {
                        click {
                            KLog.i("升降桌语言弹窗", "点击取消语言切换")
                            // Cancel only logs and requests dismissal, which reaches any handler
                            // registered through onCancelClick via onDismiss.
                            logDeskAction(
                                this@DeskLanguageDialogView,
                                "SwitchLanguageCancelClick"
                            )
                            // 通过弹窗关闭事件传递取消
                            this@DeskLanguageDialogView.requestDismiss()
                        }
                    }
                }

                // 确认按钮，自适应字体大小
                Button {
                    attr {
                        titleAttr {
                            text(getConfirmText(this@DeskLanguageDialogView.pager as BasePager))
                            color(colors.controlOnAccentColor)
                            fontSize(15.wsp)
                            useDpFontSizeDim(true)
                        }
                        size((adaptiveDialogWidth() - 48.wdp) / 2, adaptiveDialogHeight(45f))
                        borderRadius(23.wdp)
                        backgroundColor(colors.jalralor_red)
                    }
                    event {
                        click {
                            KLog.i(
                                "升降桌语言弹窗",
                                "确认语言切换：索引=$selectedIndex，语言=$selectedLanguage"
                            )
                            // The tracking map carries only the language name and not the index.
                            logDeskAction(
                                this@DeskLanguageDialogView,
                                "SwitchLanguageConfirmClick",
                                hashMapOf<String, String>(
                                    "DeskLanguageTracking" to selectedLanguage
                                )
                            )
                            // 调用确认回调
                            this@DeskLanguageDialogView.event.confirmHandler?.invoke(selectedLanguage, selectedIndex)
                        }
                    }
                }
            }
        }
    }

    /**
     * 初始化语言列表
     * 优先使用配置的语言列表，为空时使用默认的8种语言
     */
    private fun initLanguageList() {
        // These defaults are used when the configured string is empty or when parsing it yields no
        // entries.
        val defaultLanguages = listOf("中文", "英文", "法语", "德语", "荷兰语", "意大利语", "西班牙语", "波兰语")
        val languageConfig = language("desk_language_list", "")

        if (languageConfig.isEmpty()) {
            languageList.addAll(defaultLanguages)
            return
        }

        // The separator is chosen in the order "、", then ",", then space, and only one separator
        // is used. For example, "中文, 英文" splits on "," into "中文" and " 英文", which are then
        // trimmed. A mixed string like "中文、英文,法语" splits only on "、", leaving "英文,法语" as one
        // entry.
        val separator = when {
            languageConfig.contains("、") -> "、"
            languageConfig.contains(",") -> ","
            else -> " "
        }

        val configuredLanguages = languageConfig
            .split(separator)
            .map { it.trim() }
            .filter { it.isNotEmpty() }

        // ifEmpty covers strings made only of separators or blanks, such as ", ,", which produce
        // no entries after the filter.
        languageList.addAll(configuredLanguages.ifEmpty { defaultLanguages })
    }

    private fun language(key: String, default: String): String {
        // The cast throws ClassCastException if the hosting pager is not a BasePager.
        return (pager as BasePager).getLanguage(key, default)
    }
}
