package com.jalralor.JalralorSmart.host

import com.jalralor.JalralorSmart.JalralorSplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (tools/start.sh): Android's start of the app under Robolectric, not a test. The Application
 * (MyApp, from the manifest) is created, then the launcher activity; each screen that the app opens is followed.
 * System property "steps" holds what a person does, separated by ';':
 *   click:<id>  clickText:<text>  type:<id>=<text>  code:<id>=<phone>  (the code the cloud sent that phone)  wait:<ms>
 *   device:<SPU>[@<mac>]  (a device stand-in of stubs/devices comes into range)
 * After the start and after each step, the screen is written to target/start/NN-<Activity>.txt and .png, and printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = File("target/start")
    private var shown = 0

    @Test
    fun start() {
        out.deleteRecursively()
        if (System.getProperty("log") == "1") org.robolectric.shadows.ShadowLog.stream = System.out
        // The cloud starts inside the sandbox, so that the app's own RetrofitUtils is pointed at it.
        println("cloud: " + AppHost.cloud.baseUrl)
        val screens = AppHost.Screens(JalralorSplashActivity::class.java).settle()
        show(screens)
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("step: $step")
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':')
            val (key, value) = arg.substringBefore('=') to arg.substringAfter('=')
            when (verb) {
                "click" -> screens.click(arg)
                "clickText" -> screens.clickText(arg)
                "type" -> screens.type(key, value)
                "code" -> screens.code(key, value)
                "wait" -> screens.wait(arg.toLong())
                "device" -> devices.Devices.nearby(arg).also { screens.settle() }
                else -> error("unknown step $step")
            }
            show(screens)
        }
    }

    private fun show(screens: AppHost.Screens) {
        shown++
        val name = "%02d-%s".format(shown, screens.activity.javaClass.simpleName)
        val tree = AppHost.tree(screens.activity)
        File(out, "$name.txt").apply { parentFile.mkdirs() }.writeText(tree)
        AppHost.png(screens.activity, File(out, "$name.png"))
        println("== $name\n$tree")
    }
}
