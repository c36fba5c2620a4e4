/*
 * Holds the resource IDs of five layouts; ActivityB100IsettingBinding and
 * ActivityB100iManagerBinding inflate the first two.
 */
package com.jalralor.deviceb100i;

public final class R$layout {
    public static int activity_b100_isetting = 2131558452;
    public static int activity_b100i_manager = 2131558453;
    public static int activity_bseries_ota = 2131558455;
    public static int dialog_bdevice_heating = 2131558633;
    public static int dialog_bdevice_massage = 2131558634;
}
