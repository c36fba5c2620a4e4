/*
 * Binds each MusicType row of the home page: a title, a subtitle, a horizontal child list of up to
 * six tracks of that type read from the local database, and a "see all" control. Tapping a track
 * hands it to the routed MusicPlayService and opens the player activity. The "see all" control,
 * and a second settle at the end of the child list, both open the routed all-music dialog through
 * showAllMusicDialog. Each click handler drops rapid repeat taps using its own timestamp.
 */
package com.jalralor.JalralorSmart.mainPage.homePage.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicInfoService
import com.ralravan.common.service.MusicPlayService
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalralor.JalralorSmart.database.DbHelper
import com.jalralor.JalralorSmart.entity.MusicType
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.homepage.R

class HomeMusicAdapter : BaseQuickAdapter<MusicType, BaseViewHolder>(R.layout.home_music_item) {
    private val TAG = "HomeMusicAdapter"

    /**
     * Runs on every bind. Both texts use getShowText with the key from getLanguageKey and fall
     * back to the raw typeName or typeIntroduce when it returns null. The child list and all
     * listeners are rebuilt each time.
     */
    override fun convert(holder: BaseViewHolder, item: MusicType) {
        val tvMusicTitle = holder.getView<TextView>(R.id.tvMusicTitle)
        val tvMusicSub = holder.getView<TextView>(R.id.tvMusicSub)
        val tvMusicAll = holder.getView<View>(R.id.tvMusciAll)
        val tvMusicMore = holder.getView<TextView>(R.id.tvMusicMore)
        val recyclerViewMusic = holder.getView<RecyclerView>(R.id.recyclerViewHomeMusic)

        val nameKey = getLanguageKey(item.typeNameKey)
        val introduceKey = getLanguageKey(item.typeIntroduceKey)

        info(TAG, "convert: $nameKey $introduceKey")

        tvMusicTitle.text = getShowText(nameKey, context) ?: item.typeName
        tvMusicSub.text = getShowText(introduceKey, context) ?: item.typeIntroduce

        initMusicList(recyclerViewMusic, item)

        // Ignore clicks that follow the previous one within 400 ms
        var lastClick = 0L
        tvMusicAll.setOnClickListener { view ->
            val gap = System.currentTimeMillis() - lastClick
            info("FragmentUtils", "setSafeListener:gapss $gap 400")
            // A negative gap (clock set back) counts as 400, so the click goes through. Since
            // lastClick starts at 0, the first tap always passes. Example: a tap at 1000 ms is
            // kept; a tap at 1300 ms gives a gap of 300 and is dropped without updating lastClick,
            // so a tap at 1450 ms gives 450 and is kept.
            if ((if (gap < 0L) 400L else gap) < 400L) {
                return@setOnClickListener
            }
            // lastClick lives in this bind's closure, so rebinding the row resets the debounce.
            lastClick = System.currentTimeMillis()
            val tag = view.tag
            // Only a tag whose text contains T6 is sent to pushEvent; the dialog opens either way.
            if (tag != null && tag.toString().contains("T6")) {
                pushEvent(view.context, view.tag.toString())
            }
            showAllMusicDialog(item)
        }
        getShowText("common_more", tvMusicMore.context)?.let { tvMusicMore.text = it }
    }

    /**
     * Does nothing when the DAO or its result is null, so a recycled RecyclerView keeps whatever
     * adapter and listeners it already had.
     */
    fun initMusicList(recyclerViewHomeMusic: RecyclerView, musicType: MusicType) {
        val jalralorMusicInfo = DbHelper.getInstance().musicListDao?.getAllMusicInfo()
        if (jalralorMusicInfo != null) {
            // A null musicList is treated as empty. Tracks of this type are kept in sortNum order,
            // so for the six rows shown, the child list and sortedList share indices.
            val sortedList = (jalralorMusicInfo.musicList ?: emptyList())
                .filter { it.typeCode == musicType.typeCode }
                .sortedBy { it.sortNum }

            val homeMusicChildAdapter = HomeMusicChildAdapter()
            val dataList = sortedList.take(6).toMutableList()
            homeMusicChildAdapter.setNewInstance(dataList)

            val layoutManager = LinearLayoutManager(recyclerViewHomeMusic.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }

            recyclerViewHomeMusic.layoutManager = layoutManager
            recyclerViewHomeMusic.adapter = homeMusicChildAdapter

            // Ignore item clicks that follow the previous one within 300 ms
            var lastClick = 0L
            homeMusicChildAdapter.setOnItemClickListener { _, view, position ->
                val gap = System.currentTimeMillis() - lastClick
                info("setListSafeListener", "setListSafeListener: $gap")
                if ((if (gap < 0L) 300L else gap) < 300L) {
                    return@setOnItemClickListener
                }
                lastClick = System.currentTimeMillis()
                if (view.tag != null) {
                    pushEvent(view.context, view.tag.toString())
                }
                // position is always among the first six rows, which are the same objects at the
                // same indices in sortedList.
                val music = sortedList[position]
                val musicPlayService =
                    CommonRouteServiceManager.provide(MusicPlayService::class.java)
                // If provide returns null, both calls are skipped, but the player activity still
                // opens.
                musicPlayService?.init(context)
                musicPlayService?.initMusic(music)
                CommonRouterManger.getInstance().navigationActivityWithAnim(
                    recyclerViewHomeMusic.context, "/module_media_player/MusicPlayActivity"
                )
            }
            // Opens the all-music dialog on a second idle at the list end. isScrollToEnd records
            // that the previous idle already ended with the last item fully visible, and any
            // onScrolled callback clears it.
            recyclerViewHomeMusic.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                var x = 0f
                var isScrollToEnd = false
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    x += dx
                    isScrollToEnd = false
                }

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastCompletelyVisibleItemPosition =
                        linearLayoutManager.findLastCompletelyVisibleItemPosition()
                    // 0 is RecyclerView.SCROLL_STATE_IDLE. Example with six items: settling with
                    // item 5 fully visible sets the flag; a later drag that ends idle with item 5
                    // still fully visible, and no onScrolled in between, shows the dialog.
                    if (newState == 0) {
                        if (isScrollToEnd && (lastCompletelyVisibleItemPosition == recyclerView.adapter!!.itemCount - 1)) {
                            showAllMusicDialog(musicType)
                        }
                        isScrollToEnd =
                            lastCompletelyVisibleItemPosition == recyclerView.adapter!!.itemCount - 1
                    }
                }
            })
        }
    }

    /**
     * The service is fetched and initialized with the adapter's context on each call; a null
     * provider makes this a no-op.
     */
    fun showAllMusicDialog(item: MusicType) {
        val musicService = CommonRouteServiceManager.provide(MusicInfoService::class.java)
        musicService?.init(context)
        musicService?.showAllMusicDialog(item)
    }
}
