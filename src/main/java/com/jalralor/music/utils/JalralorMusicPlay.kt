/*
 * A process-wide singleton that binds to the music service and forwards playback, repeat, shuffle,
 * timer and tracking calls to it. Before onServiceConnected runs, only three things are kept: the
 * track from the one- or two-argument playMusic, the position from the two-argument playMusic, and
 * the latest tracking upload. All three are replayed when the service connects.
 */
package com.jalralor.music.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import com.jalralor.JalralorSmart.entity.MusicTrackingUpload
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.service.JalralorMusicService

class JalralorMusicPlay {
    private val TAG = "JalralorMusicPlay"
    /**
     * The holder object is created on first access to instance, and the JVM initializes it exactly
     * once.
     */
    private object Holder {
        val instance = JalralorMusicPlay()
    }

    var musicService:JalralorMusicService? = null

    var jalralorMusic: JalralorMusic? = null
        private set
    /**
     * Only the two-argument playMusic updates this. A track stored by playMusic(entity) is
     * replayed at whatever position was stored last, which starts at 0.
     */
    var playPosition: Long = 0
        private set
    /** An upload asked for before the service was connected; it is sent once it is. */
    private var pendingTracking: MusicTrackingUpload? = null


    companion object {
        val instance: JalralorMusicPlay
            get() = Holder.instance
    }

    /**
     * Binding is asynchronous. Until onServiceConnected runs, every call here but the stored track
     * and tracking upload is a no-op and the getters return null.
     */
    fun init(context: Context) {
        // The check covers only a connected service. A second init before the connection completes
        // calls bindService again.
        if (musicService == null) {
            context.bindService(
                Intent(context, JalralorMusicService::class.java),
                musicServiceConnection,
                Context.BIND_AUTO_CREATE
            )
        }
    }

    private val musicServiceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            info(TAG, "onServiceConnected: ")
            // The cast assumes the binder comes from JalralorMusicService in this process. Any
            // other binder throws ClassCastException.
            musicService = (service as JalralorMusicService.JalralorMusicBinder).service
            jalralorMusic?.let {
                musicService?.playMusic(it, playPosition)
            }
            pendingTracking?.let {
                // The field is cleared before sending, so a stored upload goes out once.
                pendingTracking = null
                musicService?.uploadMusicTrack(it)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            info(TAG, "onServiceDisconnected: ")
        }
    }

    fun playMusic() {
        musicService?.playMusic()
    }

    fun pauseMusic() {
        musicService?.pauseMusic()
    }

    fun stopMusic() {
        musicService?.stopMusic()
    }

    fun hideMusicView() {
        // Playback is stopped first, so hiding the view also ends playback.
        stopMusic()
        musicService?.hideMusicView()


        info(TAG, "hideMusicView: " + musicService)

    }

    fun isHide(): Boolean? {
        return musicService?.isHideView
    }

    fun seekTo(pos: Long) {
        musicService?.seekTo(pos)
    }

    fun getMusicMax(): Int? {
        return musicService?.getMusicMax()
    }

    fun getCurPosition(): Long? {
        return musicService?.getCurPosition()
    }

    fun isPlaying(): Boolean? {
        return musicService?.isPlaying
    }

    fun playMusic(entity: JalralorMusic?, playPosition: Long) {
        info(TAG, "playMusic: playPosition $entity $playPosition")
        jalralorMusic =entity
        this.playPosition = playPosition
        musicService?.playMusic(entity, playPosition)
    }

    fun playMusic(entity: JalralorMusic?) {
        info(TAG, "playMusic: $entity")
        jalralorMusic =entity
        musicService?.playMusic(entity)
    }

    /**
     * Unlike the other overloads, this one stores nothing, so a call made before connection is
     * lost.
     */
    fun playMusic(entity: JalralorMusic?, relaxMusicList: List<JalralorMusic>?) {
        info(TAG, "playMusic: $entity")

        musicService?.playMusic(entity,relaxMusicList)
    }

    fun uploadMusicTracking(musicTrackingUpload: MusicTrackingUpload) {
        // Only the latest upload made before connection is kept. An earlier pending one is
        // overwritten.
        if (musicService == null) pendingTracking = musicTrackingUpload
        musicService?.uploadMusicTrack(musicTrackingUpload)
    }

    fun getMusicInfo(): JalralorMusic? {
        return musicService?.getMusicInfo()
    }

    fun setRepeatMode(repeatMode: Int) {
        musicService?.setRepeatMode(repeatMode)
    }
    fun setShuffleModeEnabled() {
        musicService?.setShuffleModeEnabled()
    }
    fun startCutDownTimer(timer: Long) {
        musicService?.startCutDownTimer(timer)
    }
    fun stopCutDownTimer() {
        musicService?.stopCutDownTimer()
    }
    fun getCutDownTime():Long?{
        return musicService?.getCountTimeValue()
    }

}
