/*
 * Starts the activity's finish on click, after a 400 ms debounce held in lastClick and an event
 * report for views tagged with T6.
 */
package com.jalralor.music.music

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class MusicCloseClickListener(
    private val lastClick: Ref.LongRef,
    private val TAG: String,
    private val activity: MusicPlayActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        var gap = System.currentTimeMillis() - lastClick.element
        info(TAG, "setSafeListener:gapss $gap 400")
        // ignore clicks that follow the previous one within 400 ms
        if (gap < 0) gap = 400L
        if (gap < 400L) return
        lastClick.element = System.currentTimeMillis()
        if (v.tag?.toString()?.contains("T6") == true) {
            pushEvent(v.context, v.tag.toString())
        }
        activity.startFinish()
    }
}
