/*
 * Builds one default typography during class initialization and hands out that same instance from
 * its getter.
 */
package com.example.sihookuiklydemo.theme;

public abstract class ThemeTypographyKt {
    private final static ThemeTypography defaultTypography;

    public static final ThemeTypography getDefaultTypography() {
        return defaultTypography;
    }

    static {
        // Thirteen positional styles: BOLD at 24, 20, 18, 16, 14 and 12, MEDIUM at 16 and 14,
        // NORMAL at 16 and 14, BOLD 14 again, then NORMAL at 12 and 10; each passes null first and
        // 0 last.
        defaultTypography = new ThemeTypography(new TextStyle(null, FontWeight.BOLD, 24.0f, 0.0f), new TextStyle(null, FontWeight.BOLD, 20.0f, 0.0f), new TextStyle(null, FontWeight.BOLD, 18.0f, 0.0f), new TextStyle(null, FontWeight.BOLD, 16.0f, 0.0f), new TextStyle(null, FontWeight.BOLD, 14.0f, 0.0f), new TextStyle(null, FontWeight.BOLD, 12.0f, 0.0f), new TextStyle(null, FontWeight.MEDIUM, 16.0f, 0.0f), new TextStyle(null, FontWeight.MEDIUM, 14.0f, 0.0f), new TextStyle(null, FontWeight.NORMAL, 16.0f, 0.0f), new TextStyle(null, FontWeight.NORMAL, 14.0f, 0.0f), new TextStyle(null, FontWeight.BOLD, 14.0f, 0.0f), new TextStyle(null, FontWeight.NORMAL, 12.0f, 0.0f), new TextStyle(null, FontWeight.NORMAL, 10.0f, 0.0f));
    }
}
