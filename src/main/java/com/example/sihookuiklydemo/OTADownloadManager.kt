/*
 * Downloads the firmware binaries and one config file of an over-the-air upgrade into the app's
 * private storage, reusing any local file whose size and MD5 already match. start parses the
 * upgrade package and resets shared state. It then sorts each entry into either a ready result or
 * a download task, and runs the tasks through RxJava with bounded concurrency and retries. Worker
 * threads add bytes to downloadedSize while the main thread turns that into a percentage for the
 * Callback, and completion gathers the saved files into resultFiles. config and callback are read
 * during start, so they should be set before calling it.
 */
package com.example.sihookuiklydemo

import android.annotation.SuppressLint
import android.content.Context
import com.google.gson.reflect.TypeToken
import com.jalralor.JalralorSmart.entiy.FirmwareLink
import com.jalralor.JalralorSmart.entiy.TotalInfo
import com.jalralor.JalralorSmart.entiy.UpgradePackage
import com.jalralor.JalralorSmart.entiy.gson
import com.jalralor.JalralorSmart.utils.info
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.RandomAccessFile
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/**
 * Private, so instances come only from getInstance in the companion object.
 */
class OTADownloadManager private constructor(
    private val context: Context
) {

    /* ================= Config ================= */

    data class Config(
        val maxConcurrent: Int = 2,
        val retryCount: Int = 2,
        val progressInterval: Long = 500L
    )

    /* ================= Result ================= */

    data class OtaFile(
        val file: File,
        val module: String?,
        val version: String?,
        val size: Long,
        val md5: String?,
        val moduleVersion: String?,
        val isConfigFile: Boolean = false
    )

    /**
     * Once downloads run, these are called on the main thread because of observeOn. When nothing
     * needs downloading, onProgress and onSuccess are called directly on the thread that called
     * start.
     */
    interface Callback {
        fun onProgress(progress: Int)
        fun onSuccess(files: List<OtaFile>)
        fun onFailed(error: String)
    }

    /* ================= Core ================= */

    private val disposables = CompositeDisposable()

    /**
     * Read when start builds the pipeline and again inside each download loop for the progress
     * throttle.
     */
    private var config = Config()
    private var callback: Callback? = null

    /**
     * Written from io threads under the manager's lock but read on the main thread without it, so
     * Volatile keeps those reads current.
     */
    @Volatile
    private var downloadedSize = 0L
    /**
     * Sum of the declared sizes of every firmware link and the config file, including ones already
     * valid; it is the denominator of the progress percentage.
     */
    private var totalSize = 0L

    /**
     * Holds files found valid before downloading, plus downloaded files appended when the stream
     * completes.
     */
    private val resultFiles = mutableListOf<OtaFile>()

    @SuppressLint("CheckResult")
    fun start( productType: String,  up: UpgradePackage?) {
        val totalInfoString=up?.totalInfo.toString()

        val totalInfo: TotalInfo? =
            gson(true).fromJson(
                totalInfoString,
                object : TypeToken<TotalInfo>() {}.type
            )
        val firmwareVersion = totalInfo?.firmwareVersion ?: ""
        val firmwareLinks:List<FirmwareLink> ? =up?.firmwareLink
        // Must run before the loops below, since it disposes running downloads and zeroes the
        // counters they add to.
        reset()

        val rootDir = getOtaRootDir(productType, firmwareVersion)
        rootDir.mkdirs()

        val needDownload = mutableListOf<DownloadTask>()

        /* ====== 固件文件 ====== */
        firmwareLinks?.forEach {
            info(TAG,"start: firmwareLinks $it")
            val size = it.size?.toLong() ?: 0L
            // Named module_version.bin, so module "mcu" with version "1.2" is saved as
            // mcu_1.2.bin.
            val file = File(rootDir, "${it.module}_${it.version}.bin")
            totalSize += size

            // A file that is already valid counts as downloaded, so progress starts above zero:
            // 300 of 1000 bytes present gives 30 at the first tick.
            if (isFileValid(file, size, it.md5)) {
                        resultFiles += OtaFile(
                        file = file, module = it.module,
                        moduleVersion = it.module + "_" + it.version,
                        version = it.version, size = size, md5 = it.md5)
                downloadedSize += size
            } else {
                needDownload += DownloadTask(
                    url = it.link ?: return@forEach,
                    saveFile = file,
                    totalSize = size,
                    md5 = it.md5,
                    module = it.module,
                    version = it.version, isConfigFile = false,
                )
            }
        }

        /* ====== 配置文件 ====== */
        totalInfo?.let {
            val size = it.size?.toLong() ?: 0L
            // The config file sits beside the binaries, named after the firmware version with an
            // .ini extension.
            val file = File(rootDir, "${it.firmwareVersion}.ini")
            totalSize += size

            if (isFileValid(file, size, it.md5)) {
                resultFiles += OtaFile(
                    file = file,
                    module = null,
                    version = it.firmwareVersion,
                    size = size,
                    md5 = it.md5,
                    moduleVersion = it.firmwareVersion,
                    isConfigFile = true
                )
                downloadedSize += size
            } else {
                // An invalid config file with no configLink is neither downloaded nor added to the
                // results.
                val configLink =it.configLink
                if (configLink != null){

                    info(TAG,"start: configLink $configLink")
                        needDownload += DownloadTask(
                        url = configLink ,
                        saveFile = file,
                        totalSize = size,
                        md5 = it.md5,
                        module = null,
                        version = it.firmwareVersion,
                        isConfigFile = true
                    )
                }
            }
        }

        // Everything is valid locally, so the callback gets 100 and success at once and no
        // download is subscribed.
        if (needDownload.isEmpty()) {
            info(TAG,"downloadObservable:本地已经有文件 ")
            callback?.onProgress(100)
            callback?.onSuccess(resultFiles.toList())
            return
        }

        // flatMap runs at most maxConcurrent downloads at a time (default 2), each on the io
        // scheduler. retry re-subscribes a failed task up to retryCount times, giving it
        // retryCount + 1 attempts, and each new attempt resumes from the file's current length.
        val observable = Observable.fromIterable(needDownload)
            .flatMap({ task ->
                downloadObservable(task)
                    .retry(config.retryCount.toLong())
                    .subscribeOn(Schedulers.io())
            }, config.maxConcurrent)
            .observeOn(AndroidSchedulers.mainThread())

        observable.subscribe(
            {
                // Worked example: 450 of 1000 bytes gives 45. The cap keeps the value at most 100
                // when written bytes exceed the declared sizes.
                val p = (downloadedSize * 100 / totalSize).toInt().coerceAtMost(100)
                callback?.onProgress(p)
            },
            {
                // Called once a task has used up its retries. flatMap then ends the whole stream
                // and disposes the other downloads in flight.
                callback?.onFailed(it.message ?: "下载失败")
            },
            {
                // Completion means every task passed verification, so each existing saved file is
                // reported with its task's metadata.
                needDownload.forEach { task ->
                    if (task.saveFile.exists()) {
                        resultFiles.add(
                            OtaFile(
                                file = task.saveFile,
                                module = task.module,
                                version = task.version,
                                size = task.totalSize,
                                md5 = task.md5,
                                moduleVersion = task.module + "_" + task.version,
                                isConfigFile = task.isConfigFile
                            )
                        )
                    }
                }
                callback?.onSuccess(resultFiles.toList())
            }
        ).let { disposables.add(it) }

    }

    /* ================= Download Logic ================= */

    private fun downloadObservable(task: DownloadTask): Observable<Unit> =
        Observable.create { emitter ->

            val file = task.saveFile
            // A partial file left by an earlier attempt sets the resume offset.
            var startPos = if (file.exists()) file.length() else 0L

            var conn: HttpURLConnection? = null
            var input: InputStream? = null
            var raf: RandomAccessFile? = null

            try {
                conn = URL(task.url).openConnection() as HttpURLConnection
                // Range is sent only for a file strictly shorter than the expected size; an empty,
                // full or oversized file is fetched from the start.
                if (startPos > 0 && startPos < task.totalSize) {
                    conn.setRequestProperty("Range", "bytes=$startPos-")
                }

                input = conn.inputStream
                // Any answer other than 206 carries the whole body, so writing restarts at offset
                // 0.
                if (conn.responseCode != HttpURLConnection.HTTP_PARTIAL) startPos = 0L
                // Bytes that earlier attempts counted stay counted only when the file is resumed.
                if (startPos == 0L) synchronized(this@OTADownloadManager) { downloadedSize -= task.counted; task.counted = 0L }
                raf = RandomAccessFile(file, "rw")
                // Truncating to startPos drops any stale tail, so a restarted download does not
                // leave old bytes after the new ones.
                raf.setLength(startPos)
                raf.seek(startPos)

                val buf = ByteArray(8 * 1024)
                var read: Int
                var last = System.currentTimeMillis()

                // Stops at end of stream or once the subscriber is disposed, for example by reset
                // or by another task's error.
                while (input.read(buf).also { read = it } != -1 && !emitter.isDisposed) {
                    raf.write(buf, 0, read)
                    synchronized(this@OTADownloadManager) { downloadedSize += read }
                    // Needs no lock, since one attempt of a task runs on one thread at a time.
                    task.counted += read

                    val now = System.currentTimeMillis()
                    // Progress is emitted at most once per progressInterval ms (default 500);
                    // onNext only prompts the subscriber to recompute the percentage.
                    if (now - last > config.progressInterval) {
                        emitter.onNext(Unit)
                        last = now
                    }
                }

                // When disposed, the partial file is kept unverified so a later start can resume
                // it.
                if (emitter.isDisposed) return@create
                if (!isFileValid(file, task.totalSize, task.md5)) {
                    file.delete()
                    // Removing this task's bytes from the total lets a retry start again from zero
                    // without counting them twice.
                    synchronized(this@OTADownloadManager) { downloadedSize -= task.counted; task.counted = 0L }

                    emitter.onError(IllegalStateException("文件校验失败"))
                    info(TAG,"downloadObservable:文件校验失败 ")
                } else {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                // tryOnError only delivers the error if the subscriber is still attached, so an
                // error after disposal is dropped.
                emitter.tryOnError(e)
                info(TAG,"downloadObservable:失败 ")
            } finally {
                input?.close()
                raf?.close()
                conn?.disconnect()
                info(TAG,"downloadObservable:finish ")
            }
        }

    /* ================= Utils ================= */

    private fun isFileValid(file: File, size: Long, md5: String?): Boolean {
        // A size mismatch rejects the file before any hashing.
        if (!file.exists() || file.length() != size) return false
        // With no expected MD5, a matching size alone is enough.
        if (md5.isNullOrBlank()) return true
        // A read error makes covertMd5 return null, which never equals a non-blank expected value.
        return covertMd5(file) == md5
    }

    private fun covertMd5(file: File): String? = runCatching {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use {
            val buf = ByteArray(8192)
            var len: Int
            while (it.read(buf).also { len = it } != -1) {
                digest.update(buf, 0, len)
            }
        }
        // Each of the 16 digest bytes becomes two lowercase hex digits, giving 32 characters.
        digest.digest().joinToString("") { "%02x".format(it) }
    }.getOrNull()

    private fun getOtaRootDir(productType: String, productVersion: String): File =
        File(context.filesDir, "ota/$productType/$productVersion")

    private fun reset() {
        // clear disposes the current subscriptions, stopping their downloads, while the container
        // stays usable for the next start.
        disposables.clear()
        downloadedSize = 0L
        totalSize = 0L
        resultFiles.clear()
    }

    /**
     * Returns this so the setters can be chained before start.
     */
    fun config(config: Config) = apply { this.config = config }
    fun callback(callback: Callback) = apply { this.callback = callback }

    /**
     * Returns null until the config file has been found valid or downloaded.
     */
    fun getConfigFile() = resultFiles.firstOrNull { it.isConfigFile }

    /* ================= Task Bean ================= */

    private data class DownloadTask(
        val url: String,
        val saveFile: File,
        val totalSize: Long,
        val md5: String?,
        val module: String?,
        val version: String?,
        val isConfigFile: Boolean
    ) {
        // Bytes of this task counted in downloadedSize, kept across retries.
        var counted = 0L
    }

    /* ================= Singleton ================= */

    companion object {
        private val TAG="OTADownloadManager"
        @Volatile
        private var INSTANCE: OTADownloadManager? = null

        /**
         * The application context is stored, so the long-lived instance holds no Activity.
         */
        fun getInstance(context: Context) =
            INSTANCE ?: synchronized(this) {
                OTADownloadManager(context.applicationContext)
                    .also { INSTANCE = it }
            }
    }
}
