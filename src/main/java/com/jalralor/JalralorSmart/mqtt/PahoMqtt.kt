/*
 * Keeps one MQTT-over-TLS session for the current user through Paho's Android client, reached
 * through the lazily created `instance` singleton. `init` stores the application context that
 * connecting needs and hooks activity resumes; public `connect(user)` opens a session,
 * `disconnect` ends it, and losses or failures loop through `scheduleReconnect`, `reconnect` and
 * the private `connect`. All shared state (current client, connection key, generation, session
 * version, in-progress flag and retry jobs) changes under `connectionLock`. Every asynchronous
 * callback captures the key, generation, client, user id and session version of its own attempt
 * and acts only while `isActiveConnection` still matches them, so callbacks of replaced or
 * released clients do nothing. Incoming messages are parsed and answered on the publish topic, and
 * failed subscriptions retry with backoff.
 */
package com.jalralor.JalralorSmart.mqtt

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log

import com.google.gson.Gson
import com.jalralor.JalralorSmart.entiy.MedalMqttBean
import com.jalralor.JalralorSmart.entiy.User
import com.jalralor.JalralorSmart.utils.getCaRootPath
import com.jalralor.JalralorSmart.utils.getSelectRegion
import com.jalralor.JalralorSmart.utils.info

import io.reactivex.disposables.Disposable

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

import kotlin.jvm.internal.Ref
import kotlin.math.min

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage

class PahoMqtt {
    internal val TAG = "PahoMqtt"
    /**
     * Client owned by the current attempt; it is swapped or cleared only under the lock, and a
     * client being released is detached first so its callbacks fail the identity check.
     */
    var mqttAndroidClient: MqttAndroidClient? = null
        private set
    @Volatile
    var user: User? = null
        private set
    /**
     * Application context set by init; isAppForeground checks whether it is initialized before
     * using it.
     */
    lateinit var context: Context
    /**
     * SupervisorJob keeps one failing retry coroutine from cancelling the others launched in this
     * scope.
     */
    private val mqttScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * At most one pending reconnect; every new session, disconnect or stopped session cancels it.
     */
    internal var reconnectJob: Job? = null
    /**
     * At most one pending subscribe retry, cancelled on the same events and on a successful
     * subscription.
     */
    internal var subscribeRetryJob: Job? = null
    /**
     * Guards every mutable field here except the two volatile ones, which are also read without
     * it.
     */
    internal val connectionLock = Any()
    /**
     * "userId|serverUri|username" of the attempt in progress or connected; null after a stop, a
     * background deferral or a disconnect.
     */
    private var currentConnectionKey: String? = null
    /**
     * Incremented whenever a client is replaced or the session is stopped. For example, an attempt
     * started at generation 3 is answered by onSuccess after a disconnect raised the value to 4,
     * so the callback returns early.
     */
    private var connectionGeneration = 0L
    /**
     * Incremented by the public connect when it opens a session and by disconnect; reconnect and
     * the private connect carry the value they read, so work queued before a disconnect fails
     * isCurrentSession.
     */
    private var sessionVersion = 0L
    /**
     * User id of the open session; null after disconnect, so no expected id matches.
     */
    private var activeUserId: Int? = null
    /**
     * Set by disconnect and cleared only by the public connect; while set, reconnect and
     * scheduleReconnect do nothing.
     */
    private var explicitDisconnect = false
    /**
     * True from the moment an attempt owns the connection until markConnectFinished or a reset;
     * repeated connect and reconnect calls return early while it is set.
     */
    internal var connectInProgress = false

    @Volatile
    private var pendingReconnect = false
    /**
     * Keeps repeated init calls from registering the lifecycle hook twice.
     */
    private var lifecycleCallbackRegistered = false
    /**
     * Set to true right before reconnect hands off to the private connect, and to false when a
     * reconnect is deferred or re-armed from a resume.
     */
    var isReconnect = false

    /**
     * The JVM initializes this nested object on first access to instance, so exactly one PahoMqtt
     * is created, lazily and once.
     */
    private object Holder {
        val instance = PahoMqtt()
    }

    companion object {
        val instance: PahoMqtt
            get() = Holder.instance
    }

    /**
     * Disposed, if still live, once a subscription succeeds.
     */
    var disposable: Disposable? = null
        private set

    /**
     * Keeps the application context so the singleton holds no Activity; the resume hook is
     * registered only when that context is an Application.
     */
    fun init(context: Context) {
        this.context = context.applicationContext
        registerAppForegroundReconnectCallback()
    }

