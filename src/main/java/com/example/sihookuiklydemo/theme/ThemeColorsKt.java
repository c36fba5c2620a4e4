/*
 * Builds a light and a dark ThemeColors scheme once, when the class is first initialized, and
 * returns those same two instances from its getters. Each scheme comes from one 37-argument
 * constructor call in which position alone decides which slot a colour fills. Named locals feed
 * most slots, and some slots get a Color literal or WHITE written straight into the call. The two
 * schemes are built in separate calls, so a colour shared by both appears twice and must be edited
 * in both places.
 */
package com.example.sihookuiklydemo.theme;

import com.tencent.kuikly.core.base.Color;

/**
 * Being abstract, it cannot be instantiated; it exposes only static members.
 */
public abstract class ThemeColorsKt {
    /**
     * Assigned once in the static block below during class initialization, which finishes before
     * any getter can return it.
     */
    private final static ThemeColors lightColorScheme;
    private final static ThemeColors darkColorScheme;

    /**
     * Returns the same light scheme instance on every call.
     */
    public static final ThemeColors getLightColorScheme() {
        return lightColorScheme;
    }

    public static final ThemeColors getDarkColorScheme() {
        return darkColorScheme;
    }

    static {
        // Arguments are positional; each local is named after the slot it fills.
        Color lightPrimary = Color.Companion.getWHITE();
        Color lightBackground = Color.Companion.getWHITE();
        Color lightMainTextColor = new Color(4282732118L);
        // Declared before lightGrey1 but passed after it: slot 4 takes grey1 and slot 5 takes
        // grey1a, so swapping the arguments, not these locals, would swap the colours.
        Color lightGrey1a = new Color(1306583783L);
        Color lightGrey1 = new Color(4292928231L);
        Color lightBg2 = Color.Companion.getWHITE();
        Color lightDeviceScanBackground = Color.Companion.getWHITE();
        Color lightGrey2 = new Color(4293914607L);
        Color lightBg2a = new Color(2583691263L);
        Color lightFg2 = new Color(4285165944L);
        Color lightFg3 = new Color(4288193196L);
        Color lightGrey1aDisable = new Color(2581652199L);
        Color lightGrey3 = new Color(4291152849L);
        Color lightRed = new Color(4293282616L);
        // Same value as lightMainTextColor, and lightSwitchOffColor repeats lightGrey3; each is a
        // separate Color, so editing one leaves its twin unchanged.
        Color lightSwitchOnColor = new Color(4282732118L);
        Color lightSwitchOffColor = new Color(4291152849L);
        // Repeats lightFg3's value.
        Color lightGrey4 = new Color(4288193196L);
        Color lightRed1 = new Color(4294917376L);
        Color lightRed40 = new Color(1728003328L);
        Color lightDeskTabSelectedBackground = new Color(4293190884L);
        Color lightDeskPanelTextColor = new Color(4283324777L);
        Color lightDeskPanelButtonTextColor = new Color(4280099113L);
        Color lightDeskPanelBackground = new Color(1728053247L);
        Color lightDeskPanelBorderColor = Color.Companion.getWHITE();
        // Last light local; the call also receives 11 hex literals and one WHITE directly, in
        // slots 14, 17, 18, 22 and 26 to 33.
        Color lightDevicePanelBackground = new Color(4026531839L);
        // Slots that the Kotlin call left to the constructor get its default colours here.
        lightColorScheme = new ThemeColors(lightPrimary, lightBackground, lightMainTextColor, lightGrey1, lightGrey1a, lightBg2, lightDeviceScanBackground, lightGrey2, lightBg2a, lightFg2, lightFg3, lightGrey1aDisable, lightGrey3, new Color(0xCC000000L), lightSwitchOnColor, lightSwitchOffColor, new Color(0xFFFF3D00L), new Color(0xFFDC3700L), lightDeskTabSelectedBackground, lightDeskPanelTextColor, lightDeskPanelButtonTextColor, new Color(0xFF4B596BL), lightDeskPanelBackground, lightDeskPanelBorderColor, lightDevicePanelBackground, Color.Companion.getWHITE(), new Color(0xFF3491FAL), new Color(0x80000000L), new Color(0xFFF2F3F5L), new Color(0xFFE5E6EBL), new Color(0xFFF7F7F7L), new Color(0xFFE4E4E4L), new Color(0x19000000L), lightRed, lightGrey4, lightRed1, lightRed40);
        // Primary, background and bg2 all share this one value in the dark scheme.
        Color darkPrimary = new Color(4281084972L);
        Color darkBackground = new Color(4281084972L);
        Color darkMainTextColor = Color.Companion.getWHITE();
        Color darkGrey1a = new Color(1296911693L);
        Color darkGrey1 = new Color(4284965730L);
        Color darkBg2 = new Color(4281084972L);
        // The scan background is BLACK here but WHITE in the light scheme.
        Color darkDeviceScanBackground = Color.Companion.getBLACK();
        Color darkGrey2 = new Color(4283519313L);
        Color darkBg2a = new Color(2570993214L);
        Color darkFg2 = new Color(4292138196L);
        Color darkFg3 = new Color(4287664272L);
        // Same value as lightGrey1aDisable, so slot 12 also matches across the two schemes.
        Color darkGrey1aDisable = new Color(2581652199L);
        Color darkGrey3 = new Color(4285821040L);
        Color darkRed = new Color(4293282616L);
        Color darkSwitchOnColor = new Color(4282732118L);
        Color darkSwitchOffColor = new Color(4289638837L);
        Color darkGrey4 = new Color(4288193196L);
        Color darkRed1 = new Color(4294917376L);
        Color darkRed40 = new Color(1728003328L);
        // Shares darkGrey2's value, as does darkDeskPanelBorderColor; darkDeskPanelTextColor
        // repeats darkFg2.
        Color darkDeskTabSelectedBackground = new Color(4283519313L);
        Color darkDeskPanelTextColor = new Color(4292138196L);
        Color darkDeskPanelButtonTextColor = Color.Companion.getWHITE();
        Color darkDeskPanelBackground = new Color(1715355198L);
        Color darkDeskPanelBorderColor = new Color(4283519313L);
        Color darkDevicePanelBackground = new Color(4282269246L);
        // Declared first in this group but passed as slot 31, after the cancel-button colours in
        // slots 29 and 30; the two T6 colours fill slots 32 and 33.
        Color darkH300SettingItemColor = new Color(4280295456L);
        Color darkBtnCancelColor = new Color(4280559405L);
        Color darkBtnCancelPressColor = new Color(4281349179L);
        Color darkT6PannelSelectedColor = new Color(4282466625L);
        // Slots 14, 17, 18, 22 and 26 to 28 get the same literals and WHITE as in the light call,
        // so changing one of them means changing it in both calls.
        Color darkT6SliderBgColor = new Color(436207615L);
        // Dark fills several slots that light leaves to the defaults. The last four colors and slot 15 match
        // the light scheme.
        darkColorScheme = new ThemeColors(darkPrimary, darkBackground, darkMainTextColor, darkGrey1, darkGrey1a, darkBg2, darkDeviceScanBackground, darkGrey2, darkBg2a, darkFg2, darkFg3, darkGrey1aDisable, darkGrey3, new Color(0xCC000000L), darkSwitchOnColor, darkSwitchOffColor, new Color(0xFFFF3D00L), new Color(0xFFDC3700L), darkDeskTabSelectedBackground, darkDeskPanelTextColor, darkDeskPanelButtonTextColor, new Color(0xFF4B596BL), darkDeskPanelBackground, darkDeskPanelBorderColor, darkDevicePanelBackground, Color.Companion.getWHITE(), new Color(0xFF3491FAL), new Color(0x80000000L), darkBtnCancelColor, darkBtnCancelPressColor, darkH300SettingItemColor, darkT6PannelSelectedColor, darkT6SliderBgColor, darkRed, darkGrey4, darkRed1, darkRed40);
    }
}
