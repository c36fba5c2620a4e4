package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.base.MySwitchAttr
import com.example.sihookuiklydemo.base.MySwitchEvent
import com.example.sihookuiklydemo.base.MySwitchView
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItem
import com.example.sihookuiklydemo.c300i.c300iModle.C300iMassageItemDecode
import com.example.sihookuiklydemo.utils.getLanguage
import com.tencent.kuikly.core.annotations.Page
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject
import com.tencent.kuikly.core.views.DivAttr
import com.tencent.kuikly.core.views.DivEvent
import com.tencent.kuikly.core.views.DivView
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.ImageAttr
import com.tencent.kuikly.core.views.ImageView
import com.tencent.kuikly.core.views.TextAttr
import com.tencent.kuikly.core.views.TextView
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.jvm.internal.Ref

@Page("MassageModeSettingPage")
class MassageModeSettingPage : BasePager() {

    private var saveMassageModeName = ""
    //热敷
    private val hotItemWidth = getPager().toPxF(44f)

    /**
     * Every builder casts ref.element to this page, so ref must hold this page or each cast
     * throws.
     */
    private fun ViewContainer<*, *>.buildHotRoot(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.attr {
              this.styleHotRoot(ref, this)
          }
          view.View {
              this.buildHotLevelButton(ref, this)
          }
          view.View {
              this.buildHotLevel2Button(ref, this)
          }
      }

      /**
       * Pinned 16 above the bottom edge; the width leaves 28 of the page width unused, e.g. 375
       * wide gives 347.
       */
      private fun DivAttr.styleHotRoot(ref: Ref.ObjectRef<Any?>, attr: DivAttr) {
          this.flexDirectionRow()
          this.absolutePosition(bottom = 16f)
          this.marginLeft(0f)
          this.marginRight(0f)
          this.size(
            ((ref.element as MassageModeSettingPage).pagerData.pageViewWidth - 28),
              108f
          )
          this.backgroundColor(Color.TRANSPARENT)
          this.borderRadius(24f)
          // With space-evenly and two buttons, the gaps before, between and after them are equal.
          this.justifyContentSpaceEvenly()
          this.alignItemsCenter()
      }

      private fun ViewContainer<*, *>.buildHotLabelColumn(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.attr {
              this.styleHotLabelColumn(ref, this)
          }
          view.Text {
              this.buildHotLabelText(ref, this)
          }
      }

      private fun DivAttr.styleHotLabelColumn(ref: Ref.ObjectRef<Any?>, attr: DivAttr) {
          // Width is the page width minus 130 in total, e.g. 375 wide gives a 245 column.
          this.width((ref.element as MassageModeSettingPage).pagerData.pageViewWidth - 60f - 70f)
          this.marginLeft(getNewFloatPx(attr, 20f))
          this.flexDirectionColumn()
      }

      private fun ViewContainer<*, *>.buildHotLabelText(ref: Ref.ObjectRef<Any?>, view: TextView) {
          view.attr {
              this.styleHotLabelText(ref, this)
          }
      }

      private fun TextAttr.styleHotLabelText(ref: Ref.ObjectRef<Any?>, attr: TextAttr) {
          this.fontSize(getNewFloatPx(attr, 15f))
          this.text(getLanguage(attr, "device_c300i_hot_compress", "热敷"))
          this.color((ref.element as MassageModeSettingPage).theme.colors.mainTextColor)
          this.useDpFontSizeDim(true)
      }

      private fun ViewContainer<*, *>.buildHotSpacer(view: DivView) {
          view.attr {
              this.styleHotSpacer(this)
          }
      }

      private fun DivAttr.styleHotSpacer(attr: DivAttr) {
          this.flex(1f)
      }

      private fun ViewContainer<*, *>.buildHotSwitch(ref: Ref.ObjectRef<Any?>, view: MySwitchView) {
          view.attr {
              this.styleHotSwitch(ref, this)
          }
          view.event {
              this.bindHotSwitchEvent(ref, this)
          }
      }

