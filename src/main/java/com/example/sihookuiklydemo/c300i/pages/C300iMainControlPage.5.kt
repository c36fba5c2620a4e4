package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.UIAdapter
import com.example.sihookuiklydemo.base.getHdp
import com.example.sihookuiklydemo.base.getWdp
import com.example.sihookuiklydemo.base.getWsp
import com.example.sihookuiklydemo.c300i.component.C300iLongSitRemindDialogView
import com.example.sihookuiklydemo.c300i.component.C300iMassaAdjustDialogView
import com.example.sihookuiklydemo.c300i.component.C300iOtaDialog
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.DEVICESTATE
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.ConditionView
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.Modal
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View

class C300iMainControlPage : BasePager() {

    private fun c300ControlTopBar(): ViewContainer<*, *>.() -> Unit {
        // On foldable screens the bar height scales with screen height and elsewhere with width;
        // the inline icon uses the same rule. The value is read once, when the builder is created,
        // not on each render.
        val height = if (UIAdapter.isFold()) getHdp(50) else getWdp(50)
        return {
            View {
                attr {
                    width(pagerData.pageViewWidth)
                    height(height)
                    // The extra padding adds to the safe area, so the bar always sits below it.
                    marginTop(c300TopSafePadding() + c300TopBarExtraPadding())
                    padding(left = getWdp(24), right = getWdp(24))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                c300CircleAssetButton("nav_back.png") {
                    logGlobalAction("Global_BackButtonClick")
                    closeC300ControlPage()
                }()
                View {
                    attr {
                        flex(1f)
                        marginLeft(getWdp(16))
                    }
                    Text {
                        attr {
                            text(titleDeviceName)
                            // A fixed width is reserved for the side padding, both buttons and the
                            // title margin, so a long name cannot push the menu button off screen.
                            maxWidth(pagerData.pageViewWidth - getWdp(168))
                            color(theme.colors.mainTextColor)
                            fontSize(getWsp(20))
                            useDpFontSizeDim(true)
                        }
                    }
                    c300InlineDeviceState()()
                }
                c300CircleAssetButton("nav_menu.png") {
                    openC300MoreSettings()
                }()
            }
        }
    }

    // Connection icon and label shown under the device name
    private fun c300InlineDeviceState(): ViewContainer<*, *>.() -> Unit {
        return {
            View {
                attr {
                    marginTop(getHdp(2))
                    flexDirectionRow()
                    alignItemsCenter()
                }
                Image {
                    attr {
                        val iconHeight = if (UIAdapter.isFold()) getHdp(16) else getWdp(16)
                        size(getWdp(16), iconHeight)
                        // Any state other than CONNECTED, including connecting ones, takes the
                        // disconnected icon, text and grey color.
                        if (connectState == DEVICESTATE.CONNECTED) {
                            src(c300ControlPanelAsset("bluetooth_connected.png"))
                        } else {
                            src(ImageUri.commonAssets("tp_bluetooth_disconnect.png"))
                        }
                        resizeContain()
                    }
                }
                Text {
                    attr {
                        marginLeft(getWdp(4))
                        text(
                            if (connectState == DEVICESTATE.CONNECTED) {
                                this@C300iMainControlPage.getLanguage("device_connected", "已连接")
                            } else {
                                this@C300iMainControlPage.getLanguage("device_disconnected", "未连接")
                            },
                        )
                        color(
                            if (connectState == DEVICESTATE.CONNECTED) {
                                Color(0xFF1296F3)
                            } else {
                                theme.colors.grey_4
                            },
                        )
                        fontSize(getWsp(12))
                        useDpFontSizeDim(true)
                    }
                }
                Image {
                    c300InlineDeviceStateIcon(this@C300iMainControlPage, this)
                }
            }
        }
    }

    companion object {
        /**
         * Always sets the connected asset at a fixed size; it does not look at connectState.
         */
        private fun c300InlineDeviceStateIcon(page: C300iMainControlPage, image: ImageView) {
            image.attr {
                size(getWdp(16), if (UIAdapter.isFold()) getHdp(16) else getWdp(16))
                src(page.c300ControlPanelAsset("bluetooth_connected.png"))
                resizeContain()
            }
        }

        /**
         * Companion helpers have no page instance, so the page is passed in, and every read and
         * write goes through it.
         */
        private fun massageAdjustVif(page: C300iMainControlPage, vif: ConditionView) {
            vif.Modal {
                C300iMassaAdjustDialogView {
                    attr {
                        currentIndex = page.currentMassageAdjustSelectedIndex
                    }
                    event {
                        onDismiss {
                            // Both closing paths end the dialog log under the same child page name
                            // that was used when it opened.
                            page.endDialogLog(page.buildChildLogPageName("MassageComfortLevelPage"))
                            page.showMassageAdjustDialog = false
                        }
                        // Each selection is applied to the page at once, without waiting for the
                        // dialog to close, and every change is logged with its level.
                        onSelectionChanged {
                            page.currentMassageAdjustSelectedIndex = it
                            page.logChairAction(
                                "MassageComfortLevelClick_ComfortLevelTracking",
                                mapOf("Level" to it.toString()),
                            )
                            KLog.i("C300iMainControlPage", "即时切换C300I按摩舒适度：level=$it")
                        }
                    }
                }
            }
        }

        private fun longSitRemindVif(page: C300iMainControlPage, vif: ConditionView) {
            vif.Modal {
                C300iLongSitRemindDialogView {
                    attr {
                        open = page.isOpenLongSitRemind
                        currentgSitRemindTime = page.sitReminderTime
                        // sitReminderMode is one-based and the dialog index is zero-based, so mode
                        // 1 selects index 0.
                        currentRemidTypeIndex = page.sitReminderMode - 1
                    }
                    event {
                        onDismiss {
                            page.endDialogLog(page.buildChildLogPageName("SedentaryRemindersPage"))
                            page.showLongSitRemindDialog = false
                        }
                        // Only confirming writes the switch state back; dismissing just closes and
                        // leaves isOpenLongSitRemind unchanged.
                        onConfirmClick {
                            page.isOpenLongSitRemind = it
                            page.endDialogLog(page.buildChildLogPageName("SedentaryRemindersPage"))
                            page.showLongSitRemindDialog = false
                        }
                    }
                }
            }
        }

        private fun otaDialogVif(page: C300iMainControlPage, vif: ConditionView) {
            vif.Modal {
                C300iOtaDialog {
                    attr {
                        currentVersion = page.currentVersion
                        latestVersion = page.latestVersion
                        updateContent = page.updateContent
                        isForceUpdate1 = page.isForceUpdate
                    }
                    event {
                        onDismiss {
                            page.showOtaDialog = false
                        }
                        // The dialog flag is cleared before opening the firmware page, so the
                        // modal is gone when the user comes back.
                        onConfirm {
                            page.showOtaDialog = false
                            page.openNameWithTitle("C300iOtaPage", getLanguage("device_firmware_update", "固件更新"))
                        }
                    }
                }
            }
        }
    }
}
