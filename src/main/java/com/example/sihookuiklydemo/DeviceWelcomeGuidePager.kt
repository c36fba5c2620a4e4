/*
 * Runs a first-use guide for a newly added device, showing one step at a time: a localized title
 * and subtitle, a row of swipeable step images, page dots, and Next/Finish and Skip buttons. All
 * of these share one piece of state, the observable currentPage. Swiping the image list updates it
 * through pageIndexDidChanged. The Next button increments it and scrolls the list through the
 * stored ViewRef. The title block and the dot row sit in vbind blocks that rebuild when it
 * changes, and some subtitles are split into highlighted and plain spans by keyword matching.
 * Tapping Skip, or Next on the last step, closes the page through the router module.
 */
package com.example.sihookuiklydemo

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.base.wsp
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vbind
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.PageList
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.views.RichText
import com.tencent.kuikly.core.views.Span
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.compose.Button
import kotlin.math.min

/**
 * 设备首次使用引导页。
 */
class DeviceWelcomeGuidePager : BasePager() {

    /**
     * Assigned by the PageList ref callback while the body is built and null before that, so
     * nextPage uses a safe call and, without it, only changes currentPage without scrolling.
     */
    private var guidePageListRef: ViewRef<PageListView<*, *>>? = null
    /**
     * Index into guides, kept within 0..guides.lastIndex by the swipe handler's coerceIn and by
     * the bound check in nextPage; reading it inside vbind blocks is what makes those blocks
     * rebuild.
     */
    private var currentPage by observable(0)

    /**
     * One guide step: the language key whose value holds the title and subtitle on two lines,
     * their fallback texts, and a page-asset file name for the image.
     */
    private data class GuideItem(
        val languageKey: String,
        val defaultTitle: String,
        val defaultSubtitle: String,
        val image: String,
    )

    /**
     * List order is the paging order, and the list size sets lastIndex, which decides the dot
     * count and when Next turns into Finish.
     */
    private val guides = listOf(
        GuideItem(
            languageKey = "device_guide_text1",
            defaultTitle = "太棒了！",
            defaultSubtitle = "设备已成功添加，先来熟悉您的智能人体工学椅吧~",
            image = "step01.gif",
        ),
        GuideItem(
            languageKey = "device_guide_text2",
            defaultTitle = "多模式切换",
            defaultSubtitle = "顺/逆时针调节旋钮可实现智能人体工学椅专注办公、正常办公、休闲、午休模式切换",
            image = "step02.gif",
        ),
        GuideItem(
            languageKey = "device_guide_text3",
            defaultTitle = "靠背升降",
            defaultSubtitle = "调节靠背位置让你的颈部得到最舒适的支撑！按摩开启时，上下调节可实现肩部/颈部按摩的随意切换哦~",
            image = "step03.gif",
        ),
        GuideItem(
            languageKey = "device_guide_text4",
            defaultTitle = "坐垫调节",
            defaultSubtitle = "拨动前后拨杆完成座垫高度和坐垫深度的调节",
            image = "step04.gif",
        ),
        GuideItem(
            languageKey = "device_guide_text5",
            defaultTitle = "语音助手",
            defaultSubtitle = "您可以说：“小昊小昊”，唤醒语音助手，说出以下控制指令即可控制智能人体工学椅",
            image = "device_a_ts_5.webp",
        ),
        GuideItem(
            languageKey = "device_guide_text6",
            defaultTitle = "更多功能",
            defaultSubtitle = "尝试使用智能人体工学椅触摸屏或App完成一次健康检测、按摩放松、白噪音播放吧!",
            image = "device_a_ts_6.webp",
        ),
    )

