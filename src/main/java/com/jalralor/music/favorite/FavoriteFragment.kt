/*
 * Shows one tab of liked music: a position argument picks either all music (0) or one music type
 * (musicTypeList[position-1]). It observes two activity-scoped LiveData sources, the full music
 * info and the liked entries, and rebuilds the list each time either one emits. The list is
 * filtered to the tab's type, reduced to liked ids, sorted by sortNum, wrapped as FavMusicItem and
 * shown in a two-column grid. An empty result shows the empty layout, whose button opens a dialog
 * of that tab's music. Tapping an item hands the tapped track and the whole shown list to the play
 * service, then opens the player activity.
 */
package com.jalralor.music.favorite

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager

import com.ralravan.common.router.CommonRouterManger
import com.ralravan.common.service.CommonRouteServiceManager
import com.ralravan.common.service.MusicPlayService
import com.google.gson.Gson
import com.jalralor.JalralorSmart.base.BaseFragment
import com.jalralor.JalralorSmart.entity.FavMusicItem
import com.jalralor.JalralorSmart.entity.MusicLike
import com.jalralor.JalralorSmart.entity.MusicListBean
import com.jalralor.JalralorSmart.entity.MusicType
import com.jalralor.JalralorSmart.entity.JalralorMusic
import com.jalralor.JalralorSmart.utils.getPersonalCenterPage
import com.jalralor.JalralorSmart.utils.getShowText
import com.jalralor.JalralorSmart.utils.info
import com.jalralor.JalralorSmart.utils.setListSafeListener
import com.jalralor.JalralorSmart.utils.setSafeListener
import com.jalralor.JalralorSmart.utils.showDragDialog
import com.jalralor.music.databinding.FragmentFavoriteBinding
import com.jalralor.music.dialog.MusicListDialog

