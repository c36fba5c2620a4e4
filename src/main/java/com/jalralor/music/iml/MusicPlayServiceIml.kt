/*
 * Router-registered service that forwards every playback request to the shared JalralorMusicPlay
 * instance and keeps no state of its own besides a log tag. Call init first with a non-null
 * context, because the player is set up there; a null context throws. Stopping hides the player
 * view rather than stopping playback directly. The favourites variant removes null entries from
 * the list before passing it on.
 */
package com.jalralor.music.iml

import android.content.Context

import com.ralravan.common.service.MusicPlayService
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.entity.MusicTrackingUpload
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.utils.JalralorMusicPlay

@Route(path = "/module_media_player/MusicPlayServiceIml")
class MusicPlayServiceIml : MusicPlayService {
    private val TAG = "MusicPlayServiceIml"
    override fun init(context: Context?) {
        JalralorMusicPlay.instance.init(context!!)
    }

    override fun isHideView(): Boolean? {
        return JalralorMusicPlay.instance.isHide()
    }

    override fun isPlaying(): Boolean? {
        return JalralorMusicPlay.instance.isPlaying()
    }

    override fun getMusicInfo() = JalralorMusicPlay.instance.getMusicInfo()


    /**
     * Both calls throw NullPointerException when the player returns null. The maximum is converted
     * to Long to satisfy the interface.
     */
    override fun getCurPosition() = JalralorMusicPlay.instance.getCurPosition()!!
    override fun getMusicMax() = JalralorMusicPlay.instance.getMusicMax()!!.toLong()
    override fun pauseMusic() {
        JalralorMusicPlay.instance.pauseMusic()
    }

    override fun playMusic() {
        JalralorMusicPlay.instance.playMusic()
    }

    override fun stopMusic() {
        JalralorMusicPlay.instance.hideMusicView()
    }

    override fun initMusic(jalralorMusic: JalralorMusic) {
        JalralorMusicPlay.instance.playMusic(jalralorMusic)
    }

    override fun initMusic(jalralorMusic: JalralorMusic, playPosition: Long) {
        info(TAG,"initMusic:playPosition$playPosition ")
        JalralorMusicPlay.instance.playMusic(jalralorMusic,playPosition)
    }

    override fun playFavMusic(jalralorMusic: JalralorMusic, favoriteList: List<JalralorMusic?>?) {
        JalralorMusicPlay.instance.playMusic(jalralorMusic, favoriteList?.filterNotNull())
    }

    override fun uploadMusicTracking(musicTrackingUpload: MusicTrackingUpload) {
        JalralorMusicPlay.instance.uploadMusicTracking(musicTrackingUpload)
    }
}
