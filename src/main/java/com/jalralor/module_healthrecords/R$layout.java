/*
 * Names this module's layouts as static int fields; each binding's inflate passes one, such as
 * activity_health_record_detail, to LayoutInflater.inflate, and its bind then expects that
 * layout's views.
 */
package com.jalralor.module_healthrecords;

public final class R$layout {

    public static int activity_health_record_detail = 2131558494;

    public static int activity_health_records = 2131558495;

    /**
     * Used by ActivityHealthRecordsSplashBinding, whose bind only casts the root and looks up no
     * child views.
     */
    public static int activity_health_records_splash = 2131558496;

    public static int activity_record_upload = 2131558542;

    public static int activity_records_img_preview = 2131558544;

    public static int fragment_health_record_list = 2131558698;

    public static int fragment_records_preview = 2131558720;

    public static int health_record_date = 2131558739;

    public static int item_edit_pic = 2131558785;

    public static int item_healthrecord_pic = 2131558795;

    public static int item_healthrecords = 2131558796;

    public static int item_pic_media = 2131558853;

    public static int presave_dialog = 2131558977;

    public static int records_empty = 2131558984;

    public static int recordtype_dialog = 2131558985;

    public static int recordtype_item = 2131558986;
}
