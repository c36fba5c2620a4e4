/*
 * Plays tracks from a list through one MediaPlayer, created on first use, and records how long
 * each track was heard. The playMusic overloads set musicList and hand a track to prepare, which
 * closes the open listening span, resets the player and loads the link asynchronously. The
 * prepared listener then seeks, starts if playWhenPrepared is set, and posts Notify_MusicInfo on
 * RxBus. On completion, playNext picks the next track by repeatMode and prepares it, so playback
 * chains until it gets null. isPrepared gates the calls that need a loaded track. Listening spans
 * are stored as Tracking rows; uploadMusicTrack sends a batch and deletes it once the server
 * answers code 0.
 */
package com.jalralor.music.service

import android.app.Service
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.gson.Gson
import com.zallelin.jclife.NetWork.BaseRepository
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.entity.MusicTrackingUpload
import com.jalralor.JalralorSmart.entity.Data
import com.jalralor.JalralorSmart.entity.Tracking
import com.jalralor.JalralorSmart.utils.ActionData
import com.jalralor.JalralorSmart.utils.RxBus
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.music.netWork.MusicApi
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Plays the music list it is given with a MediaPlayer. Repeat modes as stored under
 * KEY_Music_RepeatMode: 0 = play in order, 1 = repeat current, 2 = loop list, 3 = shuffle.
 */
class JalralorMusicService : Service() {
    private val TAG = "JalralorMusicService"

    inner class JalralorMusicBinder : Binder() {
        val service: JalralorMusicService
            get() = this@JalralorMusicService
    }

    private val binder = JalralorMusicBinder()
    /**
     * SupervisorJob keeps one failed upload from cancelling the others; onDestroy cancels the
     * whole scope.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Countdown ticks run on the main looper, on the same thread as the player callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set true only in the prepared listener. prepare, stopMusic and the error listener set it
     * back to false, so start, seek, duration and position are only asked of a loaded player.
     */
    private var isPrepared = false
    /** Whether the track being prepared should start once it is ready. */
    private var playWhenPrepared = false
    private var musicList: List<JalralorMusic> = emptyList()
    private var currentMusic: JalralorMusic? = null
    /**
     * Milliseconds to seek to once prepared. playMusic() reuses it to reload an unprepared track,
     * and stopMusic sets it to 0 so a reload starts at the beginning.
     */
    private var startPosition = 0L
    /**
     * Stays 1 until initMusicPlayer reads the stored mode. setRepeatMode and setShuffleModeEnabled
     * change only this field and do not store the mode.
     */
    private var repeatMode = 1

    /** Seconds left before playback pauses; 0 when no countdown runs. */
    private var countDown = 0L

    /**
     * Kept by the service itself rather than read from MediaPlayer, so it reflects the last action
     * taken here.
     */
    var isPlaying = false
        private set

    /** When the current track began to play (ms), until its listening is recorded. */
    private var listenStart: Long? = null

    /** Whether the mini player is hidden; it shows once a track is played. */
    var isHideView = true
        private set

    override fun onBind(intent: Intent?): IBinder = binder

