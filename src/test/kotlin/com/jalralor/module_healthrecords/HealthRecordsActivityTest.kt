package com.jalralor.module_healthrecords

import android.provider.CalendarContract
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.getUploadTypeArrays
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HealthRecordsActivityTest {
    /** The upload form of a photo picked from the album, by a user signed up once for the tests of this class. */
    private fun upload() = AppHost.signedUp("13800000131").click("rlHealthGoal").click("btToUpload").click("btIconPhone")
        .click("tv_confirm").allow().pick(File("src/main/res/mipmap-mdpi/ic_launcher.png"))

    @Test
    fun aRecordUploadedWithAPickedPhotoIsListedAndOpensWithItsPhoto() {
        val screens = upload()
        assertEquals(RecordUploadActivity::class.java, screens.activity.javaClass)
        // The picked photo comes as a quick upload; completing its information asks for its type first. A checkup report
        // of the user, of today, with a reminder (which needs the calendar permissions).
        screens.click("btFinishInfo").clickText(getUploadTypeArrays(screens.activity)[2]).click("tvReportUser").click("btDisFinish")
            .click("tvReportTime").click("btnConfirm")
        // The form names a checkup's fields.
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

    @Test
    fun aQuickUploadCompletedByAnEditShowsItsNameAndRows() {
        // A quick upload: its photo alone (the form shows no other field), listed last (after the other test's record, if
        // that ran first) as of no type. Each record's row shows whole in the list.
        val screens = upload().click("btUploadHealthRecord")
        val list = screens.view("recyclerViewHealthRecords")
        val rows = screens.shown().filter { it.id == R.id.tvRecordsTitle }.map { it.parent as View }.filter { it.parent === list }
        assertTrue(rows.isNotEmpty() && rows.all { it.bottom <= list.height })
        // Edited, it gets a type, a name, the user and a date.
        val type = getUploadTypeArrays(screens.activity)[2]
        screens.clickText(getShowText("record_type_classified", screens.activity)!!).click("ivEditHealthRecords").click("btFinishInfo")
            .clickText(type).type("etRecordsNameValue", "Scan").click("tvReportUser").click("btDisFinish").click("tvReportTime").click("btnConfirm").click("btUploadHealthRecord")
        assertEquals(HealthRecordDetailActivity::class.java, screens.activity.javaClass)
        assertEquals("Scan", (screens.view("tvRecordsNameValue") as TextView).text.toString())
        assertEquals(type, (screens.view("tvRecordType") as TextView).text.toString())
    }

    companion object {
        @JvmStatic
        @AfterClass
        fun forgetSignUp() = AppHost.forgetSignUp()
    }
}