    /**
     * Opens or refreshes a session; a null user is ignored. With the same settings, no explicit
     * disconnect and an attempt already connecting or connected, only the stored user is replaced.
     * Otherwise the session version and generation go up, pending jobs are cancelled and the new
     * version is passed to the private connect.
     */
    fun connect(user: User?) {
        if (user == null) {
            return
        }

        // Example: two calls with identical fields while the first is still connecting; the second
        // returns inside this block and the client is left alone.
        val expectedSessionVersion = synchronized(connectionLock) {
            if (!explicitDisconnect && hasSameConnectionConfig(this.user, user)) {
                if (connectInProgress || isClientConnected(mqttAndroidClient)) {
                    this.user = user
                    return
                }
            }

            // The new version makes queued reconnects of the old session stop at their first
            // check, and the new generation makes the current client's callbacks stale until the
            // private connect releases that client as previousClient.
            sessionVersion += 1
            activeUserId = user.userId
            connectionGeneration += 1
            reconnectJob?.cancel()
            reconnectJob = null
            subscribeRetryJob?.cancel()
            subscribeRetryJob = null
            explicitDisconnect = false
            this.user = user
            sessionVersion
        }

        connect(user = user, existingClient = null, expectedSessionVersion = expectedSessionVersion)
    }

    /**
     * Runs one connection attempt for the given session version; existingClient is non-null only
     * from reconnect and lets the current client be reused. Order: session check, background
     * deferral, credential check, options and URI, client choice under the lock, client
     * registration, TLS setup, callback, connect. After each step done outside the lock it checks
     * again that the attempt is still current.
     */
    private fun connect(
        user: User?,
        existingClient: MqttAndroidClient?,
        expectedSessionVersion: Long
    ) {
        if (user == null) {
            return
        }

        // Cheap early exit; the same test is repeated under the lock below.
        if (!isCurrentSession(user.userId, expectedSessionVersion)) {
            return
        }

        val isForeground = isAppForeground()
        // In the background with nothing to reuse, a new client would need to start its service,
        // so the current client is dropped and pendingReconnect waits for the next resumed
        // activity.
        if (!isForeground && existingClient == null) {
            info(TAG, "connect: defer because app is background")
            val clientToStop = synchronized(connectionLock) {
                if (!isCurrentSessionLocked(user.userId, expectedSessionVersion)) {
                    return
                }
                // New generation so callbacks of the dropped client stop acting.
                connectionGeneration += 1
                reconnectJob?.cancel()
                reconnectJob = null
                subscribeRetryJob?.cancel()
                subscribeRetryJob = null
                pendingReconnect = true
                connectInProgress = false
                currentConnectionKey = null
                // also yields the old client while the field is cleared, so the swap happens under
                // the lock and the release outside it.
                mqttAndroidClient.also {
                    mqttAndroidClient = null
                }
            }
            releaseClient(clientToStop)
            return
        }

        // A missing or blank credential ends the attempt through stopInvalidSession, which also
        // clears pendingReconnect, so nothing retries on its own.
        val productKey = user.mqttProductKey?.takeIf { it.isNotBlank() } ?: run {
            stopInvalidSession(user.userId, expectedSessionVersion, "productKey")
            return
        }
        val deviceName = user.mqttDeviceName?.takeIf { it.isNotBlank() } ?: run {
            stopInvalidSession(user.userId, expectedSessionVersion, "deviceName")
            return
        }
        val deviceSecret = user.mqttDeviceSecret?.takeIf { it.isNotBlank() } ?: run {
            stopInvalidSession(user.userId, expectedSessionVersion, "deviceSecret")
            return
        }

        // Example: product key "pk1" and device name "dev9" give "pk1/dev9", used both as user
        // name and as client id.
        val username = "$productKey/$deviceName"

        info(TAG, "connect: prepare userId=${user.userId}")

        val options = MqttConnectOptions()
        options.userName = username
        options.password = deviceSecret.toCharArray()
        var mqttHostUrl: String? = user.mqttHostUrl
        var mqttHostProt: String? = user.mqttHostPort
        // Uses the stored region or else the one looked up by the fixed code "86"; a found
        // region's port and endpoint override the user's host and port.
        val areaBean = context.getSelectRegion() ?: getSelectRegion("86", context)

        var caFile: File? = null
        if (areaBean != null) {
            areaBean.mqttPort?.let {
                mqttHostProt = it
            }

            areaBean.mqttEndpoint?.let {
                mqttHostUrl = it
            }

            //开启证书认证
            val areaCode = areaBean.areaCode ?: ""
            // The CA file is taken only when it exists and is non-empty; otherwise caFile stays
            // null and the options keep no custom socket factory.
            val file = File(getCaRootPath(context, areaCode), "mqtt.cer")
            info(TAG, "connect: ${file} length=${file.length()}")
            if (file.exists() && file.length() > 0) {
                caFile = file
            } else if (file.exists()) {
                info(TAG, "connect: ignore empty mqtt ca file")
            }
        }

        val serverUri = "ssl://${mqttHostUrl}:${mqttHostProt}"

        // Identifies the connection; two attempts producing the same key compete for the same
        // client slot.
        val connectionKey = "${user.userId}|$serverUri|$username"
        // The templates hold the literal placeholders "${productKey}" and "${deviceName}",
        // replaced with the credentials; a null template stays null and subscribe or response then
        // skip.
        val sub_topic = user.mqttSubTopic
            ?.replace("\${productKey}", productKey)
            ?.replace("\${deviceName}", deviceName)
        val pub_topic = user.mqttPubTopic
            ?.replace("\${productKey}", productKey)
            ?.replace("\${deviceName}", deviceName)
        // Mutable holder set inside the lock below and captured by the callbacks; its element is
        // the generation this attempt owns.
        val currentGeneration = Ref.LongRef()

        val previousClient: MqttAndroidClient?
        val clientToConnect = synchronized(connectionLock) {
            if (!isCurrentSessionLocked(user.userId, expectedSessionVersion)) {
                return
            }
            val oldClient = mqttAndroidClient
            // Same key already connected or connecting means there is nothing to do.
            if (currentConnectionKey == connectionKey) {
                if (isClientConnected(oldClient)) {
                    info(TAG, "connect: skip, already connected $connectionKey")
                    return
                }
                if (connectInProgress) {
                    info(TAG, "connect: skip, connect already in progress $connectionKey")
                    return
                }
            }

            // Reuse needs the same key, the caller passing the very client that is current (the
            // reconnect path) and a still bound service. Example: connection lost in the
            // background, key unchanged, reconnect passes mqttAndroidClient and the service is
            // bound, so the client is reused without a new generation.
            val canReuseExistingClient = currentConnectionKey == connectionKey &&
                oldClient === existingClient &&
                oldClient != null &&
                oldClient.canReconnectWithoutServiceStart()
            // In the background without a reusable client, the current client stays as it is and
            // the attempt waits for the next resume.
            if (!isForeground && !canReuseExistingClient) {
                info(TAG, "connect: defer because background service is unavailable")
                this.user = user
                pendingReconnect = true
                connectInProgress = false
                return
            }

            // From here this attempt owns the connection: pending jobs are cancelled and the
            // in-progress flag is set.
            reconnectJob?.cancel()
            reconnectJob = null
            subscribeRetryJob?.cancel()
            subscribeRetryJob = null
            pendingReconnect = false
            connectInProgress = true
            currentConnectionKey = connectionKey
            if (canReuseExistingClient) {
                currentGeneration.element = connectionGeneration
                previousClient = null
                oldClient
            } else {
                // A new generation makes the old client's callbacks stale even before it is
                // released.
                connectionGeneration += 1
                currentGeneration.element = connectionGeneration
                previousClient = oldClient
                null
            }
        }

        // Released outside the lock so client calls never run while the lock is held.
        previousClient?.let(::releaseClient)

        val isReusedClient = clientToConnect != null
        val client = clientToConnect
            ?: MqttAndroidClient(context, serverUri, username)
        // A new client becomes current only if the session, generation and disconnect state did
        // not change while it was built; otherwise it is closed without connecting.
        if (!isReusedClient) {
            val isStillCurrent = synchronized(connectionLock) {
                if (isCurrentSessionLocked(user.userId, expectedSessionVersion) && currentGeneration.element == connectionGeneration && !explicitDisconnect) {
                    mqttAndroidClient = client
                    true
                } else {
                    false
                }
            }
            if (!isStillCurrent) {
                closeClient(client)
                return
            }
        }
        // use closes the CA stream once the socket factory is built; a null factory leaves the
        // options unchanged.
        val caFileStream = caFile?.let { BufferedInputStream(FileInputStream(it)) }
        if (caFileStream != null) {
            caFileStream.use {
                val socketFactoryOptions = getSSLSocketFactory(it)
                if (socketFactoryOptions != null) {
                    options.socketFactory = socketFactoryOptions
                }
            }
        }

        info(TAG, "connect:host $serverUri")

        // TLS setup ran outside the lock, so the attempt is checked again before callbacks are
        // attached.
        if (!isActiveConnection(
                connectionKey,
                currentGeneration.element,
                client,
                user.userId,
                expectedSessionVersion
            )
        ) {
            releaseClient(client)
            return
        }

        client.setCallback(object : MqttCallback {
            // If still active, the in-progress flag is cleared and a reconnect follows after 100
            // ms instead of the default 10 s.
            override fun connectionLost(cause: Throwable?) {
                if (!isActiveConnection(
                        connectionKey,
                        currentGeneration.element,
                        client,
                        user.userId,
                        expectedSessionVersion
                    )
                ) {
                    return
                }
                Log.i(TAG, "connection lost")
                markConnectFinished(
                    connectionKey,
                    currentGeneration.element,
                    client,
                    user.userId,
                    expectedSessionVersion
                )
                scheduleReconnect(100)
            }

            // The payload is decoded as UTF-8, parsed and answered on the publish topic only while
            // this attempt is active; any exception from parsing or publishing is logged and
            // dropped, so nothing thrown here leaves the callback.
            override fun messageArrived(topic: String, message: MqttMessage) {
                try {
                    val msgContent = String(message.payload, Charsets.UTF_8)
                    Log.i(TAG, "messageArrived: topic=$topic size=${message.payload.size}")
                    val bean = mqttMsgReslove(msgContent)
                    if (isActiveConnection(
                            connectionKey,
                            currentGeneration.element,
                            client,
                            user.userId,
                            expectedSessionVersion
                        )
                    ) {
                        response(
                            bean = bean,
                            client = client,
                            topic = pub_topic,
                            connectionKey = connectionKey,
                            generation = currentGeneration.element,
                            expectedUserId = user.userId,
                            expectedSessionVersion = expectedSessionVersion
                        )
                    }
                } catch (exception: Exception) {
                    info(
                        TAG,
                        "messageArrived: ignore invalid MQTT message ${exception.javaClass.simpleName}: ${exception.message}"
                    )
                }

            }

            override fun deliveryComplete(token: IMqttDeliveryToken) {
                Log.i(TAG, "msg delivered")
            }
        })

        try {
            client.connect(options, null, object : IMqttActionListener {
                // Clears the in-progress flag, then subscribes starting at retry attempt 0.
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    if (!isActiveConnection(
                            connectionKey,
                            currentGeneration.element,
                            client,
                            user.userId,
                            expectedSessionVersion
                        )
                    ) {
                        return
                    }
                    markConnectFinished(
                        connectionKey,
                        currentGeneration.element,
                        client,
                        user.userId,
                        expectedSessionVersion
                    )
                    Log.i(TAG, "connect succeed")
                    subscribeTopic(
                        client = client,
                        topic = sub_topic,
                        connectionKey = connectionKey,
                        generation = currentGeneration.element,
                        expectedUserId = user.userId,
                        expectedSessionVersion = expectedSessionVersion
                    )
                }

                // A client created by this attempt is released, so the next reconnect builds a
                // fresh one; a reused client is kept so reconnect can try it again. The retry
                // waits the default 10 s.
                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    if (!isActiveConnection(
                            connectionKey,
                            currentGeneration.element,
                            client,
                            user.userId,
                            expectedSessionVersion
                        )
                    ) {
                        return
                    }
                    markConnectFinished(
                        connectionKey,
                        currentGeneration.element,
                        client,
                        user.userId,
                        expectedSessionVersion
                    )
                    Log.i(TAG, "connect failed ${exception?.stackTraceMessage() ?: "unknown"}")
                    if (!isReusedClient) {
                        releaseClient(client)
                    }
                    scheduleReconnect()
                }
            })
        } catch (exception: IllegalStateException) {
            markConnectFinished(
                connectionKey,
                currentGeneration.element,
                client,
                user.userId,
                expectedSessionVersion
            )
            if (!isReusedClient) {
                releaseClient(client)
            }
            scheduleReconnect()
            info(TAG, "connect: service start illegal state ${exception.message}")
        } catch (e: MqttException) {
            markConnectFinished(
                connectionKey,
                currentGeneration.element,
                client,
                user.userId,
                expectedSessionVersion
            )
            if (!isReusedClient) {
                releaseClient(client)
            }
            scheduleReconnect()
            info(TAG, "connect: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Builds a TLS socket factory that trusts exactly the one certificate read from the stream,
     * stored under the alias "ca" in an empty key store of the default type; no client key
     * managers are set. A null stream or any of the caught exceptions gives null.
     */
    fun getSSLSocketFactory(caInputStream: InputStream?): SSLSocketFactory? {
        try {
            if (caInputStream == null) {
                return null
            }
            val certificateFactory = CertificateFactory.getInstance("X509")
            val ca = certificateFactory.generateCertificate(caInputStream)

            info(TAG, "getSSLSocketFactory: ${(ca as X509Certificate).subjectDN}")

            val keyStoreType = KeyStore.getDefaultType()
            val keyStore = KeyStore.getInstance(keyStoreType)
            // Loading with nulls creates the empty store that setCertificateEntry needs.
            keyStore.load(null, null)
            keyStore.setCertificateEntry("ca", ca)
            val tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm()
            val trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm)
            trustManagerFactory.init(keyStore)
            val trustManagers = trustManagerFactory.trustManagers

            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, null)

            return sslContext.socketFactory
        } catch (e: KeyStoreException) {
            info(TAG, "getSSLSocketFactory KeyStoreException: ${e.message}")
        } catch (e: CertificateException) {
            info(TAG, "getSSLSocketFactory CertificateException: ${e.message}")
        } catch (e: IOException) {
            info(TAG, "getSSLSocketFactory IOException: ${e.message}")
        } catch (e: NoSuchAlgorithmException) {
            info(TAG, "getSSLSocketFactory NoSuchAlgorithmException: ${e.message}")
        } catch (e: KeyManagementException) {
            info(TAG, "getSSLSocketFactory KeyManagementException: ${e.message}")
        }
        return null
    }

    /**
     * Walks the cause chain and joins "class: message" per link with " -> ", e.g. an MqttException
     * caused by an IOException gives two entries.
     */
    private fun Throwable.stackTraceMessage(): String {
        return generateSequence(this) { it.cause }
            .joinToString(separator = " -> ") { cause ->
                "${cause.javaClass.name}: ${cause.message}"
            }
    }

    /**
     * Snapshots user, client and session version under the lock, and returns when disconnected,
     * connecting, already connected or without a user. In the background it goes on only if the
     * current client's service is still bound, otherwise it waits for a resume; passing the client
     * lets connect reuse it.
     */
    fun reconnect() {
        val userToReconnect: User
        val sessionForReconnect: Long
        val clientForReconnect: MqttAndroidClient?
        synchronized(connectionLock) {
            if (explicitDisconnect) {
                return
            }
            if (connectInProgress) {
                return
            }
            if (isClientConnected(mqttAndroidClient)) {
                return
            }
            userToReconnect = user ?: return
            clientForReconnect = mqttAndroidClient
            // The snapshot version makes connect stop at its first check if disconnect or a new
            // session follows.
            sessionForReconnect = sessionVersion
        }

        val inForeground = isAppForeground()
        if (!inForeground) {
            val hasUsableBackgroundClient = clientForReconnect != null &&
                clientForReconnect.canReconnectWithoutServiceStart()
            if (!hasUsableBackgroundClient) {
                info(TAG, "reconnect: defer because background service is unavailable")
                pendingReconnect = true
                isReconnect = false
                return
            }

            info(TAG, "reconnect: reuse existing service in background")
        }

        pendingReconnect = false
        isReconnect = true
        connect(
            user = userToReconnect,
            existingClient = clientForReconnect,
            expectedSessionVersion = sessionForReconnect
        )
    }

    /**
     * Registered once; when any activity resumes, a pending reconnect runs. If the context is not
     * an Application no hook exists and the flag stays false.
     */
    private fun registerAppForegroundReconnectCallback() {
        if (lifecycleCallbackRegistered) {
            return
        }
        val application = context as? Application ?: return
        lifecycleCallbackRegistered = true
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            // The flag is cleared before reconnect, which sets it again if it still cannot
            // connect.
            override fun onActivityResumed(activity: Activity) {
                if (!pendingReconnect) {
                    return
                }
                // Without a user there is no session to resume.
                if (user == null) {
                    pendingReconnect = false
                    return
                }
                if (isClientConnected(mqttAndroidClient)) {
                    pendingReconnect = false
                    return
                }
                info(TAG, "onActivityResumed: execute pending reconnect")
                pendingReconnect = false
                isReconnect = false
                reconnect()
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * Foreground means this package's process is listed at IMPORTANCE_FOREGROUND; a missing
     * context, service or process list gives false, which defers new clients.
     */
    private fun isAppForeground(): Boolean {
        if (!this::context.isInitialized) {
            return false
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return false
        val packageName = context.packageName
        val processes = activityManager.runningAppProcesses ?: return false
        return processes.any {
            it.processName == packageName &&
                it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
    }

    /**
     * Subscribes at QoS 0 while the attempt is active. Success cancels any retry job and disposes
     * disposable; a failure callback or a thrown exception schedules a retry with the attempt
     * count raised by one. A blank topic or a stale attempt ends the chain without retry.
     */
    internal fun subscribeTopic(
        client: MqttAndroidClient,
        topic: String?,
        connectionKey: String?,
        generation: Long,
        expectedUserId: Int,
        expectedSessionVersion: Long,
        retryAttempt: Int = 0
    ) {
        try {
            if (topic.isNullOrBlank()) {
                info(TAG, "subscribeTopic: topic is null or blank")
                return
            }
            if (!isActiveConnection(
                    connectionKey,
                    generation,
                    client,
                    expectedUserId,
                    expectedSessionVersion
                ))
                return
            client.subscribe(topic, 0, null, object : IMqttActionListener {
                override fun onSuccess(iMqttToken: IMqttToken?) {
                    if (!isActiveConnection(
                            connectionKey,
                            generation,
                            client,
                            expectedUserId,
                            expectedSessionVersion
                        )
                    ) {
                        return
                    }
                    Log.i(TAG, "subscribed succeed")
                    synchronized(connectionLock) {
                        subscribeRetryJob?.cancel()
                        subscribeRetryJob = null
                    }
                    disposable?.let {
                        if (!it.isDisposed) {
                            it.dispose()
                        }
                    }
                }

                override fun onFailure(
                    iMqttToken: IMqttToken?,
                    throwable: Throwable?
                ) {
                    Log.i(TAG, "subscribed failed topic=$topic token=$iMqttToken exception=${throwable?.stackTraceMessage() ?: "unknown"}")
                    scheduleSubscribeRetry(
                        client = client,
                        topic = topic,
                        connectionKey = connectionKey,
                        generation = generation,
                        expectedUserId = expectedUserId,
                        expectedSessionVersion = expectedSessionVersion,
                        retryAttempt = retryAttempt + 1
                    )
                }
            })
        } catch (e: Exception) {
            info(TAG, "subscribeTopic: ${e.message}")
            scheduleSubscribeRetry(
                client = client,
                topic = topic,
                connectionKey = connectionKey,
                generation = generation,
                expectedUserId = expectedUserId,
                expectedSessionVersion = expectedSessionVersion,
                retryAttempt = retryAttempt + 1
            )
        }
    }

    /**
     * Waits min(30 s, 1 s shifted left by min(attempt, 5)): attempts 1 to 4 wait 2, 4, 8 and 16 s,
     * and attempt 5 or more waits 30 s since 32 s is capped; clamping the shift keeps the value
     * from overflowing.
     */
    private fun scheduleSubscribeRetry(
        client: MqttAndroidClient,
        topic: String?,
        connectionKey: String?,
        generation: Long,
        expectedUserId: Int,
        expectedSessionVersion: Long,
        retryAttempt: Int
    ) {
        if (topic.isNullOrBlank()) {
            return
        }
        synchronized(connectionLock) {
            if (!isActiveConnectionLocked(
                    connectionKey,
                    generation,
                    client,
                    expectedUserId,
                    expectedSessionVersion
                )
            ) {
                return
            }
            // Replaces any earlier pending retry with this one.
            subscribeRetryJob?.cancel()
            val delayMillis = min(30_000L, 1_000L shl min(retryAttempt, 5))
            subscribeRetryJob = mqttScope.launch {
                delay(delayMillis)
                synchronized(connectionLock) {
                    subscribeRetryJob = null
                }
                // Retries only while the client is still connected; a lost connection is left to
                // connectionLost, and subscribeTopic checks activeness again.
                if (isClientConnected(client)) {
                    subscribeTopic(
                        client = client,
                        topic = topic,
                        connectionKey = connectionKey,
                        generation = generation,
                        expectedUserId = expectedUserId,
                        expectedSessionVersion = expectedSessionVersion,
                        retryAttempt = retryAttempt
                    )
                }
            }
        }
    }

    /**
     * Ends the session: version and generation go up, the user id and user are cleared,
     * explicitDisconnect blocks reconnects until the next public connect, and the client is
     * detached under the lock and released outside it.
     */
    fun disconnect() {
        val clientToDisconnect = synchronized(connectionLock) {
            sessionVersion += 1
            activeUserId = null
            connectionGeneration += 1
            explicitDisconnect = true
            pendingReconnect = false
            reconnectJob?.cancel()
            reconnectJob = null
            subscribeRetryJob?.cancel()
            subscribeRetryJob = null
            connectInProgress = false
            currentConnectionKey = null
            user = null
            mqttAndroidClient.also {
                mqttAndroidClient = null
            }
        }
        releaseClient(clientToDisconnect)
    }

    /**
     * Detaches the client if it is current, then disconnects it when connected and closes it on
     * every outcome; an unconnected client is closed at once.
     */
    private fun releaseClient(client: MqttAndroidClient?) {
        if (client == null) {
            return
        }
        synchronized(connectionLock) {
            if (mqttAndroidClient === client) {
                mqttAndroidClient = null
            }
        }
        if (!isClientConnected(client)) {
            closeClient(client)
            return
        }
        try {
            client.disconnect(null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    Log.d(TAG, "Disconnected")
                    closeClient(client)
                }

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    Log.d(TAG, "Failed to disconnect")
                    closeClient(client)
                }
            })
        } catch (exception: Exception) {
            info(TAG, "releaseClient: ${exception.javaClass.simpleName}: ${exception.message}")
            closeClient(client)
        }
    }

    /**
     * True while the client is still bound to its MqttService, so connecting again starts no
     * service (Android refuses that from the background). The client keeps the binding private.
     */
    private fun MqttAndroidClient.canReconnectWithoutServiceStart(): Boolean = runCatching {
        MqttAndroidClient::class.java.getDeclaredField("mqttService").apply { isAccessible = true }.get(this) != null
    }.getOrDefault(false)

    /**
     * A null client or one whose isConnected throws counts as not connected.
     */
    internal fun isClientConnected(client: MqttAndroidClient?): Boolean {
        if (client == null) {
            return false
        }
        return try {
            client.isConnected
        } catch (exception: Exception) {
            info(TAG, "isClientConnected: ${exception.javaClass.simpleName}: ${exception.message}")
            false
        }
    }

    /**
     * unregisterResources sits in finally so it runs even when close throws; each failure is only
     * logged.
     */
    private fun closeClient(client: MqttAndroidClient?) {
        if (client == null) {
            return
        }
        try {
            client.close()
        } catch (exception: Exception) {
            info(TAG, "closeClient: ${exception.message}")
        } finally {
            try {
                client.unregisterResources()
            } catch (exception: Exception) {
                info(TAG, "unregisterResources: ${exception.message}")
            }
        }
    }

    /**
     * Locked wrapper for callbacks that run without holding connectionLock.
     */
    internal fun isActiveConnection(
        connectionKey: String?,
        generation: Long,
        client: MqttAndroidClient,
        expectedUserId: Int,
        expectedSessionVersion: Long
    ): Boolean {
        return synchronized(connectionLock) {
            isActiveConnectionLocked(
                connectionKey = connectionKey,
                generation = generation,
                client = client,
                expectedUserId = expectedUserId,
                expectedSessionVersion = expectedSessionVersion
            )
        }
    }

    /**
     * All four must hold: same key, same generation, same client instance and the current session.
     * The caller holds the lock.
     */
    private fun isActiveConnectionLocked(
        connectionKey: String?,
        generation: Long,
        client: MqttAndroidClient,
        expectedUserId: Int,
        expectedSessionVersion: Long
    ): Boolean {
        return currentConnectionKey == connectionKey &&
            connectionGeneration == generation &&
            mqttAndroidClient === client &&
            isCurrentSessionLocked(expectedUserId, expectedSessionVersion)
    }

    private fun isCurrentSession(expectedUserId: Int, expectedSessionVersion: Long): Boolean {
        return synchronized(connectionLock) {
            isCurrentSessionLocked(expectedUserId, expectedSessionVersion)
        }
    }

    /**
     * Current means no explicit disconnect, the same user id and the same session version.
     */
    private fun isCurrentSessionLocked(expectedUserId: Int, expectedSessionVersion: Long): Boolean {
        return !explicitDisconnect &&
            activeUserId == expectedUserId &&
            sessionVersion == expectedSessionVersion
    }

    /**
     * Compares every user field the private connect builds the connection from; any difference, or
     * no previous user, opens a new session.
     */
    private fun hasSameConnectionConfig(oldUser: User?, newUser: User): Boolean {
        return oldUser != null &&
            oldUser.userId == newUser.userId &&
            oldUser.mqttProductKey == newUser.mqttProductKey &&
            oldUser.mqttDeviceName == newUser.mqttDeviceName &&
            oldUser.mqttDeviceSecret == newUser.mqttDeviceSecret &&
            oldUser.mqttHostUrl == newUser.mqttHostUrl &&
            oldUser.mqttHostPort == newUser.mqttHostPort &&
            oldUser.mqttSubTopic == newUser.mqttSubTopic &&
            oldUser.mqttPubTopic == newUser.mqttPubTopic
    }

    /**
     * Stops an attempt whose credentials are unusable, like the background deferral but with
     * pendingReconnect cleared; session version and user id stay, so the session remains current
     * for a later public connect.
     */
    private fun stopInvalidSession(
        expectedUserId: Int,
        expectedSessionVersion: Long,
        reason: String
    ) {
        val clientToStop = synchronized(connectionLock) {
            if (!isCurrentSessionLocked(expectedUserId, expectedSessionVersion)) {
                return
            }
            info(TAG, "connect: stop because $reason is unavailable")
            connectionGeneration += 1
            reconnectJob?.cancel()
            reconnectJob = null
            subscribeRetryJob?.cancel()
            subscribeRetryJob = null
            pendingReconnect = false
            connectInProgress = false
            currentConnectionKey = null
            mqttAndroidClient.also {
                mqttAndroidClient = null
            }
        }
        releaseClient(clientToStop)
    }

    /**
     * Clears the in-progress flag only for the active attempt, so a stale callback cannot clear a
     * newer attempt's flag.
     */
    internal fun markConnectFinished(
        connectionKey: String?,
        generation: Long,
        client: MqttAndroidClient,
        expectedUserId: Int,
        expectedSessionVersion: Long
    ) {
        synchronized(connectionLock) {
            if (isActiveConnectionLocked(
                    connectionKey,
                    generation,
                    client,
                    expectedUserId,
                    expectedSessionVersion
                )
            ) {
                connectInProgress = false
            }
        }
    }

    /**
     * At most one reconnect is pending, and none after an explicit disconnect. After the delay the
     * job and in-progress flag are cleared, which lets reconnect pass its in-progress check.
     */
    internal fun scheduleReconnect(delayMillis: Long = 10_000) {
        synchronized(connectionLock) {
            if (explicitDisconnect || reconnectJob?.isActive == true) {
                return
            }
            reconnectJob = mqttScope.launch {
                delay(delayMillis)
                synchronized(connectionLock) {
                    reconnectJob = null
                    connectInProgress = false
                }
                reconnect()
            }
        }
    }

    /**
     * Builds the reply from the parsed message, serializes it with Gson and publishes it at QoS 0
     * on the publish topic; a blank topic or a stale attempt publishes nothing. A synchronous
     * publish error reaches the caller, and the asynchronous result is only logged.
     */
    @Throws(MqttException::class)
    internal fun response(
        bean: MedalMqttBean<*>,
        client: MqttAndroidClient,
        topic: String?,
        connectionKey: String?,
        generation: Long,
        expectedUserId: Int,
        expectedSessionVersion: Long
    ) {

        if (topic.isNullOrBlank()) {
            info(TAG, "response: publish topic is null or blank")
            return
        }
        if (!isActiveConnection(connectionKey, generation, client, expectedUserId, expectedSessionVersion))
            return

        val mqttMsgResponseCommBean = createMqttResponse(bean)
        val message = MqttMessage()
        message.qos = 0

        // toByteArray without arguments encodes as UTF-8.
        message.payload = Gson().toJson(mqttMsgResponseCommBean).toByteArray()

        client.publish(topic, message, null, object : IMqttActionListener {
            override fun onSuccess(iMqttToken: IMqttToken?) {
                info(TAG, "response: publish succeeded")
            }

            override fun onFailure(iMqttToken: IMqttToken?, throwable: Throwable?) {
                info(TAG, "response: publish failed ${throwable?.javaClass?.simpleName}")
            }
        })
    }

}
