package com.jalralor.JalralorSmart.support

import android.widget.TextView
import com.jalralor.JalralorSmart.host.AppHost
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedBackActivityTest {
    @Test
    fun feedbackTakesTheChosenDeviceAndAPhotoPickedInTheSystemsPicker() {
        val photo = File("src/main/res/mipmap-mdpi/ic_launcher.png")
        // The Me tab's rate-the-app popup leads to the feedback, which first asks for the phone's state.
        val screens = AppHost.signUp("13800000121").click("llSetting").click("btScore").click("btAppUpdateCancel").click("tv_confirm").allow()
        // A fresh form has nothing to send: its Submit is disabled, and a tap on it sends nothing.
        val sent = AppHost.cloud.feedbacks.size
        assertFalse(screens.click("tvFeedBackSumbit").view("tvFeedBackSumbit").isEnabled)
        assertEquals(FeedBackActivity::class.java, screens.activity.javaClass)
        assertEquals(sent, AppHost.cloud.feedbacks.size)
        screens.click("btFeedBackDeviceType").clickText("C300i Lite chair")
            .click("ivFeedbackVideo@1").click("btIconPhone").click("tv_confirm").allow().pick(photo)
        val feedback = screens.activity as FeedBackActivity
        assertTrue((screens.view("tvSelectedName") as TextView).text.isNotEmpty())
        assertEquals(listOf(photo.name), feedback.imageList.map { File(it).name })
        // The feedback sent names the one photo's upload and no empty ones.
        screens.type("editFeedBackContent", "The backrest squeaks").click("btFeedBackName").click("tvFeedBackSumbit")
        AppHost.awaitMain { AppHost.cloud.feedbacks.size > sent }
        assertEquals(1, AppHost.cloud.feedbacks.values.last().getAsJsonArray("pictureAddressArray").size())
    }
}
