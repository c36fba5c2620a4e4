/*
 * Shows a bottom popup with a two-column grid of the music items a caller supplies, and opens the
 * player when one is tapped. The caller sets musicList, the type code and text keys, and
 * optionally firstPageName before the popup is created. onCreate binds the views, loads the saved
 * login bean, sorts and shows the list, and pauses the parent page's tracking in favour of a
 * sub-page. onDismiss reverses that tracking. Taps are debounced, may push an event from the
 * view's tag, and then go to onItemClick, which hands the chosen item to the music service.
 */
package com.jalralor.music.dialog

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicPlayService
import com.zallelin.jclife.NetWork.RetrofitUtils
import com.lxj.xpopup.core.BottomPopupView
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.entiy.UserTokenBean
import com.jalralor.JalralorSmart.utils.AppLogAgent
import com.jalralor.JalralorSmart.utils.getPageViewName
import com.jalralor.JalralorSmart.utils.getLanguageKey
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.pushEvent
import com.jalralor.music.R
import com.jalralor.music.adapter.MusicInfoAdapter
import com.jalralor.music.databinding.MusicListDiaolgBinding
import com.jalralor.music.netWork.MusicApi
import com.tencent.mmkv.MMKV

import kotlin.comparisons.compareValues

class MusicListDialog(context: Context) : BottomPopupView(context) {
    private val TAG = "MusicListDialog"
    /**
     * Must be non-null by onCreate, which sorts it in place and asserts it non-null; tap positions
     * index into it.
     */
    var musicList: ArrayList<JalralorMusic>? = null
    var typeName: String? = null
    lateinit var binding: MusicListDiaolgBinding

    /**
     * When null, page tracking in onCreate and onDismiss is skipped.
     */
    var firstPageName: String? = null
    var typeCode: String? = null
    var typeNameKey: String? = null
    var typeIntroduceKey: String? = null
    var musicApi: MusicApi? = null
    var loginResult: UserTokenBean? = null
    override fun onDismiss() {
        super.onDismiss()
        // typeName is set in onCreate only when firstPageName was present, so this ends that
        // sub-page and restarts the parent page ended in onCreate.
        if (firstPageName != null && typeName != null) {
            AppLogAgent.onPageEnd(
                getPageViewName(
                    firstPageName!!, typeName!!
                )
            )
            AppLogAgent.onPageStart(firstPageName!!)

        }
    }

    override fun onCreate() {
        super.onCreate()
        info(TAG, "onCreate: $typeCode")
        if (firstPageName != null) {
            AppLogAgent.onPageEnd(firstPageName!!)
            // Any typeCode other than the two listed, null included, maps to the white-noise page
            // name.
            typeName = if (typeCode == "MEDITATION") {
                "MeditationAudioPage"
            } else if (typeCode == "RELIEVE_STRESS") {
                "InstrumentAudioPage"
            } else {
                "whitenoiseAudioPage"
            }

            AppLogAgent.onPageStart(
                getPageViewName(
                    firstPageName!!, typeName!!
                )
            )
            info(
                TAG, "onCreate: " + typeName + " " + getPageViewName(
                    firstPageName!!, typeName!!
                )
            )
        }
        // Binding happens here because the implementation view from getImplLayoutId exists only
        // once the popup is created.
        binding = MusicListDiaolgBinding.bind(popupImplView)
        musicApi = RetrofitUtils.retrofit.create(
            MusicApi::class.java
        )
        // Throws if no login bean is stored under this key.
        loginResult = MMKV.defaultMMKV().decodeParcelable(
            "KEY_LoginResult_Bean",
            UserTokenBean::class.java
        )!!
        // Both title and subtitle visibility depend on typeNameKey alone.
        binding.tvMusicListTitle.visibility =
            if (typeNameKey != null) View.VISIBLE else View.GONE
        binding.tvMusicListSub.visibility =
            if (typeNameKey != null) View.VISIBLE else View.GONE
        val musicTypeKey = getLanguageKey(typeNameKey)
        val musicSubKey = getLanguageKey(typeIntroduceKey)
        var showText = getShowText(
            musicTypeKey, binding.tvMusicListTitle.context
        )
        // When no localized string is found, the layout's own text stays.
        if (showText != null) {
            binding.tvMusicListTitle.text = showText

        }
        showText = getShowText(musicSubKey, binding.tvMusicListSub.context)
        if (showText != null) {
            binding.tvMusicListSub.text = showText

        }
        val musicAdapter = MusicInfoAdapter()

        // Sorts ascending by sortNum in place, so the caller's list is reordered too and adapter
        // positions follow the sorted order.
        if (musicList != null && musicList!!.size > 1) {
            musicList!!.sortWith(Comparator { o1: JalralorMusic, o2: JalralorMusic ->
                compareValues(
                    o1.sortNum, o2.sortNum
                )
            })
        }
        musicAdapter.setList(musicList!!)

        val gridLayoutManager = GridLayoutManager(context, 2)
        binding.recyclerViewMusic.layoutManager = gridLayoutManager
        binding.recyclerViewMusic.adapter = musicAdapter
        // Captured by the listener and shared across taps: taps at 1000 ms and 1200 ms give an
        // interval of 200, so the second is dropped and lastClickTime stays 1000.
        var lastClickTime: Long = 0
        musicAdapter.setOnItemClickListener { adapter, view, position ->
            val last = System.currentTimeMillis() - lastClickTime
            info("setListSafeListener", "setListSafeListener: $last")
            // Ignore clicks within 300 ms of the previous one; a negative interval counts as elapsed
            if ((if (last < 0) 300L else last) < 300) {
                return@setOnItemClickListener
            } else {
                lastClickTime = System.currentTimeMillis()
            }
            if (view.tag != null) {

                // The tag's text is used as the event passed to pushEvent.
                pushEvent(view.context, view.tag.toString())
            }
            // Valid because the adapter holds the same sorted list, so position matches musicList.
            onItemClick(position)
        }

    }

    fun onItemClick(position: Int) {
        val musicPlayService =
            CommonRouteServiceManager.provide<MusicPlayService>(
                MusicPlayService::class.java
            )
        if (musicPlayService != null) {
            // The service is set up with the dialog's context before the item is handed over.
            musicPlayService.init(context)
        }
        musicPlayService?.initMusic(musicList!![position])
        // Opens the player screen even when no MusicPlayService was provided.
        CommonRouterManger.getInstance()
            .navigationActivity("/module_media_player/MusicPlayActivity")
    }

    var onclickListener: onClickListener?
        get() = null
        set(onclickListener) {
        }

    interface onClickListener {
    }

    override fun getImplLayoutId(): Int {
        // The popup inflates this layout, and onCreate binds to it.
        return R.layout.music_list_diaolg
    }
}
