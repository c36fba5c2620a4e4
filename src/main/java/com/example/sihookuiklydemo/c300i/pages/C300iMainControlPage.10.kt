package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.base.ToastGravity
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.common.LowBatteryDialog
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.jalralor.module_c300i.ble.getColorList
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {
    // 是否启用座椅低电量提示弹窗。
    private var enableLowBatteryPrompt = false

    // 连接状态：默认未连接。
    var connectState: DEVICESTATE by observable(DEVICESTATE.UNCONNECTED)

    /**
     * 构造 C 系列顶部圆形资源按钮视图。
     */
    private fun c300CircleAssetButton(
        imageName: String,
        diameterPx: Float,
        click: () -> Unit,
    ): ViewContainer<*, *>.() -> Unit = {
        // 创建外层容器并完成按钮尺寸、点击事件和图标渲染。
        View {
            // 设置按钮尺寸，时钟和灯光按钮裁剪为圆形。
            attr {
                size(50.getWdp(), diameterPx)
                // A radius of 25 is half the 50 width, which clips these two buttons to a circle
                // and keeps the overlay inside that circle.
                if (imageName == "side_clock.png" || imageName == "side_light.png") {
                    borderRadius(25.getWdp())
                    overflow(true)
                }
            }
            // 绑定点击事件并转发到业务回调。
            event {
                this.click {
                    click.invoke()
                }
            }
            // 渲染按钮内部图标，夜间模式使用深色资源。
            Image {
                attr {
                    size(50.getWdp(), diameterPx)
                    // Names without a dark variant map to themselves, so night mode falls back to
                    // the normal image.
                    val resolvedImageName =
                        when (imageName) {
                            "side_light.png" -> "side_light_dark.png"
                            "side_clock.png" -> "side_clock_dark.png"
                            "nav_back.png" -> "nav_back_dark.png"
                            "nav_menu.png" -> "nav_menu_dark.png"
                            else -> imageName
                        }
                    // 拼接图标地址并完成加载，保证按钮图标可正常展示。
                    src(c300ControlPanelAsset(if (isNightMode()) resolvedImageName else imageName))
                    resizeContain()
                }
            }
            // Only the clock and light buttons get the disconnected overlay, so the back and menu
            // buttons stay usable without a device.
            if (imageName == "side_clock.png" || imageName == "side_light.png") {
                addMaskView().invoke(this)
            }
        }
    }

    /**
     * 关闭 C 系列主控页面。
     */
    private fun closeC300ControlPage() {
        // iOS closes through the bridge module and passes the isBind page parameter back; other
        // platforms use the router.
        if (pagerData.isIOS) {
            val isBind = pagerData.params.optBoolean("isBind")
            acquireModule<BridgeModule>("HRBridgeModule")
                .closePage("isBind", isBind)
        } else {
            acquireModule<RouterModule>("KRRouterModule").closePage()
        }
        KLog.i("C300iMainControlPage", "关闭C300I控制页")
    }

    /**
     * 计算 C 系列页面的顶部安全区内边距。
     */
    private fun c300TopSafePadding(): Float {
        // 状态栏高度无效时回退到 24 的顶部安全间距。
        val topSafeHeight = pagerData.statusBarHeight.takeIf { it > 0f } ?: 24.getHdp()
        return topSafeHeight
    }

    /**
     * 计算 C 系列标题栏在安全间距之外的额外顶部内边距。
     */
    private fun c300TopBarExtraPadding(): Float {
        // iOS 额外间距为 16，其他平台为 25。
        return (if (pagerData.isIOS) 16 else 25).getHdp()
    }

    /**
     * 打开 C 系列更多设置页。
     */
    private fun openC300MoreSettings() {
        logChairAction("MoreSettingClick")
        openNameWithTitle(
            "c300iMoreSettings",
            getLanguage("device_more_setting", "更多设置"),
        )
        KLog.i("C300iMainControlPage", "打开C300I更多设置")
    }

    fun initColorInfo() {
        KLog.i("TAG", "initColorInfo: ")
        // The list is cleared first so repeated calls don't duplicate entries; a null colour list
        // leaves it empty.
        diyColorArray.clear()
        getColorList(pager)?.let { def ->
            diyColorArray.addAll(def)
        }
    }

    fun initMassageMode() {
        // The on-image, off-image and name arrays share one index per massage mode, so their order
        // must match.
        massageImgArrays = arrayOf(
            "control_catwalk_on_img.png",
            "control_extension_on_img.png",
            "control_serpentine_on_img.png",
            "control_butterfly_on_img.png",
            "control_wavy_on_img.png",
        )
        massageOffImgArrays = arrayOf(
            "control_catwalk_off_img.png",
            "control_extension_off_img.png",
            "control_serpentine_off_img.png",
            "control_butterfly_off_img.png",
            "control_wavy_off_img.png",
        )
        massageModeNameArray = arrayOf(
            getLanguage("device_c300i_massage_mode_1", "猫步"),
            getLanguage("device_c300i_massage_mode_2", "犀奔"),
            getLanguage("device_c300i_massage_mode_3", "蛇行"),
            getLanguage("device_c300i_massage_mode_4", "蝶舞"),
            getLanguage("device_c300i_massage_mode_5", "海浪"),
        )
    }

    lateinit var sceneModeArray: Array<String>

    fun initSceneMode() {
        sceneModeArray = arrayOf(
            getLanguage("device_c300i_mode_waist_support", "护腰模式"),
            getLanguage("device_c300i_mode_siesta", "午睡模式"),
            getLanguage("device_c300i_mode_vitality", "活力模式"),
            getLanguage("device_c300i_mode_relaxing", "舒缓模式"),
            getLanguage("device_c300i_mode_diy", "自定义模式"),
        )
    }

    var colorSelectedPosition by observable(0)

    /**
     * 构造未连接状态下的页面遮罩视图。
     */
    fun addMaskView(borderRadius: Float = 0f): ViewContainer<*, *>.() -> Unit = {
        vif({ connectState != DEVICESTATE.CONNECTED }){
            View {
                attr {
                    // Zero offsets on all four sides stretch the overlay over the whole parent.
                    absolutePosition(0f, 0f, 0f, 0f)
                    autoDarkEnable(false)
                    if (borderRadius > 0f) {
                        this.borderRadius(borderRadius)
                        overflow(true)
                    }
                    backgroundColor(getTheme().colors.bg_2a)
                }
                event {
                    // Taps that land on the overlay only write a log line.
                    click {
                        KLog.i("C300iMainControlPage", "设备未连接，已拦截C系列控制操作")
                    }
                }
            }
        }
    }

    var showLowBatteryDialog by observable(false)

    // 低电量提醒弹窗
    fun lowBatteryDialog(): ViewContainer<*, *>.() -> Unit = {
        vif({ enableLowBatteryPrompt && showLowBatteryDialog }){
            LowBatteryDialog {
                attr {
                    setDialogHeight(434f)
                    setTitleName("低电量提醒")
                }
                event {
                    onDismiss {
                        // Dismissing and confirming both clear the flag, so the dialog closes
                        // either way.
                        showLowBatteryDialog = false
                    }
                    onConfirm {
                        showLowBatteryDialog = false
                    }
                }
            }
        }
    }

    // 消息提示
    fun getMsgView(): ViewContainer<*, *>.() -> Unit = {
        vif({ showMsgDialog }) {
            Modal {
                ToastDialog {
                    attr {
                        setMsg(toastMsg)
                        setToastGravity(ToastGravity.TOP)
                    }
                    event {
                        onDissMiss {
                            showMsgDialog = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存氛围灯色值到最近颜色列表。
     */
    private fun rememberAmbientLightColor(color: Color) {
        // Colours are compared on their RGB bits only (mask 0x00ffffff), so two values differing
        // just in alpha count as the same colour and nothing is stored.
        val isExistColor = ambientLightRecentColors.any { (it.hexColor and 0x00ffffff) == (color.hexColor and 0x00ffffff) }
        if (isExistColor) return
        // The newest colour goes to the front, so the list runs from most to least recent.
        ambientLightRecentColors.add(0, color)
        // The list is capped at 6: adding a seventh colour drops the oldest entry at the end.
        while (ambientLightRecentColors.size > 6) {
            ambientLightRecentColors.removeAt(ambientLightRecentColors.lastIndex)
        }
        KLog.i("C300iMainControlPage", "保存C300I氛围灯常用色：color=${color.hexColor}")
    }
}
