/*
 * Exposes named integer layout ids as writable public static fields.
 */
package com.jalralor.feedback;

public final class R$layout {
    public static int activity_webview = 2131558572;
    public static int bottom_sheet_file_options = 2131558586;
    public static int frg_online = 2131558730;
}