    /**
     * Looks up the localized text with "title\nsubtitle" as the default, then turns literal
     * backslash-n sequences, including a variant with a space, into real newlines. Example: a
     * value "A\\nB" becomes ("A", "B").
     */
    private fun guideText(item: GuideItem): Pair<String, String> {
        val value = getLanguage(item.languageKey, "${item.defaultTitle}\n${item.defaultSubtitle}")
            .replace("\\n", "\n")
            .replace("\\ n", "\n")
        // limit = 2 splits only at the first newline, so any further newlines stay inside the
        // subtitle.
        val lines = value.split("\n", limit = 2)
        // Each half falls back to its default on its own; a value with no newline gives an empty
        // second part, so the default subtitle is shown.
        val title = lines.firstOrNull().orEmpty().ifBlank { item.defaultTitle }
        val subTitle = lines.getOrNull(1).orEmpty().ifBlank { item.defaultSubtitle }
        return title to subTitle
    }

    /**
     * Only the last two step keys return keywords; any other key gets an empty list, which
     * subtitleSegments turns into one plain span.
     */
    private fun highlightedWords(languageKey: String): List<String> {
        return if (languageKey == "device_guide_text5") {
            // "Hey, Jalralor." must stay before "Hey, Jalralor". When both match at the same index, the
            // first one in the list wins, so the trailing period is highlighted too.
            listOf("小昊小昊", "Hey, Jalralor.", "Hey, Jalralor", "Ciao Jalralor", "Ei, Jalralor.", "시후 안녕", "Сяо Хао, Сяо Хао", "シャオハオ シャオハオ", "شياو هاو شياو هاو", "Xiaohao Xiaohao")
        } else if (languageKey == "device_guide_text6") {
            // Lists wording from several languages because the subtitle comes from getLanguage;
            // only words found verbatim (case-sensitive substring) in the current text get
            // highlighted.
            listOf(
                "健康检测", "按摩放松", "白噪音播放",
                "health check", "relaxation massage", "white noise playback",
                "健康チェック", "マッサージ", "ホワイトノイズの再生",
                "Gesundheitscheck", "Entspannungsmassage", "Wiedergabe von weißem Rauschen",
                "건강 검진", "마사지 휴식", "백색 소음 재생",
                "теста на здоровье", "массажа для расслабления", "воспроизведения белого шума",
                // العربية
                "الفحص الصحي", "التدليك والاسترخاء", "تشغيل الضوضاء البيضاء",
                "controllo della salute", "rilassarti con un massaggio", "ascoltare rumori bianchi",
                "chequeo de salud", "masaje de relajación", "reproducir ruido blanco",
                "gezondheidscheck", "ontspanningsmassage", "witte-ruisafspeling",
                "contrôle de santé", "massage relaxant",
                "écouter un bruit blanc",
                "check-up de saúde", "massagem relaxante", "reprodução de ruído branco",
                // Türkçe
                "sağlık kontrolü", "rahatlama masajı", "beyaz gürültü çalma",
                // ไทย
                "ตรวจสุขภาพ", "การนวดและผ่อนคลาย", "เล่นเสียงสีขาว",
            )
        } else {
            emptyList()
        }
    }

    // 按关键词出现的位置拆分副标题，关键词片段标记为高亮
    private fun subtitleSegments(item: GuideItem, subTitle: String): List<Pair<String, Boolean>> {
        val words = highlightedWords(item.languageKey)
        // With no keywords the whole subtitle is one plain segment, even when it is empty.
        if (words.isEmpty()) return listOf(subTitle to false)

        val result = mutableListOf<Pair<String, Boolean>>()
        // Each pass removes everything up to and including the earliest match, so the loop ends
        // only because no keyword is an empty string.
        var remaining = subTitle
        while (remaining.isNotEmpty()) {
            // Takes the earliest keyword in the remaining text. minByOrNull keeps list order on
            // ties. For example, "say Hey, Jalralor. now" gives ("say ", false), ("Hey, Jalralor.",
            // true), (" now", false).
            val next = words
                .mapNotNull { word ->
                    val index = remaining.indexOf(word)
                    // indexOf finds just the first occurrence in the remaining text; later
                    // occurrences are picked up on later passes.
                    if (index >= 0) index to word else null
                }
                .minByOrNull { it.first }
            // No keyword is left, so the rest becomes one plain segment. An empty subtitle never
            // enters the loop and yields an empty list.
            if (next == null) {
                result += remaining to false
                break
            }

            val (index, word) = next
            // A keyword at index 0 adds no empty plain segment before it.
            if (index > 0) result += remaining.substring(0, index) to false
            result += word to true
            // Matching resumes after the whole keyword, so overlapping keywords cannot be
            // highlighted twice.
            remaining = remaining.substring(index + word.length)
        }

        return result
    }

