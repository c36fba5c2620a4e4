/*
 * Pauses playback through the activity on click, ignoring clicks under 400 ms after the last
 * accepted one as measured by lastClick.
 */
package com.jalralor.music.music

import android.view.View
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class MusicPauseClickListener(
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
        // Only views whose tag string contains T6 send that tag through pushEvent before pausing.
        if (v.tag?.toString()?.contains("T6") == true) {
            pushEvent(v.context, v.tag.toString())
        }
        activity.pauseMusic()
    }
}
