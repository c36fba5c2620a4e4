/*
 * Runs a Kuikly page that controls a T6 chair through three panels, scene massage, fan and lumbar,
 * chosen from a tab row. created fills the scene list, subscribes to BleData notifications and
 * sends read commands for addresses 4108 and 4114. The answers come back through that
 * subscription, are parsed in showBleData and update the observable fanLevel and lumbarLevel that
 * the panels read. Each click builds byte commands and posts them through sendToDevice, and
 * pageWillDestroy removes the subscription saved in bleDataRef.
 */
package com.jalralor.t6

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.withCurrentPageName
import com.example.sihookuiklydemo.ble.getHexData
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.module.CallbackRef
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.List
import com.tencent.kuikly.core.views.ListView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

/**
 * T6 智能椅主控页：场景按摩、风扇、腰托三个功能面板，点击即下发对应指令，设备回报的状态刷新面板。
 */
class T6ManagerDslPage : BasePager() {

    enum class FunctionTab { SCENE, FAN, LUMBAR }

    /**
     * These are observable, so attributes that read them inside body are re-evaluated on change:
     * the tab colours, which panel is visible and which option is highlighted.
     */
    var selectedTab by observable(FunctionTab.SCENE)
    /**
     * -1 means no scene is chosen; no list index equals it, so nothing is highlighted and
     * revealInitialSelectedScene does not scroll.
     */
    var selectedScene by observable(-1)
    var fanLevel by observable(0)
    var lumbarLevel by observable(0)
    /**
     * Holds only indices into getAllMassageCommands, so each entry equals its own position in the
     * list.
     */
    private val scenes by observableList<Int>()
    /**
     * Set by the List's ref callback when body builds; until then it is null and the scroll is
     * skipped.
     */
    private var sceneListRef: ViewRef<ListView<*, *>>? = null
    /**
     * Kept so that pageWillDestroy removes exactly this callback from NotifyModule.
     */
    private var bleDataRef: CallbackRef? = null

