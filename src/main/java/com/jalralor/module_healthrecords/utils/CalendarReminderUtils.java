/*
 * Writes reminder events into the device calendar through the CalendarContract content provider.
 * `addCalendarEvent` first requires both calendar permissions. It then finds or creates the app's
 * own calendar account, going through `checkAndAddCalendarAccount`, which calls
 * `checkCalendarAccount` and, if that finds nothing, `addCalendarAccount`. Next it inserts a
 * five-minute event on the given day and attaches an alert reminder. `deleteCalendarEvent` removes
 * an event by id. Both public methods return silently when the context is null or a permission is
 * missing.
 */
package com.jalralor.module_healthrecords.utils;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import com.jalralor.JalralorSmart.utils.UploadIconUtilsKt;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Abstract, with only static members, so callers use it without an instance.
 */
public abstract class CalendarReminderUtils {


    /**
     * `checkCalendarAccount` matches on the account name and type below. Changing either makes the
     * app create a new calendar and stop finding the earlier one.
     */
    private static String CALENDARS_NAME = "jalralor";
    private static String CALENDARS_ACCOUNT_NAME = "JalralorSmart";
    private static String CALENDARS_ACCOUNT_TYPE = "com.jalralor.sihoosmart";
    private static String CALENDARS_DISPLAY_NAME = "西昊智能";

    /**
     * These are raw provider URIs for the calendars, events and reminders tables.
     * `deleteCalendarEvent` uses `CalendarContract.Events.CONTENT_URI` instead of
     * `CALENDER_EVENT_URL`.
     */
    private static String CALENDER_URL = "content://com.android.calendar/calendars";
    private static String CALENDER_EVENT_URL = "content://com.android.calendar/events";
    private static String CALENDER_REMINDER_URL = "content://com.android.calendar/reminders";

