package com.jalralor.module_healthrecords

import android.widget.ImageView
import com.jalralor.JalralorSmart.host.AppHost
import java.io.File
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
        screens.type("etRecordsNameValue", "Checkup").type("etReportOrgName", "Clinic").click("btUploadHealthRecord")
        assertEquals(HealthRecordsActivity::class.java, screens.activity.javaClass)
        screens.click("tvRecordsTitle")
        assertEquals(HealthRecordDetailActivity::class.java, screens.activity.javaClass)
        // Its photo comes back from the cloud's store into its cell, where a tap opens the preview.
        AppHost.awaitMain { (screens.settle().view("ivRecords") as ImageView).drawable != null }
        screens.click("ivRecords")
        assertEquals(RecordsImgPreviewActivity::class.java, screens.activity.javaClass)
    }
}
