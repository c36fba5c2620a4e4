package com.jalralor.module_healthrecords

import android.provider.CalendarContract
import android.widget.ImageView
import android.widget.TextView
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.utils.getUploadTypeArrays
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthRecordsActivityTest {
    @Test
    fun aRecordUploadedWithAPickedPhotoIsListedAndOpensWithItsPhoto() {
        // A new user's home first walks its guide (which takes every touch) under the rate-the-app popup.
        val screens = AppHost.signUp("13800000131").clickText("Next(1/4)").wait(1000).clickText("Next(2/4)").wait(1000)
            .clickText("Next(3/4)").wait(1000).clickText("Get started(4/4)").click("ivClose")
            .click("rlHealthGoal").click("btToUpload").click("btIconPhone")
            .click("tv_confirm").allow().pick(File("src/main/res/mipmap-mdpi/ic_launcher.png"))
        assertEquals(RecordUploadActivity::class.java, screens.activity.javaClass)
        // A checkup report of the user, of today, with a reminder (which needs the calendar permissions).
        screens.click("tvReportType").clickText(getUploadTypeArrays(screens.activity)[2]).click("tvReportUser").click("btDisFinish")
            .click("tvReportTime").click("btnConfirm")
        // The form names a checkup's fields (job 89).
        assertEquals("Checkup date", (screens.view("tvRecordTimeTitle") as TextView).text.toString())
        assertEquals("Enter the checkup centre", (screens.view("etReportOrgName") as TextView).hint.toString())
        screens.type("etRecordsNameValue", "Checkup").type("etReportOrgName", "Clinic").click("checkboxTime").click("tv_confirm").allow()
        val remind = (screens.view("tvNextTime") as TextView).text.toString()
        screens.click("btUploadHealthRecord")
        assertEquals(HealthRecordsActivity::class.java, screens.activity.javaClass)
        screens.click("tvRecordsTitle")
        assertEquals(HealthRecordDetailActivity::class.java, screens.activity.javaClass)
        // Its photo comes back from the cloud's store into its cell, where a tap opens the preview.
        AppHost.awaitMain { (screens.settle().view("ivRecords") as ImageView).drawable != null }
        screens.click("ivRecords")
        assertEquals(RecordsImgPreviewActivity::class.java, screens.activity.javaClass)
        // The record's reminder is in the phone's calendar: an event at 08:00 on its day, with an alert the day before.
        val resolver = screens.activity.contentResolver
        val (event, start) = resolver.query(CalendarContract.Events.CONTENT_URI, arrayOf("_id", "dtstart"), null, null, null)!!
            .use { it.moveToFirst(); it.getLong(0) to it.getLong(1) }
        assertEquals("$remind 08:00", SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(start)))
        resolver.query(CalendarContract.Reminders.CONTENT_URI, arrayOf("minutes"), "event_id = ?", arrayOf("$event"), null)!!
            .use { it.moveToFirst(); assertEquals(24 * 60, it.getInt(0)) }
    }
}
