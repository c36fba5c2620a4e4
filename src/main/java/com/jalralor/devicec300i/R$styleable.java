/*
 * Pairs each attribute array with index constants. Each int[] lists attribute identifiers, and
 * each Name_attr field holds a position in that array. Passing an array to obtainStyledAttributes
 * yields a TypedArray whose entry at an index holds the value for the attribute at that position,
 * so index fields only make sense against their own array.
 */
package com.jalralor.devicec300i;

/**
 * 自动生成的模块资源文件
 */
public final class R$styleable {

    /**
     * Without an initializer, this field defaults to 0, so it names the first entry, 2130968851.
     */
    public static int RoundColorPaletteHSV360_colorRadius;

    public static int RoundColorPaletteHSV360_colorStroke = 1;

    public static int RoundColorPaletteHSV360_colorStrokeColor = 2;

    /**
     * Worked case: index 3 selects 2130969091, the fourth entry of RoundColorPaletteHSV360.
     */
    public static int RoundColorPaletteHSV360_gap = 3;

    public static int RoundColorPaletteHSV360_isOutOfBounds = 4;

    public static int RoundColorPaletteHSV360_stroke = 5;

    public static int RoundColorPaletteHSV360_strokeColor = 6;

    public static int[] RoundColorPaletteHSV360 = {2130968851, 2130968856, 2130968857, 2130969091, 2130969145,
            2130969686, 2130969687};


    /**
     * This field also defaults to 0, naming 2130968924, the first entry of ScaleSelectView.
     */
    public static int ScaleSelectView_currentValue;

    public static int ScaleSelectView_indicatorHeight = 2;

    public static int ScaleSelectView_indicatorWidth = 3;

    public static int ScaleSelectView_maxValue = 4;

    public static int ScaleSelectView_minValue = 5;

    public static int ScaleSelectView_perScaleWidth = 6;

    public static int ScaleSelectView_scaleInterval = 7;

    public static int ScaleSelectView_scaleLineColor = 8;

    public static int ScaleSelectView_scaleLineHeight = 9;

    public static int ScaleSelectView_scaleLineWidth = 10;

    public static int ScaleSelectView_scaleTextColor = 11;

    public static int ScaleSelectView_scaleTextMargin = 12;

    public static int ScaleSelectView_scaleTextSize = 13;

    public static int ScaleSelectView_selectedLineColor = 14;

    public static int ScaleSelectView_selectedTextColor = 15;

    public static int[] ScaleSelectView = {2130968924, 2130969135, 2130969136, 2130969139, 2130969347, 2130969374,
            2130969450, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 2130969603,
            2130969604};

}