      private fun MySwitchAttr.styleHotSwitch(ref: Ref.ObjectRef<Any?>, attr: MySwitchAttr) {
          // Index 4 reads the custom field and every other index reads the list item, so the
          // switch matches whichever store the change handler writes.
          this.isOn(
              if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
                  (ref.element as MassageModeSettingPage).diyHotOpen
              } else {
                  ((ref.element as MassageModeSettingPage).c300iMassageList[(ref.element as MassageModeSettingPage).currentIndex] as C300iMassageItem).isHeatOpen
              }
          )
          this.marginRight(16f)
      }

      private fun MySwitchEvent.bindHotSwitchEvent(ref: Ref.ObjectRef<Any?>, event: MySwitchEvent) {
          event.switchOnChanged {
              onHotSwitchChanged(ref, it)
          }
      }

      // Index 4 is the custom mode, kept in the diy fields; other scenes live in the list
      private fun onHotSwitchChanged(ref: Ref.ObjectRef<Any?>, it: Boolean) {
          // Custom mode returns early so its state stays in diyHotOpen until saveMassageModeData
          // copies it into slot 4.
          KLog.i("switch", it.toString())
          if (it) {
              if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
                  (ref.element as MassageModeSettingPage).diyHotOpen = true
                  KLog.i("MassageModeSettingPage", "自定义模式热敷已开启")
                  return
              }

              val index = (ref.element as MassageModeSettingPage).currentIndex
              // The item is replaced by a copy rather than changed in place, so any reference to
              // the old item keeps the old isHeatOpen.
              val item = (ref.element as MassageModeSettingPage).c300iMassageList[index] as C300iMassageItem
              (ref.element as MassageModeSettingPage).c300iMassageList[index] = item.copy(
                  isHeatOpen = true
              )
              KLog.i("MassageModeSettingPage", "场景${index + 1}热敷已开启")
              return
          }

          if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              (ref.element as MassageModeSettingPage).diyHotOpen = false
              KLog.i("MassageModeSettingPage", "自定义模式热敷已关闭")
              return
          }

          val index = (ref.element as MassageModeSettingPage).currentIndex
          // As above, the list slot gets a new copy with heat off; heatMode is left as it was.
          val item = (ref.element as MassageModeSettingPage).c300iMassageList[index] as C300iMassageItem
          (ref.element as MassageModeSettingPage).c300iMassageList[index] = item.copy(
              isHeatOpen = false
          )
          KLog.i("MassageModeSettingPage", "场景${index + 1}热敷已关闭")
      }

      private fun ViewContainer<*, *>.buildHotLevelButton(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.View {
              this.buildHotLevelContent(ref, this)
          }
          // The click is bound on the outer view, so tapping the icon or its label both count.
          view.event {
              this.bindHotLevelButtonEvent(ref, this)
          }
      }
      private fun ViewContainer<*, *>.buildHotLevelContent(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.Image {
              this.buildHotIcon(ref, this)
          }
          view.Text {
              this.buildHotIconLabel(ref, this)
          }
      }

      private fun ViewContainer<*, *>.buildHotIcon(ref: Ref.ObjectRef<Any?>, view: ImageView) {
          view.attr {
              this.styleHotIcon(ref, this)
          }
      }

      private fun ImageAttr.styleHotIcon(ref: Ref.ObjectRef<Any?>, attr: ImageAttr) {
          this.resizeStretch()
          this.size(
              (ref.element as MassageModeSettingPage).hotItemWidth,
              (ref.element as MassageModeSettingPage).hotItemWidth
          )
          val src = if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              // A level shows as selected only when heat is on and its mode matches, so switching
              // heat off clears both icons but keeps the chosen mode.
              if ((ref.element as MassageModeSettingPage).diyHotMode == 1 && (ref.element as MassageModeSettingPage).diyHotOpen) {
                  "control_hotpower_lv1_selected.png"
              } else {
                  "control_hotpower_lv1.png"
              }
          } else {
              val item = (ref.element as MassageModeSettingPage).c300iMassageList[(ref.element as MassageModeSettingPage).currentIndex] as C300iMassageItem
              if (item.heatMode == 1 && item.isHeatOpen) {
                  "control_hotpower_lv1_selected.png"
              } else {
                  "control_hotpower_lv1.png"
              }
          }
          this.src(ImageUri.commonAssets(src))
      }

      private fun ViewContainer<*, *>.buildHotIconLabel(ref: Ref.ObjectRef<Any?>, view: TextView) {
          view.attr {
              this.styleHotIconLabel(ref, this)
          }
      }

      private fun TextAttr.styleHotIconLabel(ref: Ref.ObjectRef<Any?>, attr: TextAttr) {
          this.marginTop(8f)
          this.alignSelfCenter()
          this.fontSize(getNewFloatPx(attr, 14f))
          this.text((ref.element as MassageModeSettingPage).getLanguage("", "舒适"))
          this.useDpFontSizeDim(true)
          this.color((attr.getPager() as BasePager).theme.colors.mainTextColor)
      }

      private fun DivEvent.bindHotLevelButtonEvent(ref: Ref.ObjectRef<Any?>, event: DivEvent) {
          event.click {
              onHotLevelButtonClick(ref, it)
          }
      }

      /**
       * The mode changes even while heat is off; the icon stays unselected until the switch turns
       * heat back on.
       */
      private fun onHotLevelButtonClick(ref: Ref.ObjectRef<Any?>, it: ClickParams) {
          if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              (ref.element as MassageModeSettingPage).diyHotMode = 1
              KLog.i("MassageModeSettingPage", "自定义模式热敷档位切换为舒适")
              return
          }

          // For any index other than 4, currentIndex must be a valid position in c300iMassageList.
          val index = (ref.element as MassageModeSettingPage).currentIndex
          val item = (ref.element as MassageModeSettingPage).c300iMassageList[index] as C300iMassageItem
          (ref.element as MassageModeSettingPage).c300iMassageList[index] = item.copy(
              heatMode = 1
          )
          KLog.i("MassageModeSettingPage", "场景${index + 1}热敷档位切换为舒适")
      }

      private fun ViewContainer<*, *>.buildHotLevel2Button(ref: Ref.ObjectRef<Any?>, view: DivView) {
          view.Image {
              this.buildHotLevel2Icon(ref, this)
          }
          view.Text {
              this.buildHotLevel2Label(ref, this)
          }
          // This button's icon and label sit directly in the clickable view, with no inner wrapper
          // as in level 1.
          view.event {
              this.bindHotLevel2ButtonEvent(ref, this)
          }
      }

      private fun ViewContainer<*, *>.buildHotLevel2Icon(ref: Ref.ObjectRef<Any?>, view: ImageView) {
          view.attr {
              this.styleHotLevel2Icon(ref, this)
          }
      }

      private fun ImageAttr.styleHotLevel2Icon(ref: Ref.ObjectRef<Any?>, attr: ImageAttr) {
          this.resizeStretch()
          this.size(
              (ref.element as MassageModeSettingPage).hotItemWidth,
              (ref.element as MassageModeSettingPage).hotItemWidth
          )
          // Same rule as level 1, checked against mode 2.
          val src = if ((ref.element as MassageModeSettingPage).currentIndex == 4) {
              if ((ref.element as MassageModeSettingPage).diyHotMode == 2 && (ref.element as MassageModeSettingPage).diyHotOpen) {
                  "control_hotpower_lv2_selected.png"
              } else {
                  "control_hotpower_lv2.png"
              }
          } else {
              val item = (ref.element as MassageModeSettingPage).c300iMassageList[(ref.element as MassageModeSettingPage).currentIndex] as C300iMassageItem
              if (item.heatMode == 2 && item.isHeatOpen) {
                  "control_hotpower_lv2_selected.png"
              } else {
                  "control_hotpower_lv2.png"
              }
          }
          this.src(ImageUri.commonAssets(src))
      }

      private fun ViewContainer<*, *>.buildHotLevel2Label(ref: Ref.ObjectRef<Any?>, view: TextView) {
          view.attr {
              this.styleHotLevel2Label(ref, this)
          }
      }

      fun saveMassageModeData() {
          val sharedPreferencesModule = this
              .acquireModule<SharedPreferencesModule>(SharedPreferencesModule.MODULE_NAME)
          val massageMode = JSONObject()
          val massageModeList = JSONArray()
          // Slot 4 holds the custom mode; copy the diy fields into it before saving
          this.c300iMassageList[4].massageTime = diyMassageTime
          this.c300iMassageList[4].massageOpen = diyOpenMassage
          this.c300iMassageList[4].massageLevel = diyMassageLevel
          this.c300iMassageList[4].massageMode = diyMassageMode
          this.c300iMassageList[4].heatMode = diyHotMode
          this.c300iMassageList[4].isHeatOpen = diyHotOpen//热敷开启
          this.c300iMassageList[4].heatTime = diyHotTime
          this.c300iMassageList[4].airLevel = diyAirLevel

          // Every item is encoded in list order, so a scene's index decides its position in the
          // stored array.
          for (massageModeItem in this.c300iMassageList) {
              val massageModeItemJsonObject = C300iMassageItemDecode().encode(massageModeItem)
              massageModeList.put(massageModeItemJsonObject)
          }
          massageMode.put("massageMode", massageModeList)
          sharedPreferencesModule.setObject(saveMassageModeName, massageMode)

          // The same array that was just stored is posted, so listeners get exactly what was saved
          // under the "massageMode" key.
          this.acquireModule<NotifyModule>(NotifyModule.MODULE_NAME).postNotify(
              "saveC300MassageModeName",
              JSONObject().apply {
                  put("massageMode", massageModeList)
              },
          )
      }

    }