    override fun body(): ViewBuilder {
        // Sizes are computed once per build. Pad mode comes from the "isPad" page parameter or
        // from UIAdapter's large-screen check.
        val pageWidth = pagerData.pageViewWidth
        val isPad = pagerData.params.optBoolean("isPad") || UIAdapter.isLargeScreen()
        // The button column is 40.wdp narrower than the page on phones; on pads it is 48.wdp
        // narrower, but never wider than 280.wdp, so a wide screen gets the cap.
        val compactPageWidth = if (isPad) {
            min(pageWidth - 48.wdp, 280.wdp)
        } else {
            pageWidth - 40.wdp
        }
        // On pads the image width depends on compactPageWidth (48.wdp narrower, capped at
        // 220.wdp); on phones it is 84.wdp narrower than the page.
        val compactImageWidth = if (isPad) {
            min(compactPageWidth - 48.wdp, 220.wdp)
        } else {
            pageWidth - 84.wdp
        }
        val imageHeight = 432.hdp
        return {
            View {
                attr {
                    width(pageWidth)
                    height(pagerData.pageViewHeight)
                    backgroundColor(theme.colors.background)
                }

                // Rebuilds the title and subtitle when currentPage changes; guides[currentPage]
                // cannot go out of range because currentPage is kept within the list.
                vbind({ currentPage }) {
                    View {
                        attr {
                            width(pageWidth - 40.wdp)
                            width(pageWidth - 40.wdp)
                            height(100.hdp)
                            marginLeft(20.wdp)
                            marginTop(64.hdp)
                        }
                        Text {
                            attr {
                                text(guideText(guides[currentPage]).first)
                                color(theme.colors.mainTextColor)
                                fontSize(28.wsp)
                                fontWeightBold()
                                useDpFontSizeDim(true)
                            }
                        }
                        RichText {
                            attr {
                                marginTop(8.hdp)

                                color(theme.colors.grey_4)
                                fontSize(16.wsp)
                                useDpFontSizeDim(true)
                                // The subtitle is limited to two lines whatever its length.
                                lines(2)
                            }
                            val item = guides[currentPage]
                            // Each segment becomes one Span, and highlighted segments take
                            // deviceConnectedColor instead of the regular button text color.
                            subtitleSegments(item, guideText(item).second).forEach { (text, highlight) ->
                                Span {
                                    text(text)
                                    color(
                                        if (highlight) theme.colors.deviceConnectedColor
                                        else theme.colors.deskPanelButtonTextColor
                                    )
                                }
                            }
                        }
                    }
                }

                PageList {
                    ref {
                        guidePageListRef = it
                    }
                    attr {
                        marginTop(36.hdp)

                        width(pageWidth)
                        height(imageHeight)
                        pageDirection(true)
                        // The item width equals the list width, so one page move shows exactly one
                        // guide image.
                        pageItemWidth(pageWidth)
                        pageItemHeight(imageHeight)
                        showScrollerIndicator(false)
                    }
                    event {
                        pageIndexDidChanged { params ->
                            val newIndex = (params as JSONObject).optInt("index").coerceIn(0, guides.lastIndex)
                            // Writes only on change. After nextPage sets the index and scrolls,
                            // the resulting event carries the same index and triggers no second
                            // update.
                            if (newIndex != currentPage) {
                                currentPage = newIndex
                            }
                        }
                    }
                    // The images are built once outside any vbind, so a page change does not
                    // rebuild them.
                    guides.forEach { item ->
                        View {
                            attr {
                                height(imageHeight)
                                width(pageWidth)
                                alignItemsCenter()
                            }
                            Image {
                                attr {
                                    width(compactImageWidth)
                                    height(imageHeight)
                                    overflow(true)
                                    src(ImageUri.pageAssets(item.image))
                                    resizeCover()
                                    borderRadius(32.hdp)
                                }
                            }
                        }
                    }
                }

                // Dot indicator: the active dot widens into a 31.wdp pill in jalralor_red, and the
                // others stay small grey circles.
                vbind({ currentPage }) {
                    View {
                        attr {
                            marginTop(10.hdp)
                            height(10.hdp)
                            flexDirectionRow()
                            justifyContentCenter()
                            alignItemsCenter()
                        }
                        guides.indices.forEach { index ->
                            View {
                                attr {
                                    width(if (index == currentPage) 31.wdp else 9.hdp)
                                    height(9.hdp)
                                    margin(
                                        top = 36.hdp,
                                        left = 2.wdp,
                                        right = 2.wdp,
                                    )
                                    borderRadius(9.hdp)
                                    backgroundColor(if (index == currentPage) theme.colors.jalralor_red else theme.colors.grey_3)
                                }
                            }
                        }
                    }
                }

                // Pinned 42.hdp above the bottom and centered: for example, a page 375 wide with
                // compactPageWidth 335 gives left = 20.
                View {
                    attr {
                        positionAbsolute()
                        left((pageWidth - compactPageWidth) / 2f)
                        width(compactPageWidth)
                        bottom(42.hdp)
                    }

                    Button {
                        attr {
                            height(48.hdp)
                            borderRadius(24.wdp)
                            backgroundColor(theme.colors.jalralor_red)
                            highlightBackgroundColor(theme.colors.jalralor_red_press)
                            justifyContentCenter()
                            alignItemsCenter()
                            titleAttr {
                                // The label reads currentPage to choose Finish on the last step
                                // and Next on the others.
                                text(
                                    if (currentPage == guides.lastIndex) {
                                        getLanguage("common_finish", "完成")
                                    } else {
                                        getLanguage("device_wifi_config_next", "下一步")
                                    }
                                )
                                color(Color.WHITE)
                                fontSize(16.wsp)
                                useDpFontSizeDim(true)
                            }
                        }
                        event {
                            click {
                                // On the last step nextPage closes the guide rather than
                                // advancing.
                                nextPage()
                            }
                        }
                    }

                    Button {
                        attr {
                            marginTop(12.hdp)
                            height(48.hdp)
                            borderRadius(24.wdp)
                            backgroundColor(theme.colors.grey_2)
                            highlightBackgroundColor(theme.colors.btnCancel_press_color)
                            justifyContentCenter()
                            alignItemsCenter()
                            titleAttr {
                                text(getLanguage("device_connect_classic_skip", "跳过"))
                                color(theme.colors.mainTextColor)
                                fontSize(16.wsp)
                                useDpFontSizeDim(true)
                            }
                        }
                        event {
                            click {
                                skipGuide()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * On the last index the guide closes. Otherwise it advances by one and animates the list to
     * the new page.
     */
    private fun nextPage() {
        if (currentPage >= guides.lastIndex) {
            skipGuide()
            return
        }

        currentPage += 1
        // Scrolling follows the state change; the list's own index event then matches currentPage
        // and is ignored.
        guidePageListRef?.view?.let { view ->
            view.scrollToPageIndex(currentPage, true)
        }
        // Logs the step number counting from 1, so index 2 is logged as step 3.
        KLog.i("DeviceWelcomeGuidePager", "引导页进入第${currentPage + 1}页")
    }

    private fun skipGuide() {
        KLog.i("DeviceWelcomeGuidePager", "关闭西昊首次使用引导")

        // Both Skip and Finish end here, closing this page through the router module registered as
        // "KRRouterModule".
        acquireModule<RouterModule>("KRRouterModule").closePage()
    }
}
