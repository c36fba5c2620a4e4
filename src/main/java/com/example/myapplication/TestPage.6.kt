package com.example.myapplication

import com.example.myapplication.base.DeskClockDialog
import com.example.myapplication.base.DeskLanguageDialog
import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MsgDialog
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.hdp
import com.example.sihookuiklydemo.base.wdp
import com.example.sihookuiklydemo.ble.changeLanguage
import com.example.sihookuiklydemo.ble.sendNotify
import com.example.sihookuiklydemo.log.logDeskAction
import com.example.sihookuiklydemo.utils.getCancelText
import com.example.sihookuiklydemo.utils.getConfirmText
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal

@Page("TestPage")
class TestPage : BasePager() {

    companion object

    // 弹框埋点使用的页面名
    private var dialogPageName: String = ""

    private fun DivView.modeTabEvent(self: TestPage, event: DivEvent) {
        // Tab 1 is the mode tab and tab 2 is the child lock tab. The selected index drives which
        // tab icon is shown as active.
        event.click {
            // 切换到底部模式控制 Tab
            self.designTabIndex = 1
            KLog.i("升降桌首页", "切换到底部模式控制")
        }
    }

    private fun DivView.bottomTabView(self: TestPage, e: DivView) {
        attr {
            this.flex(1f)
            this.height(66.hdp)
            this.allCenter()
        }

        // The bar holds one image whose click handler is lockTabEvent, which selects tab 2.
        Image {
            image(self)
        }
        event {
            lockTabEvent(self, this)
        }
    }

    private fun ImageView.image(self: TestPage) {
        attr {
            this.size(
                30.wdp,
                if (UIAdapter.isFold()) {
                    30.hdp
                } else {
                    30.wdp
                }
            )
            val uri =
                ImageUri.commonAssets(if (self.designTabIndex == 2) "desk_tab_lock_active.png" else self.pathName("desk_tab_lock.png", true, "common"))
            this.src(uri)
            this.autoDarkEnable(false)
            this.resizeContain()
        }
    }


    /**
     * 童锁tab
     */
    private fun lockTabEvent(self: TestPage, event: DivEvent) {
        event.click {
            // 切换到底部童锁控制 Tab
            self.designTabIndex = 2
            KLog.i("升降桌首页", "切换到底部童锁控制")

        }
    }

    // 添加弹框UI
    private fun designDialogLayer(): (ViewContainer.() -> Unit) {
        return {

            // Each dialog is shown only while its flag is true, and every close path clears that
            // flag, so a dismissed dialog is removed from the tree rather than hidden.
            vif({ showAlarmDialog }) {
                Modal {
                    DeskClockDialog {
                        attr {
                            val time = clockMin
                            setCurrentClockValue(time)
                        }
                        event {
                            onDismiss {
                                // Every dialog closes its log entry under the shared
                                // dialogPageName.
                                endDialogLog(dialogPageName)
                                showAlarmDialog = false
                            }
                        }
                    }
                }
            }

            vif({ showLanguageDialog }) {
                Modal {
                    DeskLanguageDialog {
                        attr {
                            this.setCurrentIndex(currentLanuage)
                        }
                        event {
                            onCancelClick { // 取消按钮点击

                                endDialogLog(dialogPageName)
                                showLanguageDialog = false
                            }
                            // The stored index is updated before the command is sent, so the
                            // dialog reopens on the chosen language even if the send does not
                            // reach the device.
                            onConfirmClick { name, position -> // 确认按钮点击
                                endDialogLog(dialogPageName)
                                showLanguageDialog = false
                                currentLanuage = position


                                KLog.i("升降桌语言", "确认切换设备语言，name=$name，position=$position")

                                val sendDeviceLanguage = changeLanguage(position)
                                // Language changes go out on the "sendValue" channel, while
                                // unlocking uses "sendHardValue".
                                sendNotify(this@TestPage, "sendValue", sendDeviceLanguage)


                            }
                        }
                    }
                }
            }

            vif({ showDeskModeDialog }) {
                Modal {
                    // 可以通过DeskModeActionSheetViewEvent设置attr和event属性
                    DeskModeActionSheetViewEvent {
                        attr {
                            this.setCurrentMode(currentMode)
                        }
                        event {
                            // Cancelling and confirming both set the mode tab back to 1, so the
                            // bottom bar stays on the mode tab when the sheet closes.
                            onCancelClick {  // 取消按钮点击
                                showDeskModeDialog = false
                                designTabIndex = 1

                                endDialogLog(dialogPageName)
                            }
                            onConfirmClick { it, position ->  // 确认按钮点击
                                currentMode = position
                                // 获取到选中的模式
                                seletedDeskMode = it
                                // 隐藏弹窗
                                showDeskModeDialog = false
                                designTabIndex = 1

                                endDialogLog(dialogPageName)

                                // The mode is applied first, and then the current height is
                                // checked against it.
                                updateDeskMode(position)
                                checkModeHeight(heightValue)

                                //埋点
                                val map = HashMap<String, String>()
                                // A mode without a name is still logged, but with an empty map.
                                it.name?.let { name ->
                                    map["ModeTracking"] = name
                                }
                                logDeskAction(this@TestPage, "SelectModeClick", map)

                                KLog.i(
                                    "升降桌模式",
                                    "确认模式选择，position=$position，name=${it.name}，sit=${it.sit}，stand=${it.stand}，custom=${it.custom}"
                                )

                            }
                        }
                    }
                }
            }
            vif({ isLock() }) {
                MsgDialog {
                    attr {
                        showAlert(this@TestPage.showAlert)
                        title(getLanguage("desk_lock_prompt", "智能电动升降桌童锁已锁定，当前不可控制，是否解锁？"))
                        inWindow(true)

                        actionButtonsCustomAttr({
                            this.text(getCancelText(this@TestPage)).color(theme.colors.fg_3)

                        }) {
                            this.text(getConfirmText(this@TestPage)).color(theme.colors.mainTextColor)
                        }

                    }
                    event {
                        clickActionButton { index -> // 弹窗按钮点击
                            when (index) {
                                1 -> {//确认按钮点击
                                    KLog.i("升降桌模式", "解锁童锁")
                                    // Only confirming sends the unlock command. Closing just logs,
                                    // so the lock stays on.
                                    sendNotify(this@TestPage, "sendHardValue", HardCommond.lockOffCommond())
                                }
                                0 -> {// 关闭按钮点击
                                    KLog.i("升降桌模式", "取消解锁童锁")

                                }
                            }
                        }
                        willDismiss { reason -> // 弹窗即将关闭时的回调

                        }
                    }

                }
            }
        }
    }
}
