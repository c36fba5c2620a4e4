/*
 * Shows a fixed table of fault codes, each with a description and a remedy, under a navigation bar
 * that closes the page. When the page is created, getIssuesArray builds 28 default entries and
 * asks getIssuesTrans for a localized text at the same index. It splits whichever text wins into
 * an IssueBean appended to the observable listIssues. body() renders a header row and then one row
 * per bean through vforIndex. The header and the rows share the same 1:2:2 flex split and the same
 * third-column margin, which keeps the columns aligned.
 */
package com.example.sihookuiklydemo

import com.example.myapplication.base.NavBar
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.ObservableThreadSafetyMode
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class IssuePage : BasePager() {

    /**
     * Backing list for the table rows. Thread-safety mode NONE means no locking, and
     * getIssuesArray only ever adds to it.
     */
    private var listIssues by observableList<IssueBean>(ObservableThreadSafetyMode.NONE)

    override fun body(): ViewBuilder {
        // Inside the builder lambdas `this` is the current view, so the pager is captured here to
        // reach listIssues.
        val ctx = this
        return {
            NavBar {
                attr {
                    // Falls back to the built-in title when titleName is null.
                    title = titleName ?: "故障说明"
                    rightIconShow = false
                    isDarkMode = isNightMode()
                    // The bar is pushed down by navigationBarHeight only when pagerData.isOhOs()
                    // is true.
                    if (pagerData.isOhOs()) {
                        padding(
                            top = pagerData.navigationBarHeight,
                        )
                    }
                }
                event {
                    onClick {
                        // Any click on the bar closes this page through the router module
                        // registered as KRRouterModule.
                        acquireModule<RouterModule>("KRRouterModule").closePage()
                    }
                }
            }
            attr {
                backgroundColor(theme.colors.background)
            }
            // Header row. Its three Text columns use the same flex weights (1, 2, 2) and the same
            // third-column margin as each data row below, so headings sit over their values.
            View {
                attr {
                    height(getNewFloatPx(44f))
                    flexDirectionRow()
                    alignItemsCenter()
                    justifyContentSpaceEvenly()
                    backgroundColor(theme.colors.grey_1)
                }
                Text {
                    attr {
                        flex(1f)
                        textAlignCenter()
                        text(getLanguage("desk_issus_code", "错误代码"))
                        useDpFontSizeDim(true)
                        color(theme.colors.mainTextColor)
                        fontSize(getNewFloatPx(14f))
                    }
                }
                Text {
                    attr {
                        flex(2f)
                        fontSize(getNewFloatPx(14f))
                        text(getLanguage("desk_issue", "故障说明"))
                        color(theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                Text {
                    attr {
                        flex(2f)
                        margin(getNewFloatPx(16f))
                        text(getLanguage("desk_issus_solution", "处理方式"))
                        color(theme.colors.mainTextColor)
                        fontSize(getNewFloatPx(14f))
                        useDpFontSizeDim(true)
                    }
                }
            }
            // flex(1f) gives the list the height left under the bar and the header.
            List {
                attr {
                    flex(1f)
                }
                // vforIndex reads listIssues through a lambda, so each bean added later produces a
                // new row. index and count are not used.
                vforIndex({ ctx.listIssues }) { bean, index, count ->
                    View {
                        View {
                            attr {
                                paddingTop(4f)
                                paddingBottom(4f)
                                // minHeight rather than height lets a row grow when a description
                                // or remedy wraps, while short rows still get at least 44.
                                minHeight(44f)
                                flexDirectionRow()
                                alignItemsCenter()
                                justifyContentSpaceEvenly()
                            }
                            Text {
                                attr {
                                    flex(1f)
                                    textAlignCenter()
                                    // A text with fewer than three segments leaves null fields,
                                    // and those show as empty cells.
                                    text(bean.issueCode ?: "")
                                    fontSize(getNewFloatPx(14f))
                                    useDpFontSizeDim(true)
                                    color(theme.colors.mainTextColor)
                                }
                            }
                            Text {
                                attr {
                                    useDpFontSizeDim(true)
                                    flex(2f)
                                    fontSize(getNewFloatPx(14f))
                                    text(bean.issueDec ?: "")
                                    color(theme.colors.mainTextColor)
                                }
                            }
                            Text {
                                attr {
                                    flex(2f)
                                    margin(getNewFloatPx(16f))
                                    text(bean.issueReslove ?: "")
                                    color(theme.colors.mainTextColor)
                                    fontSize(getNewFloatPx(14f))
                                    useDpFontSizeDim(true)
                                }
                            }
                        }
                        // One-unit grey separator under each row.
                        View {
                            attr {
                                backgroundColor(theme.colors.grey_2)
                                height(1f)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun created() {
        super.created()
        setLogPageName("FaultDescriptionSetting")
        // Filling the list once here keeps it free of duplicate rows, since getIssuesArray appends
        // without clearing.
        getIssuesArray()
    }

    /**
     * Pairs each default text with the translation at the same index, so the 28 defaults must stay
     * in the same order as the 28 keys in getIssuesTrans. Inserting an entry in one list and not
     * the other shifts every later translation onto the wrong code.
     */
    fun getIssuesArray() {
        // Default texts: "code\ndescription\nsolution", separated by a literal backslash-n
        val issuesArray = ArrayList<String>()
        issuesArray.add("E01\\n主电源电压超过45V \\n检查主电源")
        issuesArray.add("E02\\n丝杆之间高度偏差超过lcm \\n重新初始化")
        issuesArray.add("E04\\n手控器连接或者通讯错误 \\n检查手控器线")
        issuesArray.add("E05\\n遇阻停显示 \\n松开按键，重新运行")
        issuesArray.add("E06\\n主电源启动未成功，低于 20V \\n更换主电源，或者检查主电源连接线")
        issuesArray.add("E07\\n主电源运行的时候保护，低于20V \\n重新上电")
        issuesArray.add("E08 \\n桌面运行的时候倾斜 \\n重新初始化")
        issuesArray.add("HOT \\n电源温度过高，或者 18 分钟内运行超过2分钟 \\n等待电源温度降低，或者让系统休息 18 分钟重新运行")
        issuesArray.add("E11 \\n电机 1 未连接 \\n检查连接线")
        issuesArray.add("E12 \\n电机 1 电流采样通道出错 \\n更换控制盒")
        issuesArray.add("E13 \\n电机 1 缺相，有相线断开 \\n检查电机是否相线连接不正常")
        issuesArray.add("E14 \\n电机 1 霍尔错误，或霍尔线断开 \\n检查霍尔信号，或者更换连接线")
        issuesArray.add("E15 \\n电机 1 内部短路 \\n更换电机")
        issuesArray.add("E16 \\n电机 1 堵转 \\n重新初始化")
        issuesArray.add("E17 \\n电机 1 运转方向错误 \\n调换电机线或者霍尔线")
        issuesArray.add("E18 \\n电机 1 负载太大，过载 \\n减少负载")
        issuesArray.add("E21 \\n电机 2 未连接 \\n检查电机连接线")
        issuesArray.add("E22 \\n电机 2 电流采样通道出错 \\n更换控制盒")
        issuesArray.add("E23 \\n电机 2 缺相，有相线断开 \\n检查电机是否相线连接不正常")
        issuesArray.add("E24 \\n电机 2 霍尔错误，或霍尔线断开 \\n检查霍尔信号，或者更换连接线")
        issuesArray.add("E25 \\n电机 2 内部短路 \\n更换电机")
        issuesArray.add("E26 \\n电机 2 堵转 \\n重新初始化")
        issuesArray.add("E27 \\n电机 2 运转方向错误 \\n调换电机线或者霍尔线")
        issuesArray.add("E28 \\n电机 2 负载太大\\n减少负载")
        issuesArray.add("E40 \\n串联有控制器掉线 \\n检查连接线")
        issuesArray.add("E41 \\n串联信号有错误 \\n检查连接线，或者更换控制器")
        issuesArray.add("E42 \\n存储器错误 \\n更换控制器")
        issuesArray.add("E43 \\n遇阻停传感器错误 \\n更换控制器")

        val issuesArrayTrans = getIssuesTrans()
        // A translation wins only when it exists and is non-empty. A missing index (getOrNull
        // gives null) or an empty string falls back to the default s.
        issuesArray.forEachIndexed { index, s ->
            val trans = issuesArrayTrans.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: s
            // This splits on the two characters backslash and n, not on a newline. For example,
            // "E16 \\nA \\nB" gives ["E16 ", "A ", "B"]. Parts are not trimmed, so a space before
            // a separator stays in the cell text, and segments after the third are ignored.
            val split = trans.split("\\n")
            // getOrNull keeps a text with fewer segments from throwing, and the missing fields
            // become null.
            listIssues.add(IssueBean(split.getOrNull(0), split.getOrNull(1), split.getOrNull(2)))
        }
    }

    /**
     * Returns one entry per key, in key order, with an empty string where a key has no
     * translation, so result[i] lines up with issuesArray[i].
     */
    fun getIssuesTrans(): ArrayList<String> {
        val result = ArrayList<String>()
        // Keys are listed in the same order as the defaults in getIssuesArray.
        arrayOf(
            "desk_issus_1",
            "desk_issus_2",
            "desk_issus_4",
            "desk_issus_5",
            "desk_issus_6",
            "desk_issus_7",
            "desk_issus_8",
            "desk_issus_hot",
            "desk_issus_11",
            "desk_issus_12",
            "desk_issus_13",
            "desk_issus_14",
            "desk_issus_15",
            "desk_issus_16",
            "desk_issus_17",
            "desk_issus_18",
            "desk_issus_21",
            "desk_issus_22",
            "desk_issus_23",
            "desk_issus_24",
            "desk_issus_25",
            "desk_issus_26",
            "desk_issus_27",
            "desk_issus_28",
            "desk_issus_40",
            "desk_issus_41",
            "desk_issus_42",
            "desk_issus_43",
        ).forEach { s ->
            if (getLanguage(s, "").isNotEmpty()) {
                // getLanguage is called with an empty fallback, so an empty result counts as no
                // translation.
                result.add(getLanguage(s, ""))
            } else {
                // An empty string still fills the slot, so later keys keep their index.
                result.add("")
            }
        }
        return result
    }

    /**
     * Fields are nullable because a split text may have fewer than three segments. The view turns
     * null into an empty cell.
     */
    data class IssueBean(
        val issueCode: String?,
        val issueDec: String?,
        val issueReslove: String?
    )
}
