package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitch
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.log.logChairAction
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.View
import com.tencent.kuikly.core.views.Text

class MassageModeSettingPage: BasePager() {


    fun TextAttr.minute15TextAttr(c300iMassageItem: C300iMassageItem) {
        fontSize(getNewFloatPx(12f))
        text (localizedMinutes(15))
        // The index-4 rule matches the duration views, so white text always sits on the
        // highlighted background of the same preset.
        color(if (currentIndex == 4) {if (diyMassageTime == 15) Color.WHITE else theme.colors.mainTextColor} else {if (c300iMassageItem.massageTime == 15)  Color.WHITE else theme.colors.mainTextColor} )
        useDpFontSizeDim(true)
        alignSelfCenter()
    }

    fun DivView.duration20View(c300iMassageItem: C300iMassageItem, itemWidth: Float) {

        attr {
            alignItemsCenter()
            // Only the selected preset gets the orange fill. Every other duration falls back to
            // grey_1a.
            backgroundColor(if (currentIndex == 4) {if (diyMassageTime == 20) Color(0xFFFF3D00) else theme.colors.grey_1a} else {if (c300iMassageItem.massageTime == 20)  Color(0xFFFF3D00) else theme.colors.grey_1a})
            size(itemWidth,44f)
            borderRadius(24f)
            justifyContentCenter()
        }

        event {
            click {

                // Slot 4 keeps its time in diyMassageTime instead of in c300iMassageList, so the
                // list entry for that slot is never written here.
                if (currentIndex == 4) {

                    diyMassageTime = 20

                } else {

                    // The element is replaced with a copy rather than changed in place. The list
                    // gets a set call, and the item's other fields carry over unchanged.
                    c300iMassageList[currentIndex]  = c300iMassageList[currentIndex].copy(
                    massageTime = 20
                )
                }
            }
        }

        Text {
            attr {
                fontSize(getNewFloatPx(12f))
                text (localizedMinutes(20))
                color(if (currentIndex == 4) {if (diyMassageTime == 20) Color.WHITE else theme.colors.mainTextColor} else {if (c300iMassageItem.massageTime == 20)  Color.WHITE else theme.colors.mainTextColor} )
                useDpFontSizeDim(true)
                alignSelfCenter()
            }
        }


    }

    fun DivView.duration30View(c300iMassageItem: C300iMassageItem, itemWidth: Float) {


        attr {
            alignItemsCenter()
            backgroundColor(if (currentIndex == 4) {if (diyMassageTime == 30) Color(0xFFFF3D00) else theme.colors.grey_1a} else {if (c300iMassageItem.massageTime == 30)  Color(0xFFFF3D00) else theme.colors.grey_1a})
            size(itemWidth,44f)
            borderRadius(24f)
            justifyContentCenter()
        }

        event {
            click {
                if (currentIndex == 4) {
                    diyMassageTime = 30
                } else {
                    c300iMassageList[currentIndex]  = c300iMassageList[currentIndex].copy(
                    massageTime = 30
                )
                }
            }
        }

        Text {
            attr {
                fontSize(getNewFloatPx(12f))
                text (localizedMinutes(30))
                color(if (currentIndex == 4) {if (diyMassageTime == 30) Color.WHITE else theme.colors.mainTextColor} else {if (c300iMassageItem.massageTime == 30)  Color.WHITE else theme.colors.mainTextColor} )
                useDpFontSizeDim(true)
                alignSelfCenter()
            }
        }
    }

    fun com.tencent.kuikly.core.views.compose.ButtonView.recommendButton(totalWidth: Float) {
        attr {
            // The 40-wide badge starts 32 before totalWidth, so it hangs 8 past it. For example,
            // totalWidth 100 puts it at 68 to 108.
            absolutePosition(top= 5f, left = totalWidth - 32f)
            size(40f, 20f)
            borderRadius( 8f, 8f, 0f, 8f)
            alignSelfCenter()
            backgroundColor(if (isNightMode) theme.colors.t6_pannel_selectedColor else Color(0xFF202025))
            titleAttr {
                color(Color.WHITE)
                textAlignCenter()
                text("推荐")
            }
        }
    }

    fun DivView.divider() {
        attr {
            backgroundColor(theme.colors.grey_2)
            height(1f)
            marginLeft(20f)
            marginRight(20f)
        }
    }

    // Shows the chosen time when it is not one of the preset durations, otherwise the custom entry label
    fun com.tencent.kuikly.core.views.TextView.customTimeText(c300iMassageItem: C300iMassageItem) {
        attr {
            marginTop(16f)
            fontSize(getNewFloatPx(14f))
            textAlignCenter()
            useDpFontSizeDim(true)
            alignSelfCenter()
            marginBottom(16f)
            // This is true when diyMassageTime is one of the presets, so red text at full opacity
            // shows only for other values. For example, 25 shows red at opacity 1, and 20 shows at
            // opacity 0.4.
            val isCustomSelected = diyMassageTime in listOf(15, 20, 30)
            val textColor = if (!isCustomSelected) theme.colors.jalralor_red else theme.colors.mainTextColor
            color(textColor)
            opacity(if (!isCustomSelected) 1f else 0.4f)
            // Slot 4 uses diyMassageTime for the label. Other slots also test diyMassageTime for
            // the preset check, but print the item's massageTime.
            text(if (currentIndex == 4) { if (diyMassageTime == 15 || diyMassageTime == 20 || diyMassageTime == 30 ) {localizedCustomEntry()} else {diyMassageTime.toString() + getLanguage("common_minute", "分钟")}} else  if (isCustomSelected) {  localizedCustomEntry()} else {c300iMassageItem.massageTime.toString() +  getLanguage("common_minute", "分钟")  })


        }
        event {
            click {
                logChairAction("ModeMassageCustomTimeClick")
                showDialogType = 1
            }
        }
    }


    /**
     * Each read of this getter builds a new lambda, so the view tree is rebuilt wherever it is
     * invoked.
     */
    val hotSettingsView: (com.tencent.kuikly.core.base.ViewContainer<*, *>.() -> Unit)
        get() = {
        View {
            attr {
                marginTop(getNewFloatPx(12f))
                margin(left = 15f, right = 15f)
                minHeight( 180f)
                // Subtracting 30 balances the 15 left and 15 right margins, so the card fits the
                // page width.
                width(pagerData.pageViewWidth - 30f)
                backgroundColor(theme.colors.bg_2a)
                flexDirectionRow()
                borderRadius(24f)

            }

            View  {
                attr {
                    marginTop(22f)
                    flexDirectionRow()
                }

                View  { hotSettingsItemLeft(this) }

                View  { hotSettingsItemRight(this) }

                MySwitch { hotSettingsSwitchView(this) }

            }

            View  { hotSettingsBottom(this) }
        }
    }


}