class FavoriteFragment :
    BaseFragment<FragmentFavoriteBinding>(FragmentFavoriteBinding::inflate) {

    /**
     * 0 means all music; n > 0 selects musicTypeList[n-1]. This value also indexes pageNames.
     */
    private var position = 0
    lateinit var favoriteAdapter: FavoriteAdapter

    private var musicListBean: MusicListBean? = null
    private var musicLikeList = arrayListOf<MusicLike>()

    /**
     * Scoped to the activity, so every tab shares one view model and the same data.
     */
    val favoriteViewMode: FavoriteViewModel by activityViewModels()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            position = it.getInt(ARG_PARAM1)
            // A position outside pageNames (4 or more) leaves the page name unset.
            pageNames.getOrNull(position)?.let { page -> setPageName(getPersonalCenterPage(page)) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun setEmptyData() {
        binding.favoriteEmptLayout.root.visibility = View.VISIBLE
        binding.recyclerViewFavorite.visibility = View.GONE
        favoriteAdapter.setList(null)
        binding.favoriteEmptLayout.btToFav.setSafeListener {
            showMusicDialog()
        }
    }

    fun initData() {
        // Either source may emit first. The other source's cached value (a null bean or an empty
        // like list) is then used, so the result stays empty until both have arrived.
        favoriteViewMode.getAllMusicInfo()?.observe(viewLifecycleOwner) {
            musicListBean = it as MusicListBean?
            updateAdapterData(getShowLikeMusicList(musicListBean, musicLikeList))
        }
        favoriteViewMode.getAllMusicLike()?.observe(viewLifecycleOwner) {
            musicLikeList = it as ArrayList<MusicLike>
            info(TAG, "initData: ${musicLikeList} ${musicListBean?.musicList}")
            updateAdapterData(getShowLikeMusicList(musicListBean, musicLikeList))
        }
    }

    /**
     * Returns allMusic for position 0, which is null when the bean is null. It returns an empty
     * list when there are no types. Example: position 2 with types [A, B, C] keeps only the music
     * whose typeCode equals B's.
     */
    fun getShowMusicList(bean: MusicListBean?):ArrayList<JalralorMusic>?{
        var tempMusicList:ArrayList<JalralorMusic>?
        val tempMusicTypeList: ArrayList<MusicType>? = bean?.musicTypeList
        val allMusicListTemp: ArrayList<JalralorMusic>? =bean?.musicList

        if (position == 0){
            tempMusicList = allMusicListTemp
        } else {
            if (tempMusicTypeList.isNullOrEmpty()){
                return arrayListOf()
            }
            val currentType: MusicType = tempMusicTypeList[position-1]
            tempMusicList = allMusicListTemp?.filter { item -> item.typeCode == currentType.typeCode } as ArrayList<JalralorMusic>
        }
        return tempMusicList
    }

    /**
     * The nested loop keeps the order of the tab's music list and is O(music × likes). A track is
     * added once for each like entry with its id, so repeated like ids add it more than once. A
     * null musicId never matches.
     */
    fun getShowLikeMusicList(
        bean: MusicListBean?,
        musicLikeList: ArrayList<MusicLike>
    ): ArrayList<JalralorMusic> {
        val showMusicList = getShowMusicList(bean)
        val showLikeMusicList = arrayListOf<JalralorMusic>()
        showMusicList?.forEach { item1 ->
            val item1Id = item1.musicId
            musicLikeList.forEach { item2 ->
                val item2Id = item2.musicId
                if (item1Id != null && item2Id == item1Id) {
                    showLikeMusicList.add(item1)
                }
            }
        }
        return showLikeMusicList
    }

    fun init() {
        "media_to_fav".getShowText(binding.favoriteEmptLayout.btToFav.context)?.let { binding.favoriteEmptLayout.btToFav.text = it }
        "media_fav_empty".getShowText(binding.favoriteEmptLayout.tvToFavorite.context)?.let { binding.favoriteEmptLayout.tvToFavorite.text = it }

        // LiveData delivers values only once the view lifecycle is started, so these observers run
        // after favoriteAdapter is assigned below.
        initData()
        favoriteAdapter = FavoriteAdapter()
        binding.recyclerViewFavorite.adapter = favoriteAdapter
        binding.recyclerViewFavorite.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.recyclerViewFavorite.addItemDecoration(FavItemDecoration())

        favoriteAdapter.setListSafeListener { _, _, position ->
            onItemClick(position)
        }
        binding.recyclerViewFavorite.itemAnimator = null
    }

    /**
     * Sorts the caller's list in place by sortNum. It passes 1 to FavMusicItem for full-screen
     * music and 0 otherwise.
     */
    fun updateAdapterData(favoriteList: ArrayList<JalralorMusic>) {
        if (favoriteList.isEmpty()) {
            setEmptyData()
        } else {
            if (favoriteList.size > 1) {
                favoriteList.sortBy {item-> item.sortNum }
            }
            binding.favoriteEmptLayout.root.visibility = View.GONE
            binding.recyclerViewFavorite.visibility = View.VISIBLE
            val mArray = java.util.ArrayList<FavMusicItem>()
            favoriteList.forEach {
                val item = FavMusicItem(if (it.isFullScreen == true) 1 else 0)
                item.music = it
                mArray.add(item)
            }
            favoriteAdapter.setList(mArray)
            favoriteAdapter.notifyDataSetChanged()
        }
    }

    /**
     * position is an adapter index. The play list is built from every adapter item in display
     * order, so the player receives the same sequence the grid shows.
     */
    fun onItemClick(position: Int) {
        val item = favoriteAdapter.data[position]
        val music = item.music
        Gson().toJson(music)
        val musicList: ArrayList<JalralorMusic> = arrayListOf()
        favoriteAdapter.data.forEach {
            musicList.add(it.music!!)
        }
        info(TAG, "onItemClick: ${music!!.title}")
        val service = CommonRouteServiceManager.provide(MusicPlayService::class.java)
        // If no MusicPlayService is provided, nothing is played, but navigation still happens.
        service?.init(context)
        service?.playFavMusic(music, musicList)
        CommonRouterManger.getInstance().navigationActivity("/module_media_player/MusicPlayActivity")
    }

    /**
     * The dialog lists all of the tab's music, liked or not. For the all tab, currentType is null,
     * so both dialog keys are null.
     */
    fun showMusicDialog() {
        val dialog = MusicListDialog(requireContext())
        val list = getShowMusicList(musicListBean)
        val currentType: MusicType? = if (position == 0) {
            null
        } else {
            val tempMusicTypeList: ArrayList<MusicType>? = musicListBean?.musicTypeList
            // getOrNull gives null keys instead of an exception when the position has no matching
            // type.
            tempMusicTypeList?.getOrNull(position-1)
        }
        dialog.typeIntroduceKey = currentType?.typeIntroduceKey
        dialog.typeNameKey = currentType?.typeNameKey
        dialog.musicList = list
        dialog.showDragDialog()
    }

    companion object {
        private const val ARG_PARAM1 = "param1"

        /**
         * param1 is the tab position that onCreate reads back.
         */
        fun newInstance(param1: Int) =
            FavoriteFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PARAM1, param1)
                }
            }
    }

    private val TAG = "FavoriteFragment"
    private val pageNames = arrayOf("AllCollectionPage", "MeditationCollectionPage", "InstrumentCollectionPage", "whitenoiseCollectionPage")
}
