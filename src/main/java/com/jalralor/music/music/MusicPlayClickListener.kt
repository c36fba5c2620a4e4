/*
 * Calls playMusic on the activity for each click that passes the 400 ms debounce kept in the
 * caller-owned lastClick stamp.
 */
package com.jalralor.music.music

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class MusicPlayClickListener(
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
        // The stamp is set only here, so rejected taps do not extend the window.
        lastClick.element = System.currentTimeMillis()
        if (v.tag?.toString()?.contains("T6") == true) {
            pushEvent(v.context, v.tag.toString())
        }
        activity.playMusic()
    }
}
