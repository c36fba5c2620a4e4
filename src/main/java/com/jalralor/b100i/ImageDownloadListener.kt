/*
 * Turns a download callback into RxJava signals for one OTA file. A finished download logs the
 * file's kind, name and size to the activity's OTA log and completes the emitter. A failure logs
 * the error and passes it on.
 */
package com.jalralor.b100i

import io.reactivex.ObservableEmitter
import java.io.File

/** 固件/config下载结果监听 */
class ImageDownloadListener(
    private val file: File,
    private val activity: BSeriesOtaActivity,
    private val emitter: ObservableEmitter<*>,
) : com.jalralor.JalralorSmart.mainPage.utils.SignPicListener {
    override fun downLoadFinish() {
        // The extension match ignores case, so a.INI counts as config, while a .bin file or a file
        // with no extension counts as firmware.
        val type = if (file.extension.equals("ini", ignoreCase = true)) "config文件" else "固件文件"
        activity.recordOtaLog("getImageObservable", "$type 下载成功 file=${file.name}, size=${file.length()}")
        emitter.onComplete()
    }

    override fun onError(throwable: Throwable) {
        activity.recordOtaLog("getImageObservable", "OTA文件下载失败 file=${file.name}, error=${throwable.message}")
        emitter.onError(throwable)
    }
}
