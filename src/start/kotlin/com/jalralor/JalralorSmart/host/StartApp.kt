package com.jalralor.JalralorSmart.host

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jalralor.JalralorSmart.JalralorSplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (tools/start.sh): Android's start of the app under Robolectric, not a test. The Application
 * (MyApp, from the manifest) is created, then the launcher activity; each screen that the app opens is followed.
 * System property "steps" holds what a person does, separated by ';':
 *   click:<id>  clickText:<text>  type:<id>=<text>  code:<id>=<phone>  (the code the cloud sent that phone)  wait:<ms>
 * After the start and after each step, the screen is written to target/start/NN-<Activity>.txt and .png, and printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val out = File("target/start")
    private var shown = 0
    private lateinit var activity: Activity

    @Test
    fun start() {
        out.deleteRecursively()
        // The cloud starts inside the sandbox, so that the app's own RetrofitUtils is pointed at it.
        println("cloud: " + AppHost.cloud.baseUrl)
        if (System.getProperty("log") == "1") org.robolectric.shadows.ShadowLog.stream = System.out
        activity = Robolectric.buildActivity(JalralorSplashActivity::class.java).setup().get()
        settle()
        for (step in System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            println("step: $step")
            val (verb, arg) = step.substringBefore(':') to step.substringAfter(':')
            when (verb) {
                "click" -> view(arg).performClick()
                "clickText" -> views(activity.window.decorView).first { (it as? TextView)?.text?.toString() == arg && it.isShown }.performClick()
                "type" -> edit(arg.substringBefore('=')).setText(arg.substringAfter('='))
                "code" -> arg.substringAfter('=').let { phone ->
                    edit(arg.substringBefore('=')).setText(AppHost.cloud.sentCode(phone) ?: AppHost.cloud.sentCode(phone, ""))
                }
                "wait" -> shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(arg.toLong()))
                else -> error("unknown step $step")
            }
            settle()
        }
    }

    private fun view(idName: String): View {
        val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
        return views(activity.window.decorView).first { it.id == id && it.isShown }
    }

    /** The EditText with that id, or the first one inside it (a code input view holds one). */
    private fun edit(idName: String): EditText = views(view(idName)).filterIsInstance<EditText>().first()

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Lets the main looper and the app's background work run, follows a started activity, and shows the screen. */
    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val next = shadowOf(activity.application).nextStartedActivity
        if (next != null) {
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            repeat(20) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
        }
        shown++
        val name = "%02d-%s".format(shown, activity.javaClass.simpleName)
        val tree = AppHost.tree(activity)
        File(out, "$name.txt").apply { parentFile.mkdirs() }.writeText(tree)
        AppHost.png(activity, File(out, "$name.png"))
        println("== $name\n$tree")
    }
}
