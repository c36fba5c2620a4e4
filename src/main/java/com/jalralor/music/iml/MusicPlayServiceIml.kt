package com.jalralor.music.iml

import android.content.Context

import com.ralravan.common.service.MusicPlayService
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalralor.JalralorSmart.entity.MusicTrackingUpload
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.utils.JalralorMusicPlay

/**
 * ARouter resolves this service by this path.
 */
@Route(path = "/module_media_player/MusicPlayServiceIml")
class MusicPlayServiceIml : MusicPlayService {
    private val TAG = "MusicPlayServiceIml"
    override fun init(context: Context?) {
        // A null context throws NullPointerException here.
        JalralorMusicPlay.getInstance().init(context!!)
    }

    override fun isHideView(): Boolean? {
        return JalralorMusicPlay.getInstance().isHide()
    }

    override fun isPlaying(): Boolean? {
        return JalralorMusicPlay.getInstance().isPlaying
    }

    override fun getMusicInfo() = JalralorMusicPlay.getInstance().musicInfo


    /**
     * Both getters assert non-null, so they throw NullPointerException when no position or max
     * value is set.
     */
    override fun getCurPosition() = JalralorMusicPlay.getInstance().curPosition!!
    override fun getMusicMax() = JalralorMusicPlay.getInstance().musicMax!!.toLong()
    override fun pauseMusic() {
        JalralorMusicPlay.getInstance().pauseMusic()
    }

    override fun playMusic() {
        JalralorMusicPlay.getInstance().playMusic()
    }

    override fun stopMusic() {
        // stopMusic maps to hideMusicView.
        JalralorMusicPlay.getInstance().hideMusicView()
    }

    override fun initMusic(jalralorMusic: JalralorMusic) {
        JalralorMusicPlay.getInstance().playMusic(jalralorMusic)
    }

    override fun initMusic(jalralorMusic: JalralorMusic, playPosition: Long) {
        info(TAG,"initMusic:playPosition$playPosition ")
        JalralorMusicPlay.getInstance().playMusic(jalralorMusic,playPosition)
    }

    override fun playFavMusic(jalralorMusic: JalralorMusic, favoriteList: List<JalralorMusic?>?) {
        JalralorMusicPlay.getInstance().playMusic(jalralorMusic, favoriteList)
    }

    override fun uploadMusicTracking(musicTrackingUpload: MusicTrackingUpload) {
        JalralorMusicPlay.getInstance().uploadMusicTracking(musicTrackingUpload)
    }
}
