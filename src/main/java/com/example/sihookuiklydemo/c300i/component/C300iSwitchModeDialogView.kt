/*
 * Presents a sheet of five seat mode cards, each sized to a third of the sheet width. The current
 * card is marked with a red border and a check icon, and each tapped position is reported through
 * the confirm handler. Cards come from the fixed list 0 to 4, and the highlight follows
 * currentModeIndex, which both created() and the body set from the attributes. On large screens
 * the sheet is centred with all corners rounded; on phones it sits at the bottom. The animated
 * flag fades the mask and slides the sheet in. A mask tap closes it, and the cancel handler runs
 * after the closing animation. A settings icon opens the mode settings page.
 */
package com.example.sihookuiklydemo.c300i.component

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.ble.readData
import com.example.sihookuiklydemo.ble.sendNotifyList
import com.example.sihookuiklydemo.ble.setTimerDuration
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Animation
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.ComposeEvent
import com.tencent.kuikly.core.base.ComposeView
import com.tencent.kuikly.core.base.Translate
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iSwitchModeDialogView :ComposeView<C300iSwitchModeDialogViewAttr, C300iSwitchModeDialogViewEvent>() {
   val colorModeNameArray by observableList<String>()
   /**
    * False until viewDidLayout(); it drives the mask colour and the sheet offset, and setting it
    * false on a mask tap starts the close.
    */
   var animated by observable(false)

    private var bottomBtnSelectedPosition by observable(0)
    private var modeSelectedPosition by observable(-1)
    private var colorSelectedPosition by observable(-1)
    private val diyColorArray by observableList<Int>()

    private var colorLightEnable by observable(true)

    private var saveColorListName = ""
    private var powerSelected by observable(true)

    private var showHotDurationDialog by observable(false)

    private var currentHotTimeIndex by observable(0)
    private var currentHotTimeStr by observable("")
    private var currentHotCustomTimeIndex by observable(0)
    private var currentRemidTypeIndex by observable(0)
    /**
     * True whenever the attribute's currentModeIndex is anything other than 0.
     */
    var isOpen by observable(false)
    /**
     * Position of the highlighted card in list. The border compares it with each cell's index and
     * the check icon with its item, which agree because list holds 0 to 4 in order.
     */
    var currentModeIndex by observable(0)

    /**
     * Mode ids filled in created(); every entry equals its own position.
     */
    private val list by observableList<Int>()



    override fun created() {
        super.created()
        val params = pagerData.params
        val userId = params?.optInt("userId") ?: 0
        val macAddress = params?.optJSONObject("bindDeviceInfo")?.optString("macAddress") ?: ""
        // Key built from the user id, the MAC address and a fixed suffix; when params is null it
        // becomes "0ColorList".
        saveColorListName = "" + userId + macAddress + "ColorList"

        colorModeNameArray.addAll(arrayOf(
            "流光",
            "呼吸",
            "单色渐变",
            "声音律动",
        ))

        // The five mode ids; their order is the order of the cards.
        list.add(0)
        list.add(1)
        list.add(2)
        list.add(3)
        list.add(4)

        isOpen=(attr as C300iSwitchModeDialogViewAttr).currentModeIndex!=0
        // indexOf gives -1 for an id outside 0 to 4, so no card is highlighted; e.g. id 3 gives
        // position 3.
        currentModeIndex = list.indexOf((attr as C300iSwitchModeDialogViewAttr).currentModeIndex) // 模式在列表中的位置

        KLog.i("C300iSwitchModeDialogView","打开模式切换弹窗：布局="+if (isCenteredLargeScreen()) "大屏居中" else "手机底部")
    }

    override fun body(): ViewBuilder {
        val ctx = this
        return {
            attr {
                // 全屏遮罩：大屏时弹层居中，手机上弹层贴底
                absolutePosition(0f, 0f, 0f, 0f)
                if (ctx.isCenteredLargeScreen()) {
                    justifyContentCenter()
                } else {
                    justifyContentFlexEnd()
                }
                alignItemsCenter()
                // Mask alpha goes from 0 to 0.5 as animated turns true, driven by the spring
                // animation below.
                if (ctx.animated) {
                    backgroundColor(Color(0,0,0,0.5f))
                } else {
                    backgroundColor(Color(0,0,0,0.0f))
                }
                animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)
                // Mask height is the page view height, so the mask covers the whole page.
                height(ctx.pagerData.pageViewHeight)
            }



            event {
                // A tap outside the sheet only clears animated; the owner is told in
                // animationCompletion, once the slide-out ends.
                click {
                    ctx.animated = false

                }
                // Runs after both open and close; only when animated is false does it call the
                // cancel handler, and only if one is set.
                animationCompletion{
                    if(!ctx.animated){
                        ctx.event.getCancelClickHandler()?.let { it() }
                    }
                }
            }

            View {
                View{
                    attr {
                        alignSelfCenter()
                        backgroundColor(0xFFE0E2E7L)
                        size(40f,3f)
                        marginTop(6f)
                        borderRadius(3f)
                    }

                }
                // 拦截点击，避免触发外层遮罩的关闭
                event {
                    click {
                    }
                }
                attr {
                    width(ctx.dialogWidth())
                    // Height keeps a fixed ratio to the width, e.g. a 375-wide sheet is about 404
                    // tall.
                    height(ctx.dialogWidth()*1.0773333932427466f)
                    backgroundColor((pager as BasePager).theme.colors.background)
                    paddingBottom(66f)
                    // A centred sheet rounds all four corners; the bottom sheet rounds only the
                    // top two, because it rests on the bottom edge.
                    if (ctx.isCenteredLargeScreen()) {
                        borderRadius(16f, 16f, 16f, 16f)
                    } else {
                        borderRadius(16f, 16f, 0f, 0f)
                    }
                    if (ctx.animated) {
                        transform(Translate(0f, 0f))
                    } else {
                        // 未展开时向下移出可视区域
                        val y = if (ctx.isCenteredLargeScreen()) 2f else 1f
                        transform(Translate(0f, y))
                    }
                    animation(Animation.springEaseIn(0.5f, 0.92f, 1f), ctx.animated)

                }
                Text {
                    attr {
                        text(getLanguage("desk_change_mode", "切换模式"))

                        fontSize(getNewFloatPx(15f))
                        marginTop(getNewFloatPx(16f))
                        alignSelfCenter()
                        color((pager as BasePager).theme.colors.mainTextColor)
                        useDpFontSizeDim(true)
                    }
                }
                // Replaces the value set in created(), so the indexOf result computed there is
                // discarded while the body is built.
                ctx.currentModeIndex = (ctx.attr as C300iSwitchModeDialogViewAttr).currentIndex
                // Invokes the card grid builder on this container, so the cards are added right
                // after the title.
                ctx.getModeItemView().invoke(this)
                View {
                    attr {
                        // Pins a 60 by 60 box near the top right, 24 from the top and right edges,
                        // to hold the settings icon.
                        absolutePosition(top = 24f, left = ctx.dialogWidth()-60f-24f, bottom = 0f, right = 24f)
                        size(60f, 60f)  // 设定图标大小
                        backgroundColor(Color.TRANSPARENT)
                    }

                    Image {
                        attr {
                            alignSelfFlexEnd()

                            size(getNewFloatPx(24f), getNewFloatPx(24f))
                            margin(right = getNewFloatPx(0f))
                            resizeContain()

                            src(ImageUri.commonAssets("c300i_mode_settings.png"))
                        }

                        // 点击打开模式设置页
                        event {
                            // Opens the mode settings page and passes this pager's params on
                            // unchanged; the dialog's own state is not touched.
                            click {
                                val routerModulePage =
                                    ctx.acquireModule<RouterModule>(RouterModule.MODULE_NAME)
                                routerModulePage.openPage(
                                    "MassageModeSettingPage",
                                    ctx.pagerData.params
                                )

                            }
                        }

                    }


                }

            }
        }
    }

    /**
     * Returns a builder so body() can insert the grid into its own container; card sizes are
     * computed once, when this method is called.
     */
    fun getModeItemView():ViewBuilder{
        val ctx = this
        val blueTooth = pager as BasePager

        //宽 总宽 - 两边间距 - 中间间隔
        val modeW = (ctx.dialogWidth() - 28.0f - 10.0f * 2.0f) / 3.0f
        val modeH = modeW * 1.33027523f

        return {
            View {
                attr {
                    flexDirectionRow()
                    // Wrapping row, so cards that do not fit move to the next line.
                    flexWrapWrap()
                    flex(1f)
                    marginTop(getNewFloatPx(24f))
                    marginLeft(getNewFloatPx(14f))
                }

                // Builds one card per list entry and rebuilds when the observable list changes;
                // item is the mode id and index is its position.
                vforIndex({ ctx.list }) { item, index,i ->
                    View {
                        attr {
                            size(modeW, modeH)

                            if (index == ctx.currentModeIndex) {
                              val array:JSONArray = JSONArray()
                                array.put(setTimerDuration(item).toList())
                                array.put(readData(0xD40E).toList())
                                sendNotifyList(ctx,"sendValueArray",array)
                            }else
                            {
                                // Cards other than the highlighted one get the grey background.
                                backgroundColor((pager as BasePager).theme.colors.grey_1a)

                            }


                            marginBottom(8.0f)  // 设置底部边距
                            marginLeft(5.0f)
                            marginRight(5.0f)
                            allCenter()
                            borderRadius(20f)
                        }

                        // 点击选中模式
                        event {
                            // Marks the tapped card and passes its position to the confirm
                            // handler; the sheet does not close here.
                            click {
                                    ctx.currentModeIndex = index
                                    ctx.event.getConfirmClickHandler()?.let { it(index) }

                            }
                        }

                        View {
                            View {
                                attr {
                                    // Only the highlighted card gets the 2-wide red border, and it
                                    // redraws whenever currentModeIndex changes.
                                    border(Border(if(ctx.currentModeIndex == index) 2f else 0f,   BorderStyle.SOLID, Color.RED))

                                    size(modeW, modeH)
                                    borderRadius(20f)
                                }
                                Image {
                                    attr {
                                        var imageSrc = "home_paradigm_tilpasning_img.png"
                                        // Picks the artwork by mode id; any id outside 0 to 4
                                        // keeps the first image.
                                        when (item) {
                                               0 -> {
                                                          imageSrc = "home_paradigm_tilpasning_img.png"
                                                }
                                               1 -> {
                                                          imageSrc = "home_paradigm_girdle_img.png"
                                                }
                                               2 -> {
                                                          imageSrc = "home_paradigm_siesta_img.png"
                                               }
                                               3 -> {
                                                          imageSrc = "home_paradigm_kraft_img.png"
                                               }
                                               4 -> {
                                                         imageSrc = "home_paradigm_mild_img.png"
                                            }
                                            else -> {

                                                }
                                        }
                                        resizeContain()
                                        resizeStretch()
                                        borderRadius(20f)
                                        size(modeW, modeH)
                                        src(ImageUri.commonAssets(imageSrc))
                                    }
                                }
                            }




                            Image {
                                attr {

                                    absolutePosition(bottom = 10f, right = 10f)
                                    src(ImageUri.commonAssets("device_home_checkbox_fill_icon.png"))
                                    size(24f, 24f)
                                    // Check icon shows only on the highlighted card; comparing
                                    // with item works like the index test because each id equals
                                    // its position.
                                    visibility(ctx.currentModeIndex == item)
                                }
                            }
                            Text {
                                attr {
                                    absolutePosition(top = 12f, left = 8f)
                                    fontSize(getNewFloatPx(14f))
                                    // Label chosen by mode id; 4 and any id not listed fall into
                                    // the last branch.
                                    text(when (item) {
                                        0 -> getLanguage("device_c300i_mode_diy", "自定义模式")
                                        1 -> getLanguage("device_c300i_mode_waist_support", "护腰模式")
                                        2 -> getLanguage("device_c300i_mode_siesta", "午睡模式")
                                        3 -> getLanguage("device_c300i_mode_vitality", "活力模式")
                                        else -> getLanguage("device_c300i_mode_relaxing", "舒缓模式")
                                    } )
                                    color(Color.WHITE)
                                    useDpFontSizeDim(true)
                                }
                            }

                        }

                    }
                }
            }
        }
    }

    /**
     * Setting animated only after the first layout lets the closed state render first, so the
     * change animates in.
     */
    override fun viewDidLayout() {

        super.viewDidLayout()
        animated = true

    }

    override fun createEvent(): C300iSwitchModeDialogViewEvent {
        return C300iSwitchModeDialogViewEvent();
    }
    // 大屏设备上弹窗居中显示
    fun isCenteredLargeScreen(): Boolean {
        return UIAdapter.isLargeScreen()
    }

    // 弹层内容宽度：大屏下为固定宽度，否则为页面宽度
    private fun dialogWidth(): Float {
        if (isCenteredLargeScreen()) {
            return getWdp(402) / UIAdapter.widthScale
        }
        return pagerData.pageViewWidth
    }

    override fun createAttr(): C300iSwitchModeDialogViewAttr {
        return C300iSwitchModeDialogViewAttr()
    }
}

/**
 * C300i 切换座椅模式弹窗。
 *
 * currentModeIndex drives isOpen and the initial position, while currentIndex sets the highlighted
 * cell when the body is built.
 */
class C300iSwitchModeDialogViewAttr: ComposeAttr() {

    var currentModeIndex : Int by observable(0)
    var currentIndex : Int by observable(0)


}

/**
 * DSL entry that adds the dialog to the receiving container and runs init on it to set attributes
 * and handlers.
 */
fun ViewContainer<*, *>.C300iSwitchModeDialogView(init: C300iSwitchModeDialogView.() -> Unit) {
    addChild(C300iSwitchModeDialogView(), init)
}
