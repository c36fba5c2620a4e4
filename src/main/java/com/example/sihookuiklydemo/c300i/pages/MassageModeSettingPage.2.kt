package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.DeviceResStrategy.DeviceResContext
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.ToastDialog
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.c300i.component.C300iTimePickerSheetEvent
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.ViewRef
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.RouterModule
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.PageList
import com.tencent.kuikly.core.views.PageListView
import com.tencent.kuikly.core.views.Tabs
import com.tencent.kuikly.core.views.TabsAttr
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.jvm.internal.Ref

@Page( "MassageModeSettingPage")
class MassageModeSettingPage : BasePager() {
    private var defaultIndex=0

    private var pageListRef: ViewRef<PageListView>? = null

    private fun bodyContent(
        page: MassageModeSettingPage,
        fl: Ref.FloatRef,
        textWidth: Float,
        ctx: ViewContainer<*, *>,
    ) {
        ctx.Image {
            attr {
                size(page.pagerData.deviceWidth,280f)
                if(page.isNightMode()){
                    backgroundColor(page.theme.colors.background)
                }else{
                    src(ImageUri.commonAssets("healthrecords_topbg.png"))
                }
                absolutePosition(0f,0f)
            }
        }
        ctx.Image {
            attr {
                size(getNewFloatPx(32f),getNewFloatPx(32f))
                src(ImageUri.commonAssets("ic_back.png"))
                if(page.isNightMode()){
                    tintColor(Color.WHITE)
                }
                resizeContain()
                absolutePosition(top = fl.element ,left = 15f)
            }
            event{
                click { params ->
                    page.logGlobalAction("Global_BackButtonClick")
                    (page.acquireModule(RouterModule.MODULE_NAME) as RouterModule).closePage()
                    KLog.i("MassageModeSettingPage","返回按钮点击事件")
                }
            }
        }

        ctx.Image {
            attr {
                var deviceAssets =
                    DeviceResContext().getLocalDevicePic(page.pagerData)
                size(170f,170f)
                // 判断是否提供了空 URL
                if (deviceAssets == null || deviceAssets.isEmpty()) {
                    src(ImageUri.pageAssets("tc01_black.webp").toUrl("c300iDeviceAbout"))
                } else {
                    src(ImageUri.pageAssets(deviceAssets).toUrl("c300iDeviceAbout"))
                }
                top(fl.element)
                alignSelfFlexEnd()

                right(2f)
            }
        }

        ctx.Text {
            attr {
                text(page.getLanguage("desk_mode_setting","模式设置"))
                fontSize(32f)
                width(textWidth)
                color(page.theme.colors.mainTextColor)
                // Both texts are positioned relative to fl.element, the same top used by the back
                // button.
                absolutePosition(top = fl.element+54f, left = 32f)
            }
        }
        ctx.Text {
            attr {
                text(page.getLanguage("device_c300i_modesetting_promt","设置各模式的舒适度，座椅将根据各模式的设定提供服务"))
                fontSize(14f)
                width(textWidth)
                lineHeight(24f)
                color(page.theme.colors.mainTextColor)
                absolutePosition(top = fl.element+100f, left = 32f)
            }
        }

        ctx.View {
            attr {
                // The height subtracts the same 250 used as the offset, so the panel ends at the
                // bottom of the page.
                absolutePosition(250f,0f)
                size(page.pagerData.deviceWidth, page.pagerData.pageViewHeight-250f)
                positionAbsolute()
                borderRadius(20f,20f,0f,0f)
                backgroundColor(page.theme.colors.bg_2)
            }
            Tabs {
                tabsContent(page, this)

            }
            PageList {
                pageListContent(page, this)
            }

            // Any non-zero showDialogType opens the picker; 1 means massage time, every other
            // non-zero value means hot compress time.
            vif({page.showDialogType!=0}){
                Modal{
                    C300iTimePickerSheetEvent {
                        attr {
                            var tempList = mutableListOf<String>()
                            // Type 1 offers 10 to 30 (21 options), any other non-zero type offers
                            // 10 to 20 (11 options).
                            var max = if(page.showDialogType==1)  30 else 20
                            for (i in 10..max) tempList.add("$i")
                            dataList = tempList
                            // indexOf gives -1 when the stored time is not one of the listed
                            // options, for example 25 in the 10 to 20 list.
                            currentIndex = if(page.showDialogType==1) dataList.indexOf(page.diyMassageTime.toString()) else dataList.indexOf(page.diyHotTime.toString())
                            titleStr = if(page.showDialogType==1) this.getLanguage("device_massage_time","按摩时长") else this.getLanguage("device_c300i_hot_compress_time","热敷时长")
                        }
                        event {
                            onCancelClick {
                                logChairAction(page,if(page.showDialogType==1) "ModeMassageCustomTimeCancelClick" else "ModeHeatingCustomTimeCancelClick")
                                page.showDialogType=0
                            }
                            onConfirmClick { value,index->
                                logChairAction(page,if(page.showDialogType==1) "ModeMassageCustomTimeConfirmClick_MassageDurationTracking" else "ModeHeatingCustomTimeConfirmClick_HeatingDurationTracking", mapOf("Time" to "$value"))

                                KLog.i("close",value)
                                // At index 4 the picked value goes into diyMassageTime or
                                // diyHotTime, chosen by showDialogType, so the type must be read
                                // before it is reset to 0. Every other index writes massageTime
                                // into the list entry, whatever the dialog type.
                                if(page.currentIndex==4){
                                    // 更新数据源
                                    if (page.showDialogType==1) page.diyMassageTime = value.toInt() else page.diyHotTime = value.toInt()
                                    page.showDialogType = 0
                                }else{
                                    page.showDialogType = 0
                                    val targetIndex = page.currentIndex
                                    val oldItem = page.c300iMassageList[targetIndex] 
                                    // Only massageTime changes; the copy keeps every other field
                                    // of the old item.
                                    val newItem = oldItem.copy(
                                        massageTime = value.toInt()
                                    )
                                    page.c300iMassageList[targetIndex] = newItem // 关键替换！
                                }


                            }
                        }
                    }
                }
            }
        }
        // The message view is added last, after every other child of ctx.
        ctx.apply {
            page.getMsgView().invoke(this)
        }
    }
    // Tabs配置属性的直接实现
    private fun tabsAttrConfig(page: MassageModeSettingPage, attr: TabsAttr) {
        attr.apply {
            marginTop(0f)
            backgroundColor(page.theme.colors.grey_1a)
            height(50f)
            width(page.pagerData.pageViewWidth)
            defaultInitIndex(page.defaultIndex)
            indicatorAlignCenter()


            indicatorInTabItem{
                View{
                    attr {
                        // Half of a quarter of the page width, minus half the 32 indicator width
                        // and 8 more; for a 360 page width that is 45 - 16 - 8 = 21.
                        absolutePosition(top = (45f),left = page.pagerData.pageViewWidth / 4 /2 - 16f - 8f, bottom = 5f,right = 0f)
                        height(2f)
                        width(32f)
                        borderRadius(1f)
                        backgroundColor(
                            page.theme.colors.red_1
                        )
                    }
                }
            }
            // Scroll params are applied only when tabScrollParams is set.
            page.tabScrollParams?.let {
                scrollParams(it)
            }
        }
    }

    // PageList ref设置器
    private fun pageListRefSetter(page: MassageModeSettingPage, ref: ViewRef<PageListView>) {
        page.pageListRef = ref
    }

    // 切换模态框
    fun getMsgView(): ViewContainer<*,*>.()->Unit {
        // The returned lambda reads showMsgDialog through this ref on each vif evaluation instead
        // of a value fixed when the lambda is built.
        val ctx = Ref.ObjectRef<MassageModeSettingPage>()
        ctx.element = this // 捕获当前 MassageModeSettingPage 实例
        val ret: ViewContainer<*, *>.() -> Unit = {
            vif({ ctx.element.showMsgDialog }) {
                Modal {
                    ToastDialog {
                        toastDialogContent(ctx,this)
                    }

                }
            }
        }
        return ret
    }
}
