/*
 * Bundles a theme's colors, asset string and typography, and every field can be reassigned.
 */
package com.example.sihookuiklydemo.theme

data class Theme(var colors: ThemeColors, var asset: String, var typo: ThemeTypography)
