/*
 * Bridges a picture-download callback to an RxJava emitter. A finish logs the file's name and size
 * and completes the stream. An error logs the message and terminates the stream with that
 * throwable.
 */
package com.jalralor.module_c300i.deviceOta

import com.jalralor.JalralorSmart.mainPage.utils.SignPicListener

import io.reactivex.ObservableEmitter

import java.io.File

internal class OtaImageDownloadListener(
    activity: C300IOtaActivity,
    fileType: String,
    file: File,
    emitter: ObservableEmitter<*>
) : SignPicListener {
    private val activity = activity
    private val fileType = fileType
    private val file = file
    private val emitter = emitter

    override fun downLoadFinish() {
            // The size is read when the finish callback fires.
            activity.recordOtaLog("getImageObservable", "$fileType 下载成功 file=${file.name}, size=${file.length()}")
            emitter.onComplete()
    }

    override fun onError(throwable: Throwable) {
            activity.recordOtaLog("getImageObservable", "OTA文件下载失败 file=${file.name}, error=${throwable.message}")
            // After onError the emitter delivers no further events, so a later finish call has no
            // effect downstream.
            emitter.onError(throwable)
    }
}
