/*
 * Robolectric tests that open Kuikly pages inside KuiklyRenderActivity and drive them from the
 * page side. A page is reached either from an intent with pageName and pageData extras, or through
 * DeviceRouteContext for a bound device, whose started intent is replayed. After the main looper
 * is drained, the delegator is taken from the tag of the container's first child. The tests then
 * read its view tree, fire view events and wait on the state of fake connected devices. Two tests
 * check H300FramePreviewRenderView on its own, with no page around it.
 */
package com.jalralor.JalralorSmart.kuikly

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.example.sihookuiklydemo.ble.changeModeHeight2
import com.jalralor.JalralorSmart.KuiklyDialogActivity
import com.jalralor.JalralorSmart.KuiklyRenderActivity
import com.jalralor.JalralorSmart.ble.JalralorLampDevice
import com.jalralor.JalralorSmart.deviceRouter.DeviceRouteContext
import com.jalralor.JalralorSmart.entiy.BindDeviceResultBean
import com.jalralor.JalralorSmart.host.AppHost
import com.jalralor.JalralorSmart.host.connected
import com.jalralor.JalralorSmart.kuiklyView.H300FramePreviewRenderView
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.kuikly.R
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import devices.Desk
import devices.Device
import devices.Lamp
import devices.ThingChair
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A Kuikly page hosted by KuiklyRenderActivity: its body runs from its pageData, and a tap reaches the native side. */
@RunWith(RobolectricTestRunner::class)
class KuiklyRenderActivityTest {
    /**
     * Pairs the launched activity with its page delegator. shows matches "text=<text>" only as a
     * whole token on some line of viewTree, so shows("8") finds "text=8" but not "text=80".
     */
    private class Opened(val activity: KuiklyRenderActivity, val page: KuiklyRenderViewBaseDelegator) {
        /** The page's body holds a view that shows [text]. */
        fun shows(text: String) = Regex("(^|\\s)text=${Regex.escape(text)}(\\s|$)", RegexOption.MULTILINE).containsMatchIn(page.viewTree())
    }

    /**
     * Runs the main-looper tasks that are already due, without moving the clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens [pageName] with [pageData] as the app's router does. */
    private fun open(pageName: String, pageData: JSONObject): Opened {
        val app = RuntimeEnvironment.getApplication()
        AppHost.cloud
        AppHost.newProcess(app)
        return show(Intent(app, KuiklyRenderActivity::class.java).putExtra("pageName", pageName).putExtra("pageData", pageData.toString()))
    }

