package com.jalralor.JalralorSmart.host

import com.jalralor.JalralorSmart.JalralorSplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (tools/start.sh): Android's start of the app under Robolectric, not a test. The Application
 * (MyApp, from the manifest) is created, then the launcher activity; each screen that the app opens is followed.
 * System property "steps" holds what a person does, separated by ';':
 *   click:<id>  clickText:<text>  longClick:<id>[=<ms>]  (held <ms>, then lifted)  back  type:<id>=<text>  code:<id>=<phone>  (the code the cloud sent
 *   that phone)  seek:<id>=<value>  drag:<id>=<x>,<y>  (a finger from the view's middle to that point, in percent of
 *   its width and height)  allow  pick:<file>[,<file>...]  qr:<text>  wait:<ms>  relaunch
 *   device:<SPU>[@<mac>]  (a device stand-in of stubs/devices comes into range)  bound:<SPU>[@<mac>]  (and is bound to
 *   the signed-in user in the cloud, as by another phone of theirs)  weigh:<kg>  (someone weighs that on the T6 of the
 *   last of those steps with no app weighing them: the chair reports an offline record)  away  near  (that device goes
 *   out of range, and comes back; after a relaunch too)  battery:<level>  (that chair's battery, 1..5, or the T6's, 0..6, is
 *   now at that level)  charging:<0|1>  (the T6's charger is plugged out, in)
 *   longDrag:<id>=<x>,<y>  (as drag, once the finger held there has brought the view's long press: a row sorted)
 *   offline  online  (the phone's network goes down, comes back)  otherPhone  (the signed-in user signs in on another
 *   phone: this one's session ends)
 * An <id> or <text> taken as "<id>@<n>" or "<text>@<n>" names the nth of them down the screen file.
 * Each process of the app is one run of this class: "relaunch" ends the process, keeping its files, and the steps
 * after it run in a new one. After the start and after each step, the screen is written to
 * target/start/NN-<Activity>.txt and .png (the display is a phone's: robolectric.properties), and printed.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp(private val process: Int) {
    private val out = File("target/start")

    @Test
    fun start() {
        if (process == 0) out.deleteRecursively()
        if (System.getProperty("log") == "1") org.robolectric.shadows.ShadowLog.stream = System.out
        println("cloud: " + AppHost.cloud.baseUrl)
        // The devices of the last process are where they were, in range or away: a relaunch of the app moves none.
        around.replaceAll { _, it -> devices.Devices.nearby(it.spu, it.mac).also { now -> if (!it.nearby) now.leave() } }
        var device: devices.Device? = around.values.lastOrNull()
        val screens = AppHost.Screens(JalralorSplashActivity::class.java).settle()
        show(screens)
        for (step in processes()[process]) {
            println("step: $step")
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':')
            val (key, value) = arg.substringBefore('=') to arg.substringAfter('=', "")
            when (verb) {
                "click" -> screens.click(arg)
                "clickText" -> screens.clickText(arg)
                "longClick" -> if (value.isEmpty()) screens.longClick(arg) else screens.hold(key, value.toLong())
                "back" -> screens.back()
                "type" -> screens.type(key, value)
                "code" -> screens.code(key, value)
                "seek" -> screens.seek(key, value.toInt())
                "drag" -> value.split(',').let { (x, y) -> screens.drag(key, x.toFloat(), y.toFloat()) }
                "longDrag" -> value.split(',').let { (x, y) -> screens.longDrag(key, x.toFloat(), y.toFloat()) }
                "allow" -> screens.allow()
                "pick" -> screens.pick(*arg.split(',').map { File(it) }.toTypedArray())
                "qr" -> screens.qr(arg)
                "wait" -> screens.wait(arg.toLong())
                "device" -> devices.Devices.nearby(arg).also { device = it; around.remove(it.mac); around[it.mac] = it; screens.settle() }
                "bound" -> devices.Devices.nearby(arg).also { device = it; around.remove(it.mac); around[it.mac] = it; boundInCloud(it); screens.settle() }
                "weigh" -> (device as devices.T6).weighAlone(arg.toDouble()).also { screens.settle() }
                "away" -> device!!.leave().also { screens.settle() }
                "near" -> device!!.appear().also { screens.settle() }
                "battery" -> device.let { if (it is devices.T6) it.battery(arg.toInt()) else (it as devices.ThingChair).set(devices.ThingChair.INFO, 5, arg.toInt()) }
                    .also { screens.settle() }
                "charging" -> (device as devices.T6).charging(arg == "1").also { screens.settle() }
                "offline", "online" -> AppHost.network(verb == "online").also { screens.settle() }
                "otherPhone" -> signedInElsewhere().also { screens.settle() }
                else -> error("unknown step $step")
            }
            show(screens)
        }
        if (process < processes().lastIndex) AppHost.keepFiles()
    }

    private fun show(screens: AppHost.Screens) {
        val name = "%02d-%s".format((out.list()?.count { it.endsWith(".txt") } ?: 0) + 1, screens.activity.javaClass.simpleName)
        val screen = screens.screen()
        File(out, "$name.txt").apply { parentFile.mkdirs() }.writeText(screen)
        AppHost.png(screens.windows(), File(out, "$name.png"))
        println("== $name\n$screen")
    }

    companion object {
        /** The devices of the device and bound steps so far, by MAC, the last step's last. */
        private val around = LinkedHashMap<String, devices.Device>()

        /** The steps of each process: "relaunch" starts the next one. */
        private fun processes(): List<List<String>> =
            System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
                .fold(listOf(listOf<String>())) { all, step -> if (step == "relaunch") all + listOf(listOf()) else all.dropLast(1) + listOf(all.last() + step) }

        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "process {0}")
        fun parameters(): List<Array<Any>> = processes().indices.map { arrayOf<Any>(it) }
    }
}
