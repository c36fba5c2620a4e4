/*
 * Builds a page with a full-screen background image, a header row showing the device name between
 * back and more buttons, an empty scroll area that takes the remaining height, and a floating bar
 * of three selectable mode icons. body assembles the tree and inserts the builder returned by
 * selectedModeView. deviceName and selectedIndex are observable and read inside attr blocks, so
 * assigning them updates the views that read them. selectedIndex is the only state the three mode
 * tiles share: each click writes the tile's own index, and every tile compares against it to
 * choose its border. When the page is destroyed, the DeviceUnbind listener is removed if a
 * callback reference was stored.
 */
package com.example.myapplication

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.BridgeModule
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.theme.ThemeManager
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Border
import com.tencent.kuikly.core.base.BorderStyle
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Scroller
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

@Page("test")
internal class DemoPage : BasePager() {
    private var list by observableList<Int>()
    private var showAlert by observable(false)
    private var showDeviceNameDialog by observable(false)
    /**
     * Default title text; the header Text reads this value, so assigning it changes the title.
     */
    var deviceName by observable("D07智能电动桌")
    private var showProgressDialog by observable(false)

    /**
     * Raw sizes for the mode icon (50) and its tile (70); each is passed through getNewFloatPx
     * before use.
     */
    private var modePicSize = 50f
    private var modeViewSize = 70f
    /**
     * -1 means no tile is highlighted at first; the tiles only ever set it to 0, 1 or 2.
     */
    var selectedIndex by observable(-1)

    // DeviceUnbind 通知的回调引用
    lateinit var devcieUnbindbackRef: String

    override fun pageWillDestroy() {
        super.pageWillDestroy()
        // Reading a lateinit property before it is assigned throws, so the check skips removal
        // when no callback reference was ever stored.
        if (::devcieUnbindbackRef.isInitialized) {
            acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).removeNotify("DeviceUnbind", devcieUnbindbackRef)
        }
    }

    override fun body(): ViewBuilder {
        return {
            attr {
                flexDirectionColumn()
            }
            // 背景图片
            Image {
                attr {
                    // This image is the first child and absolutely positioned, so the siblings
                    // declared after it are drawn over it as a full-page background.
                    absolutePositionAllZero()
                    src(ThemeManager.getAssetUri("light", "device_home_bg.png"))

                    size(pagerData.pageViewWidth, pagerData.pageViewHeight)
                }
            }
            View {
                attr {
                    alignItemsCenter()
                    justifyContentSpaceBetween()
                    flexDirectionRow()
                    // Pushes the header below the status bar so the buttons are not covered by it.
                    marginTop(pagerData.statusBarHeight)
                }
                Image {
                    attr {
                        marginLeft(20f)
                        src(ImageUri.commonAssets("ic_back.png"))
                        resizeContain()
                        size(40f, 40f)
                    }
                    event {
                        click {
                            // Closes the page through the bridge module registered under this
                            // name, not through RouterModule.
                            acquireModule<BridgeModule>("HRBridgeModule").closePage()
                        }
                    }
                }
                Text {
                    attr {
                        text(deviceName)
                        textAlignCenter()
                    }
                }
                Image {
                    attr {
                        marginRight(40f)
                        src(ImageUri.commonAssets("ic_d04_more.png"))
                        resizeContain()
                        size(40f, 40f)
                    }
                    event {
                        click {
                            // Opens the route "test", the same name this class registers with
                            // @Page.
                            acquireModule<RouterModule>(RouterModule.MODULE_NAME).openPage("test")
                        }
                    }
                }
            }

            // flex(1f) makes the scroller take whatever height the header leaves, which keeps the
            // root column filled.
            Scroller {
                attr {
                    flex(1f)
                }
            }
            // selectedModeView() returns a builder lambda; the second call runs it in this scope,
            // so the mode bar becomes a child of the root view.
            selectedModeView()()
        }
    }


    // 选择模式
    fun selectedModeView(): ViewBuilder {
        return {
            View {
                attr {
                    flexDirectionRow()
                    // Absolute positioning floats the bar 32 above the bottom, over the scroller,
                    // rather than taking a slot in the column.
                    absolutePosition(bottom = 32f)
                    marginLeft(15f)
                    marginRight(15f)
                    // The width subtracts both 15 margins, for example a 375 page width gives a
                    // 345-wide bar.
                    size(pagerData.pageViewWidth - 30f, 91f)
                    backgroundColor(Color.WHITE)
                    borderRadius(50f)
                    justifyContentSpaceEvenly()
                    alignItemsCenter()
                }
                View {
                    attr {
                        // The border is set on every render from selectedIndex, so only the tile
                        // whose index matches gets the highlight color.
                        if (selectedIndex == 0){
                            border(Border(2f, BorderStyle.SOLID, Color(Color.parseString16ToLong("ffF6C57F"))))
                        }else{
                            // A transparent border of the same 2f width keeps unselected tiles the
                            // same size, so selecting a tile does not shift the layout.
                            border(Border(2f, BorderStyle.SOLID, Color.TRANSPARENT))
                        }
                        size(getNewFloatPx(modeViewSize) , getNewFloatPx(modeViewSize))

                        alignSelfCenter()
                        allCenter()
                        borderRadius(20f)
                    }
                    Image {
                        attr {
                            resizeStretch()
                            size(getNewFloatPx(modePicSize) , getNewFloatPx(modePicSize))
                            src(ImageUri.commonAssets("sittingposture_1.png"))
                        }
                    }
                    event {
                        click {
                            // Setting the observable index re-evaluates the border of all three
                            // tiles; clicking an already selected tile leaves it selected.
                            selectedIndex = 0
                        }
                    }
                }
                View {
                    attr {
                        if (selectedIndex == 1){
                            border(Border(2f, BorderStyle.SOLID, Color(Color.parseString16ToLong("ffF6C57F"))))
                        }else{
                            border(Border(2f, BorderStyle.SOLID, Color.TRANSPARENT))
                        }
                        size(getNewFloatPx(modeViewSize) , getNewFloatPx(modeViewSize))
                        alignSelfCenter()
                        allCenter()
                        borderRadius(20f)
                    }
                    Image {
                        attr {
                            resizeStretch()
                            size(getNewFloatPx(modePicSize) , getNewFloatPx(modePicSize))
                            src(ImageUri.commonAssets("sittingposture_2.png"))
                        }
                    }
                    event {
                        click {
                            // Same pattern as the first tile, with index 1 and the second picture.
                            selectedIndex = 1
                        }
                    }
                }
                View {
                    attr {
                        if (selectedIndex == 2){
                            border(Border(2f, BorderStyle.SOLID, Color(Color.parseString16ToLong("ffF6C57F"))))
                        }else{
                            border(Border(2f, BorderStyle.SOLID, Color.TRANSPARENT))
                        }
                        size(getNewFloatPx(modeViewSize) , getNewFloatPx(modeViewSize))
                        alignSelfCenter()
                        allCenter()
                        borderRadius(20f)
                    }
                    Image {
                        attr {
                            resizeStretch()
                            size(getNewFloatPx(modePicSize) , getNewFloatPx(modePicSize))
                            src(ImageUri.commonAssets("sittingposture_3.png"))
                        }
                    }
                    event {
                        click {
                            // Third tile writes index 2; there is no click that sets the index
                            // back to -1.
                            selectedIndex = 2
                        }
                    }
                }
            }


        }
    }

}
