package com.jalralor.JalralorSmart.host

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.AbsSeekBar
import android.widget.Checkable
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import cloud.CloudServer
import com.alibaba.android.arouter.launcher.ARouter
import com.huawei.hms.hmsscankit.ScanUtil
import com.jalralor.JalralorSmart.JalralorSplashActivity
import com.jalralor.JalralorSmart.app.MyApp
import com.jalralor.JalralorSmart.utils.BleDeviceOperation
import com.jalralor.JalralorSmart.utils.DialogManager
import com.jalralor.JalralorSmart.utils.LiveDataBus
import com.jalralor.music.service.JalralorMusicService
import com.jalralor.music.utils.JalralorMusicPlay
import com.google.gson.JsonParser
import com.lxj.xpopupext.popup.QQMsgPopup
import com.example.sihookuiklydemo.base.ToastDialogView
import com.tencent.kuikly.core.base.DeclarativeBaseView
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.manager.PagerManager
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import com.tencent.mmkv.MMKV
import com.zallelin.jclife.NetWork.RetrofitUtils
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import org.w3c.dom.Element
import org.xmlpull.v1.XmlPullParser

/**
 * What the tests and the start command give the app that a phone would: the cloud (the stand-in on loopback, the
 * broker that stubs/cloud/broker.sh runs when system property mqtt.port is set), and a way to show a screen.
 */