    /** Opens the page of the bound device [device] as the home screen does (DeviceRouteContext). */
    private fun open(device: Device, name: String): Opened {
        // The router starts the activity itself. The test then takes that intent back from the
        // shadow application, so the page gets exactly the extras the router built.
        DeviceRouteContext().toKuiklyActivity(BindDeviceResultBean(1).apply {
            macAddress = device.mac
            spu = device.spu
            this.name = name
            nameV2 = name
        })
        return show(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    private fun show(intent: Intent): Opened {
        // setup() drives create, start and resume. idle() then lets posted work build the page
        // before the container is read.
        val activity = Robolectric.buildActivity(KuiklyRenderActivity::class.java, intent).setup().get()
        idle()
        // The page's root view in the activity's container leads back to the delegator that shows it.
        val page = activity.findViewById<ViewGroup>(R.id.hr_container).getChildAt(0).tag as KuiklyRenderViewBaseDelegator
        return Opened(activity, page)
    }

    @Test
    fun lampSettingPageBuildsItsBodyAndItsBackTapClosesTheScreen() {
        val opened = open("LampSetting", JSONObject().put("deviceAddress", ""))
        assertFalse(opened.activity.isFinishing)

        // The nav bar's back icon: its click goes through the page's router module to the native router.
        assertTrue(opened.page.fireViewEvent("ic_back.png", propKey = "src"))
        // Drains work queued by the tap before isFinishing is checked.
        idle()
        assertTrue(opened.activity.isFinishing)
    }

    @Test
    fun h300DialogOpenedWithoutPageDataStaysOpen() {
        val app = RuntimeEnvironment.getApplication()
        AppHost.cloud
        AppHost.newProcess(app)
        // The intent has no extras, so the dialog is created without any pageData.
        val activity = Robolectric.buildActivity(KuiklyDialogActivity::class.java, Intent(app, KuiklyDialogActivity::class.java)).setup().get()
        idle()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun h300PageShowsTheStretchingTimeOfTheChairAndItsStartTapStartsTheStretching() {
        // The chair is ready only once its token is non-null.
        val chair = connected<ThingChair>("C05A01A11", ready = { token != null })
        val opened = open(chair, "H300")
        // The page reads the chair's state: stretching time 8 minutes.
        AppHost.awaitMain { opened.shows("8") && !opened.shows("--") }

        assertTrue(opened.page.fireViewEvent("h300_dm_auto_start.png", propKey = "src"))
        // The single tap must set the chair's PUTTER value to 1 and also swap the start icon for
        // the pause icon.
        AppHost.awaitMain { chair.int(ThingChair.PUTTER, 2) == 1 && opened.page.viewTree().contains("/h300_dm_auto_pause.png") }
    }

    @Test
    fun h300PreviewViewShowsTheFrameOfItsNewFramePrefix() {
        val view = H300FramePreviewRenderView(RuntimeEnvironment.getApplication())
        view.setProp("framePrefix", "h300_pro_")
        // The bitmap of frame 0 is kept so its identity can be compared after the prefix changes.
        val first = (view.drawable as BitmapDrawable).bitmap
        // Frame 0 is now h300_pro_11.webp, no longer h300_pro_1.webp.
        view.setProp("framePrefix", "h300_pro_1")
        // assertNotSame compares identity, so the view must have loaded a different bitmap object.
        assertNotSame(first, (view.drawable as BitmapDrawable).bitmap)
    }

    @Test
    fun h300PreviewViewShowsItsFrameAgainWhenItIsAttachedAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity).also { activity.setContentView(it) }
        val view = H300FramePreviewRenderView(activity)
        view.setProp("framePrefix", "h300_pro_")
        // Taken off the page and put back, as a page switch does.
        parent.addView(view)
        parent.removeView(view)
        parent.addView(view)
        // After the second attach, the shown bitmap must not be recycled.
        assertFalse((view.drawable as BitmapDrawable).bitmap.isRecycled)
    }

    @Test
    fun deskPageShowsTheHeightOfTheDeskAndItsRiseTapRaisesItTwoCentimetres() {
        val desk = connected<Desk>("C05A02A02")
        val opened = open(desk, "D07")
        // The page reads the height: 75.0 cm.
        AppHost.awaitMain { opened.shows("75") }

        assertTrue(opened.page.fireViewEvent("device_desk_rise.png", propKey = "src"))
        // Rise adds 2 to the shown 75, so the desk must have received the bytes of
        // changeModeHeight2(77).
        AppHost.awaitMain { desk.written.any { it.contentEquals(changeModeHeight2(77)) } }
        // Moves the clock two seconds ahead so delayed tasks after the write can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The desk's height field must reach 770 while the page shows 77.
        AppHost.awaitMain { desk.height == 770 && opened.shows("77") }
    }

    @Test
    fun lampPageShowsTheLampsSwitchesAndItsMainSwitchTapTurnsTheLampOff() {
        // Ready needs a connection, and the BleDeviceOperation entry for this mac must be a
        // JalralorLampDevice with upSwitch set.
        val lamp = connected<Lamp>("C05A07A02", ready = { connected && BleDeviceOperation.getInstance().getJalralorDevice(mac).let { it is JalralorLampDevice && it.lampDeviceBean.upSwitch } })
        val opened = open(lamp, "WL03-Pro")
        val tree = opened.page.viewTree()
        // Connected, main switch on, upper light on.
        assertTrue(tree, tree.contains("/tp_bluetooth_hover.png") && opened.shows("开") && tree.contains("/home_lamp_uplamp_hover.png"))

        // With the default propKey, this taps the view whose text is 开.
        assertTrue(opened.page.fireViewEvent("开"))
        // Waits until lamp.on(0xF100) is false and the label reads 关.
        AppHost.awaitMain { !lamp.on(0xF100) && opened.shows("关") }
    }
}
