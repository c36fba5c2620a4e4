package com.example.sihookuiklydemo.theme

import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.attr.ImageUri

/**
 * Holds the current colour, asset and typography schemes. BasePager picks them when a page is
 * created ("dark" or "light" by night mode) and reads them back through getTheme().
 */
object ThemeManager {
    private var colorScheme: ThemeColors = ThemeColorsKt.getLightColorScheme()
    private var assetScheme = "light"
    private var typoScheme: ThemeTypography = ThemeTypographyKt.getDefaultTypography()

    /** Page background and main text colour of the current scheme. */
    val BG_PRIMARY: Color
        get() = colorScheme.background
    val TXT_PRIMARY: Color
        get() = colorScheme.mainTextColor

    /** Background of the dark scheme, for pages that colour only their night look from it. */
    val G7_Background: Color
        get() = ThemeColorsKt.getDarkColorScheme().background

    fun getTheme(): Theme = Theme(colorScheme, assetScheme, typoScheme)

    fun changeColorScheme(name: String) {
        colorScheme = if (name == "dark") ThemeColorsKt.getDarkColorScheme() else ThemeColorsKt.getLightColorScheme()
    }

    fun changeAssetScheme(name: String) {
        assetScheme = name
    }

    /** Only the "default" typography exists, so every name selects it. */
    fun changeTypoScheme(name: String) {
        typoScheme = ThemeTypographyKt.getDefaultTypography()
    }

    /** An asset of the current scheme's folder, e.g. "dark/t6_back.png". */
    fun getAssetUri(fileName: String): ImageUri = getAssetUri(assetScheme, fileName)

    fun getAssetUri(scheme: String, fileName: String): ImageUri = ImageUri.commonAssets("$scheme/$fileName")
}