object AppHost {
    val cloud: CloudServer by lazy {
        // Addresses that the code names outside this machine go to a closed loopback port and fail there, as every
        // address does while the phone has no network; but for the vendor's cloud (the data centres that the region list
        // names, and the location lookup): the stand-in answers them, plain http as their proxy, https through a
        // loopback tunnel to its TLS port.
        var cloudPort = 9
        var tunnelPort = 9
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (online && (uri.host == "127.0.0.1" || uri.host == "localhost")) listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1",
                    if (!online || uri.host !in CLOUD_HOSTS) 9 else if (uri.scheme == "https") tunnelPort else cloudPort)))

            override fun connectFailed(uri: URI, sa: SocketAddress, ioe: IOException) {}
        })
        if (System.getProperty("mqtt.port") == null) broker()
        val mqtt = System.getProperty("mqtt.port")?.toInt()
        CloudServer(
            mqttPort = mqtt,
            publishPort = System.getProperty("mqtt.publish")?.toInt(),
            caFile = mqtt?.let { File("target/cloud/ca.crt") },
            tlsKeys = File("target/cloud/cloud.p12"),
        ).start().also {
            cloudPort = URI(it.baseUrl).port
            it.tlsPort?.let { port -> tunnelPort = tunnel(port) }
            RetrofitUtils().setBaseUrl(it.baseUrl)
        }
    }

    /** The vendor's cloud addresses, by host name, that the stand-in answers. */
    private val CLOUD_HOSTS = setOf("sg-api.vendor.example", "eu-api.vendor.example")

    /** A loopback HTTP proxy that tunnels each CONNECT to [port]; its own port. */
    private fun tunnel(port: Int): Int {
        val server = ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())
        fun pipe(from: Socket, to: Socket) = Thread { runCatching { from.getInputStream().copyTo(to.getOutputStream()) }; runCatching { to.shutdownOutput() } }
            .apply { isDaemon = true; start() }
        Thread {
            while (true) {
                val client = server.accept()
                runCatching {
                    // The request head ends with an empty line; then the connection is the tunnel's.
                    var head = ""
                    while (!head.endsWith("\r\n\r\n")) head += client.getInputStream().read().takeIf { it >= 0 }?.toChar() ?: break
                    val target = Socket(java.net.InetAddress.getLoopbackAddress(), port)
                    client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                    pipe(client, target)
                    pipe(target, client)
                }
            }
        }.apply { isDaemon = true; start() }
        return server.localPort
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

    /** Whether the phone has its network ([network]). */
    @Volatile private var online = true

    /**
     * Takes the phone's network down or brings it back, as Android tells the app: the active network is (again) available
     * or not, and the callbacks registered with ConnectivityManager hear that it is lost or available.
     */
    fun network(up: Boolean) {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetwork!!
        shadowOf(connectivity.activeNetworkInfo).apply {
            setAvailableStatus(up)
            setConnectionStatus(if (up) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED)
        }
        online = up
        shadowOf(connectivity).networkCallbacks.forEach { if (up) it.onAvailable(network) else it.onLost(network) }
    }

    /** A new user's code login, password and first profile, from the launcher to the home screen (as LoginTest walks it). */
    fun signUp(phone: String, password: String = "abc123") = cloud.let { Screens(JalralorSplashActivity::class.java) }.settle()
        .click("tv_confirm").click("checkboxAgreement").click("tvToSmsCodeLogin").type("editLoginPhone", phone)
        .click("btPasswordLogin").code("verifyEditText", phone).type("editLoginPwd", password).click("btPasswordReset")
        .click("userInfo_rl_birthday").clickText("OK").click("userInfo_rl_Height").clickText("OK")
        .click("userInfo_rl_Weight").click("btnConfirm").click("btGenderMale").click("btFirstSetNext")

    /** Runs the main looper until [done] holds, while the app's network and background work go on. */
    fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A window's view tree, one view a line, with ids and texts; a Kuikly page's views under the view that hosts it. */
    fun tree(root: View): String = StringBuilder().also { out ->
        fun walk(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            val id = if (view.id > 0) runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
            val state = (if ((view as? Checkable)?.isChecked == true) " (checked)" else "") + (if (!view.isEnabled) " (disabled)" else "") +
                ((view as? AbsSeekBar)?.let { " (${it.progress} of ${it.min}..${it.max})" } ?: "")
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id).append(text).append(state).append('\n')
            (view.tag as? KuiklyRenderViewBaseDelegator)?.viewTree()?.lines()?.filter { it.isNotBlank() }
                ?.forEach { out.append("  ".repeat(depth + 1)).append(it).append('\n') }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + 1)
        }
        walk(root, 0)
    }.toString()

    /** Writes the windows as a PNG: the screen, and each dialog over it where its gravity puts it. */
    fun png(windows: List<View>, file: File) {
        val screen = windows.first()
        val bitmap = Bitmap.createBitmap(screen.width.coerceAtLeast(1), screen.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        screen.draw(canvas)
        for (window in windows.drop(1)) {
            val gravity = (window.layoutParams as? WindowManager.LayoutParams)?.gravity ?: Gravity.CENTER
            val top = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.TOP -> 0
                Gravity.BOTTOM -> bitmap.height - window.height
                else -> (bitmap.height - window.height) / 2
            }
            canvas.drawColor(0x66000000)
            canvas.save()
            canvas.translate((bitmap.width - window.width) / 2f, top.toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The screens that the last process walked. */
    private var lastScreens: Screens? = null

    /** Where a process that the next one relaunches has left its files (system property). */
    private const val KEPT = "host.keptFiles"

    /** Where the files of the sign-up that the tests of a class share lie (system property). */
    private const val SIGNED_UP = "host.signedUpFiles"

    /**
     * What the phone holds before the app's process starts (ShadowAppStart runs it before Application.onCreate):
     * the files that the last process left, when this one relaunches it, or else those of a shared sign-up; the
     * stand-in cloud, with the app's base URL pointed at it, so that the app's own start-up calls reach it; Bluetooth
     * and location on, the network up, Wi-Fi on a home network; the phone's own apps (phone). ARouter keeps its tables and context in statics across the tests of a run, as no new process
     * would: they are cleared, so that the Application's own ARouter.init starts it again.
     */
    fun beforeOnCreate(app: Application) {
        // The last process is gone, and with it its screens (which still listen to the app's static buses here).
        lastScreens?.close()
        lastScreens = null
        (System.getProperty(KEPT) ?: System.getProperty(SIGNED_UP))?.let { File(it).copyRecursively(app.dataDir, overwrite = true) }
        System.clearProperty(KEPT)
        // The services that the app binds are there before its onCreate, whose background work may bind one at once.
        for (service in listOf(MqttService::class.java, JalralorMusicService::class.java))
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, service), ComponentName(app, service),
                Robolectric.buildService(service).get().apply { onCreate() }.onBind(Intent()))
        cloud
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear").apply { isAccessible = true }.invoke(null)
        for (c in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter")))
            c.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(true)
        // Android's package manager keeps the flags that the manifest gives a permission it uses (neverForLocation: a
        // Bluetooth scan that locates nothing), which Robolectric's manifest parser drops.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        val used = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(File("src/main/AndroidManifest.xml")).getElementsByTagName("uses-permission")
        for (element in (0 until used.length).map { used.item(it) as Element }.filter { "neverForLocation" in it.getAttribute("android:usesPermissionFlags") }) {
            val i = info.requestedPermissions.indexOf(element.getAttribute("android:name"))
            if (i >= 0) info.requestedPermissionsFlags[i] = info.requestedPermissionsFlags[i] or PackageInfo.REQUESTED_PERMISSION_NEVER_FOR_LOCATION
        }
        online = true
        homeNet(app)
        phone(app)
        // Nor does a new process keep the app-wide channels (a value posted to the last one's looper never arrives),
        // the device objects or the BLE client (with its devices of the last Bluetooth stack) of the last one.
        (LiveDataBus::class.java.getDeclaredField("bus").apply { isAccessible = true }.get(LiveDataBus.get()) as MutableMap<*, *>).clear()
        BleDeviceOperation.getInstance().deviceMap.clear()
        MyApp::class.java.getDeclaredField("rxBleClient").apply { isAccessible = true }.set(null, null)
        // Nor the dialogs queued or shown by the last one (DialogManager shows the next only once the shown one closes).
        DialogManager.getInstance().let { m ->
            m.javaClass.getDeclaredField("showing").apply { isAccessible = true }.set(m, null)
            (m.javaClass.getDeclaredField("configs").apply { isAccessible = true }.get(m) as MutableList<*>).clear()
        }
        // Nor the music player's service that the last one bound, nor its track (a new process binds its own at init).
        JalralorMusicPlay.instance.let { p ->
            p.musicService = null
            for (name in listOf("jalralorMusic", "pendingTracking")) p.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(p, null)
            p.javaClass.getDeclaredField("playPosition").apply { isAccessible = true }.setLong(p, 0)
        }
        // A player learns a track's length from the file; Robolectric's MediaPlayer is told it for the cloud's tracks.
        for ((link, ms) in cloud.tracks()) ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), ShadowMediaPlayer.MediaInfo(ms, 0))
    }

    /**
     * The phone's own apps, which the app's intents and queries reach: the dialer and a browser (whose screens are shown
     * as the system's), the platform's permissions with the labels that the framework's manifest gives them, and the
     * calendar's provider.
     */
    private fun phone(app: Application) {
        val packages = shadowOf(app.packageManager)
        for ((name, filter) in listOf("dialer" to IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") },
            "browser" to IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https") })) {
            val component = ComponentName("com.android.$name", "com.android.$name.Main")
            packages.addActivityIfNotPresent(component)
            packages.addIntentFilterForActivity(component, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val system = Resources.getSystem()
        val manifest = system.assets.openXmlResourceParser("AndroidManifest.xml")
        val android = "http://schemas.android.com/apk/res/android"
        fun text(attribute: String) = manifest.getAttributeResourceValue(android, attribute, 0).takeIf { it != 0 }?.let { system.getText(it) }
        while (manifest.next() != XmlPullParser.END_DOCUMENT) if (manifest.eventType == XmlPullParser.START_TAG && manifest.name == "permission")
            packages.addPermissionInfo(PermissionInfo().apply {
                name = manifest.getAttributeValue(android, "name")
                packageName = "android"
                nonLocalizedLabel = text("label")
                nonLocalizedDescription = text("description")
            })
        manifest.close()
        Robolectric.setupContentProvider(CalendarProvider::class.java, "com.android.calendar")
    }

    /**
     * The regions that the app seeds from its asset name this machine as their MQTT host; their port is the broker's
     * TLS port of this run (mqtt.port), as a phone's region list names its region's. The app connects to it, and writes
     * it to a device that it puts on Wi-Fi (BleDataUtils.writeMqttInfo).
     */
    fun afterOnCreate() {
        val port = System.getProperty("mqtt.port") ?: return
        val regions = MMKV.defaultMMKV().decodeString("KEY_AreaList")?.let { JsonParser.parseString(it).asJsonObject } ?: return
        regions.getAsJsonArray("countryList")?.forEach { it.asJsonObject.addProperty("mqttPort", port) }
        MMKV.defaultMMKV().encode("KEY_AreaList", regions.toString())
    }

    /** Ends this process of the app keeping its files: the next Application (the next test) starts with them. */
    fun keepFiles() {
        System.setProperty(KEPT, copyFiles("target/kept"))
    }

    /**
     * The home screen of [phone]'s user, signed up once for the tests of a class: the first test signs up through the
     * screens and keeps the files; each later one, a new process, starts with them, signed in. The class ends the
     * sharing in its @AfterClass with [forgetSignUp].
     */
    fun signedUp(phone: String): Screens = if (System.getProperty(SIGNED_UP) == null)
        signUp(phone).also { System.setProperty(SIGNED_UP, copyFiles("target/signed-up")) }
    else Screens(JalralorSplashActivity::class.java).settle()

    fun forgetSignUp() {
        System.clearProperty(SIGNED_UP)
    }

    /** Copies the app's files to [to], one folder for each test JVM (surefire runs two side by side). */
    private fun copyFiles(to: String): String {
        val dir = File("$to-${ProcessHandle.current().pid()}").apply { deleteRecursively() }
        RuntimeEnvironment.getApplication().dataDir.copyRecursively(dir)
        return dir.absolutePath
    }

    /** The process whose network callbacks have heard that the network is available. */
    private var told: Application? = null

    /**
     * In each new process, Android creates a bound service on binding; Robolectric hands the connection the binder
     * registered here, for the services that the app binds (MQTT, music). And it tells a callback registered for the
     * default network that the phone's network is available (once the binders are there for what that starts).
     */
    fun newProcess(app: Application) {
        for (service in listOf(MqttService::class.java, JalralorMusicService::class.java))
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, service), ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(Intent()))
        if (told === app) return
        told = app
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        connectivity.activeNetwork?.let { network ->
            Handler(Looper.getMainLooper()).post { shadowOf(connectivity).networkCallbacks.forEach { it.onAvailable(network) } }
        }
    }

    /**
     * The phone's Wi-Fi, a 2.4 GHz home network whose name the app may read once it has the location permission, as the
     * WifiManager of [context] tells it (the app's or a screen's own, which Robolectric keeps apart).
     */
    private fun homeNet(context: Context) = shadowOf(context.getSystemService(WifiManager::class.java)).setConnectionInfo(ShadowWifiInfo.newInstance().also {
        shadowOf(it).setSSID("HomeNet")
        shadowOf(it).setFrequency(2437)
    })

    /**
     * What a person does on the screens that the app opens from [start] on (taps, typing, back, waiting), and what
     * the phone does for them: it keeps the app's screens as a task (the one below shows again when the shown one
     * finishes, with its result), shows the system's screens that the app starts (a picker, the camera, settings,
     * the dialer, a browser) until a step answers them, and asks for the permissions that the app requests.
     */
    class Screens(start: Class<out Activity>) {
        private val app = RuntimeEnvironment.getApplication()

        /** An open screen of the app, and the one that started it for a result. */
        private class Open(val controller: ActivityController<out Activity>, val intent: Intent?, val by: Activity?) {
            var resumed = true
            var stopped = false
            /** Its activity as last seen: a relaunch (recreate) puts a new one in its place. */
            var seen: Activity = controller.get()
        }

        /** The app's task: its screens from the first one started, the shown one last. */
        private val task = mutableListOf<Open>()

        val activity: Activity get() = task.last().controller.get()

        /** The system's screen that the app started and that is shown over [activity], until a step answers it. */
        var system: Intent? = null
            private set
        private var systemFor: Activity? = null
        /** The permissions that the system's dialog last asked for. */
        private var asked = emptyArray<String>()
        private var toastsListed = 0
        private val popupToasts = LinkedHashMap<Any, String>()

        init {
            newProcess(app)
            tasks(ComponentName(app, start))
            task += Open(Robolectric.buildActivity(start).also { homeNet(it.get()) }.setup(), null, null)
            lastScreens = this
        }

        /** Destroys the screens, as the end of their process does. */
        internal fun close() = task.forEach { runCatching { it.controller.close() } }

        /**
         * The shown view with that id (the app's, a library's or Android's, as the screen file names it) that lies on
         * top, as a person sees it: a dialog's or popup's over the screen's. "<id>@<n>" is the nth down the screen file.
         */
        fun view(idName: String): View {
            val (name, n) = nth(idName)
            val shown = afterPromo {
                windows().flatMap { views(it) }
                    .filter { it.id > 0 && it.isShown && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name }.ifEmpty { null }
            }.orEmpty()
            return if (n == null) shown.last() else shown[n - 1]
        }

        /**
         * What [find] finds. The splash's promo leaves by itself when its countdown ends: a step for a view that it
         * does not show waits for that, as a person does.
         */
        private fun <T> afterPromo(find: () -> T?): T? {
            val until = System.currentTimeMillis() + 10_000
            var found = find()
            while (found == null && activity is JalralorSplashActivity && !activity.isFinishing && System.currentTimeMillis() < until) {
                settle()
                found = find()
            }
            return found
        }

        fun click(idName: String) = apply { tap(view(idName)); settle() }

        /** Taps the first shown view with that text ("<text>@<n>": the nth down the screen file), or else a Kuikly page's view (a text, or an image by its file name). */
        fun clickText(text: String) = apply {
            val (shownText, n) = nth(text)
            val shown = afterPromo { windows().flatMap { views(it) }.filter { (it as? TextView)?.text?.toString() == shownText && it.isShown }.getOrNull((n ?: 1) - 1) }
            if (shown != null) tap(shown)
            else check(kuiklyPages().any { it.fireViewEvent(shownText, nth = n ?: 1) || it.fireViewEvent(shownText, propKey = "src", nth = n ?: 1) }) { "no view shows \"$text\"" }
            settle()
        }

        /** Presses the view with that id (or the nearest one around it that takes a long press) for a while. */
        fun longClick(idName: String) = apply {
            val target = generateSequence(view(idName)) { it.parent as? View }.first { it.isLongClickable }
            if (target.isEnabled) press(target) { target.performLongClick() }
            settle()
        }

        /**
         * Holds a finger on the view with that id for [ms], then lifts it: the view's own long press comes as its
         * timeout passes. Or else on a Kuikly page's view that shows that text, or its image by file name: its long
         * press starts, and ends as the finger lifts.
         */
        fun hold(idName: String, ms: Long) = apply {
            val view = runCatching { view(idName) }.getOrNull()
            if (view == null) {
                val text = nth(idName).first
                val lift = kuiklyPages().firstNotNullOfOrNull { it.holdView(text) ?: it.holdView(text, propKey = "src") }
                checkNotNull(lift) { "no view shows \"$idName\"" }
                wait(ms)
                lift()
            } else {
                val time = SystemClock.uptimeMillis()
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
                wait(ms)
                view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, view.width / 2f, view.height / 2f, 0))
            }
            settle()
        }

        /** The back key: it closes a system screen, or goes to the topmost window (a dialog, a popup, the screen). */
        fun back() = apply {
            if (system != null) return@apply answer(Activity.RESULT_CANCELED, null)
            val window = windows().last()
            for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) window.dispatchKeyEvent(KeyEvent(action, KeyEvent.KEYCODE_BACK))
            settle()
        }

        /**
         * Types into the EditText with that id, or the first one inside it (a code input view holds one), or else into
         * a Kuikly page's input that shows that text or placeholder ("Input": its first).
         */
        fun type(idName: String, text: String?) = apply {
            val view = runCatching { view(idName) }.getOrNull()
            if (view != null) views(view).filterIsInstance<EditText>().first().setText(text)
            else check(kuiklyPages().any { it.typeText(nth(idName).first, text ?: "") }) { "no input \"$idName\"" }
            settle()
        }

        /** Types the code that the cloud sent to [phone], which the app asks for with its area code or without one. */
        fun code(idName: String, phone: String) = type(idName, cloud.sentCode(phone) ?: cloud.sentCode(phone, ""))

        /** Drags the seek bar with that id to [value], as a finger does. */
        fun seek(idName: String, value: Int) = apply {
            val bar = view(idName) as AbsSeekBar
            val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * (value - bar.min) / (bar.max - bar.min).toFloat()
            val time = SystemClock.uptimeMillis()
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                bar.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, bar.height / 2f, 0))
            settle()
        }

        /**
         * A finger put down at the middle of the view with that id, moved in small steps to the point [x], [y] (percent
         * of the view's width and height from its top left), and lifted there: the drag of a wheel, a slider or a pad
         * that is no seek bar. Or else on a Kuikly page, the view that shows that text, image file or view name, or the
         * first one after it that takes a drag (a track, a slider, a colour wheel).
         */
        fun drag(idName: String, x: Float, y: Float) = apply {
            val view = runCatching { view(idName) }.getOrNull()
            if (view == null) {
                check(kuiklyPages().any { it.dragView(nth(idName).first, x, y) }) { "no view shows \"$idName\"" }
                settle()
                return@apply
            }
            val time = SystemClock.uptimeMillis()
            val (x0, y0) = view.width / 2f to view.height / 2f
            val (x1, y1) = view.width * x / 100f to view.height * y / 100f
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x0, y0, 0))
            for (i in 1..10) view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 16L, MotionEvent.ACTION_MOVE,
                x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 176L, MotionEvent.ACTION_UP, x1, y1, 0))
            settle()
        }

        /**
         * A finger held on the middle of the view with that id until its long press comes, then moved in small steps to
         * the point [x], [y] (percent of the view's width and height, as with [drag]; past its edges too) and lifted
         * there: a row or tile dragged to sort it. The touch comes through the window, so the list under it follows.
         */
        fun longDrag(idName: String, x: Float, y: Float) = apply {
            val view = view(idName)
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            val (x0, y0) = at[0] + view.width / 2f to at[1] + view.height / 2f
            val (x1, y1) = at[0] + view.width * x / 100f to at[1] + view.height * y / 100f
            val down = SystemClock.uptimeMillis()
            fun touch(action: Int, x: Float, y: Float) =
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
            touch(MotionEvent.ACTION_DOWN, x0, y0)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200L))
            for (i in 1..10) {
                touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10)
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            }
            touch(MotionEvent.ACTION_UP, x1, y1)
            settle()
        }

        /**
         * Allows what the system asks the person for the app: the permissions in its dialog, the ones it last asked for
         * on the app's settings screen (where they are switched on), or Bluetooth.
         */
        fun allow() = apply {
            when (checkNotNull(system) { "the system asks nothing" }.action) {
                PackageManager.ACTION_REQUEST_PERMISSIONS -> {
                    asked = system!!.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                    shadowOf(app).grantPermissions(*asked)
                    answer(Activity.RESULT_OK, Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED }))
                }
                BluetoothAdapter.ACTION_REQUEST_ENABLE -> {
                    shadowOf(app.getSystemService(BluetoothManager::class.java).adapter).setEnabled(true)
                    answer(Activity.RESULT_OK, null)
                }
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS -> {
                    shadowOf(app).grantPermissions(*asked)
                    answer(Activity.RESULT_CANCELED, null)
                }
                else -> error("the system's screen asks nothing to allow")
            }
        }

        /**
         * Picks [files] in the system's picker, or takes the first as the camera's photo: the picker hands the app
         * their copies in the phone's shared pictures, the camera writes the photo where the app asked.
         */
        fun pick(vararg files: File) = apply {
            val asked = checkNotNull(system) { "no picker or camera is shown" }
            val output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
            val result = when {
                output != null -> null.also { app.contentResolver.openOutputStream(output)!!.use { files[0].inputStream().copyTo(it) } }
                asked.action == MediaStore.ACTION_IMAGE_CAPTURE -> Intent().putExtra("data", BitmapFactory.decodeFile(files[0].path))
                else -> {
                    val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    val uris = files.map { Uri.fromFile(it.copyTo(File(pictures, it.name), overwrite = true)) }
                    Intent().setData(uris[0]).apply {
                        if (uris.size > 1) clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
                    }
                }
            }
            answer(Activity.RESULT_OK, result)
        }

        /** Holds a QR code with [value] before the camera: the next scan reads it. */
        fun qr(value: String) = apply { ScanUtil.offerScanValue(value); settle() }

        /** Lets [ms] pass as they do for a person: the main looper's clock and the real time of the app's other threads (Rx timers). */
        fun wait(ms: Long) = apply {
            for (passed in 0 until ms step 100) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(minOf(100, ms - passed)))
                notePopupToasts()
                Thread.sleep(minOf(100, ms - passed))
            }
            settle()
        }

        /** The views shown on the screen, popups and dialogs included. */
        fun shown(): List<View> = windows().flatMap { views(it) }.filter { it.isShown }

        /** The texts shown on the screen, popups and dialogs included. */
        fun texts(): List<String> = shown().mapNotNull { (it as? TextView)?.text?.toString() }

        /** The texts of the toasts shown since this was last asked: Android's, and the app's own (QQMsgPopup, BaseActivity.showToast, a Kuikly page's ToastDialogView). */
        fun toasts(): List<String> = (shadowOf(app).shownToasts.drop(toastsListed).also { toastsListed += it.size }.map { toastText(it) } +
            popupToasts.values).also { popupToasts.clear() }

        /** The roots of the windows that the shown screen has: its own, then its dialogs and popups, the topmost last. */
        fun windows(): List<View> {
            val global = WindowManagerGlobal.getInstance()
            val roots = global.viewRootNames.map { global.getRootView(it) }
                .filter { it !== activity.window.decorView && it.isShown && owner(it.context) === activity }
            return listOf(activity.window.decorView) + roots
        }

        /** What is shown: the system's screen over the app's, the app's windows, and the toasts since the last look. */
        fun screen(): String = StringBuilder().apply {
            system?.let {
                if (it.action == PackageManager.ACTION_REQUEST_PERMISSIONS)
                    append("system dialog asks for permissions: ").append(it.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)?.joinToString())
                else append("system screen over the app: ").append(it.toUri(0))
                it.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.let { inner -> append(" for ").append(inner.toUri(0)) }
                append('\n')
            }
            if (activity.isFinishing) append("the app's last screen has closed\n")
            windows().forEach { append(tree(it)) }
            toasts().forEach { append("toast \"").append(it).append("\"\n") }
        }.toString()

        /** Lets the main looper and the app's background work run, and follows the screens that it starts and finishes. */
        fun settle() = apply {
            run()
            while (true) {
                val next = shadowOf(app).nextStartedActivity
                if (next != null) open(next)
                else if (!closeFinished()) break
                tasks()
                run()
            }
        }

        /** Every text that was shown while the app ran, brief ones (a toast) included. */
        val seen = mutableSetOf<String>()

        /** Two seconds of the app's time, as they pass for a person: its main looper's clock moves on with them. */
        private fun run() = repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            locate()
            seen += texts()
            seen += shadowOf(app).shownToasts.map { toastText(it) }
            notePopupToasts()
            Thread.sleep(100)
        }

        /** Notes the app's own toasts (QQMsgPopup, a Kuikly page's ToastDialogView) shown now: they leave by themselves, within a step or a wait. */
        private fun notePopupToasts() {
            shown().filterIsInstance<QQMsgPopup>().forEach { popup -> popupToasts.getOrPut(popup) { views(popup).mapNotNull { (it as? TextView)?.text }.joinToString(" ") } }
            kuiklyPages().mapNotNull { PagerManager.getPagerOrNull(it.pagerId) }.flatMap { kuiklyViews(it) }.filterIsInstance<ToastDialogView>()
                .forEach { toast -> popupToasts.getOrPut(toast) { kuiklyViews(toast).mapNotNull { it.viewAttr.props["text"] }.joinToString(" ") } }
        }

        /**
         * The phone's place, Xuhui in Shanghai (in the app's city list): each provider that the app listens to gives it as
         * a fix (to the LocationManager of the app or of a screen, which Robolectric keeps apart).
         */
        private fun locate() {
            for (context in listOf(app) + task.map { it.controller.get() }) {
                val location = shadowOf(context.getSystemService(LocationManager::class.java))
                for (provider in listOf(LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER))
                    if (location.getLocationUpdateListeners(provider).isNotEmpty()) location.simulateLocation(Location(provider).apply {
                        latitude = 31.19
                        longitude = 121.44
                        accuracy = 20f
                        time = System.currentTimeMillis()
                        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    })
            }
        }

        /**
         * A finger's tap: it lands on the nearest view from there up that acts on a click (a listener, as on a list's
         * row, or a check box), else the nearest clickable one; that view is pressed while it clicks, and a disabled
         * one does nothing. Where none is, the touch goes to what lies at its middle.
         */
        private fun tap(view: View) {
            val up = generateSequence(view) { it.parent as? View }
            val target = up.firstOrNull { it.hasOnClickListeners() || it is CompoundButton } ?: up.firstOrNull { it.isClickable } ?: return touch(view)
            if (target.isEnabled) press(target) { target.performClick() }
        }

        /**
         * A finger put down at the middle of [view] and lifted there: the window hands the touch to what lies under it, as
         * a view that acts on touch alone (a floating button), or the button under a label that takes no click.
         */
        private fun touch(view: View) {
            val time = SystemClock.uptimeMillis()
            val at = IntArray(2).also { view.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }

        private fun press(view: View, action: () -> Unit) {
            view.isPressed = true
            action()
            view.isPressed = false
        }

        /** Opens what the app started: its own screen over the shown one, or else the system's. */
        private fun open(next: Intent) {
            val by = activity
            // Robolectric lists a start for a result separately, in the same order.
            val forResult = generateSequence { shadowOf(by).nextStartedActivityForResult }.firstOrNull { it.intent === next }?.requestCode ?: -1
            val component = next.component ?: app.packageManager.resolveActivity(next, 0)?.activityInfo?.let { ComponentName(it.packageName, it.name) }
            val cls = component?.takeIf { it.packageName == app.packageName }
                ?.let { runCatching { Class.forName(it.className).asSubclass(Activity::class.java) }.getOrNull() }
            if (cls == null) {
                system = next
                systemFor = by.takeIf { forResult >= 0 }
                // The permission dialog only pauses the screen under it; other screens stop it.
                hide(task.last(), stop = next.action != PackageManager.ACTION_REQUEST_PERMISSIONS)
                return
            }
            val flags = next.flags
            if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) task.forEach { it.controller.get().finish() }
            val existing = task.indexOfLast { it.controller.get().javaClass == cls && !it.controller.get().isFinishing }
            if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 && existing >= 0) task.drop(existing + 1).forEach { it.controller.get().finish() }
            val reuse = flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 && existing >= 0 &&
                (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 || existing == task.lastIndex)
            if (reuse) {
                task[existing].controller.newIntent(next)
                return
            }
            if (existing >= 0 && flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) task[existing].controller.get().finish()
            val below = task.last()
            hide(below, stop = false)
            tasks(ComponentName(app, cls))
            task += Open(Robolectric.buildActivity(cls, next).also { homeNet(it.get()) }.setup(), next, by.takeIf { forResult >= 0 })
            hide(below, stop = true)
        }

        /** Closes the screens that the app finished; the one below the shown one shows again, with its result. */
        private fun closeFinished(): Boolean {
            // A screen that finished before its relaunch ran stays finished: Android closes the relaunched activity too.
            for (open in task) open.controller.get().takeIf { it !== open.seen }?.let { if (open.seen.isFinishing) it.finish(); open.seen = it }
            val done = task.filter { it.controller.get().isFinishing }.takeIf { it.isNotEmpty() && it.size < task.size } ?: return false
            for (open in done.reversed()) {
                task.remove(open)
                hide(open, stop = false)
                val finished = shadowOf(open.controller.get())
                open.by?.takeIf { !it.isFinishing }?.let { shadowOf(it).receiveResult(open.intent, finished.resultCode, finished.resultIntent) }
            }
            if (system == null) show(task.last())
            done.forEach { it.controller.close() }
            return true
        }

        /** Answers the system's screen: the app's screen under it gets [result] if it asked for one, and shows again. */
        private fun answer(code: Int, result: Intent?) {
            val asked = checkNotNull(system)
            systemFor?.let { shadowOf(it).receiveResult(asked, code, result) }
            system = null
            systemFor = null
            show(task.last())
            tasks()
            settle()
        }

        private fun hide(open: Open, stop: Boolean) {
            if (open.resumed) open.controller.pause()
            open.resumed = false
            if (stop && !open.stopped) open.controller.stop()
            open.stopped = open.stopped || stop
        }

        private fun show(open: Open) {
            if (open.stopped) open.controller.restart()
            if (!open.resumed) open.controller.resume()
            open.resumed = true
            open.stopped = false
        }

        /** The running task that ActivityManager reports: the app's shown screen on top, none while the system's is shown. */
        private fun tasks(top: ComponentName = activity.componentName) {
            val info = ActivityManager.RunningTaskInfo().apply {
                topActivity = top
                baseActivity = task.firstOrNull()?.controller?.get()?.componentName ?: top
            }
            shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(if (system == null) listOf(info) else emptyList())
        }

        /** "<name>@<n>": the name and n. */
        private fun nth(target: String) = target.substringAfterLast('@', "").toIntOrNull()?.let { target.substringBeforeLast('@') to it } ?: (target to null)

        private fun kuiklyPages() = windows().flatMap { views(it) }.mapNotNull { it.tag as? KuiklyRenderViewBaseDelegator }

        private fun owner(context: Context): Context =
            if (context is Activity || context !is ContextWrapper || context.baseContext == null) context else owner(context.baseContext)

        private fun toastText(toast: Toast): String =
            toast.view?.let { view -> views(view).mapNotNull { (it as? TextView)?.text }.joinToString(" ") }
                ?: ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }.get(Shadow.extract(toast)) as String? ?: ""

        private fun views(root: View): List<View> =
            listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

        private fun kuiklyViews(root: DeclarativeBaseView<*, *>): List<DeclarativeBaseView<*, *>> =
            listOf(root) + ((root as? ViewContainer<*, *>)?.children?.flatMap { kuiklyViews(it) } ?: emptyList())
    }
}
