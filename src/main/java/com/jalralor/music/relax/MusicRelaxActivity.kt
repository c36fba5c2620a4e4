/*
 * Lists up to three music categories read from the local database as sections, plays a tapped
 * track through the shared playback service, and keeps a bottom player bar in step with that
 * service. onCreate wires the back, bar and play/pause clicks, then builds the sections and fills
 * the category map that the bar later uses to name a track's category. playTrack, showMusicInfo
 * and onResume all end in showPlayerBar, which reads the service's isPlaying flag to pick the
 * button icon. togglePlayback flips playback and sets the icon itself.
 */
package com.jalralor.music.relax

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicPlayService
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.jalralor.JalralorSmart.base.BaseActivity
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.MusicType
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.ScreenUtils
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.music.R
import com.jalralor.music.databinding.ActivityMusicRelaxBinding

class MusicRelaxActivity : BaseActivity<ActivityMusicRelaxBinding>(ActivityMusicRelaxBinding::inflate) {
    /** 按分类编码索引的音乐分类，用于显示底部播放栏的分类名称 */
    private var musicTypesByCode: Map<String?, MusicType> = emptyMap()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.ivBack.setSafeListener{
            finish()
        }
        binding.playerBar.setSafeListener{
            // Opens the player page without loading a track first, unlike playTrack.
            CommonRouterManger.getInstance().navigationActivity("/module_media_player/MusicPlayActivity")
        }
        binding.ivPlayPause.setSafeListener{
            togglePlayback()
        }
        showMusicSections()
    }
    override fun initLanguage() {
        super.initLanguage()
        "media_sound_therapy".getShowText(binding.tvTitle.context)?.let { binding.tvTitle.text = it }
    }

    /** 按排序取前三个音乐分类，各自生成一个分组并显示在列表中 */
    private fun showMusicSections() {
        // Returns before the layout manager and adapter are set when the DAO or its data is null,
        // so the list stays empty.
        val allMusicInfo = DbHelper.getInstance().musicListDao?.allMusicInfo ?: return
        musicTypesByCode = allMusicInfo.musicTypeList.associateBy { it.typeCode }
        // sortedBy is stable, so types with the same rank keep database order. For example,
        // MEDITATION, two white-noise types and RELIEVE_STRESS become MEDITATION and both
        // white-noise types, and stress relief is dropped. Tracks whose typeCode matches none of
        // the chosen types are not shown.
        val sections = allMusicInfo.musicTypeList.sortedBy { sectionOrder(it) }.take(3).map { type ->
            MusicRelaxSection(
                type = type,
                tracks = allMusicInfo.musicList.filter { it.typeCode == type.typeCode })
        }
        binding.recyclerViewSections.layoutManager = LinearLayoutManager(this)

        // The adapter gets playTrack as its click callback, so a tapped track goes straight into
        // playback.
        binding.recyclerViewSections.adapter = MusicRelaxSectionAdapter(::playTrack).apply {
            setList(sections.toMutableList())
        }
    }
    /** 将分类排成冥想、白噪音、放松、其他四类 */
    private fun sectionOrder(type: MusicType): Int {
        return when {
            type.typeCode == "MEDITATION" -> 0
            // A type counts as white noise by its language key or by a typeCode containing WHITE
            // in any case, such as "whitenoise_2". MEDITATION is checked first and wins.
            type.typeNameKey.getLanguageKey() == "media_white_noise" ||
                type.typeCode?.contains("WHITE", ignoreCase = true) == true -> 1
            type.typeCode == "RELIEVE_STRESS" -> 2
            else -> 3
        }
    }
    /**
     * 点击音乐后把音乐加载到播放服务中，打开音乐播放页并显示底部播放栏
     */
    fun playTrack(music: JalralorMusic) {
        info("MusicRelaxActivity", "选中音疗曲目，musicId=${music.musicId}，title=${music.title}")
        val service = CommonRouteServiceManager.provide(MusicPlayService::class.java)
        // When no service is provided, nothing is loaded, but the page still opens and the bar is
        // still shown.
        service?.apply {
            init(this@MusicRelaxActivity)
            initMusic(music)
        }
        info("MusicRelaxActivity", "打开音乐播放页，musicId=${music.musicId}")
        CommonRouterManger.getInstance().navigationActivityWithAnim(this, "/module_media_player/MusicPlayActivity")
        showPlayerBar(music)
    }
    /** 暂停或继续当前音疗音乐，并同步底部播放栏的播放按钮状态 */
    fun togglePlayback() {
        val service = CommonRouteServiceManager.provide(MusicPlayService::class.java) ?: return
        // A null isPlaying counts as not playing, so the call resumes playback.
        val wasPlaying = service.isPlaying == true
        if (wasPlaying) service.pauseMusic() else service.playMusic()
        info("MusicRelaxActivity", if (wasPlaying) "底部播放栏暂停音乐" else "底部播放栏继续播放音乐")
        // The icon follows the expected new state, not a re-read of the service.
        updatePlayPauseIcon(!wasPlaying)
    }
    /**
     * 显示当前音乐信息，并刷新底部播放栏
     */
    override fun showMusicInfo(jalralorMusic: JalralorMusic) {
        // Runs the base handling first, then shows the same track in the bottom bar.
        super.showMusicInfo(jalralorMusic)
        showPlayerBar(jalralorMusic)
    }
    /** 页面恢复时若播放服务仍有播放状态，则刷新底部播放栏 */
    override fun onResume() {
        super.onResume()
        val service = CommonRouteServiceManager.provide(MusicPlayService::class.java)
        // When isHideView is true, the bar is left as it is, whether shown or hidden.
        if (service?.isHideView == true) return
        service?.musicInfo?.let(::showPlayerBar)
    }
    /** 使用当前音乐封面、背景色、名称和分类刷新底部播放栏 */
    private fun showPlayerBar(music: JalralorMusic) {
        binding.playerBar.visibility = View.VISIBLE
        // Uses the localized title when there is one, otherwise the raw title or empty text.
        binding.tvNowPlayingTitle.text = music.titleKey.getLanguageKey().getShowText(this) ?: music.title.orEmpty()
        binding.tvNowPlayingCategory.text =
            musicTypesByCode[music.typeCode]?.let { it.typeNameKey.getLanguageKey().getShowText(this) ?: it.typeName.orEmpty() }.orEmpty()
        // mutate() keeps the color change from reaching other views that share this drawable's
        // state. The cast needs the container's background to be a GradientDrawable.
        val coverBackground = binding.nowPlayingCoverContainer.background.mutate() as GradientDrawable
        coverBackground.setColor(
            if (music.isFullScreen == true) Color.TRANSPARENT else runCatching {
                Color.parseColor(music.pictureBackgroundColor)
            }.getOrElse { getColor(com.jalralor.common.R.color.grey_3) }
        )
        binding.nowPlayingCoverContainer.background = coverBackground
        binding.ivNowPlayingCover.scaleType =
            if (music.isFullScreen == true) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE
        // Non-full-screen covers are shifted down by 3dp. Full-screen covers are not shifted.
        binding.ivNowPlayingCover.translationY = if (music.isFullScreen == true) 0f else ScreenUtils.dip2px(this, 3f).toFloat()
        val cover = if (music.isFullScreen == true)
            // Full-screen covers are center-cropped with 8dp rounded corners. Other covers load
            // without any transform.
            RequestOptions().transform(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(this, 8f)))
        else RequestOptions().dontTransform()
        Glide.with(binding.ivNowPlayingCover).load(music.pictureDetail).apply(cover).into(binding.ivNowPlayingCover)
        val service = CommonRouteServiceManager.provide(MusicPlayService::class.java)
        // The icon follows the service's current state, and a missing service shows the
        // not-playing icon.
        updatePlayPauseIcon(service?.isPlaying == true)
    }

    /**
     * 根据播放状态刷新底部播放栏中间按钮图标
     */
    private fun updatePlayPauseIcon(isPlaying: Boolean) {
        binding.ivPlayPause.setImageResource(if (isPlaying) R.drawable.music_releax_play else R.drawable.music_releax_pause)
    }

    companion object
}
