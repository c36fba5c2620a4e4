package com.jalralor.JalralorSmart.host

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import cloud.CloudServer
import com.alibaba.android.arouter.launcher.ARouter
import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.app.MyApp
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.music.service.JalralorMusicService
import com.zallelin.jclife.NetWork.RetrofitUtils
import java.io.File
import org.eclipse.paho.android.service.MqttService
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What the tests and the start command give the app that a phone would: the cloud (the stand-in on loopback, the
 * broker that stubs/cloud/broker.sh runs when system property mqtt.port is set), and a way to show a screen.
 */
object AppHost {
    val cloud: CloudServer by lazy {
        // Addresses that the code names outside this machine go to a closed loopback port and fail there.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == "127.0.0.1" || uri.host == "localhost") listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        if (System.getProperty("mqtt.port") == null) broker()
        val mqtt = System.getProperty("mqtt.port")?.toInt()
        CloudServer(
            mqttPort = mqtt,
            publishPort = System.getProperty("mqtt.publish")?.toInt(),
            caFile = mqtt?.let { File("target/cloud/ca.crt") },
        ).start().also { RetrofitUtils().setBaseUrl(it.baseUrl) }
    }

    /**
     * Where no broker was named (the tests), Debian's mosquitto runs for this JVM through stubs/cloud/broker.sh on two
     * free loopback ports, and the app's ssl:// client trusts the CA it made, as the start command arranges.
     */
    private fun broker() {
        if (!File("/usr/sbin/mosquitto").canExecute()) return
        val (plain, tls) = List(2) { ServerSocket(0).use { it.localPort } }
        File("target/cloud").mkdirs()
        val process = ProcessBuilder("stubs/cloud/broker.sh", "$plain", "$tls").redirectErrorStream(true)
            .redirectOutput(File("target/cloud/broker-$tls.log")).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 30_000
        while (runCatching { Socket("127.0.0.1", tls).close() }.isFailure) {
            check(process.isAlive && System.currentTimeMillis() < deadline) { "mosquitto did not start: target/cloud/broker-$tls.log" }
            Thread.sleep(100)
        }
        System.setProperty("javax.net.ssl.trustStore", File("target/cloud/truststore.p12").absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("mqtt.port", "$tls")
        System.setProperty("mqtt.publish", "$plain")
    }

    /** A new user's code login, password and first profile, from the launcher to the home screen (as LoginTest walks it). */
    fun signUp(phone: String, password: String = "abc123") = cloud.let { Screens(JalralorSplashActivity::class.java) }.settle()
        .click("tv_confirm").click("checkboxAgreement").click("tvToSmsCodeLogin").type("editLoginPhone", phone)
        .click("btPasswordLogin").code("verifyEditText", phone).type("editLoginPwd", password).click("btPasswordReset")
        .click("userInfo_rl_birthday").clickText("OK").click("userInfo_rl_Height").clickText("OK")
        .click("userInfo_rl_Weight").click("btnConfirm").click("btGenderMale").click("btFirstSetNext")

    /** Runs the main looper until [done] holds, while the app's network and background work go on. */
    fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The view tree of an activity's window, one view a line, with ids and texts. */
    fun tree(activity: Activity): String = StringBuilder().also { out ->
        fun walk(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id > 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id).append(text).append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(activity.window.decorView, 0)
    }.toString()

    /** Writes the activity's window as a PNG. */
    fun png(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /**
     * Each test's Application stands for a new process of the app, but ARouter keeps its tables and its context in
     * statics across the tests of a run: it starts again with this Application, as it would in a new process.
     */
    fun newProcess(app: Application) {
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        for (c in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter")))
            c.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        ARouter.init(app)
        // Nor does a new process keep the app-wide channels (a value posted to the last one's looper never arrives),
        // the device objects or the BLE client (with its devices of the last Bluetooth stack) of the last one.
        (LiveDataBus::class.java.getDeclaredField("bus").apply { isAccessible = true }.get(LiveDataBus.get()) as MutableMap<*, *>).clear()
        BleDeviceOperation.getInstance().deviceMap.clear()
        MyApp::class.java.getDeclaredField("rxBleClient").apply { isAccessible = true }.set(null, null)
        // As the Application's start does, a saved login gets its BLE client.
        (app as? MyApp)?.initDevice()
        // Android creates a bound service on binding; Robolectric hands the connection the binder registered here.
        for (service in listOf(MqttService::class.java, JalralorMusicService::class.java))
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, service), ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(Intent()))
    }

    /** What a person does on the screens that the app opens from [start] on: taps, typing, and waiting. */
    class Screens(start: Class<out Activity>) {
        var activity: Activity = RuntimeEnvironment.getApplication().let { app ->
            newProcess(app)
            Robolectric.buildActivity(start).setup().get()
        }

        /** The shown view with that id that lies on top, as a person sees it: a popup's over the screen's. */
        fun view(idName: String): View {
            val id = activity.resources.getIdentifier(idName, "id", activity.packageName)
            return views(activity.window.decorView).last { it.id == id && it.isShown }
        }

        fun click(idName: String) = apply { view(idName).performClick(); settle() }

        fun clickText(text: String) = apply {
            views(activity.window.decorView).first { (it as? TextView)?.text?.toString() == text && it.isShown }.performClick()
            settle()
        }

        /** Types into the EditText with that id, or the first one inside it (a code input view holds one). */
        fun type(idName: String, text: String?) = apply { views(view(idName)).filterIsInstance<EditText>().first().setText(text); settle() }

        /** Types the code that the cloud sent to [phone], which the app asks for with its area code or without one. */
        fun code(idName: String, phone: String) = type(idName, cloud.sentCode(phone) ?: cloud.sentCode(phone, ""))

        fun wait(ms: Long) = apply { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms)); settle() }

        /** The texts shown on the screen, popups included. */
        fun texts(): List<String> = views(activity.window.decorView).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() }

        /** Lets the main looper and the app's background work run, and follows an activity that was started. */
        fun settle() = apply {
            run()
            val next = shadowOf(activity.application).nextStartedActivity ?: return@apply
            val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(cls, next).setup().get()
            run()
        }

        /** Every text that was shown while the app ran, brief ones (a toast) included. */
        val seen = mutableSetOf<String>()

        private fun run() = repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            seen += texts()
            Thread.sleep(100)
        }

        private fun views(root: View): List<View> =
            listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    }
}