    /**
     * @param mContext 上下文对象
     * @return 已有或新增成功的日历账户id, -1：没有账户且新增日历账户不成功
     */
    private static int checkAndAddCalendarAccount(Context mContext) {
        // The app's own calendar account is reused if present; a new account is created only when
        // the provider returns no calendar for it.
        int oldId = checkCalendarAccount(mContext);
        if (oldId >= 0) {
            return oldId;
        } else {
            long addId = addCalendarAccount(mContext);
            if (addId >= 0) {
                // The id is returned by re-running the account query rather than from `addId`. If
                // that query still finds nothing, -1 comes back.
                return checkCalendarAccount(mContext);
            } else {
                return -1;
            }
        }

    }
    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     * @param mContext 上下文对象
     * @return
     */
    private static int checkCalendarAccount(Context mContext) {
        // Selects the calendars whose account name and account type both equal the app's
        // constants. The null projection returns all columns.
        Cursor cursor = mContext.getContentResolver().query(Uri.parse(CALENDER_URL), null,
                CalendarContract.Calendars.ACCOUNT_NAME + " = ? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + " = ?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);
        if (cursor == null) {//不存在账户
            return -1;
        }
        try {
            // Takes the first row the provider returns for the app's own account.
            if (cursor.getCount() > 0) {//存在现有账户，取第一个账户的id返回
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            // The `finally` closes the cursor on both return paths.
            cursor.close();
        }
    }
    /**
     * 添加日历账户，账户创建成功则返回大于0的id，否则返回-1
     * @param mContext 上下文对象
     * @return
     */
    private static long addCalendarAccount(Context mContext) {
        // Builds a visible, owner-level calendar that syncs events, in the device's default time
        // zone, owned by the app's account name.
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(CALENDER_URL);
        // The Calendars table accepts new rows only from a sync adapter. The URI therefore carries
        // `CALLER_IS_SYNCADAPTER` and the account it acts for.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = mContext.getContentResolver().insert(calendarUri, value);
        // `parseId` reads the trailing numeric segment of the returned row URI. A null result maps
        // to -1.
        return result == null ? -1 : ContentUris.parseId(result);
    }



    /**
     * 参数说明：
     *
     * @param context     上下文对象
     * @param title       事件标题
     * @param content     事件内容
     * @param cal         事件的时间，如距离当前一天，now.setTimeInMillis(System.currentTimeMillis() + (24 * 60 * 60 * 1000));
     * @param eventSource 事件id
     */

    public static void addCalendarEvent(Context context, String title, String content, Calendar cal, int reminderDays, int eventSource) {

        // READ_CALENDAR and WRITE_CALENDAR must both be granted; otherwise nothing is written and
        // no error is reported.
        if (context == null || !checkPermission(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            return;
        }

        int calId = checkAndAddCalendarAccount(context); //获取日历账户的id
        if (calId < 0) { //获取账户id失败直接返回，添加日历事件失败
            return;
        }

        //设置事件参数
        cal.set(Calendar.HOUR_OF_DAY, 8); //设置起始时间
        // Only the hour was changed, so minutes, seconds and milliseconds come from `cal` as
        // passed in. For example, if `cal` reads 14:30:00 on some day, `start` becomes 08:30:00 on
        // that day.
        long start = cal.getTime().getTime();
        // 5 × 60 × 1000 = 300000 ms, so the event lasts five minutes, for example 08:30 to 08:35.
        // The caller's Calendar is changed in place and now holds the end time.
        cal.setTimeInMillis(start + 5 * 60 * 1000); //设置终止时间
        long end = cal.getTime().getTime();

        ContentValues eventvalues = new ContentValues();

        eventvalues.put(CalendarContract.Events.TITLE, title);
        eventvalues.put(CalendarContract.Events.DESCRIPTION, content);
        eventvalues.put(CalendarContract.Events.CALENDAR_ID, calId);


        // The caller's `eventSource` is written as the row `_ID`. The update branch below uses the
        // same value, so `eventSource` serves as the event's key.
        eventvalues.put(CalendarContract.Events._ID, eventSource);
        eventvalues.put(CalendarContract.Events.DTSTART, start);
        eventvalues.put(CalendarContract.Events.DTEND, end);
        // DTEND is set and DURATION is left null, the pairing the provider expects for a one-off
        // event. DTSTART and DTEND are epoch milliseconds.
        eventvalues.put(CalendarContract.Events.DURATION, (String) null);
        eventvalues.put(CalendarContract.Events.HAS_ALARM, 1);

        // The event zone is fixed to Asia/Shanghai, while the calendar itself was created in
        // `TimeZone.getDefault()`.
        eventvalues.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");  //设置时区

        Uri result = context.getContentResolver().insert(Uri.parse(CALENDER_EVENT_URL), eventvalues);

        long eventId = 0;

        if (result == null) {

            UploadIconUtilsKt.info("CalendarReminderUtils", "addCalendarEvent: ");

            // When insert returns null, the existing row with `_id` equal to `eventSource` is
            // updated with the same values. No reminder is added on this path, and `eventId` stays
            // 0.
            context.getContentResolver().update(Uri.parse(CALENDER_EVENT_URL), eventvalues, "_id = ? ", new String[]{String.valueOf(eventSource)});

        } else {

            eventId = ContentUris.parseId(result);



            //事件提醒的设定
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, eventId);
            // The lead time is in minutes: `reminderDays` × 1440. For example, 1 gives 1440 and 3
            // gives 4320. 0 alerts at the start time.
            values.put(CalendarContract.Reminders.MINUTES, reminderDays * 60 * 24);// 提前reminderDays天提醒
            values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The result of the reminder insert is not checked.
            context.getContentResolver().insert(Uri.parse(CALENDER_REMINDER_URL), values);


        }

    }

    /**
     * 检查权限
     */
    private static boolean checkPermission(Context context, String... permissions) {
        // Stays true only if every listed permission is granted. Once one is missing, the
        // short-circuit `||` skips querying the rest. An empty list returns true.
        boolean havePermission = true;
        for (String permission : permissions) {
            if (!havePermission || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                havePermission = false;
            }
        }
        return havePermission;
    }

    /**
     * 删除日历事件
     *
     * @param context
     */
    public static void deleteCalendarEvent(Context context, Long eventId) {
        if (context == null || !checkPermission(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            return;
        }
        // `eventId` is a boxed Long that is unboxed for `withAppendedId`, so a null id throws
        // NullPointerException.
        Uri delUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        // The returned row count is ignored, so deleting an event that does not exist is not
        // reported.
        context.getContentResolver().delete(delUri, null, null);
    }


}
