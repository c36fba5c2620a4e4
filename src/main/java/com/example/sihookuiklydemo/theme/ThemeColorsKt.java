package com.example.sihookuiklydemo.theme;

import com.tencent.kuikly.core.base.Color;

public abstract class ThemeColorsKt {
    /**
     * Both schemes are built once when the class loads, and every caller shares the same two
     * instances.
     */
    private final static ThemeColors lightColorScheme;
    private final static ThemeColors darkColorScheme;

    public static final ThemeColors getLightColorScheme() {
        return lightColorScheme;
    }

    public static final ThemeColors getDarkColorScheme() {
        return darkColorScheme;
    }

    static {
        // Arguments are positional and variable numbers do not follow slot order (color3 is passed
        // before color2). Edit by slot position, not by variable name.
        Color white = Color.Companion.getWHITE();
        Color white2 = Color.Companion.getWHITE();
        Color color = new Color(4282732118L);
        Color color2 = new Color(1306583783L);
        Color color3 = new Color(4292928231L);
        Color white3 = Color.Companion.getWHITE();
        Color white4 = Color.Companion.getWHITE();
        Color color4 = new Color(4293914607L);
        Color color5 = new Color(2583691263L);
        Color color6 = new Color(4285165944L);
        Color color7 = new Color(4288193196L);
        Color color8 = new Color(2581652199L);
        Color color9 = new Color(4291152849L);
        Color color10 = new Color(4293282616L);
        Color color11 = new Color(4282732118L);
        Color color12 = new Color(4291152849L);
        Color color13 = new Color(4288193196L);
        Color color14 = new Color(4294917376L);
        Color color15 = new Color(1728003328L);
        Color color16 = new Color(4293190884L);
        Color color17 = new Color(4283324777L);
        Color color18 = new Color(4280099113L);
        Color color19 = new Color(1728053247L);
        Color white5 = Color.Companion.getWHITE();
        Color color20 = new Color(4026531839L);
        // Slots that the Kotlin call left to the constructor get its default colours here.
        lightColorScheme = new ThemeColors(white, white2, color, color3, color2, white3, white4, color4, color5, color6, color7, color8, color9, new Color(0xCC000000L), color11, color12, new Color(0xFFFF3D00L), new Color(0xFFDC3700L), color16, color17, color18, new Color(0xFF4B596BL), color19, white5, color20, Color.Companion.getWHITE(), new Color(0xFF3491FAL), new Color(0x80000000L), new Color(0xFFF2F3F5L), new Color(0xFFE5E6EBL), new Color(0xFFF7F7F7L), new Color(0xFFE4E4E4L), new Color(0x19000000L), color10, color13, color14, color15);
        Color color21 = new Color(4281084972L);
        Color color22 = new Color(4281084972L);
        Color white6 = Color.Companion.getWHITE();
        Color color23 = new Color(1296911693L);
        Color color24 = new Color(4284965730L);
        Color color25 = new Color(4281084972L);
        Color BLACK = Color.Companion.getBLACK();
        Color color26 = new Color(4283519313L);
        Color color27 = new Color(2570993214L);
        Color color28 = new Color(4292138196L);
        Color color29 = new Color(4287664272L);
        Color color30 = new Color(2581652199L);
        Color color31 = new Color(4285821040L);
        Color color32 = new Color(4293282616L);
        Color color33 = new Color(4282732118L);
        Color color34 = new Color(4289638837L);
        Color color35 = new Color(4288193196L);
        Color color36 = new Color(4294917376L);
        Color color37 = new Color(1728003328L);
        Color color38 = new Color(4283519313L);
        Color color39 = new Color(4292138196L);
        Color white7 = Color.Companion.getWHITE();
        Color color40 = new Color(1715355198L);
        Color color41 = new Color(4283519313L);
        Color color42 = new Color(4282269246L);
        Color color43 = new Color(4280295456L);
        Color color44 = new Color(4280559405L);
        Color color45 = new Color(4281349179L);
        Color color46 = new Color(4282466625L);
        Color color47 = new Color(436207615L);
        // Dark fills several slots that light leaves to the defaults. The last four colors and slot 15 match
        // the light scheme.
        darkColorScheme = new ThemeColors(color21, color22, white6, color24, color23, color25, BLACK, color26, color27, color28, color29, color30, color31, new Color(0xCC000000L), color33, color34, new Color(0xFFFF3D00L), new Color(0xFFDC3700L), color38, color39, white7, new Color(0xFF4B596BL), color40, color41, color42, Color.Companion.getWHITE(), new Color(0xFF3491FAL), new Color(0x80000000L), color44, color45, color43, color46, color47, color32, color35, color36, color37);
    }
}
