/*
 * Exposes named integer ids as public static int fields. They are not final, so any code may
 * overwrite them.
 */
package com.jalralor.feedback;

public final class R$id {
    public static int btn_cancel = 2131362146;
    public static int btn_record_video = 2131362147;
    public static int btn_select_file = 2131362148;
    public static int hr_container = 2131362445;
    public static int viewStatusBar = 2131364340;
    public static int webView = 2131364361;
}
