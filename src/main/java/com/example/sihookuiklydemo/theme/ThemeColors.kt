/*
 * Holds a whole UI color palette as one immutable value that screens read by field name. Instances
 * are made either through the constructor or through the companion's fromJson factory. Many fields
 * have literal defaults, but primary, background, mainTextColor, the grey, bg and fg tones, the
 * switch colors, red, grey_4, red_1 and red_40 have none, so every caller must pass those. Because
 * it is a data class, copy() can change single colors of an existing palette.
 */
package com.example.sihookuiklydemo.theme

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject

/**
 * ThemeColors data class for comprehensive theme support
 */
data class ThemeColors(
    val primary: Color,
    val background: Color,
    val mainTextColor: Color,
    val grey_1: Color,
    val grey_1a: Color,
    val bg_2: Color,
    val deviceScanBackground: Color = Color.WHITE,
    val grey_2: Color,
    val bg_2a: Color,
    val fg_2: Color,
    val fg_3: Color,
    val grey_1a_disable: Color,
    val grey_3: Color,
    val toastBackground: Color = Color(0xCC000000),
    val switchOnColor: Color,
    val switchOffColor: Color,
    val jalralor_red: Color = Color(0xFFFF3D00),
    val jalralor_red_press: Color = Color(0xFFDC3700),
    val deskTabSelectedBackground: Color = Color(0xFFE4E4E4),
    val deskPanelTextColor: Color = Color(0xFF4E5969),
    val deskPanelButtonTextColor: Color = Color(0xFF1D2129),
    val controlOnColor: Color = Color(0xFF4B596B),
    val deskPanelBackground: Color = Color(0x66FFFFFF),
    val deskPanelBorderColor: Color = Color.WHITE,
    val devicePanelBackground: Color = Color(0xEFFFFFFF),
    val controlOnAccentColor: Color = Color.WHITE,
    val deviceConnectedColor: Color = Color(0xFF3491FA),
    val dialogMaskBackground: Color = Color(0x80000000),
    val btnCancel_color:Color = Color(0xFFF2F3F5),
        val btnCancel_press_color:Color = Color(0xFFE5E6EB),
    val h300_setting_itemColor:Color = Color(0xFFF7F7F7),
    val t6_pannel_selectedColor:Color = Color(0xFFE4E4E4),
    val t6_slider_bgColor:Color = Color(0x19000000),
    val red: Color,
    val grey_4: Color,
    val red_1: Color,
    val red_40: Color,
) {
    // The factory sits in the companion so callers can write ThemeColors.fromJson(json) before any
    // palette exists.
    companion object {
        /**
         * Only the "primary", "background", "mainTextColor" and "grey_1" keys are read from json;
         * every other color below is a fixed literal, so the JSON cannot change them. Parameters
         * left out here, such as toastBackground, jalralor_red and the desk and dialog colors, keep
         * their constructor defaults.
         */
        fun fromJson(json: JSONObject): ThemeColors {
            // Named arguments make the listing order free of the declaration order. fg_3,
            // grey_1a_disable, grey_3, switchOnColor and switchOffColor all get the same numeric
            // literal, so they always look alike, and so do grey_1a, bg_2 and grey_2. red_1
            // repeats the jalralor_red default literal. deviceScanBackground is passed its own
            // default value.
            return ThemeColors(
                primary = Color(json.optString("primary")),
                background = Color(json.optString("background")),
                mainTextColor = Color(json.optString("mainTextColor")),
                grey_1 = Color(json.optString("grey_1")),
                grey_1a = Color(0x4DE0E2E7),
                bg_2 = Color(0x4DE0E2E7),
                deviceScanBackground = Color.WHITE,
                grey_2 = Color(0x4DE0E2E7),
                bg_2a = Color(0x99FFFFFF),
                fg_2 = Color(0xFF6A7178),
                fg_3 = Color(2581652199),
                red = Color(0xFFE64B38),
                grey_4 = Color(0xFF98A2AC),
                red_1 = Color(0xFFFF3D00),
                red_40 = Color(0x66FF3D00),
                grey_1a_disable = Color(2581652199),
                grey_3 = Color(2581652199),
                switchOnColor = Color(2581652199),
                switchOffColor = Color(2581652199)
            )
        }
    }
}
