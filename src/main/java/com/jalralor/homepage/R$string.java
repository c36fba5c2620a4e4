/*
 * Declares integer resource identifiers for strings, one public static non-final field each. They
 * cover labels named bfr, weight, finish, editMore, showInHome and notShowInHome, plus onboarding
 * strings, three of them numbered next steps.
 */
package com.jalralor.homepage;

public final class R$string {
    public static int bfr = 2131886163;
    public static int data_edit_subtitle = 2131886254;
    public static int editMore = 2131886280;
    public static int finish = 2131886373;
    public static int notShowInHome = 2131886566;
    public static int onboarding_add_device = 2131886571;
    public static int onboarding_device_management = 2131886572;
    public static int onboarding_finish = 2131886573;
    public static int onboarding_next_1 = 2131886574;
    public static int onboarding_next_2 = 2131886575;
    public static int onboarding_next_3 = 2131886576;
    public static int onboarding_quick_control = 2131886577;
    public static int onboarding_unbind = 2131886578;
    public static int showInHome = 2131886681;
    public static int weight = 2131886763;
}
