/*
 * Toggles the current track's favorite state on click: after the 400 ms debounce and tag
 * reporting, it checks the local like table and asks the activity to favorite or unfavorite the
 * track.
 */
package com.jalralor.music.music

import android.view.View
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import kotlin.jvm.internal.Ref

class MusicFavoriteClickListener(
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
        // If there is no current track or no musicId, nothing happens, though the debounce stamp
        // has already moved.
        activity.jalralorMusic?.let { jalralorMusic ->
            val likes = DbHelper.getInstance().musicLikeDao?.allMusicLike
            // favorite the track unless it is already among the liked ones
            val isFavorite = likes?.none { it.musicId == jalralorMusic.musicId } ?: true
            jalralorMusic.musicId?.let { activity.favoriteMusic(isFavorite, it) }
        }
    }
}