    /**
     * The early return means the stored repeat mode is read once per player. prepare calls this
     * itself, so callers need not call it first.
     */
    fun initMusicPlayer() {
        if (mediaPlayer != null) {
            return
        }
        repeatMode = MMKV.defaultMMKV().decodeInt("KEY_Music_RepeatMode", 1)
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            setOnPreparedListener { player ->
                isPrepared = true
                // Seeking before start makes playback begin at the resume point instead of at 0.
                if (startPosition > 0) {
                    player.seekTo(startPosition.toInt())
                }
                // pauseMusic clears this while a track is still loading. The track then becomes
                // prepared but stays silent until playMusic() starts it.
                if (playWhenPrepared) {
                    player.start()
                    this@JalralorMusicService.isPlaying = true
                    listenStart = System.currentTimeMillis()
                }
                // Pages showing the player read the new track, its length and position.
                val actionData = ActionData()
                actionData.action = "Notify_MusicInfo"
                actionData.data = Gson().toJson(currentMusic)
                RxBus.getInstance().post(actionData)
            }
            setOnCompletionListener {
                // recordListening runs first and clears listenStart, so the call inside prepare
                // finds no open span and records nothing twice.
                recordListening()
                playNext()
            }
            setOnErrorListener { _, what, extra ->
                info(TAG, "onError: $what $extra")
                isPrepared = false
                this@JalralorMusicService.isPlaying = false
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and skip to the next track.
                true
            }
        }
    }

    private fun prepare(music: JalralorMusic?, position: Long) {
        // A null track or link returns before any state changes, so whatever is playing keeps
        // playing.
        val link = music?.musicLink ?: return
        // Must run before currentMusic is replaced, because the record takes its musicId from
        // currentMusic.
        recordListening()
        initMusicPlayer()
        currentMusic = music
        startPosition = position
        playWhenPrepared = true
        isPrepared = false
        isPlaying = false
        isHideView = false
        mediaPlayer?.apply {
            // reset puts the player back to idle from any state, which setDataSource requires.
            reset()
            try {
                setDataSource(link)
                prepareAsync()
            } catch (e: Exception) {
                // After a failure isPrepared stays false, so a later playMusic() tries to load the
                // same track again.
                info(TAG, "prepare: cannot play $link ${e.message}")
            }
        }
    }

    /** Picks the next track by the repeat mode; play in order stops after the last one. */
    private fun playNext() {
        // The index is -1 when the current track is not in the list. Modes 0 and 2 then move to
        // index 0, the first track.
        val index = musicList.indexOfFirst { it.musicId == currentMusic?.musicId }
        val next = when (repeatMode) {
            // Mode 1 prepares the same track again from position 0.
            1 -> currentMusic
            // Shuffle may pick the track that just ended. An empty list gives null, which stops
            // playback.
            3 -> musicList.randomOrNull()
            // With 3 tracks and the current one at index 2, 2 + 1 < 3 fails, so mode 2 wraps to
            // index 0. Mode 0 asks for index 3, gets null and stops.
            2 -> musicList.getOrNull(if (index + 1 < musicList.size) index + 1 else 0)
            else -> musicList.getOrNull(index + 1)
        }
        if (next == null) {
            isPlaying = false
            return
        }
        prepare(next, 0)
    }

    /** Resumes the current track, or starts it again when it is not loaded. */
    fun playMusic() {
        if (isPrepared) {
            mediaPlayer?.start()
            // listenStart is set only when going from paused to playing, so repeated taps do not
            // restart the span.
            if (!isPlaying) listenStart = System.currentTimeMillis()
            isPlaying = true
        } else {
            // Reached after a stop, an error or before any load. With no currentMusic, prepare
            // returns at once.
            prepare(currentMusic, startPosition)
        }
    }

    fun playMusic(entity: JalralorMusic?) {
        playMusic(entity, 0)
    }

    fun playMusic(entity: JalralorMusic?, playPosition: Long) {
        // A track outside the current list becomes a list of its own.
        if (entity != null && musicList.none { it.musicId == entity.musicId }) {
            musicList = listOf(entity)
        }
        prepare(entity, playPosition)
    }

    fun playMusic(entity: JalralorMusic?, relaxMusicList: List<JalralorMusic>?) {
        // With no list given, the track alone becomes the list, or the list is empty when the
        // track is null too.
        musicList = relaxMusicList ?: listOfNotNull(entity)
        prepare(entity, 0)
    }

    fun pauseMusic() {
        // Cleared first so a track that is still loading does not start when it becomes prepared.
        playWhenPrepared = false
        if (isPrepared && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
        recordListening()
        isPlaying = false
    }

    fun stopMusic() {
        recordListening()
        if (isPrepared) {
            mediaPlayer?.stop()
        }
        startPosition = 0
        // Returns the player to idle. currentMusic is kept, so playMusic() reloads the same track
        // from 0.
        mediaPlayer?.reset()
        isPrepared = false
        isPlaying = false
    }

    fun hideMusicView() {
        isHideView = true
    }

    fun seekTo(pos: Long) {
        if (isPrepared) {
            mediaPlayer?.seekTo(pos.toInt())
        }
    }

    /**
     * Duration in milliseconds, or 0 while nothing is loaded.
     */
    fun getMusicMax(): Int = if (isPrepared) mediaPlayer?.duration ?: 0 else 0

    fun getCurPosition(): Long = if (isPrepared) (mediaPlayer?.currentPosition ?: 0).toLong() else 0L

    fun getMusicInfo(): JalralorMusic? = currentMusic

    fun setRepeatMode(repeatMode: Int) {
        this.repeatMode = repeatMode
    }

    fun setShuffleModeEnabled() {
        repeatMode = 3
    }

    /**
     * Counts down before posting. With startCutDownTimer(3) the posts are 2, 1 and 0 at one-second
     * steps, and the tick that reaches 0 pauses playback. A start value of 0 or less posts a
     * negative number after one second and pauses at once.
     */
    private val countDownTick = object : Runnable {
        override fun run() {
            countDown--
            val actionData = ActionData()
            actionData.action = "Notify_MusicCountDown"
            actionData.intValue = countDown.toInt()
            RxBus.getInstance().post(actionData)
            if (countDown > 0) {
                handler.postDelayed(this, 1000)
            } else {
                pauseMusic()
            }
        }
    }

    /** Pauses playback after the given number of seconds, counting down once a second. */
    fun startCutDownTimer(timer: Long) {
        // Removing any pending tick first prevents two chains from running, which would count down
        // twice a second.
        handler.removeCallbacks(countDownTick)
        countDown = timer
        handler.postDelayed(countDownTick, 1000)
    }

    fun stopCutDownTimer() {
        handler.removeCallbacks(countDownTick)
        // Posts no Notify_MusicCountDown, so pages are not told the countdown stopped.
        countDown = 0
    }

    fun getCountTimeValue(): Long = countDown

    /** Keeps the listening that ends now (the track, from when to when, by the current member) until it is uploaded. */
    private fun recordListening() {
        // A null listenStart means no span is open. Clearing it before the insert stops a second
        // call from recording the same span.
        val start = listenStart ?: return
        listenStart = null
        val stop = System.currentTimeMillis().toString()
        // Member id 0 is used when there is no current user.
        val memberId = DbHelper.instance.getCurrentUser()?.userId ?: 0
        // start and stop are millisecond timestamps written as strings. stop also fills the
        // record's last field.
        DbHelper.instance.getTrackingDao()?.insert(Tracking(Data(currentMusic?.musicId, start.toString(), stop), memberId, "music", "play", stop))
    }

    /** Sends the stored listening records; those the server took are removed. */
    fun uploadMusicTrack(musicTrackingUpload: MusicTrackingUpload) {
        val musicApi = RetrofitUtils.retrofit.create(MusicApi::class.java)
        serviceScope.launch {
            val result = BaseRepository().executeHttp {
                musicApi.trackingUpload(musicTrackingUpload)
            }
            // A null result or a non-zero code leaves the rows stored, so a later upload can send
            // them again.
            if (result != null && result.code == 0) {
                musicTrackingUpload.trackingList?.let {
                    DbHelper.instance.getTrackingDao()?.deleteTracking(it)
                }
            }
        }
    }

    override fun onDestroy() {
        // The open span is recorded and pending ticks are removed before release, so no tick calls
        // pauseMusic on a released player.
        recordListening()
        handler.removeCallbacks(countDownTick)
        serviceScope.cancel()
        mediaPlayer?.release()
        mediaPlayer = null
        super.onDestroy()
    }
}
