/*
 * Bridges video compression progress into an Rx emitter. It logs each progress value with the
 * milliseconds since startTime. When compression reports completion, it emits the output path once
 * and completes the stream.
 */
package com.jalralor.JalralorSmart.feedback

import android.util.Log
import com.hw.videoprocessor.util.VideoProgressListener
import io.reactivex.ObservableEmitter
import kotlin.jvm.internal.Ref

class FeedbackDetailActivityCompressVideoListener(
    private val activity: FeedbackDetailActivity,
    private val startTime: Ref.LongRef,
    private val emitter: ObservableEmitter<String>,
    private val outputVideoPath: String,
) : VideoProgressListener {
    override fun onProgress(progress: Float) {
        Log.i(activity.TAG, "onProgress: $progress " + (System.currentTimeMillis() - startTime.element))
        // Only an exact 1.0 triggers emission. The emission is posted on the ivCancel view with a
        // 1000 ms delay, so subscribers get the path one second later on the UI thread.
        if (progress == 1.0f) {
            if (progress == 1f) {
                activity.binding.ivCancel.postDelayed({
                    emitter.onNext(outputVideoPath)
                    emitter.onComplete()
                }, 1000)
            }
        }
    }

}
