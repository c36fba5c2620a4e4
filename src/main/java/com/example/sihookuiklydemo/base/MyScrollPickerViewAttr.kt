/*
 * Holds the settings of a scroll picker as mutable properties with defaults, extending
 * ComposeAttr: item colours and sizes, divider and gradient-line styling, the optional label, and
 * scroll behaviour. Properties with a public setter can be set by callers; those marked private
 * set can be read from outside the class but not assigned.
 */
package com.example.sihookuiklydemo.base

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ColorStop
import com.tencent.kuikly.core.base.ComposeAttr
import com.tencent.kuikly.core.base.Direction

class MyScrollPickerViewAttr : ComposeAttr() {

    // 选择器中每一项的背景颜色
    var itemBackGroundColor: Color = Color.TRANSPARENT

    // 选择器中每一项字体颜色
    var itemTextColor: Color = Color.GRAY

    // 选择器中每一项字体颜色（中间的）
    var itemTextColorCenter: Color = Color.BLACK

    // 选择器中每一项字体大小
    var itemFontSize: Float = 17.0f

    // 选择器中每一项字体大小（中间的）
    var itemFontSizeCenter: Float = 19.0f

    // 选中动画
    var animatedToSelected: Boolean = true

    // 是否展示中间的分割线
    var showDivider: Boolean = false

    // 中间分割线高度
    var dividerHeight: Float = 1.0f

    // 选择器中item的宽度
    var itemWidth: Float = 0.0f

    // 选择器中item的高度
    var itemHeight: Float = 0.0f

    // 选择器的宽度
    var pickerWidth: Float = 0.0f

    // 中间分割线颜色
    var dividerColor: Color = Color.BLACK

    // 中间分割线在尺寸上的左右两边的margin
    var dividerMarginHorizontal: Float = 0f

    // 中间分割线是否是渐变色
    var dividerUseGradient: Boolean = false

    // 渐变分割线方向
    var dividerGradientDirection: Direction = Direction.TO_RIGHT
        /**
         * Private setter, so other code reads this direction but cannot change it, unlike the
         * divider stop colours below.
         */
        private set

    // 渐变分割线起始颜色
    var dividerGradientStartColorStop: ColorStop = ColorStop(Color(0L), 0f)

    // 渐变分割线中心颜色
    var dividerGradientCenterColorStop: ColorStop = ColorStop(Color(0xFF000000), 0.5f)

    // 渐变分割线结束颜色
    var dividerGradientEndColorStop: ColorStop = ColorStop(Color(0L), 1f)

    /**
     * These three stops repeat the divider stop defaults but have private setters, so they are
     * read-only outside this class.
     */
    var gradientStartColorStop: ColorStop = ColorStop(Color(0L), 0f)
        private set

    var gradientCenterColorStop: ColorStop = ColorStop(Color(0xFF000000), 0.5f)
        private set

    var gradientEndColorStop: ColorStop = ColorStop(Color(0L), 1f)
        private set

    // 是否显示选中框两边的渐变线（左右）
    var showGradientDivider: Boolean = false
        private set

    var gradientDividerHeight: Float = 1.0f
        private set

    var gradientDividerMarginHorizontal: Float = 0.0f
        private set

    // 是否展示标签
    var showLabel: Boolean = false

    // 标签名称
    var labelText: String = ""

    // 标签字体大小
    var labelFontSize: Float = 20.0f

    // 标签字体颜色
    var labelTextColor: Color = Color.BLACK

    // label边距
    var labelMarginLeft: Float = 8.0f

    var labelTextWidthFactor: Float = 0.6f
        private set

    // 是否每次打开时直接展示默认值，（定位到默认选中的那个）
    var showDefaultValueImmediately: Boolean = false

    var labelLeft: Float = -1f
        private set

    var labelTop: Float = -1f
        private set

    // 一屏约展示多个选项
    var countPerScreen: Int = 0

    var labelAnchorWidth: Float = 0f
        private set
}