    override fun created() {
        super.created()
        setLogPageName("ChairControlMainPage_T6")
        scenes.addAll(getAllMassageCommands().indices)
        // Notifications meant for other pages are dropped first; the payload must be a String at
        // deviceValue.value, and anything else is ignored.
        bleDataRef = acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).addNotify("BleData") { data ->
            if (!isCurrentPageBleDataNotify(data)) return@addNotify
            val value = data.optJSONObject("deviceValue")?.opt("value")
            if (value is String) showBleData(getHexData(value))
        }
        // Asks the chair once at start for its current fan and lumbar values, so the panels can
        // show the device state instead of the default 0.
        sendToDevice(t6ReadValue(4108), t6ReadValue(4114))
    }

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // If created never stored a callback, the null ref skips the removal.
        bleDataRef?.let { acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("BleData", it) }
    }

    /**
     * 设备回报的风扇（4108）和腰托（4114）档位
     */
    private fun showBleData(packet: ByteArray) {
        // Packets that parseT6BleState rejects stop here, and addresses other than 4108 and 4114
        // leave both levels unchanged.
        val state = parseT6BleState(packet) ?: return
        when (state.address) {
            4108 -> fanLevel = state.value
            4114 -> lumbarLevel = state.value
        }
    }

    /**
     * 指令与灯页、桌页一样经 BLE_OP_LIST 交给原生写入设备
     */
    fun sendToDevice(vararg commands: ByteArray) {
        val param = withCurrentPageName()
        // Each command becomes a JSON array of its byte values, in argument order, so two commands
        // give an array of two arrays in a single post.
        param.put("sendValueArray", JSONArray().apply { commands.forEach { put(it.toList()) } })
        acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify("BLE_OP_LIST", param)
    }

    /**
     * Page width minus getWdp(32): the 16 left margin the panel area gets in body, plus as much
     * again on the right.
     */
    fun panelWidth(): Float = pagerData.pageViewWidth - getWdp(32)

    /**
     * 场景列表出现时滚动到已选场景
     */
    fun revealInitialSelectedScene() {
        if (selectedScene < 0) return
        // Each scene item spans SCENE_ITEM_WIDTH, so with scene 2 selected the list scrolls
        // horizontally to 2 × getWdp(88).
        sceneListRef?.view?.setContentOffset(selectedScene * getWdp(SCENE_ITEM_WIDTH), 0f)
    }

    fun selectScene(index: Int) {
        // Because scenes holds indices, the list position is also the scene number passed to the
        // command builder.
        selectedScene = index
        val (duration, level, area) = buildT6SceneMassageCommands(index)
        // The start commands are spread into one sendToDevice call, so they go out together in one
        // BLE_OP_LIST post.
        sendToDevice(*buildT6MassageStartCommands(duration, level, area))
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            View {
                attr(BodyContainerAttr(ctx))
                View {
                    attr {
                        flexDirectionRow()
                        marginTop(ctx.pagerData.statusBarHeight)
                        height(getHdp(44))
                        alignItemsCenter()
                    }
                    Text {
                        attr {
                            marginLeft(getWdp(16))
                            text(ctx.getLanguage("common_back", "返回"))
                        }
                        event {
                            click { ctx.acquireModule<BridgeModule>("HRBridgeModule").closePage() }
                        }
                    }
                    // 原生的更多设置、健康测量和活动记录页（KRRouterAdapter 的 native/ 路由）
                    listOf(
                        "T6_MORE_SETTING" to ctx.getLanguage("device_more_setting", "更多设置"),
                        "T6_HEARLTH_MEASURE" to ctx.getLanguage("device_health_measure", "健康测量"),
                        "T6_ACTIVITY_HISTORY" to ctx.getLanguage("activity_health_report", "健康报告"),
                    ).forEach { (route, title) ->
                        Text {
                            attr {
                                marginLeft(getWdp(16))
                                text(title)
                            }
                            event {
                                click { ctx.openNameWithTitle("native/$route", title) }
                            }
                        }
                    }
                }
                View {
                    attr {
                        flexDirectionRow()
                        justifyContentSpaceAround()
                        marginTop(getHdp(12))
                    }
                    // tabButton only returns a builder; the trailing call runs it inside this row,
                    // so its Text is added here. levelRow and optionItem are used the same way.
                    ctx.tabButton(FunctionTab.SCENE, ctx.getLanguage("t6_scene", "场景"))()
                    ctx.tabButton(FunctionTab.FAN, ctx.getLanguage("t6_fan", "风扇"))()
                    ctx.tabButton(FunctionTab.LUMBAR, ctx.getLanguage("t6_lumbar", "腰托"))()
                }
                View {
                    attr {
                        flex(1f)
                        marginLeft(getWdp(16))
                        width(ctx.panelWidth())
                    }
                    View {
                        attr {
                            absolutePositionAllZero()
                            // Reads selectedTab, so this scene panel is shown only while SCENE is
                            // the selected tab.
                            visibility(ctx.selectedTab == FunctionTab.SCENE)
                        }
                        List {
                            ref { ctx.sceneListRef = it }
                            attr(ScenePanelListAttr(ctx))
                            event(ScenePanelDidAppear(ctx))
                            vforIndex({ ctx.scenes }) { scene, index, _ ->
                                val (duration, _, _) = buildT6SceneMassageCommands(scene)
                                // A 20-minute scene at index 0 is labelled 1 · 20min; the selected
                                // lambda is passed unevaluated, so the highlight follows
                                // selectedScene.
                                ctx.optionItem("${index + 1} · ${duration}min", { ctx.selectedScene == index }) {
                                    ctx.selectScene(index)
                                }()
                            }
                        }
                    }
                    View {
                        attr(FanPanelContainerAttr(ctx))
                        // The level is stored before sending, so the highlight moves at once; a
                        // later device report through showBleData can overwrite it.
                        ctx.levelRow({ ctx.fanLevel }) { level ->
                            ctx.fanLevel = level
                            ctx.sendToDevice(buildT6FanCommand(level))
                        }()
                    }
                    View {
                        attr(LumbarPanelContainerAttr(ctx))
                        ctx.levelRow({ ctx.lumbarLevel }) { level ->
                            ctx.lumbarLevel = level
                            ctx.sendToDevice(buildT6LumbarCommand(level))
                        }()
                    }
                }
            }
        }
    }

    private fun tabButton(tab: FunctionTab, title: String): ViewBuilder {
        val ctx = this
        return {
            Text {
                attr {
                    text(title)
                    color(if (ctx.selectedTab == tab) ctx.theme.colors.primary else Color.GRAY)
                }
                event {
                    click { ctx.selectedTab = tab }
                }
            }
        }
    }

    /**
     * 0 关、1 低、2 高三档
     */
    private fun levelRow(current: () -> Int, onSelect: (Int) -> Unit): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    flexDirectionRow()
                    justifyContentSpaceAround()
                    marginTop(getHdp(24))
                }
                listOf("off" to "关", "low" to "低", "high" to "高").forEachIndexed { level, (key, name) ->
                    ctx.optionItem(ctx.getLanguage("t6_level_$key", name), { current() == level }) {
                        // level is the pair's position in the list, so reordering the pairs
                        // changes the numbers sent; each label is looked up under t6_level_ plus
                        // its key.
                        onSelect(level)
                    }()
                }
            }
        }
    }

    private fun optionItem(title: String, selected: () -> Boolean, onClick: () -> Unit): ViewBuilder {
        val ctx = this
        return {
            View {
                attr {
                    // 80 wide plus a margin of 4 on each side makes the 88 per scene that
                    // revealInitialSelectedScene steps by.
                    size(getWdp(SCENE_ITEM_WIDTH - 8), getHdp(64))
                    margin(getWdp(4))
                    allCenter()
                    borderRadius(getWdp(12))
                    backgroundColor(if (selected()) ctx.theme.colors.primary else ctx.theme.colors.grey_1)
                }
                event {
                    click { onClick() }
                }
                Text {
                    attr {
                        text(title)
                    }
                }
            }
        }
    }

    companion object {
        private const val SCENE_ITEM_WIDTH = 88f
    }
}
