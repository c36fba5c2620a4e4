package com.example.sihookuiklydemo.c300i.pages

import com.example.sihookuiklydemo.base.BasePager
import com.example.sihookuiklydemo.ble.getNewFloatPx
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.base.event.ClickParams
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

/**
 * Each strength level button holds an icon, a label and a click handler. A click writes that level
 * either to the custom mode or to the current scene's entry in c300iMassageList.
 */
class MassageModeSettingPage : BasePager() {

    private val modePicSize: Float

    /**
     * 等级1按钮
     */
    private fun levelOneButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        // Level one places its image and text inside an inner view, and the click handler sits on
        // the outer button view.
        view.View {
            levelOneContent(ref, this)
        }
        view.event {
            levelOneEvent(ref, this)
        }
    }

    /**
     * 等级1内容
     */
    private fun levelOneContent(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        view.Image {
            levelOneImage(ref, this)
        }
        view.Text {
            levelOneText(ref, this)
        }
    }

    /**
     * 等级1图片
     */
    private fun levelOneImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            levelOneImageAttr(ref, this)
        }
    }

    /**
     * 等级1图片属性
     */
    private fun levelOneImageAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: ImageAttr) {
        attr.resizeStretch()
        // The icon is square, modePicSize on both sides, and is stretched to fill that box.
        attr.size(ref.element.modePicSize, ref.element.modePicSize)
        
        // 根据当前模式索引判断是否选中
        val isSelected = if (ref.element.currentIndex == 4) {
            // 自定义模式，根据diyMassageLevel判断
            ref.element.diyMassageLevel == 1
        } else {
            // 具体模式，根据c300iMassageList中的massageLevel判断
            ref.element.c300iMassageList[ref.element.currentIndex].massageLevel == 1
        }
        
        // Selection is worked out each time this block runs. Custom mode compares diyMassageLevel,
        // and every other mode compares the list entry at currentIndex, so only one of the three
        // icons can be selected at a time.
        val massageImagePath = if (isSelected) "c300_massage_selected_lv1.png" else "c300_massage_normal_lv1.png"
        val imageUri = ImageUri.commonAssets(massageImagePath)
        attr.src(imageUri)
    }

    /**
     * 等级1文本
     */
    private fun levelOneText(ref: Ref.ObjectRef<MassageModeSettingPage>, text: TextView) {
        text.attr {
            levelOneTextAttr(ref, this)
        }
    }

    /**
     * 等级1文本属性
     */
    private fun levelOneTextAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: TextAttr) {
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val levelOneText = ref.element.getLanguage("device_c300i_hot_compress_mode_1","舒缓")
        attr.text(levelOneText)
        attr.useDpFontSizeDim(true)
        // The cast requires the text's pager to be a BasePager; any other pager throws a
        // ClassCastException here.
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    /**
     * 等级1事件
     */
    private fun levelOneEvent(ref: Ref.ObjectRef<MassageModeSettingPage>, event: DivEvent) {
        event.click {
            levelOneClick(ref, it)
        }
    }

    /**
     * 等级1点击处理
     */
    private fun levelOneClick(ref: Ref.ObjectRef<MassageModeSettingPage>, it: ClickParams) {
        // Index 4 is the custom mode, which keeps its level in diyMassageLevel. Any other index
        // must be a valid position in c300iMassageList, or the lookup below throws.
        if (ref.element.currentIndex == 4) {
            // 自定义模式，更新diyMassageLevel
            ref.element.diyMassageLevel = 1
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", "自定义模式按摩强度切换为1档")
        } else {
            // 具体模式，更新c300iMassageList中的元素（Observable列表）
            val currentItem = ref.element.c300iMassageList[ref.element.currentIndex]
            val updatedItem = currentItem.copy(massageLevel = 1)
            // The item is copied and written back by index so the list itself receives a set.
            // Changing a field on the existing item would leave the list with no write.
            ref.element.c300iMassageList[ref.element.currentIndex] = updatedItem
            // Scenes are logged one-based, so index 0 is logged as scene 1.
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", 
                "场景${ref.element.currentIndex + 1}按摩强度切换为1档")
        }
    }

    /**
     * 等级2按钮
     */
    private fun levelTwoButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        // Unlike level one, the image and text are added straight to the button view, next to its
        // click handler.
        view.Image {
            levelTwoImage(ref, this)
        }
        view.Text {
            levelTwoText(ref, this)
        }
        view.event {
            levelTwoEvent(ref, this)
        }
    }

    /**
     * 等级2图片
     */
    private fun levelTwoImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            levelTwoImageAttr(ref, this)
        }
    }

    /**
     * 等级2图片属性
     */
    private fun levelTwoImageAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: ImageAttr) {
        attr.resizeStretch()
        attr.size(ref.element.modePicSize, ref.element.modePicSize)
        
        // 根据当前模式索引判断是否选中（等级2）
        val isSelected = if (ref.element.currentIndex == 4) {
            // 自定义模式，根据diyMassageLevel判断
            ref.element.diyMassageLevel == 2
        } else {
            // 具体模式，根据c300iMassageList中的massageLevel判断
            ref.element.c300iMassageList[ref.element.currentIndex].massageLevel == 2
        }
        
        val massageImagePath = if (isSelected) "control_windpower_on_lv1.png" else "control_windpower_lv1.png"
        val imageUri = ImageUri.commonAssets(massageImagePath)
        attr.src(imageUri)
    }

    /**
     * 等级2文本
     */
    private fun levelTwoText(ref: Ref.ObjectRef<MassageModeSettingPage>, text: TextView) {
        text.attr {
            levelTwoTextAttr(ref, this)
        }
    }

    /**
     * 等级2文本属性
     */
    private fun levelTwoTextAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: TextAttr) {
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val levelTwoText = ref.element.getLanguage("sitting_healthy_relax","放松")
        attr.text(levelTwoText)
        attr.useDpFontSizeDim(true)
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    /**
     * 等级2事件
     */
    private fun levelTwoEvent(ref: Ref.ObjectRef<MassageModeSettingPage>, event: DivEvent) {
        event.click {
            levelTwoClick(ref, it)
        }
    }

    /**
     * 等级2点击处理
     */
    private fun levelTwoClick(ref: Ref.ObjectRef<MassageModeSettingPage>, it: ClickParams) {
        // Same rule as level one: index 4 writes diyMassageLevel, and any other index replaces its
        // list entry with a copy holding massageLevel 2.
        if (ref.element.currentIndex == 4) {
            // 自定义模式，更新diyMassageLevel
            ref.element.diyMassageLevel = 2
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", "自定义模式按摩强度切换为2档")
        } else {
            // 具体模式，更新c300iMassageList中的元素（Observable列表）
            val currentItem = ref.element.c300iMassageList[ref.element.currentIndex]
            val updatedItem = currentItem.copy(massageLevel = 2)
            ref.element.c300iMassageList[ref.element.currentIndex] = updatedItem
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", 
                "场景${ref.element.currentIndex + 1}按摩强度切换为2档")
        }
    }

    /**
     * 等级3按钮
     */
    private fun levelThreeButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        view.Image {
            levelThreeImage(ref, this)
        }
        view.Text {
            levelThreeText(ref, this)
        }
        view.event {
            levelThreeEvent(ref, this)
        }
    }

    /**
     * 等级3图片
     */
    private fun levelThreeImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            levelThreeImageAttr(ref, this)
        }
    }

    /**
     * 等级3图片属性
     */
    private fun levelThreeImageAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: ImageAttr) {
        attr.resizeStretch()
        attr.size(ref.element.modePicSize, ref.element.modePicSize)
        
        // 根据当前模式索引判断是否选中（等级3）
        val isSelected = if (ref.element.currentIndex == 4) {
            // 自定义模式，根据diyMassageLevel判断
            ref.element.diyMassageLevel == 3
        } else {
            // 具体模式，根据c300iMassageList中的massageLevel判断
            ref.element.c300iMassageList[ref.element.currentIndex].massageLevel == 3
        }
        
        val massageImagePath = if (isSelected) "control_windpower_on_lv2.png" else "control_windpower_lv2.png"
        val imageUri = ImageUri.commonAssets(massageImagePath)
        attr.src(imageUri)
    }

    /**
     * 等级3文本
     */
    private fun levelThreeText(ref: Ref.ObjectRef<MassageModeSettingPage>, text: TextView) {
        text.attr {
            levelThreeTextAttr(ref, this)
        }
    }

    /**
     * 等级3文本属性
     */
    private fun levelThreeTextAttr(ref: Ref.ObjectRef<MassageModeSettingPage>, attr: TextAttr) {
        attr.marginTop(8f)
        attr.alignSelfCenter()
        attr.fontSize(attr.getNewFloatPx(14f))
        val levelThreeText = ref.element.getLanguage("device_c300i_massage_mode_strong","强劲")
        attr.text(levelThreeText)
        attr.useDpFontSizeDim(true)
        attr.color((attr.pager as BasePager).theme.colors.mainTextColor)
    }

    /**
     * 等级3事件
     */
    private fun levelThreeEvent(ref: Ref.ObjectRef<MassageModeSettingPage>, event: DivEvent) {
        event.click {
            levelThreeClick(ref, it)
        }
    }

    /**
     * 等级3点击处理
     */
    private fun levelThreeClick(ref: Ref.ObjectRef<MassageModeSettingPage>, it: ClickParams) {
        // Same rule as level one, with level 3.
        if (ref.element.currentIndex == 4) {
            // 自定义模式，更新diyMassageLevel
            ref.element.diyMassageLevel = 3
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", "自定义模式按摩强度切换为3档")
        } else {
            // 具体模式，更新c300iMassageList中的元素（Observable列表）
            val currentItem = ref.element.c300iMassageList[ref.element.currentIndex]
            val updatedItem = currentItem.copy(massageLevel = 3)
            ref.element.c300iMassageList[ref.element.currentIndex] = updatedItem
            com.tencent.kuikly.core.log.KLog.i("MassageModeSettingPage", 
                "场景${ref.element.currentIndex + 1}按摩强度切换为3档")
        }
    }

    /**
     * 分隔线视图
     */
    private fun dividerView(view: DivView) {
        view.attr {
            dividerAttr(this)
        }
    }

    /**
     * 分隔线属性
     */
    private fun dividerAttr(attr: DivAttr) {
        // The divider is 1 wide and 50 tall, and it is centred on the row's cross axis.
        attr.size(1f, 50f)
        attr.alignSelfCenter()

        attr.backgroundColor((attr.pager as BasePager).theme.colors.grey_1)
    }

    /**
     * 力度按钮
     */
    private fun strengthButton(ref: Ref.ObjectRef<MassageModeSettingPage>, view: DivView) {
        // Built like the level two and three buttons: image, text and click handler all sit on the
        // same view.
        view.Image {
            strengthImage(ref, this)
        }
        view.Text {
            strengthText(ref, this)
        }
        view.event {
            strengthEvent(ref, this)
        }
    }

    /**
     * 力度图片
     */
    private fun strengthImage(ref: Ref.ObjectRef<MassageModeSettingPage>, image: ImageView) {
        image.attr {
            strengthImageAttr(ref, this)
        }
    }

}
