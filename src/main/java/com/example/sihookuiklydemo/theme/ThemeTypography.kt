package com.example.sihookuiklydemo.theme

/**
 * Text styles of a typography scheme, in the order ThemeTypographyKt builds the default one.
 */
class ThemeTypography(
    val bold24: TextStyle,
    val bold20: TextStyle,
    val bold18: TextStyle,
    val bold16: TextStyle,
    val bold14: TextStyle,
    val bold12: TextStyle,
    val medium16: TextStyle,
    val medium14: TextStyle,
    val normal16: TextStyle,
    val normal14: TextStyle,
    val button14: TextStyle,
    val normal12: TextStyle,
    val normal10: TextStyle
)
